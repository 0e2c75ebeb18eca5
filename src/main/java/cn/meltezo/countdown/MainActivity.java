/*
 * Hosts the app's four main pages in a swipeable pager, with a row of four tab indicators whose
 * icon alpha follows the swipe or a tap. Each resume reads ad settings and a run counter from
 * preferences to decide whether to call a.j, then may open the welcome screen. Results from other
 * activities are passed on to the Umeng social SSO handler. The back key exits only on a second
 * press within two seconds.
 */
package cn.meltezo.countdown;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.view.ChangeColorIconWithTextView;

import com.a.a.a;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Pages are added in the same order as the indicators, so index i in onClick and
     * onPageScrolled refers to the same page in both lists.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Filled only in initIndicators; indexes 0–3 match the pager positions used in onClick and
     * onPageScrolled.
     */
    private List<ChangeColorIconWithTextView> indicators = new ArrayList<ChangeColorIconWithTextView>();
    private boolean resumed = false;//标识是否已经执行过一次onresume，如果有，则再onResume中启动欢迎页面。

    @Override
    protected void onDestroy() {
        a.c(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        initFragments();
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after initFragments has filled indicators, so onPageScrolled
        // never reads an empty list.
        viewPager.setOnPageChangeListener(this);
        UmengUpdateAgent.update(this);
        /**友盟云处理：*/
        MobclickAgent.updateOnlineConfig(this);// 获取友盟在线提示信息。
        MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(this));// 监听在线提示信息的更新。
    }

    // 初始化fragments,pagerAdapter
    private void initFragments() {

        CountdownFragment  cdFragment=  new CountdownFragment();
        fragments.add(cdFragment);

        CalendarFragment calendarFragment = new CalendarFragment();
        fragments.add(calendarFragment);

        DiscoverFragment  discoverFragment=  new DiscoverFragment();
        fragments.add(discoverFragment);

        MeFragment  meFragment=  new MeFragment();
        fragments.add(meFragment);

        // Built after all four fragments are in the list.
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        initIndicators();
    }

    // 初始化4个指示器
    private void initIndicators() {
        ChangeColorIconWithTextView one = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_one);
        ChangeColorIconWithTextView two = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_two);
        ChangeColorIconWithTextView three = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_three);
        ChangeColorIconWithTextView four = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_four);

        indicators.add(one);
        indicators.add(two);
        indicators.add(three);
        indicators.add(four);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);

        // Page 0 is shown first, so only its indicator starts fully colored; the others keep their
        // initial alpha.
        one.setIconAlpha(1.0f);
    }

    // 页面切换事件
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // 页面切换事件
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // 如果有偏移量
        if (positionOffset > 0) {
            /*
             * 左边为 1-偏移量，右边则为偏移量
             */
            ChangeColorIconWithTextView left = indicators.get(position);
            // Reading position + 1 cannot go past the last indicator, because a positive offset
            // means a right-hand neighbour page exists.
            ChangeColorIconWithTextView right = indicators.get(position + 1);

            // Example: position 1 with offset 0.3 gives indicator 1 alpha 0.7 and indicator 2
            // alpha 0.3, so the colour crossfades during the drag.
            left.setIconAlpha(1 - positionOffset);// 设置左边图标字体的透明度
            right.setIconAlpha(positionOffset);// 同时右边的透明度随滑动相应变换
        }
    }

    // 页面切换事件
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onClick(View v) {
        // Clears every indicator first, so only the tapped one ends up fully colored.
        resetIndicators();

        switch (v.getId()) {
            case R.id.id_indicator_one:
                indicators.get(0).setIconAlpha(1.0f);
                // The second argument false switches pages without a smooth scroll animation.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.id_indicator_two:
                indicators.get(1).setIconAlpha(1.0f);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.id_indicator_three:
                indicators.get(2).setIconAlpha(1.0f);
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.id_indicator_four:
                indicators.get(3).setIconAlpha(1.0f);
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    // 重置indicators字体透明度
    private void resetIndicators() {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setIconAlpha(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //  显示广告
        if (getBoolPref(SettingKey.is_ads_on, true) && !getStringPref(SettingKey.is_ads_off_online, "false").equals("true")) {
            // Runs only when ads are on locally (default true), the online off switch is not
            // "true", and the app's run limit check passes.
            if (getApp().checkSoftRunLimit()) {
                Log.i("TAG", "maxRunTimesOfNotShowAd:" + MobclickAgent.getConfigParams(this, SettingKey.maxRunTimesOfNotShowAd.name()) + "---" + getStringPref(SettingKey.maxRunTimesOfNotShowAd, "无"));
                // The counter cycles through the values 1..N+1, where N is frequency_show_ad. a.j
                // is called only when the counter is 1, so with N = 4 it is called on one
                // qualifying resume in five: 1→2→3→4→5→1.
                int counter = getIntPref(SettingKey.counter_run_soft_when_show_spot_ad, 1);
                if (counter == 1) {// 满足条件时，执行广告
                    a.j(this);
                }
                int modelOffSet = 4;
                try {
                    // A missing or non-numeric preference makes valueOf throw, and the exception
                    // is swallowed, so the default of 4 stays in effect.
                    modelOffSet = Integer.valueOf(getStringPref(SettingKey.frequency_show_ad, "4"));
                } catch (Exception e) {
                }
                // The counter resets to 1 only once it exceeds N; otherwise it is incremented and
                // stored for the next resume.
                counter = counter > modelOffSet ? 1 : (counter + 1);
                setIntPref(SettingKey.counter_run_soft_when_show_spot_ad, counter);
            }
        }

        // rotateCheerForNewDay comes first in the condition, so it is evaluated on every resume,
        // including the first. The welcome screen opens only on a later resume, never on the one
        // right after onCreate.
        if (getApp().rotateCheerForNewDay() && resumed) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        // Set after the check, so the first onResume never launches the welcome screen.
        resumed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将授权结果交给友盟SSO处理
        UMSocialService controller = UMServiceFactory
                .getUMSocialService("com.umeng.share");
        // Looks up a handler by request code; a null result means this result did not come from a
        // social login flow and is ignored.
        UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    // 两次按返回键间隔不超过2秒则退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t, then another at t+1500 ms, exits the app. If the second press
            // comes at t+2500 ms, the toast shows again and the timestamp moves to the new time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出软件", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // finish alone would leave the process running; System.exit then ends it.
                System.exit(0);
            }
            b = true;
        } else {
            // Keys other than back, or back events that are not ACTION_DOWN, go to the default
            // handling.
            b = super.onKeyDown(keyCode, event);

        }
        return b;
    }

    @Override
    protected void onStop() {
        a.b(this);
        super.onStop();
    }
}
