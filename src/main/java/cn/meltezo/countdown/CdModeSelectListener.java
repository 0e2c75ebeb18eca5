/*
 * Handles a choice in MeFragment's countdown-mode dialog. It saves whether today is left out of
 * the count, reloads the mode label from the stored value and confirms with a toast.
 */
package cn.meltezo.countdown;

import android.content.DialogInterface;

import cn.meltezo.countdown.task.SettingKey;

/** 倒数日模式选择监听 */
class CdModeSelectListener implements DialogInterface.OnClickListener {
    /** Me碎片 */
    final MeFragment fragment;


    CdModeSelectListener(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 means today is not counted. Any other index stores false.
        fragment.app.putBoolean(SettingKey.is_countdown_not_include_today, which == 0);
        fragment.cdModeView.setText(fragment.app.readBoolean(SettingKey.is_countdown_not_include_today, true) ? fragment
                .getString(R.string.mode_cd_notIncludeToday) : fragment.getString(R.string.mode_cd_includeToday));
        fragment.getBaseActivity().showToast(fragment.getString(R.string.setok));
    }
}
