/*
 * Dialog list handler that copies the chosen item's text to the system clipboard and then shows a
 * confirmation toast.
 */
package cn.meltezo.countdown;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

//点击复制所选项
 class CopyItemClickListener implements DialogInterface.OnClickListener {
	 private final String[] items;
	 final AboutActivity activity;

	 CopyItemClickListener(AboutActivity aboutActivity, String[] items) {
		 activity = aboutActivity;
		 this.items = items;
	 }

	public void onClick(DialogInterface dialog, int which) {
		ClipboardManager cmb = (ClipboardManager) activity.getSelf()
				.getSystemService(Context.CLIPBOARD_SERVICE); 
		// which is the tapped row's index into items, so the array must match the dialog's list
		// order.
		cmb.setText(items[which]);
		activity.getSelf().showToast(activity.getString(R.string.copy_ok));
	}
}
