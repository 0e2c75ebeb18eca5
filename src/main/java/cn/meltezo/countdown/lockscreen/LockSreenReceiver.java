/*
 * When the device finishes booting, opens LockSreenActivity if the lock screen preference (default
 * true) is on; that activity then starts LockScreenService. Other actions are ignored.
 * FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver context rather than
 * an activity.
 */
package cn.meltezo.countdown.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;

public class LockSreenReceiver extends BroadcastReceiver {

	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			boolean allowLockScreen = MyApplication.from(context).readBoolean(
					SettingKey.is_allow_show_lockscreen, true);
			if (allowLockScreen) {
				Intent i = new Intent(context, LockSreenActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				keyguardManager = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				context.startActivity(i);
			}
		}
	}

}
