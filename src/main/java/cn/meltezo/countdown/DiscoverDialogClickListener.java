/*
 * Dialog button handler that calls share on the held discover fragment, whichever button was
 * pressed.
 */
package cn.meltezo.countdown;

import android.content.DialogInterface;

 class DiscoverDialogClickListener implements DialogInterface.OnClickListener {
	final DiscoverFragment fragment;

	DiscoverDialogClickListener(DiscoverFragment discoverFragment) {
		fragment = discoverFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.share();
	}
}
