/*
 * On a long press, builds and shows a dialog holding the fragment's dialogView, with its width set
 * to the screen width less 160 pixels.
 */
package cn.meltezo.countdown;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.meltezo.countdown.CheerImageSwitcherActivity.ArrayImageFragment;

class ImageLongClickListener implements View.OnLongClickListener {
	final ArrayImageFragment fragment;

	ImageLongClickListener(ArrayImageFragment arrayImageFragment) {
		this.fragment = arrayImageFragment;
	}

	@Override
	public boolean onLongClick(View v) {
		// initDialog runs first, so dialogView is ready before it is added as content.
		fragment.initDialog();// 初始化dialog
		//获取屏幕宽度，准备设置dialog宽
		DisplayMetrics metrics = new DisplayMetrics();
		fragment.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		//创建dialog
		fragment.dialog = new Dialog(fragment.getActivity(), R.style.scan_dialog);
		// Width example: on a screen 1080 pixels wide the content is 920 pixels wide, and its
		// height wraps the content.
		fragment.dialog	.addContentView(
						fragment.dialogView,
						new ViewGroup.LayoutParams(screenWidth - 160,
								ViewGroup.LayoutParams.WRAP_CONTENT));
		fragment.dialog.show();
		// Returning false marks the long press as not consumed.
		return false;
	}

}
