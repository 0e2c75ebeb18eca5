/*
 * Compares each new point balance with the last stored one. When a VIP threshold of 50, 100 or 200
 * is crossed, it shows a toast, turns ads off, stores the level and writes it into the community
 * user's level. The new balance is stored on every call.
 */
package cn.meltezo.countdown;

import cn.meltezo.countdown.task.SettingKey;

import com.a.a.a;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;

class PointBalanceListener implements a.a_2 {
	final DiscoverLoginClickListener owner;

	PointBalanceListener(DiscoverLoginClickListener
			discoverLoginClickListener) {
		owner = discoverLoginClickListener;
	}

	@Override
	public void onPointBalanceChange(int points) {
		int lastPoint = owner.fragment.getIntPref(SettingKey.last_pointsBalance, 0);
		String spendMsg = "积分已达" + points + "，恭喜升级至";
		int level = 0;
		int min_point = 50;
		if (points >= min_point) {
			// The highest threshold is tested first, so a jump from 40 to 250 gives VIP3 rather
			// than VIP1.
			if (lastPoint < (min_point*4)&& points >= (min_point*4)) {
				spendMsg+="VIP3！";
				level=3;
			} else if (lastPoint < (min_point*2) && points >= (min_point*2)) {
				spendMsg+="VIP2！";
				level=2;
			} else if (lastPoint < min_point && points >= min_point) {
				spendMsg+="VIP1！";
				level=1;
			}
			// level stays 0 when no threshold was crossed, for example going from 120 to 150, so
			// only the balance is stored.
			if (level > 0) {
				owner.fragment.showToast(spendMsg);
				owner.fragment.setBoolPref(SettingKey.is_ads_on, false);
				owner.fragment.setIntPref(SettingKey.vip_level, level);
				//设置头衔为VIP
				CommunitySDK sdk = CommunityFactory.getCommSDK(owner.fragment.getActivity());
		        CommConfig config = sdk.getConfig();
		        CommUser loginedUser = config.loginedUser;

		        // The thousands part holds the VIP level and the low three digits are kept: level
		        // 2 with an old level of 3005 gives 2005.
		        loginedUser.level = level * 1000 + loginedUser.level % 1000;
		        sdk.updateUserProfile(loginedUser, null);
		        //更新新数据
		        CommConfig.getConfig().loginedUser = loginedUser;
			}
		}
		// The next change is compared against this stored balance.
		owner.fragment.setIntPref(SettingKey.last_pointsBalance, points);
	}
}
