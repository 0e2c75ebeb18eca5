/** Stand-in for the Umeng WeChat share handler: friend or, with setToCircle(true), moments. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		// Never read here, unlike Umeng's handler, which then shares to moments.
		this.toCircle = toCircle;
	}
}
