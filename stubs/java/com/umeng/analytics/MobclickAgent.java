/** Stand-in for the Umeng analytics agent: records nothing and serves the online parameters it holds (none here). */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class MobclickAgent {
	/** The online parameters held; no feed fills it here, so it stays empty. */
	private static final JSONObject params = new JSONObject();
	private static UmengOnlineConfigureListener listener;
	private static boolean updateAsked;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	/** Delivers the held parameters now if a listener is set, else as soon as one is. */
	public static void updateOnlineConfig(Context context) {
		updateAsked = true;
		if (listener != null) {
			listener.onDataReceived(params);
		}
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
		if (updateAsked && l != null) {
			l.onDataReceived(params);
		}
	}

	/** The held value for key, or "" when there is none. */
	public static String getConfigParams(Context context, String key) {
		return params.optString(key, "");
	}
}
