/*
 * Reloads the current page in WebViewActivity's WebView when the reload button is tapped.
 */
package cn.meltezo.countdown;

import android.view.View;

class WebViewReloadClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewReloadClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
