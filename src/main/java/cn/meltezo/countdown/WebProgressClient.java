/*
 * Mirrors WebView load progress in the activity's progress indicator and resets the title once
 * loading finishes.
 */
package cn.meltezo.countdown;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
	final WebViewActivity activity;

	WebProgressClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Activity progress runs from 0 to 10000, so 50 percent becomes 5000.
		activity.setProgress(newProgress * 100);
		if (newProgress == 100) {
			activity.setTitle(R.string.app_name);
		}
	}
}
