/*
 * Waits for the result of a community login started from MeFragment. If it succeeded, it opens
 * FindActivity with the user and the fragment's activityName as extras; a failed login leaves the
 * screen as it is.
 */
package cn.meltezo.countdown;

import android.content.Intent;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.ui.activities.FindActivity;

/** 打开发现页委托 */
class OpenFindOnLoginListener extends Listeners.SimpleFetchListener {
    /** Me页 */
    final MeFragment fragment;

    private final CommUser user;

    OpenFindOnLoginListener(MeFragment meFragment, CommUser user) {
        fragment = meFragment;
        this.user = user;
    }

    @Override
    public void onComplete(Object response) {
        // The response is cast to LoginResponse, so this listener must only be given to calls that
        // deliver that type.
        openFindActivity((LoginResponse) response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void openFindActivity(final LoginResponse response) {
        if (response.errCode == 0) {
            // 如果登录成功，调转到发现页面
            Intent intent = new Intent(fragment.getActivity(), FindActivity.class);
            // When no user was supplied, the user stored as logged in within the community config
            // is sent instead.
            if (user == null) {
                CommUser commuser = CommConfig.getConfig().loginedUser;
                intent.putExtra("user", commuser);
            } else {
                intent.putExtra("user", user);
            }
            intent.putExtra("type_class", fragment.activityName);
            fragment.getActivity().startActivity(intent);
        }
    }
}
