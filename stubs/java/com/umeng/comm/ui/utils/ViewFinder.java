/** Stand-in for the Umeng community ViewFinder: finds views under a root view. */
package com.umeng.comm.ui.utils;

import android.view.View;

public class ViewFinder {
	private final View root;

	public ViewFinder(View root) {
		this.root = root;
	}

	public View findViewById(int id) {
		return root.findViewById(id);
	}
}
