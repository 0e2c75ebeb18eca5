/*
 * Shows a welcome image chosen by a stored counter. It then either starts DelayedStartTask to run
 * setup and move on, or, when the delay is zero or less, waits for a tap that closes the screen.
 */
package cn.meltezo.countdown;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.task.SettingKey;

public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_welcome);
		ImageView welcomeImg = (ImageView) findViewById(R.id.iv_welcome);
		int index = getIntPref(SettingKey.counter_cheer_img, 0);
		// The icon row is shown only when the index read from prefs is 0, which is checked before
		// any reset below.
		if (index == 0) {
			findViewById(R.id.ll_welcome_icon).setVisibility(View.VISIBLE);
		}
		int maxCount = getIntPref(SettingKey.length_cheer_img, 1);

		// Example: index 3 with maxCount 3 resets to 0 and loads drawable c0. A resId of 0 means
		// no such drawable exists, so the layout's own image stays.
		if (index >= maxCount) {
			index = 0;
			setIntPref(SettingKey.counter_cheer_img, 0);
		}
		int resId = getResources().getIdentifier("c" + index, "drawable",
				getPackageName());
		if (resId != 0) {
			welcomeImg.setImageResource(resId);
		}

		int delay = getIntPref(SettingKey.time_show_welcome, 1600);
		if (delay > 0) {
			Context context = getApplicationContext();
			new Handler().post(new DelayedStartTask(this, context, delay));
		} else {
			welcomeImg.setOnClickListener(new FinishOnClickListener(this));
		}

	}

}
