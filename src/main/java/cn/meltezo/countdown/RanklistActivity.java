/*
 * Shows the daily early sign-in ranking and lets the user sign in. Every server call goes through
 * SignInTask with an action string. Results return through three callbacks: onSignUpMsgResult for
 * the user's own record, onSignUpResult after signing in, and onRankListResult for the list. The
 * community SDK handle is static so RanklistLoginListener can read the logged-in user after a
 * login.
 */
package cn.meltezo.countdown;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.inject.ViewInject;
import cn.meltezo.countdown.net.SignInTask;
import cn.meltezo.countdown.task.SettingKey;

import com.llc.xlistview.XListView;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.community.example.CommunityActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RanklistActivity extends BaseActivity implements SignInTask.SignInCallback,
		XListView.a {

	@ViewInject(viewId = R.id.xListView)
	private XListView listView;
	/**
	 * Rows backing the adapter, each keyed by the four names bound in initViews. onRankListResult
	 * clears and refills this list in place, so the adapter keeps seeing the same list.
	 */
	private List<Map<String, ?>> items;
	private SimpleAdapter adapter;
	@ViewInject(viewId = R.id.tv_signin_time_tip)
	private TextView signInTimeTip;
	@ViewInject(viewId = R.id.tv_ranklist_title)
	private TextView titleView;
	@ViewInject(viewId = R.id.btn_sign_in_get_up)
	private TextView signInButton;
	@ViewInject(viewId = R.id.tv_ranklist_show_user_msg)
	private TextView userMsgView;
	private String refreshTime;
	/**
	 * Set in onCreate and read by RanklistLoginListener, so it is only valid once an instance has
	 * been created.
	 */
	static CommunitySDK communitySdk;
	private CommUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranklist);
		communitySdk = CommunityFactory.getCommSDK(this);
		// A new activity has no user yet, so the user comes from the SDK's logged-in user.
		if (null == user || TextUtils.isEmpty(user.id)) {
			user = communitySdk.getConfig().loginedUser;
		}
		initViews();
		a();
		// 如果当前登录
		if (communitySdk.isLogined(getApplicationContext())) {
			// Only the user's own sign-in record is fetched here, and the reply goes to
			// onSignUpMsgResult.
			SignInTask task = new SignInTask(this,
					"ACTION_GET_SIGN_UP_MSG_ONLY", this);
			task.setUserInfo(user.id, user.name, user.levelTitle);
			task.execute();
		} else {
			userMsgView.setText(getString(R.string.unlogin_tip));
		}

	}

	/**
	 * Builds the time tip from the stored sign-in window, falling back to 4:30 and 7:00. It then
	 * binds the adapter, whose key array and view-id array pair up by position.
	 */
	private void initViews() {
		// 显示时间提示
		String notify = "请在每天"
				+ getStringPref(SettingKey.time_begin_signin_setup, "4:30")
				+ "~"
				+ getStringPref(SettingKey.time_end_signin_setup, "7:00")
				+ "之间来报到";
		signInTimeTip.setText(notify);

		listView.setPullLoadEnable(true);// 开启上拉加载
		items = new ArrayList<>();
		adapter = new SimpleAdapter(this, items, R.layout.item_ranklist,
				new String[] { "tv_ranklist_ranknum", "tv_ranklist_username",
						"tv_ranklist_item_time",
						"tv_ranklist_item_individual_signature" },
				new int[] { R.id.tv_ranklist_ranknum,
						R.id.tv_ranklist_username, R.id.tv_ranklist_item_time,
						R.id.tv_ranklist_item_individual_signature });
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		signInButton.setOnClickListener(new RanklistSignInClickListener(this));
		findViewById(R.id.title_back_view).setOnClickListener(
				new RanklistBackClickListener(this));
	}

	/**
	 * Signing in needs a logged-in user; otherwise the login flow starts, and
	 * RanklistLoginListener reopens this screen on success. A sign-in sends the stored personal
	 * signature, or an empty one if none is stored.
	 */
	final void signIn() {
		if (!communitySdk.isLogined(getApplicationContext())) {
			showToast("请先登录哦");
			login(user);
		} else {
			SignInTask task = new SignInTask(this,
					"ACTION_SIGN_UP_ONLY", this);
			task.setUserInfo(user.id, user.name,
					getStringPref(SettingKey.individual_signature, ""));
			task.execute();
		}
	}

	/** 登录，成功后重新打开排行榜 */
	public void login(CommUser user) {
		CommunityActivity.useSocialLogin(getSelf(), communitySdk);
		CommonUtils.checkLoginAndFireCallback(getSelf(),
				new RanklistLoginListener(this, user));
	}

	/** XListView 回调 */
	@Override
	public void a() {
		// This callback loads with a limit of 10, while b passes 0.
		loadRanklist(10);
	}

	private void loadRanklist(int limit) {
		SignInTask task = new SignInTask(this,
				"ACTION_GET_LIST_ONLY", this);
		task.setLimit(limit);
		task.execute();

		// The title is rewritten on every load, which stops the count that onRankListResult
		// appends from repeating across refreshes.
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 ",
				Locale.getDefault());
		String date = formatter.format(Calendar.getInstance().getTime());
		titleView.setText(date + getString(R.string.ranklist100) + ":");
	}

	/** XListView 回调 */
	@Override
	public void b() {
		loadRanklist(0);
	}

	@Override
	public void onSignUpResult(String result, String msg, String ranked,
			String days, String total) {
		// Example: ranked "5", total "30" and days "7" give a message naming 5th place, 30 days in
		// all and 7 in a row. The message is stored with today's date for reuse, then the list
		// reloads to include this sign-in.
		if (result.equals("true")) {
			showToast("你是今天第" + ranked + "位报到 早起学习Go!");
			signInButton.setText("已报到");

			String showMsg = "今天已报到： 第" + ranked + "名\n累积早起:" + total
					+ "天,\n连续早起:" + days + "天";
			setStringPref(SettingKey.record_string_signin_show_msg, showMsg);
			setStringPref(SettingKey.record_dayof_lastest_signin,
					getApp().getTodayDate());
			userMsgView.setText(showMsg);
			a();
		} else {
			showToast(msg);
		}
	}

	@Override
	public void onRankListResult(String result, String msg, String[][] rankList) {
		// A null list means the request failed outright. The refresh state is still closed so the
		// list does not stay in its loading state.
		if (rankList == null) {
			showToast(
					"error!" + getString(R.string.reflash_falled) + ":" + msg);
			finishRefresh();
		} else {
			// 请求成功
			if (result.equals("true")) {
				items.clear();
				// Rank numbers come from array order, starting at 1. Each server row gives the
				// name, signature and time at indexes 0, 1 and 2.
				for (int i = 0; i < rankList.length; i++) {
					Map<String, String> item = new HashMap<>();
					// 排名
					item.put("tv_ranklist_ranknum", "" + (i + 1));
					item.put("tv_ranklist_username", rankList[i][0]);
					item.put("tv_ranklist_item_individual_signature",
							rankList[i][1]);
					item.put("tv_ranklist_item_time", rankList[i][2]);
					items.add(item);
				}
				// 个数
				titleView.setText(titleView.getText() + "(已有"
						+ rankList.length + "人早起)");

				adapter.notifyDataSetChanged();
			} else {
				showToast(getString(R.string.reflash_falled) + ":" + msg);
			}
			finishRefresh();
		}
	}

	/**
	 * Runs after every list reply, success or failure, and records the refresh time shown by the
	 * list.
	 */
	private void finishRefresh() {
		listView.a();
		listView.b();
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		refreshTime = sd.format(Calendar.getInstance().getTime());
		listView.setRefreshTime(refreshTime);
	}

	@Override
	public void onSignUpMsgResult(String ret, String msg,
			String lastSignInDate, String rank, String days, String longDays) {
		// Only a successful reply changes the view. The first ten characters of the last sign-in
		// value are compared with today and yesterday in yyyy-MM-dd form, giving today, yesterday
		// or plain-date wording; shorter values are shown unchanged.
		if (ret.equals("true")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			if (lastSignInDate.length() >= 10) {
				String date = lastSignInDate.substring(0, 10);
				Calendar cal = Calendar.getInstance();
				String today = sdf.format(cal.getTime());
				if (today.equals(date)) {
					lastSignInDate = "今天已早起报到";
					signInButton.setText("今天已报到");
				} else {
					// Calendar.add steps back across month and year boundaries, so yesterday is
					// still correct on the first of a month.
					cal.add(Calendar.DAY_OF_MONTH, -1);
					String yesterday = sdf.format(cal.getTime());
					if (yesterday.equals(date)) {
						lastSignInDate = "最近早起报到:昨天";
					} else {
						lastSignInDate = "最近早起报到:" + date;
					}
				}
			}
			userMsgView.setText(lastSignInDate + " 第" + rank + "名\n积累早起:"
					+ longDays + "天,\n连续早起:" + days + "天");
		}
	}

}
