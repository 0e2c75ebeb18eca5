/*
 * Completes a personal-signature update made from MeFragment. The fragment reports every result.
 * On success the new user becomes the logged-in user in the config and the fragment, the signature
 * is stored locally and a user-update broadcast is sent.
 */
package cn.meltezo.countdown;

import cn.meltezo.countdown.task.SettingKey;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.ui.utils.BroadcastUtils;

/** 签名更新委托 */
class SignatureUpdateListener implements Listeners.CommListener {
    /** Me碎片 */
    final MeFragment fragment;

    private final CommUser user;

    /**
     * Text written to prefs only after the server accepts the update.
     */
    private final String signature;

    SignatureUpdateListener(MeFragment meFragment, CommUser user, String signature) {
        this.fragment = meFragment;
        this.user = user;
        this.signature = signature;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(Object response) {
        onSignatureUpdated((Response) response);
    }

    public void onSignatureUpdated(Response response) {
        fragment.showUpdateResult(response);

        // The stored signature is the value that RanklistActivity.signIn sends with the next
        // sign-in.
        if (response.errCode == 0) {
            CommConfig.getConfig().loginedUser = user;
            fragment.user = user;
            fragment.onUserInfoSaved(response, user);
            fragment.setStringPref(SettingKey.individual_signature, signature);
            BroadcastUtils.sendUserUpdateBroadcast(fragment.getActivity(), user);
            fragment.signatureView.setText(fragment.user.levelTitle);
        }
    }
}
