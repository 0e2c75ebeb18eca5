/*
 * Click handler that dismisses the dialog currently held by the image fragment.
 */
package cn.meltezo.countdown;

import android.view.View;

import cn.meltezo.countdown.CheerImageSwitcherActivity.ArrayImageFragment;

 class DismissDialogClickListener implements View.OnClickListener {
	 final ArrayImageFragment fragment;

	 DismissDialogClickListener(ArrayImageFragment arrayImageFragment) {
		fragment = arrayImageFragment;
	}

	@Override
	public void onClick(View v) {
		// Relies on fragment.dialog already being set when this view is clicked.
		fragment.dialog.dismiss();
	}
}
