/*
 * Routes the title-bar back view through onBackPressed, the same path the system back key takes.
 */
package cn.meltezo.countdown;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewBackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
