/** Stand-in for the Umeng community SDK's image display option: the images shown while loading and on failure. */
package com.umeng.comm.core.imageloader;

public class ImgDisplayOption {
	int loadingResId;
	int loadFailedResId;

	public ImgDisplayOption setLoadingResId(int resId) {
		loadingResId = resId;
		return this;
	}

	public ImgDisplayOption setLoadFailedResId(int resId) {
		loadFailedResId = resId;
		return this;
	}
}
