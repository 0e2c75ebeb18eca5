/*
 * getLunarDate is the entry point: it turns a Gregorian day into a Julian day number, finds the
 * lunation holding it from new moons computed in China time, and asks the platform's
 * ChineseCalendar only for the month's number and leap flag. It also decides whether the day is a
 * solar term by comparing the sun's longitude at the start of that day and of the next. The
 * results stay in instance fields, so getFestival and solarTerm describe the day of the most
 * recent getLunarDate call and have to follow it. getZodiac needs no earlier call.
 */
package cn.meltezo.countdown.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar of Gregorian days for the month grid: the lunar date, whether the day is
 * one of the 24 solar terms, the year's animal and the day's festival.
 */
public class LunarCalendar {
	private static final String[] MONTH_NAMES = { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月" };
	private static final String[] DAY_TENS = { "初", "十", "廿" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七",
			"八", "九" };
	private static final String[] ZODIAC = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马",
			"羊", "猴", "鸡", "狗", "猪" };
	/** 清明 in the numbering of solarTerm. */
	private static final int TERM_QINGMING = 7;

	/**
	 * The solar term on the day last computed, numbered in calendar-year order from 1 (小寒) to 24
	 * (冬至); 0 when that day is not a solar term.
	 */
	public int solarTerm = 0;

	/**
	 * Set by getLunarDate and read by getFestival; before the first call all are zero or false,
	 * and getFestival then returns "".
	 */
	private int solarMonth;
	private int solarDay;
	private int lunarMonth;
	private int lunarDay;
	private boolean leapMonth;
	/**
	 * Days from this month's new-moon day to the next one, used to find 除夕 on the last day.
	 */
	private int lunarMonthDays;

