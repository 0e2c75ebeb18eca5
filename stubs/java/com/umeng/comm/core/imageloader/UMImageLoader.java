/** Stand-in for the Umeng community SDK's image loader: no network, it shows the option's loading image. */
package com.umeng.comm.core.imageloader;

import android.widget.ImageView;

public class UMImageLoader {

	public void reset() {
	}

	public void displayImage(String url, ImageView view, ImgDisplayOption option) {
		if (view != null && option != null && option.loadingResId != 0) {
			view.setImageResource(option.loadingResId);
		}
	}

	public void resume() {
	}
}
