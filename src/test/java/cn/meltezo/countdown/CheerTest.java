/*
 * The image tests preset the image count and last shown page through MyApplication, long-press the
 * page showing c2 and drive the buttons of the dialog it opens, then check files, intents, toasts
 * and stored settings. WallpaperShadow replaces WallpaperManager.setResource and records the
 * resource id it gets, so the wallpaper button can be checked.
 */
package cn.meltezo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListAdapter;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;

import com.llc.xlistview.XListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cheer texts list and the cheer images pager with its long-press dialog. */
@RunWith(RobolectricTestRunner.class)
public class CheerTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void cheerTextsListTenThenAllOnPullUp() {
		// setup runs create, start and resume, so the list is filled before the asserts.
		CheerTxtActivity activity = Robolectric.buildActivity(CheerTxtActivity.class).setup().get();
		CharSequence[] all = app.getResources().getTextArray(R.array.txt_array_en);
		ListAdapter list = ((XListView) activity.findViewById(R.id.xListView)).getAdapter();
		// The first load holds at most ten texts.
		assertEquals(Math.min(10, all.length), list.getCount());
		assertEquals(all[0].toString(), list.getItem(0));

		// The test expects the full array after two calls to b.
		activity.b();
		activity.b();
		assertEquals(all.length, list.getCount());
		assertEquals(all[all.length - 1].toString(), list.getItem(all.length - 1));
	}

	/** Moves the pager to page 2, long-presses its image and gives the dialog that opened. */
	private Dialog longPressPage2(ActivityController<CheerImageSwitcherActivity> controller) {
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		pager.setCurrentItem(2);
		// The pager keeps neighbouring pages as children in no set order, so the page is found by
		// the resource its drawable came from, not by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i).findViewById(R.id.imageview_infragment);
			if (shadowOf(page.getDrawable()).getCreatedFromResId() == R.drawable.c2) {
				page.performLongClick();
			}
		}
		return ShadowDialog.getLatestDialog();
	}

	private ActivityController<CheerImageSwitcherActivity> openImages() {
		// Three images, last shown page 1: the pager should open on page 1.
		app.putInt(SettingKey.length_cheer_img, 3);
		app.putInt(SettingKey.counter_cheer_img, 1);
		return Robolectric.buildActivity(CheerImageSwitcherActivity.class).setup();
	}

	/** Robolectric 4.18.1's own wallpaper shadow needs SDK 36 classes; this one keeps the image set. */
	@Implements(WallpaperManager.class)
	public static class WallpaperShadow {
		/**
		 * Static so the test can read it after the call; it is not reset between tests.
		 */
		static int resId;

		@Implementation
		protected int setResource(int resid, int which) {
			// Returns a nonzero id; the value itself is not checked.
			resId = resid;
			return 1;
		}
	}

	@Test
	@Config(shadows = WallpaperShadow.class)
	public void cheerImagesRememberThePageAndLongPressSavesSharesSetsWallpaperOrCancels() {
		ActivityController<CheerImageSwitcherActivity> controller = openImages();
		CheerImageSwitcherActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		Dialog dialog = longPressPage2(controller);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_save_img).performClick();
		// The save button writes c2.jpg into a folder named after the package on external storage.
		File saved = new File(new File(Environment.getExternalStorageDirectory(), activity.getPackageName()), "c2.jpg");
		assertTrue(saved.length() > 0);
		assertEquals("已保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());

		dialog.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		dialog.findViewById(R.id.btn_cancle).performClick();
		assertFalse(dialog.isShowing());

		// Cancel closed the first dialog, so a fresh long press opens another.
		dialog = longPressPage2(controller);
		dialog.findViewById(R.id.btn_setwallpaper).performClick();
		assertEquals(app.getString(R.string.setok), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.c2, WallpaperShadow.resId);
		assertFalse(dialog.isShowing());

		// Pausing stores the current page; after moving to page 0 it stores 0, and the -1 default
		// shows the value was written, not missing.
		controller.pause();
		assertEquals(2, app.readInt(SettingKey.counter_cheer_img, 0));
		controller.resume();
		pager.setCurrentItem(0);
		controller.pause();
		assertEquals(0, app.readInt(SettingKey.counter_cheer_img, -1));
	}

	@Test
	public void fixedLockScreenImageAsksToSwitchModesUnlessAlreadySet() {
		ActivityController<CheerImageSwitcherActivity> controller = openImages();
		Dialog dialog = longPressPage2(controller);

		// Lock screen on, everyday mode (the defaults): one clause; "否" changes nothing.
		dialog.findViewById(R.id.btn_set_lockscreen_wallpaper).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("需设置倒计时锁屏壁纸为锁定不变模式，", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.readBoolean(SettingKey.is_lockscreen_paper_mode_everyday, true));
		assertEquals(-1, app.readInt(SettingKey.lockscreen_nochange_cheer_img, -1));

		// Lock screen off too: both clauses; "是" switches both and stores the image.
		app.putBoolean(SettingKey.is_allow_show_lockscreen, false);
		dialog.findViewById(R.id.btn_set_lockscreen_wallpaper).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("需先开启倒计时锁屏，需设置倒计时锁屏壁纸为锁定不变模式，",
				shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.readBoolean(SettingKey.is_allow_show_lockscreen, false));
		assertFalse(app.readBoolean(SettingKey.is_lockscreen_paper_mode_everyday, true));
		assertEquals(2, app.readInt(SettingKey.lockscreen_nochange_cheer_img, -1));
		assertEquals(app.getString(R.string.setok), ShadowToast.getTextOfLatestToast());

		// Both settings already hold: stored at once, no question.
		app.putInt(SettingKey.lockscreen_nochange_cheer_img, -1);
		// Clearing the stored image and the toasts first shows that this click alone stores the
		// image and toasts.
		ShadowToast.reset();
		dialog.findViewById(R.id.btn_set_lockscreen_wallpaper).performClick();
		// The latest AlertDialog is still the earlier one, so no new question opened.
		assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, app.readInt(SettingKey.lockscreen_nochange_cheer_img, -1));
		assertEquals(app.getString(R.string.setok), ShadowToast.getTextOfLatestToast());
	}
}
