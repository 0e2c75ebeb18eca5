/*
 * Arms and cancels the service's delayed lock. Screen off stamps screenOffTime and reposts
 * lockRunnable after lockDelay, replacing any pending post. Screen on before that delay has passed
 * cancels the pending lock; screen on later opens the lock screen directly unless a call is
 * active. If lockDelay were 5000 ms, turning off at t and on at t+3000 would cancel, while turning
 * on at t+6000 would start lockIntent.
 */
package cn.meltezo.countdown.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class ScreenStateReceiver extends BroadcastReceiver {
    ScreenStateReceiver(LockScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("receiver--action=" + intent.getAction());
        service.keyguardManager = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            service.screenOffTime = Calendar.getInstance().getTimeInMillis();
            service.handler.removeCallbacks(service.lockRunnable);
            service.handler.postDelayed(service.lockRunnable, LockScreenService.lockDelay);
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            long now = Calendar.getInstance().getTimeInMillis();
            if (now < service.screenOffTime + LockScreenService.lockDelay) {
                    service.handler.removeCallbacks(service.lockRunnable);
            } else if (!service.isInCall) {
              	service.startActivity(service.lockIntent);
            }
        }
    }
    
    final LockScreenService service;
}
