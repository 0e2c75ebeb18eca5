/** Stand-in for the Umeng community SDK's ToastMsg: a short toast of an app string named by text. */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMsg {

	/** Shows nothing when the app has no string of that name. */
	public static void showShortMsgByResName(Context context, String resName) {
		int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
		if (id != 0) {
			Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
		}
	}
}
