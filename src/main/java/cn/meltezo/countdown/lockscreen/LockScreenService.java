/*
 * onCreate prepares the launch intent, a Handler and a DelayedLaunchTask, then registers a
 * ScreenStateReceiver for screen off and on and a ServicePhoneListener for call state. Each helper
 * is handed the service itself, whose package-private fields (isInCall, screenOffTime, handler,
 * lockRunnable, lockIntent, keyguardManager) are the state they can read and change. onDestroy
 * undoes the setup: the pending launch, the receiver, then the phone listener.
 */
package cn.meltezo.countdown.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Keeps the lock screen coming back: after the screen goes off it shows LockSreenActivity once
 * lockDelay has passed, unless the screen came back on sooner or a call is going on. Started with
 * the extra start_preview, it shows the lock screen at once.
 */
public class LockScreenService extends Service {
	/** Milliseconds between screen off and the lock screen. */
	static long lockDelay = 5000;

	boolean isInCall = false;
	Intent lockIntent;
	KeyguardManager keyguardManager;
	long screenOffTime = 0;
	Handler handler;
	Runnable lockRunnable;

	private ScreenStateReceiver screenReceiver;
	private PhoneStateListener phoneListener;
	private TelephonyManager telephonyManager;

	@Override
	public void onCreate() {
		super.onCreate();
		lockIntent = new Intent(this, LockSreenActivity.class);
		// A Service has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Created in onCreate, which runs on the main thread, so posted runnables run there.
		handler = new Handler();
		lockRunnable = new DelayedLaunchTask(this);

		screenReceiver = new ScreenStateReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Screen on and off broadcasts reach only receivers registered at run time like this one,
		// not ones declared in the manifest.
		registerReceiver(screenReceiver, filter);

		phoneListener = new ServicePhoneListener(this);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system restarts the service after killing it.
		if (intent != null && intent.getBooleanExtra("start_preview", false)) {
			startActivity(lockIntent);
		}
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and registers the listeners anew.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removing the pending launch first keeps the lock screen from opening after the service
		// is gone.
		handler.removeCallbacks(lockRunnable);
		unregisterReceiver(screenReceiver);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
