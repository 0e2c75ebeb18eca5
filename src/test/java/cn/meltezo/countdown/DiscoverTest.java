/*
 * Drives the main screen's Discover tab under Robolectric. Each test builds MainActivity through
 * openDiscoverTab, clicks with tap so that posted main-looper work runs, and then checks stored
 * settings, toasts, dialogs and started intents. Settings live in the application object, which
 * the test and the activity share, so values put before openDiscoverTab or before a tap are what
 * the activity reads. The controller kept for each test is torn down in close, which also resets
 * the signed-in user.
 */
package cn.meltezo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;

import com.a.a.a;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.community.example.CommunityActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Discover tab's share, VIP, community and the online settings. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@After
	public void close() {
		// Destroying the tab lets go of its share listener, which the share service keeps.
		controller.pause().stop().destroy();
		// The signed-in user sits in a static config shared by all tests. Replacing it with an
		// empty user keeps the VIP test's user out of later tests.
		CommConfig.getConfig().loginedUser = new CommUser();
	}

	private void openDiscoverTab() {
		app.putBoolean(SettingKey.is_must_get_levelOnline_now, false);// the Me tab next door stays offline
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// The third indicator selects the Discover page, and the tests then click that page's
		// buttons by id.
		tap(R.id.id_indicator_three);
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		// A click may post work, dialogs or toasts through the main looper. Idling the looper runs
		// all of it before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent sharedText() {
		// Shares go through a chooser: the next started intent must be ACTION_CHOOSER with an
		// ACTION_SEND in EXTRA_INTENT. If nothing was started, the next line throws on null.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void firstShareOfTheAppAddsThirtyFivePointsOnce() {
		openDiscoverTab();
		tap(R.id.btn_share);
		assertEquals(main.getString(R.string.share_app_content), sharedText().getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(35, a.d(app));
		// After the first share, has_added_share_app_pointBalance is set and a.d(app) reads 35.
		assertTrue(app.readBoolean(SettingKey.has_added_share_app_pointBalance, false));
		assertEquals("分享成功，+35积分，目前总积分:35", ShadowToast.getTextOfLatestToast());

		tap(R.id.btn_share);
		sharedText();
		assertEquals(35, a.d(app));
		// The second share still opens the chooser, but a.d(app) stays at 35 and no second toast
		// appears, so the toast count stays at 1.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/**
	 * The asserts trace these thresholds: 35 stays below VIP1, 55 gives VIP1, 250 skips past VIP2
	 * to VIP3, and 260 changes nothing. The user's level of 45 gains the VIP level in thousands,
	 * giving 1045 at VIP1 and 3045 at VIP3.
	 */
	@Test
	public void pointsCrossingFiftyHundredAndTwoHundredGiveVipLevels() {
		CommUser user = new CommUser();
		user.id = "u1";
		user.name = "小明";
		user.level = 45;
		CommConfig.getConfig().loginedUser = user;
		openDiscoverTab();
		tap(R.id.btn_tobe_vip1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.tobe_vip_tip), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();// 赚积分: the offer wall earns nothing
		shadowOf(Looper.getMainLooper()).idle();
		// A reading of 0 confirms that the negative button left a.d(app) unchanged.
		assertEquals(0, a.d(app));

		// 分享软件 shares, and its 35 points stay below VIP1.
		tap(R.id.btn_tobe_vip1);
		// The positive button starts the same share chooser as btn_share, so sharedText() must
		// find it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		sharedText();
		assertEquals(0, app.readInt(SettingKey.vip_level, 0));
		// A balance of 35 is stored as last_pointsBalance while vip_level stays at 0.
		assertEquals(35, app.readInt(SettingKey.last_pointsBalance, 0));

		a.a(app, 20);
		assertEquals(1, app.readInt(SettingKey.vip_level, 0));
		// Reaching VIP1 also switches is_ads_on off. The default of true makes a missing key fail
		// this assert.
		assertFalse(app.readBoolean(SettingKey.is_ads_on, true));
		assertEquals(1045, CommConfig.getConfig().loginedUser.level);
		assertEquals("积分已达55，恭喜升级至VIP1！", ShadowToast.getTextOfLatestToast());

		// 55 to 250 passes 100 and 200: VIP3 alone.
		a.a(app, 195);
		assertEquals(3, app.readInt(SettingKey.vip_level, 0));
		assertEquals(3045, CommConfig.getConfig().loginedUser.level);
		assertEquals("积分已达250，恭喜升级至VIP3！", ShadowToast.getTextOfLatestToast());
		// Counting toasts before the call with 10 shows that 260, still VIP3, raises no new level
		// toast. The final balance of 260 is 35 + 20 + 195 + 10.
		int toasts = ShadowToast.shownToastCount();
		a.a(app, 10);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(260, app.readInt(SettingKey.last_pointsBalance, 0));
	}

	@Test
	public void communityOpensUnlessThisVersionIsBarred() {
		// The setting maps version names to the message shown for a barred version. Only another
		// version is listed here, so the running one opens the community.
		app.putString(SettingKey.json_versionsof_forbid_community, "{\"1.0\":\"old\"}");
		openDiscoverTab();
		tap(R.id.btn_community);
		assertEquals(CommunityActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The setting is read on every click. Adding the running version's name as a key makes the
		// next tap start nothing and show that key's value in a dialog.
		app.putString(SettingKey.json_versionsof_forbid_community,
				"{\"1.0\":\"old\",\"" + app.getVersionName() + "\":\"社区维护中\"}");
		tap(R.id.btn_community);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("社区维护中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void onlineSettingsAreStoredAndRead() throws Exception {
		openDiscoverTab();
		// runs is read after the first launch, so it must already be above zero.
		int runs = app.readInt(SettingKey.counter_run_soft, 0);
		// The online-config listener is taken from a static field of MobclickAgent, so it is only
		// present once MainActivity has been set up in openDiscoverTab.
		UmengOnlineConfigureListener online = ReflectionHelpers.getStaticField(MobclickAgent.class, "listener");
		online.onDataReceived(new JSONObject().put("is_ads_off_online", "true")
				.put("url_weibo", "http://weibo.example/countdown"));
		// Online values arrive as JSON strings and are stored as strings under the same key names.
		assertEquals("true", app.readString(SettingKey.is_ads_off_online, ""));

		// The url_weibo value from the online data replaces the bundled address for the weibo
		// page.
		tap(R.id.btn_weibo);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://weibo.example/countdown", web.getStringExtra("url"));
		// With ads off online, starting again no longer counts runs towards the ads.
		assertTrue(runs > 0);
		// Building a second activity runs create, start and resume again, the same path as a new
		// launch.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(runs, app.readInt(SettingKey.counter_run_soft, 0));
	}
}
