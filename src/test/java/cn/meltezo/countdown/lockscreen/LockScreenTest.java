/*
 * Robolectric tests that drive the lock screen through the application and its shadows. Broadcasts
 * are sent on the application, and then the main looper's fake clock is advanced, so that launches
 * the service posts with a delay run without real waiting. Activity starts are then taken one at a
 * time from the application's shadow. Each test writes its settings through MyApplication before
 * it builds the service or activity, and the sign-in tests use RankServerRule helpers to prepare
 * accounts and to wait for the asynchronous reply. Swipes are simulated with raw MotionEvents sent
 * to the background image.
 */
package cn.meltezo.countdown.lockscreen;

import static cn.meltezo.countdown.RankServerRule.await;
import static cn.meltezo.countdown.RankServerRule.signUp;
import static cn.meltezo.countdown.RankServerRule.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltezo.countdown.R;
import cn.meltezo.countdown.RankServerRule;
import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The lock-screen service, the lock screen itself, its morning sign-in and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private MyApplication app;

	/**
	 * A JUnit rule wrapped around every test; its static helpers signUp, signIn and await serve
	 * the sign-in tests.
	 */
	@Rule
	public final RankServerRule rank = new RankServerRule();

	@Before
	public void setUp() {
		// Robolectric builds a fresh application for every test, so settings written in one test
		// do not reach the next.
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Sends the broadcast, then advances the main looper by thenWait ms and runs every task that
	 * has fallen due. A thenWait of 0 still runs what the receivers posted for now.
	 */
	private void broadcast(String action, long thenWait) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenWait));
	}

	/**
	 * Removes and returns the oldest recorded activity start, or null when none is left, so each
	 * call consumes one start.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * A window from 00:00 to 23:59 covers every clock time, so the sign-in button shows whenever
	 * the test runs. The settings are written before setup because the screen is built from them.
	 */
	private LockSreenActivity openSignInWindow() {
		app.putString(SettingKey.time_begin_signin_setup, "00:00");
		app.putString(SettingKey.time_end_signin_setup, "23:59");
		return Robolectric.buildActivity(LockSreenActivity.class).setup().get();
	}

	/**
	 * Down time and event time are both now and x is fixed at 100, so only y matters. A DOWN at
	 * 400 followed by a MOVE to 300 is a 100 px upward slide.
	 */
	private static void touch(View view, int action, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
	}

	@Test
	public void screenOffShowsTheLockScreenAfterTheDelay() throws Exception {
		// An aim date 100 days ahead gives a countdown for the days view to show. Calendar.MONTH
		// is zero-based, hence the + 1 for saveAimDate.
		Calendar aim = Calendar.getInstance();
		aim.add(Calendar.DAY_OF_MONTH, 100);
		app.saveAimDate(aim.get(Calendar.YEAR), aim.get(Calendar.MONTH) + 1, aim.get(Calendar.DAY_OF_MONTH));
		// Selects the background that is checked below as R.drawable.c2.
		app.putInt(SettingKey.counter_cheer_img, 2);
		// Creating the service is enough for it to react to screen-off; no start command is sent.
		Robolectric.buildService(LockScreenService.class).create();

		// At 100 ms short of lockDelay nothing may have started yet. The extra 100 ms reaches the
		// delay exactly, and the launch must then be there.
		broadcast(Intent.ACTION_SCREEN_OFF, LockScreenService.lockDelay - 100);
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent lock = nextStarted();
		assertEquals(LockSreenActivity.class.getName(), lock.getComponent().getClassName());
		// An activity started from a service or receiver context must carry
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Started again when the screen comes on, it must not stack a second lock screen.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE,
				app.getPackageManager().getActivityInfo(lock.getComponent(), 0).launchMode);

		// The time is taken both before and after setup, so a minute boundary crossed during setup
		// cannot fail the comparison.
		Date before = new Date();
		LockSreenActivity screen = Robolectric.buildActivity(LockSreenActivity.class, lock).setup().get();
		// This 12-hour pattern is expected when the 24-hour setting was never written.
		SimpleDateFormat twelve = new SimpleDateFormat("hh : mm a", Locale.getDefault());
		String time = ((TextView) screen.findViewById(R.id.tv_lockscreen_time)).getText().toString();
		assertTrue(time.equals(twelve.format(before)) || time.equals(twelve.format(new Date())));
		// Only the start is compared, because the date view may carry more text after today's
		// date.
		assertTrue(((TextView) screen.findViewById(R.id.tv_lockscreen_date)).getText().toString()
				.startsWith(app.getTodayDate()));
		assertEquals(String.valueOf(app.getCountdownDays()),
				((TextView) screen.findViewById(R.id.tv_lockscreen_days)).getText().toString());
		ImageView image = (ImageView) screen.findViewById(R.id.iv_lockscreen_bg);
		assertEquals(R.drawable.c2, shadowOf(image.getDrawable()).getCreatedFromResId());

		// A 100 px upward slide unlocks the screen and finishes it. The 50 px slide in
		// clockModeFixedImageBackKeyAndShortSlide does not, so the unlock distance lies above 50
		// px and at most 100 px.
		touch(image, MotionEvent.ACTION_DOWN, 400);
		touch(image, MotionEvent.ACTION_MOVE, 300);
		touch(image, MotionEvent.ACTION_UP, 300);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void screenBackOnSoonOrACallKeepsItAwayUntilTheCallEnds() {
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		// Turning the screen back on 10 ms after it went off, well inside lockDelay, cancels the
		// pending launch. Idling for twice the delay afterwards shows the launch was dropped, not
		// just postponed.
		broadcast(Intent.ACTION_SCREEN_OFF, 10);
		broadcast(Intent.ACTION_SCREEN_ON, LockScreenService.lockDelay * 2);
		assertNull(nextStarted());

		// Calling setCallState on this manager's shadow also notifies the call listeners
		// registered with it.
		TelephonyManager phone = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// While a call is ringing, screen-off launches nothing, even after twice the delay.
		broadcast(Intent.ACTION_SCREEN_OFF, LockScreenService.lockDelay * 2);
		assertNull(nextStarted());
		// The change to idle alone starts the lock screen at once, with no further screen-off and
		// no idling.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(LockSreenActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Once the service is destroyed, screen-off starts nothing, so its receiver has been
		// removed.
		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF, LockScreenService.lockDelay * 2);
		assertNull(nextStarted());
	}

	@Test
	public void previewStartsItAtOnce() {
		// The start_preview extra makes the start command launch the lock screen straight away,
		// with no screen-off and no idling.
		Intent preview = new Intent(app, LockScreenService.class).putExtra("start_preview", true);
		Robolectric.buildService(LockScreenService.class, preview).create().startCommand(0, 1);
		assertEquals(LockSreenActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void clockModeFixedImageBackKeyAndShortSlide() {
		// These settings give a 24-hour clock and a fixed image, index 1, shown as c1. A sign-in
		// start of 24:00, which no HH:mm time reaches, keeps the button hidden while the stored
		// message still shows.
		app.putBoolean(SettingKey.is_locksceen_time_24h_mode, true);
		app.putBoolean(SettingKey.is_lockscreen_paper_mode_everyday, false);
		app.putInt(SettingKey.lockscreen_nochange_cheer_img, 1);
		app.putString(SettingKey.time_begin_signin_setup, "24:00");
		app.putString(SettingKey.record_string_signin_show_msg, "last message");
		// As in the first test, the time is taken on both sides of setup to survive a minute
		// boundary.
		Date before = new Date();
		LockSreenActivity screen = Robolectric.buildActivity(LockSreenActivity.class).setup().get();

		SimpleDateFormat day = new SimpleDateFormat("HH : mm", Locale.getDefault());
		String time = ((TextView) screen.findViewById(R.id.tv_lockscreen_time)).getText().toString();
		assertTrue(time.equals(day.format(before)) || time.equals(day.format(new Date())));
		ImageView image = (ImageView) screen.findViewById(R.id.iv_lockscreen_bg);
		assertEquals(R.drawable.c1, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, screen.signInButton.getVisibility());
		assertEquals("last message", screen.notiText.getText().toString());
		// Without the button the message stays at the bottom, clear of the clock and date.
		assertTrue(screen.notiText.getTop() >= screen.findViewById(R.id.tv_lockscreen_date).getBottom());

		// The back key down is consumed (true), and the screen stays open after the key up, so
		// back cannot dismiss the lock screen.
		assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());

		// A 50 px upward move drags the slide-up layout along by the same amount (topMargin -50).
		// Releasing that short of the unlock distance snaps it back to 0 and keeps the screen
		// open.
		touch(image, MotionEvent.ACTION_DOWN, 400);
		touch(image, MotionEvent.ACTION_MOVE, 350);
		assertEquals(-50, ((RelativeLayout.LayoutParams) screen.slideUpLayout.getLayoutParams()).topMargin);
		touch(image, MotionEvent.ACTION_UP, 350);
		assertEquals(0, ((RelativeLayout.LayoutParams) screen.slideUpLayout.getLayoutParams()).topMargin);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void morningSignInStoresTodayAndTheMessage() throws Exception {
		signIn("u1", "Ann");
		// The window covers the whole day, so the button is visible whatever the time.
		LockSreenActivity screen = openSignInWindow();
		assertEquals(View.VISIBLE, screen.signInButton.getVisibility());
		screen.signInButton.performClick();
		// The reply is shown as three lines: today's rank, the total count and the streak. As the
		// only sign-in, u1 ranks first and both counts are 1.
		String message = "今天已早起 第1名\n累积早起 x 1\n连续早起 x 1";
		// The request is asynchronous, so the test waits for the text rather than reading it right
		// after the click.
		await(() -> screen.notiText.getText().toString().equals(message));
		assertEquals(View.GONE, screen.signInButton.getVisibility());
		assertEquals(app.getString(R.string.signin_ok), ShadowToast.getTextOfLatestToast());
		// Both today's date and the message are stored. A screen opened later the same day reads
		// them to hide the button and repeat the message.
		assertEquals(app.getTodayDate(), app.readString(SettingKey.record_dayof_lastest_signin, ""));
		assertEquals(message, app.readString(SettingKey.record_string_signin_show_msg, ""));

		LockSreenActivity again = Robolectric.buildActivity(LockSreenActivity.class).setup().get();
		assertEquals(View.GONE, again.signInButton.getVisibility());
		assertEquals(message, again.notiText.getText().toString());
	}

	@Test
	public void signInAlreadyOnTheServerFetchesTheStatus() throws Exception {
		// With both signUp and signIn done first, the click gets the "already signed in" answer.
		// The screen still shows the same status and stores today's date.
		signUp("u1", "Ann");
		signIn("u1", "Ann");
		LockSreenActivity screen = openSignInWindow();
		screen.signInButton.performClick();
		await(() -> screen.notiText.getText().toString().equals("今天已早起 第1名\n累积早起 x 1\n连续早起 x 1"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("already signed in today at "));
		assertEquals(app.getTodayDate(), app.readString(SettingKey.record_dayof_lastest_signin, ""));
	}

	@Test
	public void callClosesTheLockScreen() {
		ActivityController<LockSreenActivity> controller = Robolectric.buildActivity(LockSreenActivity.class).setup();
		LockSreenActivity screen = controller.get();
		TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call finishes the lock screen at once.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(screen.isFinishing());
		// Once destroyed, the lock screen no longer listens for calls.
		controller.pause().stop().destroy();
		// The log is cleared so that only logging caused by the change to idle is checked. The
		// assertion relies on the activity's call listener logging under the onCallStateChanged
		// tag.
		ShadowLog.clear();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(ShadowLog.getLogsForTag("onCallStateChanged").isEmpty());
	}

	@Test
	public void bootOpensTheLockScreenUnlessItIsOff() {
		// At boot, with the setting never written, the lock screen shows, so it is on by default.
		// An idle of 0 ms still lets the receiver run.
		broadcast(Intent.ACTION_BOOT_COMPLETED, 0);
		Intent lock = nextStarted();
		assertEquals(LockSreenActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Setting is_allow_show_lockscreen to false stops the launch at boot.
		app.putBoolean(SettingKey.is_allow_show_lockscreen, false);
		broadcast(Intent.ACTION_BOOT_COMPLETED, 0);
		assertNull(nextStarted());
	}
}
