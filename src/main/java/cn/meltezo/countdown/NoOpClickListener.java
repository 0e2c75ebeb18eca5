/*
 * A click listener bound to WebViewActivity with an empty handler. Attaching it makes a view take
 * clicks with no visible effect.
 */
package cn.meltezo.countdown;

import android.view.View;

/**
 * Does nothing.
 */
class NoOpClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	NoOpClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}
}
