/*
 * Sends taps on the sign-in button to RanklistActivity.signIn, which handles both the logged-in
 * case and the login-first case.
 */
package cn.meltezo.countdown;

import android.view.View;

class RanklistSignInClickListener implements View.OnClickListener {
	final RanklistActivity activity;

	RanklistSignInClickListener(RanklistActivity ranklistActivity) {
		this.activity = ranklistActivity;
	}

	@Override
	public void onClick(View v) {
		activity.signIn();
	}
}
