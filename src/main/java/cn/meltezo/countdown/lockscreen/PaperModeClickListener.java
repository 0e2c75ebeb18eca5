/*
 * Saves the paper mode picked in the settings dialog, where item 0 means everyday and any other
 * index means no change. It then reads the preference back to refresh the settings label and shows
 * a confirmation toast.
 */
package cn.meltezo.countdown.lockscreen;

import android.content.DialogInterface;

import cn.meltezo.countdown.R;
import cn.meltezo.countdown.task.SettingKey;

class PaperModeClickListener implements DialogInterface.OnClickListener{
PaperModeClickListener(LockScreenSettingActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	activity.setBoolPref(
			SettingKey.is_lockscreen_paper_mode_everyday,
			which == 0);
	activity.paperModeText
			.setText(activity.getBoolPref(SettingKey.is_lockscreen_paper_mode_everyday,
							true) ? activity
					.getString(R.string.lock_paper_mode_everyday)
					: activity.getString(R.string.lock_paper_mode_nochange));
	activity.showToast(activity.getString(R.string.setok));
}

final LockScreenSettingActivity activity;
}
