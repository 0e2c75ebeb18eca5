/*
 * Checks the launch path. WelcomeActivity is built, the main looper is run two seconds ahead so
 * its delayed hand-off fires, and then the started service, the next activity and the stored
 * settings are read back. Whether the guide or the main screen opens depends on
 * app_version_of_showed_guide_pagers matching getVersionName(): unset means the guide opens, equal
 * means the main screen opens.
 */
package cn.meltezo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.guide.GuidePagersActivity;
import cn.meltezo.countdown.lockscreen.LockScreenService;
import cn.meltezo.countdown.task.SettingKey;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher, WelcomeActivity, and moves on after its delay. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private WelcomeActivity startWelcome() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// idleFor runs everything posted to the main looper within 2000 ms. A shorter wait would
		// leave no next activity to inspect.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return welcome;
	}

	@Test
	public void freshInstallAppliesDefaultsStartsLockScreenAndOpensGuide() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		WelcomeActivity welcome = startWelcome();

		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1.
		int month = now.get(Calendar.MONTH) + 1;
		// The default aim is June 7. From June 7 onward it moves to next year: on 2025-06-07 the
		// stored year is 2026, on 2025-06-06 it is 2025.
		boolean pastJune7 = month > 6 || month == 6 && now.get(Calendar.DAY_OF_MONTH) >= 7;
		assertEquals(now.get(Calendar.YEAR) + (pastJune7 ? 1 : 0), app.readInt(SettingKey.aim_year, 0));
		assertEquals(6, app.readInt(SettingKey.aim_month, 0));
		assertEquals(7, app.readInt(SettingKey.aim_day, 0));
		assertEquals(3, app.readInt(SettingKey.length_cheer_img, 0));
		// The cheer text count follows the length of the txt_array_en resource rather than a fixed
		// number.
		assertEquals(app.getResources().getTextArray(R.array.txt_array_en).length,
				app.readInt(SettingKey.length_cheer_txts, 0));
		assertEquals("04:30", app.readString(SettingKey.time_begin_signin_setup, ""));
		assertEquals("07:00", app.readString(SettingKey.time_end_signin_setup, ""));

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuidePagersActivity.class.getName(), next.getComponent().getClassName());
		// Welcome finishes itself after handing off, so Back does not return to it.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void guideSeenForThisVersionOpensTheMainScreenWithFourTabs() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Marks the guide as already seen for this exact version, which sends the launch to
		// MainActivity.
		app.putString(SettingKey.app_version_of_showed_guide_pagers, app.getVersionName());
		WelcomeActivity welcome = startWelcome();

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// The fourth tab's indicator is on screen after setup, matching the four pages in the
		// adapter.
		assertTrue(main.findViewById(R.id.id_indicator_four).isShown());
	}
}
