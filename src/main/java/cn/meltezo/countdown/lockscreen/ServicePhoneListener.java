/*
 * Tracks calls for LockScreenService through its shared isInCall flag while the lock screen
 * preference is on. Ringing or off-hook sets the flag, which the screen receiver and the delayed
 * task check before showing the lock screen. It also briefly takes a wake lock with
 * ACQUIRE_CAUSES_WAKEUP to turn the screen on. Returning to idle after a call shows the lock
 * screen again and clears the flag.
 */
package cn.meltezo.countdown.lockscreen;

import android.content.Context;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;

class ServicePhoneListener extends PhoneStateListener {
	ServicePhoneListener(LockScreenService service) {
		super();
		this.service = service;
	}


	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		MyApplication app = MyApplication.from(service);
		boolean allow_show = app.readBoolean(
				SettingKey.is_allow_show_lockscreen, true);
		if (allow_show) {
			Log.e("onCallStateChanged", "state:" + state);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// no calling
				if (service.isInCall) {
					service.startActivity(service.lockIntent);
					service.isInCall = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// in call
				service.isInCall = true;
				PowerManager mgr = (PowerManager) service
						.getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock lock = mgr.newWakeLock(
						PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.SCREEN_DIM_WAKE_LOCK,
						"bright");
				lock.acquire();
				lock.release();
				break;
			}
		}
	}
	
	final LockScreenService service;
}
