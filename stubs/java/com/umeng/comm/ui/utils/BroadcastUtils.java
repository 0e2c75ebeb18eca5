/** Stand-in for the Umeng community BroadcastUtils: announces an updated user by broadcast. */
package com.umeng.comm.ui.utils;

import android.content.Context;
import android.content.Intent;

import com.umeng.comm.core.beans.CommUser;

public class BroadcastUtils {
	/** The action of the broadcast; the user travels as the "user" extra. */
	public static final String ACTION_USER_UPDATE = "com.umeng.comm.ACTION_USER_UPDATE";

	public static void sendUserUpdateBroadcast(Context context, CommUser user) {
		Intent intent = new Intent(ACTION_USER_UPDATE);
		intent.putExtra("user", user);
		context.sendBroadcast(intent);
	}
}
