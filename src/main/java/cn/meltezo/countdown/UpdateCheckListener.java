/*
 * Turns the update-check status into feedback in MeFragment: a download dialog when an update
 * exists, or a toast for no update, no Wi-Fi or a timeout.
 */
package cn.meltezo.countdown;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/** 检查更新委托 */
class UpdateCheckListener implements UmengUpdateListener {
    /** Me页 */
    final MeFragment fragment;

    UpdateCheckListener(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Any status outside 0 to 3 falls through the switch and shows nothing.
        switch (updateStatus) {
            case 0: // has update
                // The library builds the dialog from updateInfo, so this case only needs the
                // activity.
                UmengUpdateAgent.showUpdateDialog(fragment.getActivity(), updateInfo);
                break;
            case 1: // has no update
                fragment.showToast(R.string.isLastestVersion, Toast.LENGTH_SHORT);
                // 检测不到新版本
                break;
            case 2: // none wifi
                Toast.makeText(fragment.getActivity(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3: // time out
                Toast.makeText(fragment.getActivity(), "啊哦、检查超时", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
