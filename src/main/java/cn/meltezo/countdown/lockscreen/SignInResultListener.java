/*
 * Applies sign-in results to LockSreenActivity. A null result shows an error toast. "true" shows a
 * success toast, saves and displays a rank, total and streak summary, hides the button and records
 * today as the last sign-in day. "already_signed_in" also records today, then calls signIn with
 * the message-only action; its reply arrives in onSignUpMsgResult and fills the same summary. Any
 * other result shows its message, and rank-list results are ignored.
 */
package cn.meltezo.countdown.lockscreen;

import android.view.View;
import android.widget.Toast;

import cn.meltezo.countdown.R;
import cn.meltezo.countdown.net.SignInTask;
import cn.meltezo.countdown.task.SettingKey;

class SignInResultListener implements SignInTask.SignInCallback {

	SignInResultListener(LockSreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSignUpResult(String result, String result_msg,
			String signin_rank, String signin_continue, String signin_total) {
		if (result == null) {
			activity.showToast(R.string.error);
			return;
		}

		if (result.equals("true")) {
			activity.showToast(R.string.signin_ok, Toast.LENGTH_SHORT);
			String re = "今天已早起 第" + signin_rank + "名\n" + "累积早起 x "
					+ signin_total + "\n" + "连续早起 x " + signin_continue;

			// Saved so that onResume shows the summary again after sign-in or outside the sign-in
			// window.
			activity.setStringPref(SettingKey.record_string_signin_show_msg,
					re);
			activity.notiText.setText(re);
			activity.signInButton.setVisibility(View.GONE);
			activity.setStringPref(SettingKey.record_dayof_lastest_signin,
					activity.getApp().getTodayDate());

		} else if (result.equals("already_signed_in")) {
			activity.showToast(result_msg);
			activity.setStringPref(SettingKey.record_dayof_lastest_signin,
					activity.getApp().getTodayDate());
			activity.signIn("ACTION_GET_SIGN_UP_MSG_ONLY");
		} else {
			activity.showToast(result_msg);
			activity.notiText.setText(result_msg);
		}
	}

	@Override
	public void onSignUpMsgResult(String result, String result_msg,
			String signin_lasttime, String signin_rank, String signin_continue,
			String signin_total) {
		activity.notiText.setText("今天已早起 第" + signin_rank + "名\n" + "累积早起 x "
				+ signin_total + "\n连续早起" + " x " + signin_continue);
	}

	@Override
	public void onRankListResult(String result, String result_msg,
			String[][] signin_rank_list) {
	}

	final LockSreenActivity activity;
}
