/*
 * Applies a VIP level fetched by SignInTask to the current user. It updates the fragment's user
 * and the saved user, broadcasts the change, stores the level tier, clears the force-fetch flag,
 * and turns ads off for tier one and up.
 */
package cn.meltezo.countdown;

import cn.meltezo.countdown.net.SignInTask;
import cn.meltezo.countdown.task.SettingKey;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.utils.BroadcastUtils;

/** vip等级委托 */
class VipLevelListener implements SignInTask.LevelCallback {
    /** Me碎片 */
    final MeFragment fragment;

    private final CommUser user;

    VipLevelListener(MeFragment meFragment, CommUser user) {
        fragment = meFragment;
        this.user = user;
    }

    @Override
    public void onLevelResult(String result, String level) {
        boolean succ = result.equals("true");
        try {
            if (succ) {
                // A level that is not an integer makes valueOf throw before anything changes, and
                // the catch ends the call.
                int num = Integer.valueOf(level);
                fragment.user.level = num;
                user.level = num;
                CommConfig.getConfig().loginedUser = user;
                fragment.onUserInfoSaved(null, user);
                BroadcastUtils.sendUserUpdateBroadcast(fragment.getActivity(), user);
                // The tier is the level divided by 1000 using integer division: 2500 gives tier 2
                // with ads off, and 999 gives tier 0 with ads on.
                fragment.setIntPref(SettingKey.vip_level, num / 1000);
                fragment.setBoolPref(SettingKey.is_must_get_levelOnline_now, false);
                fragment.updateVipLevel();

                if (fragment.user.level / 1000 > 0) {
                    fragment.setBoolPref(SettingKey.is_ads_on, false);
                } else {
                    fragment.setBoolPref(SettingKey.is_ads_on, true);
                }
            }
        } catch (Exception e) {
        }
    }
}
