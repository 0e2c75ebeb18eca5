/*
 * Covers the first-run guide pager, MainActivity's four tabs and their colour-blended indicators,
 * the back-key toast, the daily welcome screen, and the countdown page with its cheer texts and
 * sliding drawer. Tests prepare the application's stored settings, build activities with
 * Robolectric, and drive them through clicks, pager moves and pause-resume cycles. They then check
 * views, stored counters and started intents. resOf identifies a drawable by the resource it was
 * loaded from, so indicator and handle states are compared as R.drawable ids.
 */
package cn.meltezo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.guide.GuidePagersActivity;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.view.ChangeColorIconWithTextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The guide, the main screen's tabs and the countdown tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	private static int resOf(Drawable d) {
		// The shadow records the resource id each drawable was loaded from, which lets the asserts
		// compare images by id.
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void guideShowsStartOnLastPageRecordsVersionAndOpensMain() {
		GuidePagersActivity guide = Robolectric.buildActivity(GuidePagersActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.indicator);
		View start = guide.findViewById(R.id.start_Button);
		// The guide has three pages with one dot per page. The first dot starts as the current
		// one, and the start button stays hidden until the last page.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.indicators_now, resOf(dots.getChildAt(0).getBackground()));
		assertEquals(View.INVISIBLE, start.getVisibility());

		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(R.drawable.indicators_default, resOf(dots.getChildAt(0).getBackground()));
		assertEquals(R.drawable.indicators_now, resOf(dots.getChildAt(2).getBackground()));
		// Leaving the last page hides the button again, so its visibility follows the current page
		// rather than being revealed once.
		pager.setCurrentItem(1);
		assertEquals(View.INVISIBLE, start.getVisibility());
		pager.setCurrentItem(2);

		// The click stores the running version name, which marks the guide as shown for this
		// version. It then starts MainActivity and finishes the guide.
		start.performClick();
		assertEquals(app.getVersionName(),
				app.readString(SettingKey.app_version_of_showed_guide_pagers, ""));
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void tabsSwitchPagesBackToastsAndANewDayShowsTheWelcomeAgain() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_viewpager);
		int[] ids = { R.id.id_indicator_one, R.id.id_indicator_two, R.id.id_indicator_three,
				R.id.id_indicator_four };
		// iconAlpha is private, so it is read by reflection. A value of 1 means the indicator is
		// fully highlighted and 0 means plain.
		Field alpha = ChangeColorIconWithTextView.class.getDeclaredField("iconAlpha");
		alpha.setAccessible(true);
		// The loop runs from the last tab down to the first, so every click changes the page,
		// since the pager opens on page 0.
		for (int tab = 3; tab >= 0; tab--) {
			main.findViewById(ids[tab]).performClick();
			assertEquals(tab, pager.getCurrentItem());
			for (int i = 0; i < 4; i++) {
				assertEquals(i == tab ? 1f : 0f, alpha.getFloat(main.findViewById(ids[i])), 0f);
			}
		}
		// A swipe blends the two neighbouring indicators.
		pager.beginFakeDrag();
		// Dragging left by a quarter of the width moves a quarter of the way to page 1. The first
		// indicator therefore keeps 0.75 of its highlight and the second gets 0.25, within 0.02.
		pager.fakeDragBy(-pager.getWidth() / 4f);
		assertEquals(0.75f, alpha.getFloat(main.findViewById(ids[0])), 0.02f);
		assertEquals(0.25f, alpha.getFloat(main.findViewById(ids[1])), 0.02f);
		pager.endFakeDrag();

		// A single back press only shows the warning toast; the activity keeps running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出软件", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The first resume of the day is the launch itself; a later one on a new date shows the
		// welcome screen with the next cheer text and image.
		assertNull(shadowOf(main).getNextStartedActivity());
		// With 12 texts and 3 images, counters 4 and 1 step to 5 and 2 without wrapping. The
		// stored day is an old date, so the resume counts as a new day.
		app.putInt(SettingKey.length_cheer_txts, 12);
		app.putInt(SettingKey.length_cheer_img, 3);
		app.putInt(SettingKey.counter_cheer_txt, 4);
		app.putInt(SettingKey.counter_cheer_img, 1);
		app.putString(SettingKey.counter_today, "2000-01-01");
		controller.pause().resume();
		assertEquals(5, app.readInt(SettingKey.counter_cheer_txt, 0));
		assertEquals(2, app.readInt(SettingKey.counter_cheer_img, 0));
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The previous resume stored today's date, so a second resume on the same day starts
		// nothing.
		controller.pause().resume();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void countdownTabShowsColouredDaysOrExamLinesCheerTextAndDrawerIcon() {
		// The array length and a counter of 0 pin the shown text to cheers[0]. Storing today's
		// date keeps the launch from advancing it as a new day.
		CharSequence[] cheers = app.getResources().getTextArray(R.array.txt_array_en);
		app.putInt(SettingKey.length_cheer_txts, cheers.length);
		app.putInt(SettingKey.counter_cheer_txt, 0);
		app.putString(SettingKey.counter_today, app.getTodayDate());
		Calendar aim = Calendar.getInstance();
		// An aim 40 days ahead gives a positive count. saveAimDate takes a 1-based month, hence
		// the +1 on Calendar's 0-based month.
		aim.add(Calendar.DAY_OF_MONTH, 40);
		app.saveAimDate(aim.get(Calendar.YEAR), aim.get(Calendar.MONTH) + 1, aim.get(Calendar.DAY_OF_MONTH));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();

		TextView days = (TextView) main.findViewById(R.id.tv_remaindays);
		String count = String.valueOf(app.getCountdownDays());
		assertEquals(count, days.getText().toString());
		ForegroundColorSpan[] spans = ((Spanned) days.getText()).getSpans(0, count.length(),
				ForegroundColorSpan.class);
		// The test expects one ForegroundColorSpan per digit of the count, for example two spans
		// for a count of 39.
		assertEquals(count.length(), spans.length);

		// The aim passed: yesterday's aim counts -1 or -2 (exam days), a week ago is after the exam.
		int[][] passed = { { -1, R.array.txt_array_kaoshithatday }, { -7, R.array.txt_array_after_kaoshi } };
		for (int[] p : passed) {
			aim = Calendar.getInstance();
			aim.add(Calendar.DAY_OF_MONTH, p[0]);
			app.saveAimDate(aim.get(Calendar.YEAR), aim.get(Calendar.MONTH) + 1, aim.get(Calendar.DAY_OF_MONTH));
			// Pausing and resuming redraws the countdown from the newly saved aim.
			controller.pause().resume();
			assertTrue(Arrays.asList(app.getResources().getTextArray(p[1])).contains(days.getText()));
		}

		TextView en = (TextView) main.findViewById(R.id.tv_txt_en);
		TextView zh = (TextView) main.findViewById(R.id.tv_txt);
		View next = main.findViewById(R.id.btn_next_txt);
		View last = main.findViewById(R.id.btn_last_txt);
		// Each cheer entry holds an English line and a Chinese line separated by a newline, shown
		// in two separate views.
		assertEquals(cheers[0].toString(), en.getText() + "\n" + zh.getText());
		// At index 0 the previous button leaves the counter at 0 rather than wrapping to the end.
		last.performClick();
		assertEquals(0, app.readInt(SettingKey.counter_cheer_txt, -1));
		next.performClick();
		assertEquals(cheers[1].toString(), en.getText() + "\n" + zh.getText());
		// At the last index the next button likewise stays put, so the last entry remains shown.
		app.putInt(SettingKey.counter_cheer_txt, cheers.length - 1);
		next.performClick();
		assertEquals(cheers.length - 1, app.readInt(SettingKey.counter_cheer_txt, -1));
		assertEquals(cheers[cheers.length - 1].toString(), en.getText() + "\n" + zh.getText());

		SlidingDrawer drawer = (SlidingDrawer) main.findViewById(R.id.sliding);
		ImageView handle = (ImageView) main.findViewById(R.id.slid_txt_handle_btn);
		assertEquals(R.drawable.slid_up, resOf(handle.getDrawable()));
		// The handle toggles the drawer. Idling the looper for two seconds lets the animation
		// finish, so isOpened and the swapped icon can be checked.
		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(drawer.isOpened());
		assertEquals(R.drawable.slid_down, resOf(handle.getDrawable()));
		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.slid_up, resOf(handle.getDrawable()));
	}
}
