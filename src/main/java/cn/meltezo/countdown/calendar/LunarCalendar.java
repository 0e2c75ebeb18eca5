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

	private int solarMonth;
	private int solarDay;
	private int lunarMonth;
	private int lunarDay;
	private boolean leapMonth;
	private int lunarMonthDays;

	/**
	 * The lunar date of a Gregorian day, e.g. "初五", or the month's name on its first day, e.g.
	 * "正月". The month is 1-based and read leniently: 0 is December of the year before and 13
	 * January of the next. With withMonth the month is always named, e.g. "正月初五".
	 */
	public String getLunarDate(int year, int month, int day, boolean withMonth) {
		Calendar solar = Calendar.getInstance();
		solar.clear();
		solar.set(year, month - 1, day, 12, 0, 0);
		solarMonth = solar.get(Calendar.MONTH) + 1;
		solarDay = solar.get(Calendar.DAY_OF_MONTH);

		ChineseCalendar lunar = new ChineseCalendar();
		lunar.setTimeInMillis(solar.getTimeInMillis());
		lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
		lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		lunarMonthDays = lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);

		solarTerm = computeSolarTerm(solar.get(Calendar.YEAR), solarMonth, solarDay);

		String monthName = (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
		if (withMonth) {
			return monthName + dayName(lunarDay);
		}
		return lunarDay == 1 ? monthName : dayName(lunarDay);
	}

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
		return ZODIAC[((year - 4) % 12 + 12) % 12];
	}

	/**
	 * The festival of the day last computed by getLunarDate, "" if none. Lunar festivals fall in
	 * ordinary (not leap) months; 除夕 is the last day of the twelfth month.
	 */
	public String getFestival(int year) {
		if (!leapMonth) {
			if (lunarMonth == 12 && lunarDay == lunarMonthDays) {
				return "除夕";
			}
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
		return solarTerm == TERM_QINGMING ? "清明节" : "";
	}

	/**
	 * A day is a solar term when the sun's apparent longitude passes a multiple of 15 degrees
	 * during it, in China's time (UTC+8). Term k (longitude 15k, 0 at the spring equinox) becomes
	 * (k + 5) % 24 + 1, so that 小寒 at 285 degrees is 1.
	 */
	private static int computeSolarTerm(int year, int month, int day) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(year, month - 1, day);
		double startJd = utc.getTimeInMillis() / 86400000.0 + 2440587.5 - 8 / 24.0;
		int before = (int) Math.floor(sunLongitude(startJd) / 15);
		int after = (int) Math.floor(sunLongitude(startJd + 1) / 15);
		return before == after ? 0 : (after + 5) % 24 + 1;
	}

	/** The sun's apparent longitude in degrees, [0, 360), at a Julian day (low-accuracy series). */
	private static double sunLongitude(double jd) {
		double t = (jd - 2451545.0) / 36525;
		double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		double omega = Math.toRadians(125.04 - 1934.136 * t);
		double longitude = l0 + center - 0.00569 - 0.00478 * Math.sin(omega);
		return ((longitude % 360) + 360) % 360;
	}
}
