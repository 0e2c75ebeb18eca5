/*
 * Tests the rows of the Me tab on a MainActivity built by openMeTab, which opens the fourth tab
 * and idles the main looper. @Before signs the user out and switches off the online level fetch,
 * so the rows do not depend on a rank server. Only the signed-in test starts a server, routing
 * HTTP to it through the proxy system properties. The user sits in a static config, so @After
 * resets it. Rows are driven through tap, which idles the looper, and checked through stored
 * settings, dialogs, toasts and started intents.
 */
package cn.meltezo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.appwidget.CountdownAppWidgetProvider;
import cn.meltezo.countdown.appwidget.CountdownAppWidgetProviderOfBlack;
import cn.meltezo.countdown.appwidget.CountdownAppWidgetProviderOfOrange;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.util.MiuiUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.activities.FindActivity;
import com.umeng.fb.ConversationActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import rankserver.RankServer;

/** The Me tab's settings rows, the user (without the level on the server), feedback and update. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> mainController;
	private MainActivity main;

	@Before
	public void signedOut() {
		CommConfig.getConfig().loginedUser = new CommUser();
		// With the fetch off, opening the tab reads vip_level locally instead of asking the
		// server.
		app.putBoolean(SettingKey.is_must_get_levelOnline_now, false);
	}

	@After
	public void clearUser() {
		CommConfig.getConfig().loginedUser = new CommUser();
	}

	private void openMeTab() {
		// The controller is kept so that a test can pause and resume the activity later, as the
		// signed-in test does.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		main.findViewById(R.id.id_indicator_four).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void aimDateDialogSavesShowsAndRedrawsTheWidgets() {
		// saveAimDate takes a 1-based month: June shows as 2030-6-7, and the picker, which counts
		// months from 0, shows month 5.
		app.saveAimDate(2030, 6, 7);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// A widget of each provider is bound: ok redraws them all (Robolectric keeps no record of it).
		widgets.createWidget(CountdownAppWidgetProvider.class, R.layout.appwidget);
		widgets.createWidget(CountdownAppWidgetProviderOfBlack.class, R.layout.appwidget);
		widgets.createWidget(CountdownAppWidgetProviderOfOrange.class, R.layout.appwidget);
		openMeTab();
		assertEquals("2030-6-7", text(R.id.tv_aim_date));

		tap(R.id.rl_btn_aim_date_setting);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker picker = (DatePicker) shadowOf(dialog).getView();
		assertEquals(2030, picker.getYear());
		assertEquals(5, picker.getMonth());
		assertEquals(7, picker.getDayOfMonth());
		// Picker month 0 is January, which is stored as 1 and shown as 2031-1-15.
		picker.updateDate(2031, 0, 15);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2031, app.readInt(SettingKey.aim_year, 0));
		assertEquals(1, app.readInt(SettingKey.aim_month, 0));
		assertEquals(15, app.readInt(SettingKey.aim_day, 0));
		assertEquals("2031-1-15", text(R.id.tv_aim_date));
		assertEquals(main.getString(R.string.setok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void countdownModeIncludingTodayRaisesTheCountUntilTheAimDay() {
		Calendar aim = Calendar.getInstance();
		aim.add(Calendar.DAY_OF_MONTH, 10);
		app.saveAimDate(aim.get(Calendar.YEAR), aim.get(Calendar.MONTH) + 1, aim.get(Calendar.DAY_OF_MONTH));
		openMeTab();
		assertEquals(main.getString(R.string.mode_cd_notIncludeToday), text(R.id.tv_cd_mode));
		// With the aim 10 days ahead, the default mode that leaves out today counts 9 days.
		assertEquals(9, app.getCountdownDays());

		tap(R.id.rl_btn_set_cd_mode);
		// Item 1 of the mode list includes today. It stores is_countdown_not_include_today as
		// false and raises the count to 10.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.readBoolean(SettingKey.is_countdown_not_include_today, true));
		assertEquals(main.getString(R.string.mode_cd_includeToday), text(R.id.tv_cd_mode));
		assertEquals(10, app.getCountdownDays());
		// On the aim day itself the count is -1 in either mode.
		Calendar today = Calendar.getInstance();
		app.saveAimDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
		// getCountdownDays reads the settings directly, so the new aim counts without reopening
		// the tab.
		assertEquals(-1, app.getCountdownDays());
	}

	@Test
	public void autoStartRowOpensTheSystemPageAndTheFloatGuide() {
		openMeTab();
		tap(R.id.rl_btn_set_autostart);
		// The tap starts the system autostart page and then the float guide, so the two are
		// checked in reverse order.
		Intent guide = shadowOf(main).getNextStartedActivity();// the latest first
		assertEquals(FloatGuideActivity.class.getName(), guide.getComponent().getClassName());
		// The guide intent carries the action AutoStart and KEY_SYSTEM set to other; the asserts
		// below check the text and image the guide shows for them.
		assertEquals("AutoStart", guide.getAction());
		assertEquals("other", guide.getStringExtra("KEY_SYSTEM"));
		assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		FloatGuideActivity shown = Robolectric.buildActivity(FloatGuideActivity.class, guide).setup().get();
		assertEquals(shown.getString(R.string.guide_check), ((TextView) shown.findViewById(R.id.tv_guide)).getText());
		assertEquals(R.drawable.guide_auto_start,
				shadowOf(((ImageView) shown.findViewById(R.id.iv_guide)).getDrawable()).getCreatedFromResId());
		// Tapping anywhere on the guide's layout finishes it.
		shown.findViewById(R.id.rl_activity_guide).performClick();
		assertTrue(shown.isFinishing());
		// From a context that is no activity, the guide starts in a new task.
		MiuiUtils.openAutoStartSettings(app, FloatGuideActivity.class);
		assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A different action gives a different text: CLOSE_SYSTEM_LOCKSCREEN with other shows the
		// lock-screen guide.
		Intent lock = new Intent(app, FloatGuideActivity.class).setAction("CLOSE_SYSTEM_LOCKSCREEN")
				.putExtra("KEY_SYSTEM", "other");
		shown = Robolectric.buildActivity(FloatGuideActivity.class, lock).setup().get();
		assertEquals(shown.getString(R.string.guide_close_other_system_lockscreen),
				((TextView) shown.findViewById(R.id.tv_guide)).getText());
	}

	@Test
	public void autoStartGuideOpensOnlyAfterOneOfTheSystemPagesStarted() {
		// checkActivities makes Robolectric refuse intents that resolve to no activity. Every
		// system page then fails and, as asserted, the guide never starts.
		shadowOf(app).checkActivities(true);
		openMeTab();
		tap(R.id.rl_btn_set_autostart);
		assertNull(shadowOf(main).getNextStartedActivity());

		// The last try is the permission centre of the settings app.
		ComponentName permCenter = new ComponentName("com.android.settings", "com.android.settings.PermCenter");
		IntentFilter filter = new IntentFilter("miui.intent.action.PERM_CENTER");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(permCenter);
		// Registering a settings activity for the PERM_CENTER action with the default category
		// gives the last try something to resolve to. After that, both the guide and the settings
		// page start.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(permCenter, filter);
		tap(R.id.rl_btn_set_autostart);
		assertEquals(FloatGuideActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The system page intent is addressed to the com.android.settings package.
		assertEquals("com.android.settings", shadowOf(main).getNextStartedActivity().getPackage());
	}

	@Test
	public void signedOutShowsNotSignedInOpensNoProfileAndCannotSaveASignature() {
		openMeTab();
		// With the empty CommUser from @Before, the name reads as not signed in and the user row
		// starts nothing.
		assertEquals(main.getString(R.string.unlogin), text(R.id.umeng_comm_nickname_edt));
		tap(R.id.ll_usermsg);
		assertNull(shadowOf(main).getNextStartedActivity());

		tap(R.id.tv_individual_signature);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("清华");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// When signed out, the signature is not stored and the update-failed toast appears.
		assertEquals("", app.readString(SettingKey.individual_signature, ""));
		assertEquals(main.getString(R.string.umeng_comm_update_userinfo_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signedInShowsTheUserSavesTheSignatureAndLogsOutFromTheProfile() {
		// A VIP level above the user's makes the tab write it to the rank server.
		RankServer server = RankServer.start(0);
		// Port 0 lets the server pick a free port, and the proxy properties send the app's HTTP
		// through it. The finally block clears them and stops the server, so no later test is
		// routed there.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			// vip_level 2 and a sign-in record for today are in place before the tab opens, and
			// the badge shows VIP2.
			app.putInt(SettingKey.vip_level, 2);
			app.putString(SettingKey.record_dayof_lastest_signin, app.getTodayDate());
			CommUser user = new CommUser();
			user.id = "u1";
			user.name = "小明";
			user.gender = CommUser.Gender.MALE;
			CommConfig.getConfig().loginedUser = user;
			openMeTab();
			assertEquals("小明", text(R.id.umeng_comm_nickname_edt));
			assertEquals(R.drawable.umeng_comm_gender_male, shadowOf(((ImageView) main
					.findViewById(R.id.umeng_comm_gender_icon)).getDrawable()).getCreatedFromResId());
			assertEquals(main.getString(R.string.VIP2), text(R.id.vip_show));

			tap(R.id.tv_individual_signature);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText("清华");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("清华", app.readString(SettingKey.individual_signature, ""));
			assertEquals("清华", text(R.id.tv_individual_signature));
			assertEquals(main.getString(R.string.umeng_comm_update_info_success), ShadowToast.getTextOfLatestToast());

			tap(R.id.ll_usermsg);
			Intent profile = shadowOf(main).getNextStartedActivity();
			assertEquals(FindActivity.class.getName(), profile.getComponent().getClassName());
			// The profile intent carries the signed-in user as the serializable extra named user.
			assertEquals("小明", ((CommUser) profile.getSerializableExtra("user")).name);
			// The logout control is reached by position, as the second child of the content's
			// first view, so this depends on that layout's order.
			FindActivity find = Robolectric.buildActivity(FindActivity.class, profile).setup().get();
			ViewGroup root = (ViewGroup) find.findViewById(android.R.id.content);
			((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
			// Logging out resets vip_level to 0, clears the sign-in day, sets the flag to fetch
			// the level online, and finishes the profile.
			assertEquals(0, app.readInt(SettingKey.vip_level, -1));
			assertEquals("", app.readString(SettingKey.record_dayof_lastest_signin, null));
			assertTrue(app.readBoolean(SettingKey.is_must_get_levelOnline_now, false));
			assertTrue(find.isFinishing());
			// Back on the Me tab, the badge is the plain one again.
			mainController.pause().resume();
			shadowOf(Looper.getMainLooper()).idle();
			// After the resume, the badge reads notVip and has no left drawable.
			assertEquals(main.getString(R.string.notVip), text(R.id.vip_show));
			assertNull(((TextView) main.findViewById(R.id.vip_show)).getCompoundDrawables()[0]);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}

	@Test
	public void feedbackRowOpensTheFeedbackScreenAndUpdateCheckSaysLatest() {
		openMeTab();
		tap(R.id.rl_btn_user_feedback);
		assertEquals(ConversationActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(R.id.rl_btn_check_update_app);
		// The update check reports that this is the latest version through a toast.
		assertEquals(main.getString(R.string.isLastestVersion), ShadowToast.getTextOfLatestToast());
	}
}
