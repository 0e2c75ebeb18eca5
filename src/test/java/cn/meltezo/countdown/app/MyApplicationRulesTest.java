/*
 * Calls MyApplication's date and counter rules directly on the Robolectric application, seeding
 * and reading through its putX/readX settings. Each test stores the keys a rule depends on, calls
 * the rule, and checks numbers that can be traced from those seeded values.
 */
package cn.meltezo.countdown.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.meltezo.countdown.R;
import cn.meltezo.countdown.task.SettingKey;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of MyApplication that the countdown, calendar, cheer and ad jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationRulesTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/**
	 * clear() zeroes the time fields so every day is midnight and gaps come out as whole days. The
	 * month argument is 1-based and converted for Calendar.
	 */
	private static Calendar day(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c;
	}

	@Test
	public void countdownCountsTodayOnlyInIncludeModeAndGoesNegativeOnceTheAimPassed() {
		app.saveAimDate(2031, 1, 11);
		// In the default mode the count is one less than the calendar gap. From Jan 10 the gap of
		// 1 gives 0, and from Dec 2 the gap of 40 days (29 to Dec 31 plus 11) gives 39.
		assertEquals(0, app.daysUntilAim(day(2031, 1, 10)));
		assertEquals(0, app.countdownDaysFrom(day(2031, 1, 10)));
		assertEquals(39, app.countdownDaysFrom(day(2030, 12, 2)));
		app.putBoolean(SettingKey.is_countdown_not_include_today, false);
		// With is_countdown_not_include_today false, the count is the plain gap: from Jan 10 it is
		// 1.
		assertEquals(1, app.countdownDaysFrom(day(2031, 1, 10)));
		for (boolean notIncludeToday : new boolean[] { false, true }) {
			app.putBoolean(SettingKey.is_countdown_not_include_today, notIncludeToday);
			// On or past the aim the mode no longer matters, and the result is minus the gap plus
			// one: the aim day itself gives -1, and three days after gives -4.
			assertEquals(-1, app.countdownDaysFrom(day(2031, 1, 11)));
			assertEquals(-4, app.countdownDaysFrom(day(2031, 1, 14)));
		}
	}

	@Test
	public void weekNumbersCountFromTheSundayOnOrBeforeSeptemberFirst() {
		// Nothing stored yet: the first Sunday is worked out from the aim year (Sept 1, 2026 is a
		// Tuesday).
		app.putInt(SettingKey.aim_year, 2027);
		// Aim year 2027 puts week 1 at the Sunday on or before Sept 1, 2026, which is Aug 30. Sat
		// Sept 5 is still week 1, Sun Sept 6 opens week 2, and Aug 29 is before the first week, so
		// it gives "".
		assertEquals("1", app.computeWeekNumber(day(2026, 9, 5)));
		assertEquals("2026-08-30", app.readString(SettingKey.record_sunday_of_first_week, ""));
		assertEquals("2", app.computeWeekNumber(day(2026, 9, 6)));
		assertEquals("", app.computeWeekNumber(day(2026, 8, 29)));

		// Sept 1, 2024 is a Sunday itself.
		app.putInt(SettingKey.aim_year, 2025);
		// Here Sept 1 is itself a Sunday, so it is stored unchanged.
		app.saveFirstWeekSunday();
		assertEquals("2024-09-01", app.readString(SettingKey.record_sunday_of_first_week, ""));

		// Storing a week's Sunday and reading the current week number gives back the same number,
		// both for 7 and for 1.
		app.saveSundayOfWeek(7);
		assertEquals("7", app.getCurrentWeekNumber());
		app.saveSundayOfWeek(1);
		assertEquals("1", app.getCurrentWeekNumber());
	}

	@Test
	public void cheerTextAndImageMoveOnOncePerDateAndWrap() {
		// Text wraps at 3 and image at 2. Starting from 1 and 0, the first new day gives 2 and 1,
		// the next gives 0 and 0.
		app.putInt(SettingKey.length_cheer_txts, 3);
		app.putInt(SettingKey.length_cheer_img, 2);
		app.putInt(SettingKey.counter_cheer_txt, 1);
		app.putInt(SettingKey.counter_cheer_img, 0);
		app.putString(SettingKey.counter_today, "2000-01-01");
		int[][] expected = { { 2, 1 }, { 0, 0 } };
		for (int[] counters : expected) {
			// Only the first call on a new date rotates; the second call the same day returns
			// false and leaves the counters unchanged.
			assertTrue(app.rotateCheerForNewDay());
			assertFalse(app.rotateCheerForNewDay());
			assertEquals(counters[0], app.readInt(SettingKey.counter_cheer_txt, -1));
			assertEquals(counters[1], app.readInt(SettingKey.counter_cheer_img, -1));
			assertEquals(app.getTodayDate(), app.readString(SettingKey.counter_today, ""));
			// A fresh past date makes the next loop's first call count as a new day again.
			app.putString(SettingKey.counter_today, "2000-01-02");
		}
	}

	/**
	 * Resets the run counter, then records one T or F per call, so the string shows on which call
	 * the limit is first reached.
	 */
	private String runs(int times) {
		app.putInt(SettingKey.counter_run_soft, 0);
		String results = "";
		for (int i = 0; i < times; i++) {
			results += app.checkSoftRunLimit() ? "T" : "F";
		}
		return results;
	}

	@Test
	public void adsWaitForTheMaxRunsWithThreeAsTheFallback() {
		// With nothing stored the limit is 3: calls 1 and 2 return false, call 3 onward return
		// true. A stored "5" moves the first true to call 5, and a non-numeric value falls back to
		// 3.
		assertEquals("FFTT", runs(4));
		app.putString(SettingKey.maxRunTimesOfNotShowAd, "5");
		assertEquals("FFFFTT", runs(6));
		app.putString(SettingKey.maxRunTimesOfNotShowAd, "five");
		assertEquals("FFTT", runs(4));
	}

	@Test
	public void upgradeKeepsTheAimDateAndRefreshesTheCounts() {
		app.putBoolean(SettingKey.is_first_run_app, false);
		app.putString(SettingKey.current_app_version, app.getVersionName());
		app.saveAimDate(2030, 1, 2);
		// Same version and not a first run, so initDefaults writes nothing and the cheer image
		// count stays at its unset 0.
		app.initDefaults();
		assertEquals(0, app.readInt(SettingKey.length_cheer_img, 0));

		// A different stored version counts as an upgrade: the counts are rewritten and the
		// version updated, while the aim date keeps its value, shown unpadded as "2030-1-2".
		app.putString(SettingKey.current_app_version, "1.0");
		app.initDefaults();
		assertEquals("2030-1-2", app.getAimDateText());
		assertEquals(3, app.readInt(SettingKey.length_cheer_img, 0));
		assertEquals(app.getResources().getTextArray(R.array.txt_array_en).length,
				app.readInt(SettingKey.length_cheer_txts, 0));
		assertEquals(app.getVersionName(), app.readString(SettingKey.current_app_version, ""));
	}
}
