/*
 * Steps the stored cheer-text index back by one each time the bound view is clicked, never going
 * below zero.
 */
package cn.meltezo.countdown;

import android.view.View;

import cn.meltezo.countdown.task.SettingKey;

//上一条
 class CheerDecrementClickListener implements View.OnClickListener {
	final CountdownFragment fragment;
	CheerDecrementClickListener(CountdownFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		int currentCheerNum = fragment.getIntPref(SettingKey.counter_cheer_txt, 0);
		int lastCheerNum = currentCheerNum - 1;
		// The index is clamped at zero, so a tap at index 0 stores 0 again.
		if (lastCheerNum < 0) {
			lastCheerNum = 0;
		}
		fragment.setIntPref(SettingKey.counter_cheer_txt, lastCheerNum);
	}

}
