/*
 * Finishes the lock screen login flow: when the login response has error code 0, it starts a new
 * instance of the activity's own class. The intent carries the user given at construction, or the
 * SDK config's logged-in user if that was null, plus the class name as type_class. Any other error
 * code does nothing.
 */
package cn.meltezo.countdown.lockscreen;

import android.content.Intent;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;

class LoginFetchListener extends Listeners.SimpleFetchListener {
	private final CommUser user;
	final LockSreenActivity activity;

	LoginFetchListener(LockSreenActivity activity, final CommUser user) {
		this.activity=activity;
		this.user = user;
	}

	@Override
	public void onComplete(final Object response) {
		handleLoginResponse((LoginResponse) response);
	}

	public void handleLoginResponse(LoginResponse response) {
		if (response.errCode == 0) {
			Intent intent = new Intent(activity.getSelf(), activity.getSelf()
					.getClass());
			if (user == null)
				intent.putExtra("user", CommConfig.getConfig().loginedUser);
			else
				intent.putExtra("user", user);

			intent.putExtra("type_class", activity.getSelf().getClass().getName()); 
			activity.getSelf().startActivity(intent);
		}
	}
}
