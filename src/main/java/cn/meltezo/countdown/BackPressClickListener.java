/*
 * Click handler that forwards every tap to the held activity's onBackPressed, so a view can act as
 * a back button.
 */
package cn.meltezo.countdown;

import android.view.View;

 class BackPressClickListener implements View.OnClickListener {
	 final CheerTxtActivity activity;

	BackPressClickListener(CheerTxtActivity cheerTxtActivity) {
		activity = cheerTxtActivity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
