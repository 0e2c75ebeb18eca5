/*
 * Confirm handler for the lockscreen prompt: it turns the lockscreen on and leaves everyday mode.
 * It then stores the fragment's position as the fixed image and shows a success toast.
 */
package cn.meltezo.countdown;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.meltezo.countdown.task.SettingKey;

 class LockscreenConfirmListener implements DialogInterface.OnClickListener{
 	final LockscreenClickListener owner;

	 LockscreenConfirmListener(LockscreenClickListener lockscreenClickListener) {
		owner = lockscreenClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.setBoolPref(SettingKey.is_allow_show_lockscreen, true);
		owner.fragment.setBoolPref(SettingKey.is_lockscreen_paper_mode_everyday, false);
		// After the two flag writes, LockscreenClickListener would accept this stored image
		// directly.
		owner.fragment.setIntPref(SettingKey.lockscreen_nochange_cheer_img, owner.fragment.position);
		owner.fragment.showToast(R.string.setok, Toast.LENGTH_SHORT);
	}
}
