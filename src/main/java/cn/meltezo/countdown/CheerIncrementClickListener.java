/*
 * Steps the stored cheer-text index forward by one each click, unless that would reach the stored
 * count of texts.
 */
package cn.meltezo.countdown;

import android.view.View;

import cn.meltezo.countdown.task.SettingKey;

//下一条
 class CheerIncrementClickListener implements View.OnClickListener {
	final CountdownFragment fragment;
	CheerIncrementClickListener(CountdownFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		int currentCheerNum = fragment.getIntPref(SettingKey.counter_cheer_txt, 0);
		int lastCheerNum = currentCheerNum + 1;
		// The count defaults to 1 when it is unset, so the index then stays at 0.
		int cheerTxtsLength = fragment.getIntPref(SettingKey.length_cheer_txts, 1);
		// Reaching the count undoes the step: with a count of 5 and index 4, next is 5, so 4 is
		// stored again.
		if (lastCheerNum >= cheerTxtsLength) {
			lastCheerNum = lastCheerNum - 1;
		}
		fragment.setIntPref(SettingKey.counter_cheer_txt, lastCheerNum);
	}

}