	/**
	 * The lunar date of a Gregorian day, e.g. "初五", or the month's name on its first day, e.g.
	 * "正月". The month is 1-based and read leniently: 0 is December of the year before and 13
	 * January of the next. With withMonth the month is always named, e.g. "正月初五".
	 */
	public String getLunarDate(int year, int month, int day, boolean withMonth) {
		Calendar solar = Calendar.getInstance();
		solar.clear();
		// Noon keeps a daylight-saving jump at midnight from moving the day; Calendar is lenient,
		// so reading MONTH and DAY_OF_MONTH back normalizes out-of-range input, e.g. (2024, 13, 1)
		// becomes January 1 of 2025.
		solar.set(year, month - 1, day, 12, 0, 0);
		solarMonth = solar.get(Calendar.MONTH) + 1;
		solarDay = solar.get(Calendar.DAY_OF_MONTH);

		// A lunar month runs from the China date of one new moon to the day before the next.
		int today = dayNumber(solar.get(Calendar.YEAR), solarMonth, solarDay);
		// A first guess from the mean lunation, e.g. 30 days after lunation 0 gives round(30 /
		// 29.53) = 1; real new moons drift from the mean by hours, so the loops below correct it.
		int lunation = (int) Math.round((today - NEW_MOON_2000) / SYNODIC_MONTH);
		// After both loops newMoonDay(lunation) <= today < newMoonDay(lunation + 1): the first
		// walks back while the guessed month starts after today, the second forward while the next
		// month has already begun.
		while (newMoonDay(lunation) > today) {
			lunation--;
		}
		while (newMoonDay(lunation + 1) <= today) {
			lunation++;
		}
		int monthStart = newMoonDay(lunation);
		// The new-moon day itself is day 1, so a date 4 days after it is day 5, 初五.
		lunarDay = today - monthStart + 1;
		lunarMonthDays = newMoonDay(lunation + 1) - monthStart;

		// The platform's calendar names the month, read mid-lunation where its own new moons,
		// off by minutes, can't move the month.
		ChineseCalendar lunar = new ChineseCalendar();
		// monthStart + 14 is a day number; subtracting UNIX_EPOCH_DAY and multiplying by the
		// milliseconds in a day gives 00:00 UTC of that date, well inside the same lunation.
		lunar.setTimeInMillis((monthStart + 14 - UNIX_EPOCH_DAY) * 86400000L);
		// ChineseCalendar.MONTH is 0-based, so + 1 gives the 1-based number used to index
		// MONTH_NAMES; IS_LEAP_MONTH is 1 in a leap month.
		lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
		leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

		// Recomputed on every call, so the field and getFestival's 清明 check follow the latest day.
		solarTerm = computeSolarTerm(solar.get(Calendar.YEAR), solarMonth, solarDay);

		String monthName = (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
		if (withMonth) {
			return monthName + dayName(lunarDay);
		}
		// Without withMonth the first day of a month shows the month's name instead of 初一.
		return lunarDay == 1 ? monthName : dayName(lunarDay);
	}

	/**
	 * Names a lunar day from 1 to 30: 5 gives DAY_TENS[0] + DIGITS[4] = 初五, 21 gives 廿一, 15 gives
	 * 十五. Multiples of ten need their own cases because day % 10 - 1 would be -1.
	 */
	private static String dayName(int day) {
		switch (day) {
		case 10:
			return "初十";
		case 20:
			return "二十";
		case 30:
			return "三十";
		default:
			return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
		}
	}

	/** The animal of the year, e.g. 2024 is the year of the dragon. */
	public String getZodiac(int year) {
		// Year 4 maps to 鼠; 2024 gives (2020 % 12 + 12) % 12 = 4, 龙. The added 12 and second %
		// keep years below 4 in range, e.g. year 3 gives 11, 猪.
		return ZODIAC[((year - 4) % 12 + 12) % 12];
	}

	/**
	 * The festival of the day last computed by getLunarDate, "" if none. Lunar festivals fall in
	 * ordinary (not leap) months; 除夕 is the last day of the twelfth month.
	 */
	public String getFestival(int year) {
		// Reads the fields left by the last getLunarDate call; a leap month skips the lunar
		// festivals but still reaches the Gregorian ones below.
		if (!leapMonth) {
			// Uses the month's real length, so 除夕 falls on day 29 of a 29-day twelfth month and on
			// day 30 otherwise.
			if (lunarMonth == 12 && lunarDay == lunarMonthDays) {
				return "除夕";
			}
			// Month and day are packed as month × 100 + day, e.g. the 15th of month 8 is 815; days
			// stay below 100, so no two dates share a key.
			switch (lunarMonth * 100 + lunarDay) {
			case 101:
				return "春节";
			case 115:
				return "元宵节";
			case 505:
				return "端午节";
			case 707:
				return "七夕";
			case 815:
				return "中秋节";
			case 909:
				return "重阳节";
			case 1208:
				return "腊八节";
			}
		}
		switch (solarMonth * 100 + solarDay) {
		case 101:
			return "元旦";
		case 501:
			return "劳动节";
		case 1001:
			return "国庆节";
		}
		// 清明节 is returned only when the day matched none of the dates above.
		return solarTerm == TERM_QINGMING ? "清明节" : "";
	}

	/**
	 * A day is a solar term when the sun's apparent longitude passes a multiple of 15 degrees
	 * during it, in China's time (UTC+8). Term k (longitude 15k, 0 at the spring equinox) becomes
	 * (k + 5) % 24 + 1, so that 小寒 at 285 degrees is 1.
	 */
	private static int computeSolarTerm(int year, int month, int day) {
		// dayNumber gives the integer Julian day, which begins at noon UT; minus 0.5 is 00:00 UT,
		// and minus another 8 hours is 00:00 in China on that date.
		double startJd = dayNumber(year, month, day) - 0.5 - 8 / 24.0;
		// Both midnights fall in the same 15-degree sector unless a term starts during the day.
		// Longitude going from 14.9 to 15.9 gives before 0 and after 1, so (1 + 5) % 24 + 1 = 7,
		// TERM_QINGMING; crossing 360 gives before 23 and after 0, so term 6.
		int before = (int) Math.floor(sunLongitude(startJd) / 15);
		int after = (int) Math.floor(sunLongitude(startJd + 1) / 15);
		return before == after ? 0 : (after + 5) % 24 + 1;
	}

	/** Julian day number of 1970-01-01. */
	private static final int UNIX_EPOCH_DAY = 2440588;
	/** Julian ephemeris day of the new moon of 2000-01-06, lunation 0. */
	private static final double NEW_MOON_2000 = 2451550.09766;
	private static final double SYNODIC_MONTH = 29.530588861;
	/** TT - UT in days, about 69 seconds. */
	private static final double DELTA_T = 69 / 86400.0;

	/** The Julian day number of a Gregorian date. */
	private static int dayNumber(int year, int month, int day) {
		// A UTC calendar makes the milliseconds an exact number of days, and floorDiv keeps days
		// before 1970 correct where / would round toward zero; 1970-01-01 gives 0 +
		// UNIX_EPOCH_DAY.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(year, month - 1, day);
		return (int) Math.floorDiv(utc.getTimeInMillis(), 86400000L) + UNIX_EPOCH_DAY;
	}

	/** The Julian day number of the China date (UTC+8) on which a lunation's new moon falls. */
	private static int newMoonDay(int lunation) {
		// Subtracting DELTA_T turns ephemeris time into universal time, + 0.5 moves from
		// noon-based Julian days to days starting at midnight, and + 8/24 moves to China time, so
		// floor gives a number comparable with dayNumber's.
		return (int) Math.floor(newMoon(lunation) - DELTA_T + 0.5 + 8 / 24.0);
	}

	/**
	 * The Julian ephemeris day of the new moon of a lunation counted from 2000-01-06, with the
	 * periodic terms of Meeus, Astronomical Algorithms, chapter 49 (accurate to seconds).
	 */
	private static double newMoon(int k) {
		// t counts centuries from lunation 0 at 1236.85 lunations per century; the mean new moon
		// advances SYNODIC_MONTH per lunation plus small t² terms.
		double t = k / 1236.85;
		double jde = NEW_MOON_2000 + SYNODIC_MONTH * k + t * t * (0.00015437
				+ t * (-0.000000150 + t * 0.00000000073));
		// e scales the terms that depend on the sun's anomaly m; mm, f and omega are the moon's
		// anomaly, its argument of latitude and its node's longitude, each turned into radians
		// once here.
		double e = 1 - t * (0.002516 + t * 0.0000074);
		double m = Math.toRadians(2.5534 + 29.10535670 * k - t * t * (0.0000014 + t * 0.00000011));
		double mm = Math.toRadians(201.5643 + 385.81693528 * k + t * t * (0.0107582
				+ t * (0.00001238 - t * 0.000000058)));
		double f = Math.toRadians(160.7108 + 390.67050284 * k - t * t * (0.0016118
				+ t * (0.00000227 - t * 0.000000011)));
		double omega = Math.toRadians(124.7746 - 1.56375588 * k + t * t * (0.0020672
				+ t * 0.00000215));
		// Periodic corrections in days; terms in m carry e, and those in 2m carry e².
		jde += -0.40720 * Math.sin(mm) + 0.17241 * e * Math.sin(m)
				+ 0.01608 * Math.sin(2 * mm) + 0.01039 * Math.sin(2 * f)
				+ 0.00739 * e * Math.sin(mm - m) - 0.00514 * e * Math.sin(mm + m)
				+ 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mm - 2 * f)
				- 0.00057 * Math.sin(mm + 2 * f) + 0.00056 * e * Math.sin(2 * mm + m)
				- 0.00042 * Math.sin(3 * mm) + 0.00042 * e * Math.sin(m + 2 * f)
				+ 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mm - m)
				- 0.00017 * Math.sin(omega) - 0.00007 * Math.sin(mm + 2 * m)
				+ 0.00004 * Math.sin(2 * mm - 2 * f) + 0.00004 * Math.sin(3 * m)
				+ 0.00003 * Math.sin(mm + m - 2 * f) + 0.00003 * Math.sin(2 * mm + 2 * f)
				- 0.00003 * Math.sin(mm + m + 2 * f) + 0.00003 * Math.sin(mm - m + 2 * f)
				- 0.00002 * Math.sin(mm - m - 2 * f) - 0.00002 * Math.sin(3 * mm + m)
				+ 0.00002 * Math.sin(4 * mm);
		// The planetary arguments A1 to A14 and their coefficients.
		double[][] planetary = { { 299.77, 0.107408, 0.000325 }, { 251.88, 0.016321, 0.000165 },
				{ 251.83, 26.651886, 0.000164 }, { 349.42, 36.412478, 0.000126 },
				{ 84.66, 18.206239, 0.000110 }, { 141.74, 53.303771, 0.000062 },
				{ 207.14, 2.453732, 0.000060 }, { 154.84, 7.306860, 0.000056 },
				{ 34.52, 27.261239, 0.000047 }, { 207.19, 0.121824, 0.000042 },
				{ 291.34, 1.844379, 0.000040 }, { 161.72, 24.198154, 0.000037 },
				{ 239.56, 25.513099, 0.000035 }, { 331.55, 3.592518, 0.000023 } };
		// Only the first planetary argument has a t² term; each adds its coefficient in days times
		// the sine of its angle.
		for (int i = 0; i < planetary.length; i++) {
			double a = planetary[i][0] + planetary[i][1] * k - (i == 0 ? 0.009173 * t * t : 0);
			jde += planetary[i][2] * Math.sin(Math.toRadians(a));
		}
		return jde;
	}

	/** The sun's apparent longitude in degrees, [0, 360), at a Julian day (low-accuracy series). */
	private static double sunLongitude(double jd) {
		// t is Julian centuries from JD 2451545.0; l0 is the sun's mean longitude and center the
		// equation of centre.
		double t = (jd - 2451545.0) / 36525;
		double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		double omega = Math.toRadians(125.04 - 1934.136 * t);
		// Subtracting the constant and the omega term turns the geometric longitude into the
		// apparent one.
		double longitude = l0 + center - 0.00569 - 0.00478 * Math.sin(omega);
		// Java's % keeps the sign, so -10 gives -10, then 350, then 350.
		return ((longitude % 360) + 360) % 360;
	}
}
