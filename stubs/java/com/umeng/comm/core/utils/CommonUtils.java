/** Stand-in for the Umeng community SDK's CommonUtils: the sign-in check and keeping the signed-in user. */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;

public class CommonUtils {
	/** errCode answered when nobody is signed in; nothing here signs anyone in. */
	private static final int NOT_LOGGED_IN = 20001;

	public static void checkLoginAndFireCallback(Context context, Listeners.SimpleFetchListener listener) {
		listener.onStart();
		CommUser user = CommConfig.getConfig().loginedUser;
		LoginResponse response = new LoginResponse();
		response.errCode = user != null && !TextUtils.isEmpty(user.id) ? 0 : NOT_LOGGED_IN;
		listener.onComplete(response);
	}

	public static void saveLoginUserInfo(Context context, CommUser user) {
		CommConfig.getConfig().loginedUser = user != null ? user : new CommUser();
	}
}
