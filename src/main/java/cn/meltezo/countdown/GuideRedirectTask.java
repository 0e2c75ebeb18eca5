/*
 * Decides where the app goes after the welcome screen: the main screen if the guide pages were
 * already shown for the current version name, otherwise the guide pages.
 */
package cn.meltezo.countdown;

import android.content.Intent;

import cn.meltezo.countdown.guide.GuidePagersActivity;
import cn.meltezo.countdown.task.SettingKey;

class GuideRedirectTask implements Runnable {

	private final DelayedStartTask task;

	GuideRedirectTask(DelayedStartTask delayedStartTask) {
		this.task = delayedStartTask;
	}

	@Override
	public void run() {
		// With no stored value, the default "0.0" is compared, so a first launch goes to the guide
		// unless the version name itself is "0.0".
		String lastGuideVersion = task.activity.getStringPref(
				SettingKey.app_version_of_showed_guide_pagers, "0.0");
		if (lastGuideVersion
				.equals(task.activity.getApp().getVersionName())) {
			task.activity.startActivity(new Intent(task.activity,
					MainActivity.class));
		} else {
			task.activity.startActivity(new Intent(task.activity,
					GuidePagersActivity.class));
		}
		// The welcome activity is finished in both cases, so back navigation does not return to
		// it.
		task.activity.finish();
	}
}
