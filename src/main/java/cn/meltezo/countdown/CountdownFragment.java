/*
 * Drives the countdown screen. On resume it shows the remaining days with each digit in its own
 * random color, or a random phrase when the count is negative, and it shows a two-line text chosen
 * by the counter_cheer_txt setting. It registers as a listener for that key in onCreateView,
 * removes itself in onDestroy, and refreshes the text whenever the setting changes. Banner ads
 * appear only when the local switch is on, the online switch is not exactly "true", and
 * checkSoftRunLimit passes; on Saturday or Sunday an interstitial is added.
 */
package cn.meltezo.countdown;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.meltezo.countdown.app.BaseFragment;
import cn.meltezo.countdown.app.ColorIds;
import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.util.RandomUtils;

import com.adsdk.core.AdManager;

import java.util.Calendar;

public class CountdownFragment extends BaseFragment implements MyApplication.SettingListener {

    private View rootView;
    private TextView remainDaysText;
    ImageView handleButton;
    private SlidingDrawer slidingDrawer;
    private TextView txtEnText;
    private TextView txtText;

    private void initViews() {
        remainDaysText = (TextView) rootView.findViewById(R.id.tv_remaindays);
        slidingDrawer = (SlidingDrawer) rootView.findViewById(R.id.sliding);
        handleButton = (ImageView) rootView.findViewById(R.id.slid_txt_handle_btn);
        txtText = (TextView) rootView.findViewById(R.id.tv_txt);
        txtEnText = (TextView) rootView.findViewById(R.id.tv_txt_en);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so container layout params are not applied.
        rootView = inflater.inflate(R.layout.fragment_countdown, null);

        initViews();

        rootView.findViewById(R.id.btn_last_txt).setOnClickListener(new CheerDecrementClickListener(this));
        rootView.findViewById(R.id.btn_next_txt).setOnClickListener(new CheerIncrementClickListener(this));

        // The custom digit font is loaded from assets each time the view is created.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/numsrb.ttf");
        remainDaysText.setTypeface(tf);

        slidingDrawer.setOnDrawerOpenListener(new DrawerOpenedListener(this));
        slidingDrawer.setOnDrawerCloseListener(new DrawerClosedListener(this));

        // This registration is undone in onDestroy, not when the view is destroyed.
        getApp().addSettingListener(SettingKey.counter_cheer_txt, this);

        // Any stored online value other than exactly "true", including the default "false", keeps
        // ads enabled.
        if (getBoolPref(SettingKey.is_ads_on, true) && !getStringPref(SettingKey.is_ads_off_online, "false").equals("true")
                && getApp().checkSoftRunLimit()) {
            LinearLayout adLayout = ((LinearLayout) rootView.findViewById(R.id.ad_layout));
            AdManager.showBanner(getActivity(), adLayout);

            // extra ad on weekends
            int day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (day_of_week == Calendar.SATURDAY || day_of_week == Calendar.SUNDAY) {
                AdManager.showInterstitial(getActivity());
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getApp().removeSettingListener(SettingKey.counter_cheer_txt, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A value of zero or more is the days remaining. The values -1 and -2 pick exam-day
        // phrases, and any other negative value picks after-exam phrases.
        int days = getBaseActivity().getApp().getCountdownDays();

        if (days >= 0) {
            Spannable span = colorText(days + "");
            remainDaysText.setText(span);
        }
        else {
            CharSequence[] cs;
            if (days == -1 || days == -2) {
                cs = getResources().getTextArray(R.array.txt_array_kaoshithatday);
            }
            else {
                cs = getResources().getTextArray(R.array.txt_array_after_kaoshi);
            }
            // The size is set only in the negative branch, and the non-negative branch does not
            // reset it.
            remainDaysText.setTextSize(70f);
            remainDaysText.setText(cs[RandomUtils.randomInt(0, cs.length - 1)]);
        }

        CharSequence[] cs = getResources().getTextArray(R.array.txt_array_en);
        int index = getBaseActivity().getApp().readInt(SettingKey.counter_cheer_txt, 0);
        // Each entry is split at its first newline. The part before it goes to txtEnText and the
        // rest goes to txtText; the limit of 2 keeps any later newlines inside the second part.
        String[] texts = cs[index].toString().split("\n", 2);
        txtText.setText(texts[1]);
        txtEnText.setText(texts[0]);
    }

    /**
     * Colors each character separately, drawing one index into ColorIds.colorIds per character
     * from randomDistinct over the whole table; "125", for example, needs three indices.
     */
    private Spannable colorText(String txt) {
        Spannable span = new SpannableString(txt);
        int count = txt.length();
        int[] colorRs = RandomUtils.randomDistinct(0, ColorIds.colorIds.length - 1, count);

        Resources res = getResources();
        for (int i = 0; i < count; i++) {
            int color = res.getColor(ColorIds.colorIds[colorRs[i]]);
            // Each span covers exactly character i, from i to i + 1.
            span.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return span;
    }

    @Override
    public void onSettingChanged(SettingKey key) {
        // Repeats the lookup from onResume, so a changed counter_cheer_txt shows without waiting
        // for the next resume.
        CharSequence[] cs = getResources().getTextArray(R.array.txt_array_en);
        int index = getBaseActivity().getApp().readInt(SettingKey.counter_cheer_txt, 0);
        String[] texts = cs[index].toString().split("\n", 2);
        txtText.setText(texts[1]);
        txtEnText.setText(texts[0]);
    }

}
