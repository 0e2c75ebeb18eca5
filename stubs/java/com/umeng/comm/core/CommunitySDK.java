/** Stand-in for the Umeng community SDK service: sign-in state and profile updates, kept in memory. */
package com.umeng.comm.core;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;

public class CommunitySDK {
	/** errCode answered when nobody is signed in. */
	private static final int NOT_LOGGED_IN = 20001;

	public CommConfig getConfig() {
		return CommConfig.getConfig();
	}

	public boolean isLogined(Context context) {
		CommUser user = CommConfig.getConfig().loginedUser;
		return user != null && !TextUtils.isEmpty(user.id);
	}

	/** Answers at once: errCode 0 and the user kept when signed in, NOT_LOGGED_IN otherwise. */
	public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		Response response = new Response();
		if (isLogined(null) && user != null) {
			CommConfig.getConfig().loginedUser = user;
			response.errCode = 0;
		} else {
			response.errCode = NOT_LOGGED_IN;
		}
		if (listener != null) {
			listener.onComplete(response);
		}
	}
}
