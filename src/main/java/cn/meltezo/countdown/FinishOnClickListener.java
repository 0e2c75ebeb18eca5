/*
 * Closes the welcome screen when its image is tapped. WelcomeActivity attaches it only when the
 * display delay is zero or less.
 */
package cn.meltezo.countdown;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	FinishOnClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
