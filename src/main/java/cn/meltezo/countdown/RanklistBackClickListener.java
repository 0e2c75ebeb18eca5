/*
 * Closes the ranking screen when the title-bar back view is tapped.
 */
package cn.meltezo.countdown;

import android.view.View;

class RanklistBackClickListener implements View.OnClickListener {
	final RanklistActivity activity;

	RanklistBackClickListener(RanklistActivity ranklistActivity) {
		this.activity = ranklistActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
