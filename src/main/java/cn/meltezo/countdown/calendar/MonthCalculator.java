/*
 * Month-shape helpers for MonthAdapter: Gregorian leap years, month lengths and the weekday of the
 * 1st.
 */
package cn.meltezo.countdown.calendar;

import java.util.Calendar;

public class MonthCalculator {

	private int daysInMonth = 0;
	private int firstWeekday = 0;

	public boolean isLeapYear(int year) {
		// A year is a leap year when divisible by 400, or by 4 but not by 100: 2000 is, 1900 is
		// not.
		if ((year % 100 == 0 && year % 400 == 0) || year % 100 != 0
				&& year % 4 == 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getDaysInMonth(boolean isLeapYear, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
		// 0 stands for the December before January, so callers can pass month - 1.
		case 0:
			daysInMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		case 2:
			if (isLeapYear) {
				daysInMonth = 29;
			} else {
				daysInMonth = 28;
			}
			break;
		}
		return daysInMonth;
	}

	public int getFirstWeekday(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so this gives 0 for Sunday through 6 for
		// Saturday.
		firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}
}
