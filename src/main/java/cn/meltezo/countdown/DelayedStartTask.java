/*
 * Runs the welcome screen's startup work, then waits out the rest of the requested display time
 * before GuideRedirectTask moves on. WelcomeActivity posts this task through a Handler, so the
 * task and the Handler created inside run use the same thread's looper.
 */
package cn.meltezo.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.lockscreen.LockScreenService;
import cn.meltezo.countdown.task.SettingKey;

import com.a.a.a;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class DelayedStartTask implements Runnable {
	final WelcomeActivity activity;
	private final Context context;
	/**
	 * Total time in milliseconds that the welcome screen should stay up, counted from the start of
	 * run.
	 */
	private final int delay;

	DelayedStartTask(WelcomeActivity welcomeActivity, Context context, int delay) {
		this.activity = welcomeActivity;
		this.context = context;
		this.delay = delay;
	}

	@Override
	public void run() {
		// The start time is taken before any setup, so setup time counts against the delay.
		long current = Calendar.getInstance().getTimeInMillis();
		Log.i("TAG", "start_time" + current);
		Log.i("TAG", "value maxRunTimesOfNotShowAd="
				+ MobclickAgent.getConfigParams(context,
						SettingKey.maxRunTimesOfNotShowAd.name()));
		// init default pref
		activity.getApp().initDefaults();
		a.a(context,
				"YOUR_APP_ID", "YOUR_APP_SECRET", "YOUR_APP_KEY",
				"");
		a.a(context);
		MyApplication app = activity.getApp();
		// The lock-screen service follows the preference on every launch: it is started when
		// allowed (the default) and stopped otherwise.
		if (app.readBoolean(SettingKey.is_allow_show_lockscreen, true)) {
			activity.getApplicationContext().startService(
					new Intent(context, LockScreenService.class));
		} else {
			activity.getApplicationContext().stopService(
					new Intent(context, LockScreenService.class));
		}
		// 补足欢迎页剩余的显示时间
		long timeRemain = current + delay
				- Calendar.getInstance().getTimeInMillis();
		Log.i("TAG", "remain " + timeRemain);
		// Example: with a delay of 1600 and 400 ms of setup, 1200 ms remain. If setup took 2000 ms
		// the result is -400, which is clamped to 0, so the redirect runs at once.
		if (timeRemain < 0) {
			timeRemain = 0;
		}
		new Handler().postDelayed(new GuideRedirectTask(this),timeRemain);
	}

}
