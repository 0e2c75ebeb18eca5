/** Stand-in for the Umeng update agent: there is no update feed here, so a check always finds none. */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;

	/** The silent check at start: with no feed there is nothing to offer, so nothing happens. */
	public static void update(Context context) {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/** Reports status 1 (no update) with no response. */
	public static void forceUpdate(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		if (response == null) {
			return;
		}
		// This dialog only informs and closes, whereas Umeng's update dialog also offers the
		// download.
		new AlertDialog.Builder(context)
				.setTitle("New version " + (response.version == null ? "" : response.version))
				.setMessage(response.updateLog == null ? "" : response.updateLog)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
