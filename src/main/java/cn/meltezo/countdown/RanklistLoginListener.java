/*
 * Handles the result of a login started from RanklistActivity.login. On success it opens a new
 * ranking screen with the user and the calling class name as extras; a failure leaves the screen
 * as it is.
 */
package cn.meltezo.countdown;

import android.content.Intent;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;

/** 登录委托 */
class RanklistLoginListener extends Listeners.SimpleFetchListener {
	/** 排行榜页 */
	final RanklistActivity activity;

	private final CommUser user;

	RanklistLoginListener(RanklistActivity ranklistActivity, CommUser user) {
		this.activity = ranklistActivity;
		this.user = user;
	}

	@Override
	public void onComplete(Object response) {
		openRanklist((LoginResponse) response);
	}

	public void openRanklist(final LoginResponse response) {
		if (response.errCode == 0) {
			// 如果登录成功，打开排行榜页面
			Intent intent = new Intent(activity.getSelf(),
					RanklistActivity.class);
			// Without a supplied user, the logged-in user is read through the static SDK handle
			// set in RanklistActivity.onCreate.
			if (user == null) {
				CommUser commuser = RanklistActivity.communitySdk
						.getConfig().loginedUser;
				intent.putExtra("user", commuser);
			} else {
				intent.putExtra("user", user);
			}
			intent.putExtra("type_class", activity.getSelf().getClass()
					.getName());
			activity.getSelf().startActivity(intent);
		}
	}
}
