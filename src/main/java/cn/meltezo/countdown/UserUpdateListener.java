/*
 * Completes a user-profile update from MeFragment. On success the new user becomes the logged-in
 * user in the config and the fragment, is saved and broadcast, and the fragment is refreshed. An
 * error code leaves everything unchanged.
 */
package cn.meltezo.countdown;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.ui.utils.BroadcastUtils;

/** 用户更新委托 */
class UserUpdateListener implements Listeners.CommListener {
    /** Me页 */
    final MeFragment fragment;

    private final CommUser user;

    UserUpdateListener(MeFragment meFragment, CommUser user) {
        fragment = meFragment;
        this.user = user;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(Object response) {
        onUserUpdated((Response) response);
    }

    public void onUserUpdated(Response response) {
        if (response.errCode == 0) {
            CommConfig.getConfig().loginedUser = user;
            fragment.user = user;
            fragment.onUserInfoSaved(response, user);
            BroadcastUtils.sendUserUpdateBroadcast(fragment.getActivity(), user);

            // onResume is called directly so the fragment redraws from the updated user without a
            // lifecycle change.
            fragment.onResume();
        }
    }
}
