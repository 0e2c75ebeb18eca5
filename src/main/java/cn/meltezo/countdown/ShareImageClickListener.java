/*
 * Click handler that passes the fragment's activity and current image resource to
 * ImageShare.shareImage.
 */
package cn.meltezo.countdown;

import android.view.View;

import cn.meltezo.countdown.CheerImageSwitcherActivity.ArrayImageFragment;
import cn.meltezo.countdown.util.ImageShare;

//分享图片给好友
class ShareImageClickListener implements View.OnClickListener {
	final ArrayImageFragment fragment;

	ShareImageClickListener(ArrayImageFragment arrayImageFragment) {
		fragment = arrayImageFragment;
	}

	public void onClick(View v) {
		ImageShare.shareImage(fragment.getActivity(), fragment.imageResId);
	}
}
