/*
 * Shows a first-run guide: one ImageView page per drawable in guideImages, with a row of dot
 * indicators whose highlighted dot follows the selected page. The start button appears only on the
 * last page. Tapping it stores the current app version name as the version that showed the guide,
 * opens MainActivity and finishes this activity. onCreate must set the layout before initViews,
 * because initViews looks up the pager, the button and the indicator row in that layout.
 */
package cn.meltezo.countdown.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.meltezo.countdown.MainActivity;
import cn.meltezo.countdown.R;
import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.task.SettingKey;

import java.util.ArrayList;

public class GuidePagersActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager pager;
	private PagerAdapter adapter;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators = null;
	private Button startButton;
	private Context context;
	private int[] guideImages = { R.drawable.g1, R.drawable.g2, R.drawable.g3 };

	private ArrayList<View> pageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_pagers);
		context = this;
		initViews();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.viewpage);

		startButton = (Button) findViewById(R.id.start_Button);
		startButton.setOnClickListener(this);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);

		pageViews = new ArrayList<View>();
		// There is one indicator per guide image, so indicator and page indices match;
		// onPageSelected relies on this to detect the last page.
		indicators = new ImageView[guideImages.length];

		// 定义图片
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(guideImages[i]);
			pageViews.add(imageView);

			indicators[i] = new ImageView(context);
			indicators[i].setBackgroundResource(R.drawable.indicators_default);
			// Page 0 is shown first, so its dot starts highlighted.
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			}

			indicatorLayout.addView(indicators[i]);
		}

		adapter = new BasePagerAdapter(pageViews);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

	}

	@Override
	public void onPageSelected(int position) {
		// With three images, position 2 shows the button and positions 0 and 1 hide it; INVISIBLE
		// keeps the button's layout space so the layout does not shift.
		if (position == indicators.length - 1) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.INVISIBLE);
		}

		// Highlights the selected dot and resets every other dot to the default drawable.
		for (int i = 0; i < indicators.length; i++) {
			indicators[position]
					.setBackgroundResource(R.drawable.indicators_now);
			if (position != i) {
				indicators[i]
						.setBackgroundResource(R.drawable.indicators_default);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float off, int pix) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_Button:
			setStringPref(SettingKey.app_version_of_showed_guide_pagers,
					getApp().getVersionName() );
			startActivity(new Intent(GuidePagersActivity.this,
					MainActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

}
