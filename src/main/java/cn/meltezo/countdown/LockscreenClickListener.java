/*
 * Sets the current image as the fixed lockscreen picture when the lockscreen is on and not in
 * everyday mode. Otherwise it shows a yes/no dialog, and its confirm handler changes both settings
 * and then stores the image.
 */
package cn.meltezo.countdown;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.meltezo.countdown.CheerImageSwitcherActivity.ArrayImageFragment;
import cn.meltezo.countdown.task.SettingKey;

 class LockscreenClickListener implements View.OnClickListener{
	final ArrayImageFragment fragment;

	 LockscreenClickListener(ArrayImageFragment arrayImageFragment) {
		fragment = arrayImageFragment;
	}

	public void onClick(View v) {
		//设置锁屏画面
		boolean islockscreen_on = fragment.getBoolPref(SettingKey.is_allow_show_lockscreen, true);
		boolean is_lockscreen_keep = fragment.getBoolPref(SettingKey.is_lockscreen_paper_mode_everyday, true);
		if(!islockscreen_on || is_lockscreen_keep)
		{
			// The message gets one clause for each unmet condition, and both clauses may appear.
			String dialogMsg = "";
			if(!islockscreen_on)
			{
				dialogMsg+="需先开启倒计时锁屏，";
			}
			if(is_lockscreen_keep)
			{
				dialogMsg+="需设置倒计时锁屏壁纸为锁定不变模式，";
			}
			new AlertDialog.Builder(fragment.getActivity())
			.setMessage(dialogMsg).setTitle("提示")
			.setPositiveButton("是", new LockscreenConfirmListener(this))
			.setNegativeButton("否", new LockscreenCancelListener(this)).show();
		}
		else
		{
			// Stores the fragment's pager position as the chosen image index.
			fragment.setIntPref(SettingKey.lockscreen_nochange_cheer_img, fragment.position);
			fragment.showToast(R.string.setok, Toast.LENGTH_SHORT);
		}
	}
}
