/*
 * Full-screen lock screen that shows the countdown days, the date, the time and a sign-in prompt,
 * and closes when the background image is slid up far enough. onCreate sets keyguard window flags,
 * starts LockScreenService and registers a call listener that onDestroy removes. It shows an ad
 * banner only when four preference checks pass. onResume rebuilds every text from the clock and
 * preferences each time the activity comes to the front. Helper listeners in the same package use
 * its package-private fields: SlideTouchListener uses the touch state, and SignInResultListener
 * updates notiText and signInButton.
 */
package cn.meltezo.countdown.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltezo.countdown.R;
import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.inject.ViewInject;
import cn.meltezo.countdown.net.SignInTask;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.util.RandomUtils;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.community.example.CommunityActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LockSreenActivity extends BaseActivity {

	@ViewInject(viewId = R.id.tv_lockscreen_time)
	private TextView timeText;
	@ViewInject(viewId = R.id.tv_lockscreen_days)
	private TextView daysText;
	@ViewInject(viewId = R.id.tv_lockscreen_date)
	private TextView dateText;

	@ViewInject(viewId = R.id.tv_lockscreen_noti)
	TextView notiText;
	@ViewInject(viewId = R.id.rl_lockscreen_slide_up)
	RelativeLayout slideUpLayout;
	@ViewInject(viewId = R.id.btn_signin_getup)
	Button signInButton;
	@ViewInject(viewId = R.id.adLayout)
	private LinearLayout adLayout;

	private Intent serviceIntent;

	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener = new ActivityPhoneListener(this);

	private CharSequence countText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// These flags let the window appear over the keyguard and dismiss the keyguard when it is
		// not secure.
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		setContentView(R.layout.activity_lockscreen_slide_up);

		// Replaces the raw default with 70 dp in pixels; on a density-2.0 screen, (int)(70*2+0.5)
		// gives 140 px of upward drag needed to close.
		slideThreshold = dpToPx(
				getApplicationContext(), 70);
		initViews();
		startLockScreenService();

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Digits are colored once here; onResume recolors them only when rotateCheerForNewDay
		// returns true.
		countText = colorizeDigits((getApp()
				.getCountdownDays() + ""));

		// All four must hold: ads on (default true), the online off flag not exactly "true", the
		// run-limit check passing, and the spot-ad counter equal to 1 (default 1).
		if ( getBoolPref(SettingKey.is_ads_on,true)&&!getStringPref(SettingKey.is_ads_off_online, "false").equals("true")
				&&getApp().checkSoftRunLimit()
				&&getIntPref(SettingKey.counter_run_soft_when_show_spot_ad, 1)==1) {
			com.ads.banner.AdBanner.show(this, adLayout);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the call-state callbacks registered in onCreate, using the same listener instance.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	private void startLockScreenService() {
		serviceIntent = new Intent(this, LockScreenService.class);
		startService(serviceIntent);
	}

	private void initViews() {
		ImageView cheerImg = (ImageView) findViewById(R.id.iv_lockscreen_bg);
		cheerImg.setOnTouchListener(slideTouchListener);
		if (getBoolPref(SettingKey.is_lockscreen_paper_mode_everyday, true)) {
			// The image is looked up by name, "c" plus a stored index, so index 3 gives drawable
			// c3; everyday mode reads counter_cheer_img, otherwise lockscreen_nochange_cheer_img
			// is read.
			cheerImg.setImageResource(getResources().getIdentifier(
					"c"+getIntPref(SettingKey.counter_cheer_img, 0), "drawable", getPackageName()));
		} else {
			cheerImg.setImageResource(getResources().getIdentifier(
					"c"+getIntPref(SettingKey.lockscreen_nochange_cheer_img, 0),
					"drawable", getPackageName()));
		}

		Typeface daysFace = Typeface.createFromAsset(getResources()
				.getAssets(), "fonts/numsrb.ttf");
		daysText.setTypeface(daysFace);

		signInButton.setOnClickListener(new SignUpClickListener(this));

	}

	private static final int[] colors = { R.color.blue, R.color.green,
			R.color.pink, R.color.red, R.color.brown_high };

	/**
	 * Package-private so that both click and result listeners can call it with an action string.
	 * If there is no logged-in user with an id, it shows a toast and starts the login flow instead
	 * of calling the server.
	 */
	final void signIn(String action) {
		CommunitySDK communitySDK = CommunityFactory.getCommSDK(this);
		loginUser = communitySDK.getConfig().loginedUser;
		if (loginUser == null || TextUtils.isEmpty(loginUser.id)) {
			showToast("请先登录哦");
			login(loginUser, communitySDK);
			return;
		}

		SignInTask task = new SignInTask(this, action, signInListener);
		task.setUserInfo(loginUser.id, loginUser.name,
				getStringPref(SettingKey.individual_signature, ""));
		task.execute();
		// Placeholder shown while the task runs; the callbacks in SignInResultListener replace it.
		notiText.setText("waiting..");

	}

	SignInTask.SignInCallback signInListener = new SignInResultListener(this);

	private CommUser loginUser;

	/**
	 * Enables social login in the community SDK; LoginFetchListener then starts a new instance of
	 * this activity once the login response has no error.
	 */
	public void login(final CommUser user, CommunitySDK communitySDK) {
		CommunityActivity.useSocialLogin(this, communitySDK);
		CommonUtils.checkLoginAndFireCallback(this,
				new LoginFetchListener(this, user));
	}

	@Override
	protected void onResume() {
		super.onResume();
		int d = getApp().getCountdownDays();
		if (getApp().rotateCheerForNewDay()) {
			countText = colorizeDigits((d + ""));
		}
		daysText.setText(countText);
		// When d is below 0, both tip views are hidden and the number is replaced at a smaller
		// size by a random line: d of -1 or -2 draws from txt_array_kaoshithatday, and -3 or lower
		// draws from txt_array_after_kaoshi.
		if (d < 0) {
			findViewById(R.id.tv_lockscreen_day_tip).setVisibility(View.GONE);
			findViewById(R.id.tv_lockscreen_gvkaoshi_tip).setVisibility(
					View.GONE);
			CharSequence[] afterArray;
			if (d == -1 || d == -2) {
				afterArray = getResources().getTextArray(
						R.array.txt_array_kaoshithatday);
			} else {
				afterArray = getResources().getTextArray(
						R.array.txt_array_after_kaoshi);
			}

			daysText.setTextSize(45);
			int r = RandomUtils.randomInt(0, afterArray.length - 1);
			daysText.setText(afterArray[r]);
		}
		Calendar c = Calendar.getInstance();
		String dateString = new SimpleDateFormat("yyyy-MM-dd E",
				Locale.getDefault()).format(c.getTime());
		dateText.setText(dateString);
		// Uses the 12-hour format unless the 24-hour preference (default false) is set.
		SimpleDateFormat timeF = new SimpleDateFormat("hh : mm a",
				Locale.getDefault());

		boolean is_24h_mode = getBoolPref(
				SettingKey.is_locksceen_time_24h_mode, false);
		if (is_24h_mode) {
			timeF = new SimpleDateFormat("HH : mm",
					Locale.getDefault());
		}

		timeText.setText(timeF.format(Calendar.getInstance().getTime()));

		// The zero-padded format makes text order match time order, e.g. "05:10" sorts between
		// "04:30" and "07:00".
		String timeNow = new SimpleDateFormat("HH:mm",
				Locale.getDefault()).format(c.getTime());
		// The sign-in button shows only if not yet signed in today and the "HH:mm" string
		// compares, as text, between the stored begin and end values. Otherwise the last saved
		// sign-in message is shown.
		if (!getApp().isSignedInToday()
				&& timeNow.compareTo(getStringPref(
						SettingKey.time_begin_signin_setup, "04:30")) >= 0
				&& timeNow.compareTo(getStringPref(
						SettingKey.time_end_signin_setup, "07:00")) <= 0) {

			notiText.setVisibility(View.VISIBLE);
			signInButton.setVisibility(View.VISIBLE);
		} else {
			notiText.setVisibility(View.VISIBLE);
			notiText.setText(getStringPref(SettingKey.record_string_signin_show_msg,
					""));
			signInButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Asks randomDistinct for string.length() indices in 0..colors.length-1, one per character,
	 * and wraps each character in its own color span; a minus sign gets a color too.
	 */
	private Spannable colorizeDigits(String string) {
		Spannable spannable = new SpannableString(string);
		int[] colorIds = RandomUtils.randomDistinct(0, colors.length - 1,
				string.length());

		for (int i = 0; i < string.length(); i++) {
			int color = getResources().getColor(colors[colorIds[i]]);
			spannable.setSpan(new ForegroundColorSpan(color), i, i + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back so it cannot close the lock screen; all other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Touch state written by SlideTouchListener: downY and startMarginTop on press, and currentY
	 * on every event.
	 */
	int downY = 0;
	int currentY;
	RelativeLayout.LayoutParams slideLayoutParams;
	int slideThreshold = 70;
	int startMarginTop;
	private View.OnTouchListener slideTouchListener = new SlideTouchListener(
			this);

	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	
}
