/*
 * Negative-button handler for the lockscreen prompt; it does nothing, so the dialog closes and no
 * setting changes.
 */
package cn.meltezo.countdown;

import android.content.DialogInterface;

 class LockscreenCancelListener implements DialogInterface.OnClickListener{
 	final LockscreenClickListener owner;

	 LockscreenCancelListener(LockscreenClickListener lockscreenClickListener) {
		owner = lockscreenClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
