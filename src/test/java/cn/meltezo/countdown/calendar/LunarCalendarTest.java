/*
 * Checks LunarCalendar against known dates. getLunarDate returns the day's name, or the month's
 * name on the first day of a lunar month. As it does so it also sets solarTerm and the state
 * getFestival reads. solarTerm and getFestival therefore only describe the date of the latest
 * getLunarDate call on the same instance, which the festival helper relies on.
 */
package cn.meltezo.countdown.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lunar dates, solar terms, the year's animal and festivals. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
	private final LunarCalendar lunar = new LunarCalendar();

	@Test
	public void lunarDateNamesTheMonthOnItsFirstDayAndReadsMonthsLeniently() {
		// The first day of a month returns the month's name; any other day returns the day's name,
		// as in the lines after it.
		assertEquals("正月", lunar.getLunarDate(2024, 2, 10, false));
		assertEquals("初十", lunar.getLunarDate(2024, 2, 19, false));
		assertEquals("十五", lunar.getLunarDate(2024, 2, 24, false));
		assertEquals("二十", lunar.getLunarDate(2024, 2, 29, false));
		assertEquals("廿一", lunar.getLunarDate(2024, 3, 1, false));
		assertEquals("三十", lunar.getLunarDate(2024, 2, 9, false));
		// A leap month's name carries the 闰 prefix.
		assertEquals("闰二月", lunar.getLunarDate(2023, 3, 22, false));
		// Month 0 is December of the year before (2023-12-31), 13 January of the next (2024-01-01).
		assertEquals("十九", lunar.getLunarDate(2024, 0, 31, false));
		assertEquals("二十", lunar.getLunarDate(2023, 13, 1, false));
		assertEquals("龙", lunar.getZodiac(2024));
		assertEquals("鼠", lunar.getZodiac(2020));
	}

	@Test
	public void solarTermsAreNumberedFromXiaohanAndZeroOnOtherDays() {
		// Terms are numbered in calendar order from 1 (Jan 6, 2024) to 24 (Dec 21). Any day that
		// is not a term gives 0.
		lunar.getLunarDate(2024, 12, 21, false);
		assertEquals(24, lunar.solarTerm);
		lunar.getLunarDate(2024, 2, 4, false);
		assertEquals(3, lunar.solarTerm);
		lunar.getLunarDate(2024, 1, 6, false);
		assertEquals(1, lunar.solarTerm);
		lunar.getLunarDate(2024, 2, 5, false);
		assertEquals(0, lunar.solarTerm);
	}

	/**
	 * Sets the date first, since getFestival reads what the last getLunarDate left behind.
	 */
	private String festival(int year, int month, int day) {
		lunar.getLunarDate(year, month, day, false);
		return lunar.getFestival(year);
	}

	@Test
	public void festivalsOfTheLunarAndSolarYear() {
		assertEquals("春节", festival(2024, 2, 10));
		assertEquals("元宵节", festival(2024, 2, 24));
		assertEquals("中秋节", festival(2024, 9, 17));
		// 除夕 is the last day of the twelfth month, whether its 30th (2024) or its 29th (2025).
		assertEquals("除夕", festival(2024, 2, 9));
		assertEquals("除夕", festival(2025, 1, 28));
		// Jan 27, 2025 is the twelfth month's 28th, one day before 除夕, so it has no festival.
		assertEquals("", festival(2025, 1, 27));
		assertEquals("国庆节", festival(2024, 10, 1));
		assertEquals("清明节", festival(2024, 4, 4));
		// 2009-06-27 is the fifth day of the leap fifth month, not 端午节.
		assertEquals("", festival(2009, 6, 27));
		assertEquals("端午节", festival(2009, 5, 28));
	}

	@Test
	public void lunarMonthsStartOnTheChinaDateOfNewMoonsNearMidnight() {
		// New moons at 2012-08-17 23:55, 2018-11-08 00:02, 2027-02-06 23:56, 2030-02-03 00:07 (UTC+8).
		assertEquals("七月", lunar.getLunarDate(2012, 8, 17, false));
		assertEquals("廿九", lunar.getLunarDate(2012, 8, 16, false));
		assertEquals("十月", lunar.getLunarDate(2018, 11, 8, false));
		assertEquals("三十", lunar.getLunarDate(2018, 11, 7, false));
		assertEquals("正月", lunar.getLunarDate(2027, 2, 6, false));
		// No new date is set here; getFestival reads Feb 6, 2027 from the line above.
		assertEquals("春节", lunar.getFestival(2027));
		// With true, the day's name comes with its month's name in front.
		assertEquals("腊月廿九", lunar.getLunarDate(2027, 2, 5, true));
		assertEquals("除夕", lunar.getFestival(2027));
		assertEquals("元宵节", festival(2027, 2, 20));
		assertEquals("正月", lunar.getLunarDate(2030, 2, 3, false));
		// Feb 2, 2030 is 除夕 because the new moon falls at 00:07 on Feb 3 in China time, not on Feb
		// 2.
		assertEquals("除夕", festival(2030, 2, 2));
	}
}
