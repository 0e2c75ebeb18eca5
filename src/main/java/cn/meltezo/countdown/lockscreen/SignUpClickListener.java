/*
 * Passes the button tap to LockSreenActivity.signIn with the sign-up action.
 */
package cn.meltezo.countdown.lockscreen;

import android.view.View;

class SignUpClickListener implements View.OnClickListener{
	SignUpClickListener(LockSreenActivity activity
			) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.signIn("ACTION_SIGN_UP_ONLY");
	}
	
	final LockSreenActivity activity;
}
