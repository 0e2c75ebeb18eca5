/** Stand-in for the Umeng community SDK factory: one shared CommunitySDK; gives ResFinder the app context. */
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.utils.ResFinder;

public class CommunityFactory {
	private static final CommunitySDK sdk = new CommunitySDK();

	public static CommunitySDK getCommSDK(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			ResFinder.setContext(app != null ? app : context);
		}
		return sdk;
	}
}
