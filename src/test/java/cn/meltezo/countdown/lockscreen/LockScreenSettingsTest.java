/*
 * Drives LockScreenSettingActivity through its views and checks the settings it writes and the
 * services and activities it starts. The application's shadow catches the started and stopped
 * services. The screen is reached once through MainActivity's fourth tab and is otherwise built
 * directly with open(). Settings written during a test stay for the rest of it, which the
 * re-opened checkbox check relies on.
 */
package cn.meltezo.countdown.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.meltezo.countdown.FloatGuideActivity;
import cn.meltezo.countdown.MainActivity;
import cn.meltezo.countdown.R;
import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.util.MiuiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The lock-screen settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingsTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a new screen that reads the settings as currently stored.
	 */
	private LockScreenSettingActivity open() {
		return Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
	}

	@Test
	public void meTabRowOpensItAndTheSwitchStopsAndStartsTheService() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.id_indicator_four).performClick();
		// Idling finishes the tab switch so the lock-screen row exists before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_btn_set_lockscreen).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LockScreenSettingActivity.class.getName(), next.getComponent().getClassName());
		LockScreenSettingActivity settings = Robolectric.buildActivity(LockScreenSettingActivity.class, next).setup().get();
		ShadowApplication shadowApp = shadowOf(app);
		// Cleared so that any services started while building the screens are not mistaken for the
		// one the switch starts.
		shadowApp.clearStartedServices();

		CheckBox enable = (CheckBox) settings.findViewById(R.id.lock_id_enable_lock);
		// The lock screen is enabled by default.
		assertTrue(enable.isChecked());
		enable.performClick();
		assertEquals(LockScreenService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		// The default of true passed to readBoolean means a false result proves the switch stored
		// false.
		assertFalse(app.readBoolean(SettingKey.is_allow_show_lockscreen, true));

		enable.performClick();
		assertEquals(LockScreenService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		// Here the default is false, so true proves the stored value was written back.
		assertTrue(app.readBoolean(SettingKey.is_allow_show_lockscreen, false));
		assertTrue(open().<CheckBox>findViewById(R.id.lock_id_enable_lock).isChecked());
	}

	@Test
	public void clockFormatPaperModeAndPreview() {
		LockScreenSettingActivity settings = open();
		TextView label = (TextView) settings.findViewById(R.id.tv_lock_paper_mode);
		// The paper mode starts on everyday.
		assertEquals(settings.getString(R.string.lock_paper_mode_everyday), label.getText().toString());

		settings.findViewById(R.id.lock_id_dateformat).performClick();
		// One click turns on 24-hour mode; the false default proves it was stored.
		assertTrue(app.readBoolean(SettingKey.is_locksceen_time_24h_mode, false));

		settings.findViewById(R.id.btn_set_lock_paper_mode).performClick();
		// Item 1 is the no-change mode. Choosing it stores everyday as false, relabels the row and
		// shows the set-ok toast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertFalse(app.readBoolean(SettingKey.is_lockscreen_paper_mode_everyday, true));
		assertEquals(settings.getString(R.string.lock_paper_mode_nochange), label.getText().toString());
		assertEquals(settings.getString(R.string.setok), ShadowToast.getTextOfLatestToast());

		// Cleared so the next started service is the preview rather than an earlier start.
		shadowOf(app).clearStartedServices();
		settings.findViewById(R.id.lock_id_preview).performClick();
		Intent preview = shadowOf(app).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), preview.getComponent().getClassName());
		// The preview uses the same service, marked by a true start_preview extra.
		assertTrue(preview.getBooleanExtra("start_preview", false));
	}

	@Test
	public void systemLockSettingsWithTheFloatGuideThenBack() {
		LockScreenSettingActivity settings = open();
		// The system lock settings screen cannot be opened here, so the float guide with action
		// CLOSE_SYSTEM_LOCKSCREEN is the activity that gets started.
		settings.findViewById(R.id.lock_id_disenable_lock).performClick();
		// The system's lock settings screen can't be had here; the attempt fails quietly.
		Intent guide = shadowOf(settings).getNextStartedActivity();
		assertEquals(FloatGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("CLOSE_SYSTEM_LOCKSCREEN", guide.getAction());
		FloatGuideActivity shown = Robolectric.buildActivity(FloatGuideActivity.class, guide).setup().get();
		assertEquals(shown.getString(R.string.guide_close_other_system_lockscreen),
				((TextView) shown.findViewById(R.id.tv_guide)).getText().toString());
		// From a context that is no activity, the guide starts in a new task.
		MiuiUtils.openLockScreenSettings(app, FloatGuideActivity.class);
		// Masking tests NEW_TASK alone, whatever other flags the intent also carries.
		assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		settings.findViewById(R.id.title_back_view).performClick();
		// The back view finishes the screen.
		assertTrue(settings.isFinishing());
	}
}
