package cn.meltezo.countdown;

import android.view.View;

/**
 * Does nothing; injectFields sets it on the reload button.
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
