/*
 * Closes the lock screen activity when a call rings or is answered, but only while the stored lock
 * screen preference (default true) is on. It records the call in its own inCall flag and clears
 * that flag when the phone returns to idle.
 */
package cn.meltezo.countdown.lockscreen;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;

class ActivityPhoneListener extends PhoneStateListener {
	ActivityPhoneListener(LockSreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		MyApplication app = activity.getApp();
		boolean allow_show = app.readBoolean(
				SettingKey.is_allow_show_lockscreen, true);
		if (allow_show) {
			Log.e("onCallStateChanged", "state:" + state);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// no calling
				if (inCall) {
					inCall = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// in call
				inCall = true;
				activity.getSelf().finish();

				break;
			}
		}
	}
	
	final LockSreenActivity activity;
	private boolean inCall = false;
}
