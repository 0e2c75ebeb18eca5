/*
 * Share callback that, the first time a share completes with status 200, passes 35 to a.a and
 * marks that in preferences. It then shows a toast with the value from a.d.
 */
package cn.meltezo.countdown;

import cn.meltezo.countdown.task.SettingKey;

import com.a.a.a;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCompleteListener implements SocializeListeners.SnsPostListener {
	final DiscoverFragment fragment;

	ShareCompleteListener(DiscoverFragment discoverFragment) {
		this.fragment = discoverFragment;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int statusCode, SocializeEntity entity) {
		//首次分享成功时，奖励35积分
		if (statusCode == 200) {
			boolean hasAddShareAppPoint = fragment
					.getBoolPref(
							SettingKey.has_added_share_app_pointBalance,
							false);
			// The stored flag makes this a one-time step, so later successful shares skip it.
			if (!hasAddShareAppPoint) {
				a.a(fragment.context,
						35);
				fragment.setBoolPref(
						SettingKey.has_added_share_app_pointBalance,
						true);
				fragment.showToast("分享成功，+35积分，目前总积分:"
						+ a.d(fragment.context));
			}
		}
	}
}
