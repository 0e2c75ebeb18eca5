/*
 * Keeps link navigation inside WebViewActivity's page view.
 */
package cn.meltezo.countdown;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingClient extends WebViewClient {
	final WebViewActivity activity;

	UrlLoadingClient(WebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loading the URL here and returning true makes the WebView open each link itself instead of
	 * handing it to another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

	}
}
