/** Stand-in for the Umeng platform handler base: keeps a title and link; no platform SDK is here. */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	private String title;
	private String targetUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	/** The system share sheet serves every target, so there is nothing to add. */
	public void addToSocialSDK() {
	}

	/** No sign-in is ever started, so no result is awaited. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
