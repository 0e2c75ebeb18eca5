/** Stand-in for the Umeng community base fragment: a support Fragment with an image loader. */
package com.umeng.comm.ui.fragments;

import android.support.v4.app.Fragment;

import com.umeng.comm.core.imageloader.UMImageLoader;

public class FontFragment extends Fragment {
	protected UMImageLoader mImageLoader = new UMImageLoader();
}
