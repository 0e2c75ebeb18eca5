/*
 * After a logout, shows a toast and flags the level and user info for refresh. It also resets the
 * VIP level to 0 and blanks the latest sign-in day, then calls a.e and closes the activity.
 */
package cn.meltezo.countdown;

import android.app.Activity;

import cn.meltezo.countdown.task.SettingKey;

import com.a.a.a;
import com.umeng.comm.core.strategy.logout.InnerLogoutStrategy;

class LogoutListener implements InnerLogoutStrategy {
	final MeFragment fragment;

	LogoutListener(MeFragment meFragment) {
		this.fragment = meFragment;
	}

	@Override
	public void afterLogout(Activity activity, Class<?> cls) {
		fragment.showToast("已退出登录");
		fragment.setBoolPref(SettingKey.is_must_get_levelOnline_now, true);
		fragment.setBoolPref(SettingKey.is_must_reflash_user_msg_now, true);
		// 返回普通用户
		fragment.setIntPref(
				SettingKey.vip_level, 0);
		fragment.setStringPref(
				SettingKey.record_dayof_lastest_signin, "");
		a.e(fragment.context);
		// The activity finished here is the one passed in by the logout strategy.
		activity.finish();
	}
}
