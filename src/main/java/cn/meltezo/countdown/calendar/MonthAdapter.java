/*
 * Builds one month's calendar grid. The constructor turns a month offset from today into a year
 * and month. loadMonth gets the month's shape from MonthCalculator, and fillCells turns it into
 * dot-separated strings of the form year.month.day.lunar.countdown. fillCells fills 35 day cells,
 * covering the previous month's tail, the month itself and the next month's head, then spreads
 * them over 40 slots where every eighth slot is a week-number column. getView splits a slot back
 * into fields, stacks them in one styled TextView and highlights weekend columns, today and the
 * month's first seven days.
 */
package cn.meltezo.countdown.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meltezo.countdown.R;
import cn.meltezo.countdown.app.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MonthAdapter extends BaseAdapter {
	private boolean leapYear = false;
	private int daysInMonth = 0;
	private int firstWeekday = 0;
	private int prevMonthDays = 0;
	private String[] cells = new String[40];
	private MonthCalculator calculator = null;
	private LunarCalendar lunar = null;
	private Resources resources = null;
	private int todayIndex = -1;

	private String year = "";
	private String title = "";
	private String zodiac = "";
	private String solarTerm = "";
	private String festival = "";

	private String todayYear = "";
	private String todayMonth = "";
	private String todayDay = "";

	private Context context;

	public MonthAdapter() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d",
				Locale.getDefault());
		String date = sdf.format(new Date());

		// The pattern yyyy-M-d has no zero padding, so these strings match String.valueOf of an
		// int when fillCells looks for today: 5 matches "5", not "05".
		todayYear = date.split("-")[0];
		todayMonth = date.split("-")[1];
		todayDay = date.split("-")[2];
	}

	public MonthAdapter(Context context, Resources resources, int month,
			int year, int nowyear, int nowmonth, int nowday) {

		this();
		this.context = context;
		calculator = new MonthCalculator();
		lunar = new LunarCalendar();
		this.resources = resources;
		// month is an offset from nowmonth, folded back into 1..12 with the year adjusted. For
		// example, 5 + 10 = 15 gives month 3 of nowyear + 1, 5 + 7 = 12 gives month 12 of nowyear,
		// and 5 - 8 = -3 gives month 9 of nowyear - 1.
		int now_month_temp = nowmonth + month;
		if (now_month_temp > 0) {
			if (now_month_temp % 12 == 0) {
				nowmonth = now_month_temp % 12 + 12;
				nowyear = nowyear + now_month_temp / 12 - 1;
			} else {
				nowmonth = now_month_temp % 12;
				nowyear = nowyear + now_month_temp / 12;
			}
		} else {
			nowyear = nowyear - 1 + now_month_temp / 12;
			nowmonth = now_month_temp % 12 + 12;
		}
		loadMonth(nowyear, nowmonth);
	}

	/**
	 * More than 28 day cells (four week rows) need the fifth row of the 35 that fillCells fills.
	 */
	public boolean hasFiveRows() {
		if (firstWeekday + daysInMonth > 28)
			return true;
		else
			return false;
	}

	@Override
	public int getCount() {
		// Each row has eight slots (week number plus seven days), so 40 slots make five rows and
		// 32 make four.
		if (hasFiveRows())
			return 40;
		else
			return 32;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = LayoutInflater.from(context)
					.inflate(R.layout.calendar_item, null);
		} else {
			v = convertView;
		}

		TextView calendarItem_tv = (TextView) v.findViewById(R.id.tvtext);
		String day = cells[position].split("\\.")[2];
		String lunardate = cells[position].split("\\.")[3];
		String countdown = cells[position].split("\\.")[4];
		// -1 and -2 are the lowest countdowns fillCells writes, and both are shown as fixed text.
		if (countdown.equals("-1") || countdown.equals("-2")) {
			countdown = "必胜!";
		}

		// 调整格式:上中下
		// 23 9.29 2
		String resultDate = day + "\n" + lunardate + "\n" + countdown;

		// Span offsets skip the newline separators. With day "23", the smaller size starts at 3,
		// and the red part starts after the day, the lunar text and both newlines.
		SpannableString ss = new SpannableString(resultDate);

		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, day.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(1.2f), 0, day.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 设置字体大小
		if (lunardate != null || lunardate != "")
			ss.setSpan(new RelativeSizeSpan(0.75f), day.length() + 1,
					resultDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 字体颜色
		if (countdown != null || countdown != "")
			ss.setSpan(new ForegroundColorSpan(Color.RED), day.length()
					+ lunardate.length() + 2, resultDate.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		calendarItem_tv.setText(ss);
		calendarItem_tv.setTextColor(Color.BLACK);
		// A recycled cell may still carry the today or top-border background.
		calendarItem_tv.setBackgroundResource(0);

		// Column 0 of each row is the week number. Columns 1 and 7 are Sunday and Saturday,
		// because firstWeekday counts Sunday as 0.
		if (position % 8 == 0) {
			calendarItem_tv.setTextColor(resources
					.getColor(R.color.holo_green_dark));
		} else if (position % 8 == 1 || position % 8 == 7) {
			calendarItem_tv.setTextColor(Color.rgb(23, 126, 214));
		}

		if (position % 8 != 0) {
			// position - position / 8 - 1 turns a slot into a cells index; slot 9 becomes 7. The
			// column-0 check stops slot 0, which maps to -1, from matching the default todayIndex
			// of -1.
			if (todayIndex == (position - position / 8 - 1)) {
				calendarItem_tv.setBackgroundResource(R.drawable.bg_calendar_focus);
				calendarItem_tv.setTextColor(resources
						.getColor(R.color.holo_green_dark));
			}
		}

		// Gives the month's first seven days a top border. With firstWeekday 3 these are slots 4
		// to 7 and 9 to 11; slot 8 is the week column.
		if (position >= firstWeekday + 1 && position < firstWeekday + 9
				&& position != 8) {
			calendarItem_tv.setBackgroundResource(R.drawable.shape_top_color);
		}

		// The 1st gets a top-left corner unless it sits in the first day column, slot 1.
		if (position == firstWeekday + 1 && position != 1) {
			calendarItem_tv
					.setBackgroundResource(R.drawable.shape_top_left_color);

		}

		return v;
	}

	public void loadMonth(int year, int month) {
		leapYear = calculator.isLeapYear(year);
		daysInMonth = calculator.getDaysInMonth(leapYear, month);
		firstWeekday = calculator.getFirstWeekday(year, month);
		// For January, month - 1 is 0, which getDaysInMonth treats as December.
		prevMonthDays = calculator.getDaysInMonth(leapYear, month - 1);
		Log.d("DAY",
				leapYear + " ======  " + daysInMonth + "  ============  "
						+ firstWeekday + "  =========   " + prevMonthDays);
		fillCells(year, month);

	}

	/**
	 * Must run after loadMonth sets firstWeekday and daysInMonth, because getCount below depends
	 * on them.
	 */
	private void fillCells(int year, int month) {
		int nextMonthDay = 1;
		for (int i = 0; i < 35; i++) {
			if (i < firstWeekday) {
				int yr = 0;
				if (month == 1)
					yr = 1;
				int mo = month == 1 ? 12 : month - 1;
				// Previous-month tail: with prevMonthDays 30 and firstWeekday 3, slots 0 to 2 get
				// days 28, 29 and 30.
				int day = prevMonthDays - firstWeekday + 1 + i;
				String lunarDate = lunar.getLunarDate(year, month - 1, day, false);

				cells[i] = (year - yr) + "." + mo + "." + day + "." + lunarDate;
			} else if (i < daysInMonth + firstWeekday) {
				String day = String.valueOf(i - firstWeekday + 1);
				String lunarDate = lunar.getLunarDate(year, month, i - firstWeekday + 1,
						false);
				cells[i] = year + "." + month + "." + (i - firstWeekday + 1)
						+ "." + lunarDate;
				if (todayYear.equals(String.valueOf(year))
						&& todayMonth.equals(String.valueOf(month))
						&& todayDay.equals(day)) {
					todayIndex = i;
				}

				setYear(String.valueOf(year));
				setTitle(String.valueOf(month));
				setZodiac(lunar.getZodiac(year));

				// A solarTerm of 0 is stored as an empty string.
				setSolarTerm(lunar.solarTerm == 0 ? "" : String.valueOf(lunar.solarTerm));
				setFestival(lunar.getFestival(year));
			} else {
				String lunarDate = lunar.getLunarDate(year, month + 1, nextMonthDay,
						false);
				int yr = 0;
				if (month == 12)
					yr = 1;
				int mo = month == 12 ? 1 : month + 1;

				cells[i] = (year + yr) + "." + mo + "." + nextMonthDay + "."
						+ lunarDate;
				nextMonthDay++;
			}
		}

		String[] date = cells[0].split("\\.");
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence the - 1.
		c.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1,
				Integer.valueOf(date[2]));
		int minDaysNumber = MyApplication.from(context)
				.countdownDaysFrom(c);

		int n = minDaysNumber;
		for (int i = 0; i < 35; i++) {
			// Slot i gets minDaysNumber - i. A value is shown only if it is at least -2 and is
			// either a multiple of 5 or at most 10, so a start of 23 shows 20, 15, and then every
			// value from 10 down to -2. Hidden values get a space, because String.split drops a
			// trailing empty field and getView reads field 4.
			if (minDaysNumber >= -2 && n >= -2 && (n % 5 == 0 || n <= 10))
				cells[i] += "." + n;
			else
				cells[i] += ". ";
			n--;
		}

		String[] newCells = new String[40];
		for (int i = 0; i < newCells.length; i++) {
			// 星期缺省
			if (i % 8 == 0) {
				Calendar c1 = Calendar.getInstance();
				c1.set(year, month - 1, getCount() - firstWeekday);

				String weekText = MyApplication.from(context)
						.computeWeekNumber(c1);
				
				// The spaces keep five fields for getView; this placeholder stays when weekText is
				// empty or the computed week is not positive.
				newCells[i] = " . . . . ";
				if(!weekText.equals("")){
					// getCount() / 8 is the number of rows, so row r gets weekText - rows + r;
					// with weekText 20 and five rows, the rows show 15 to 19.
					int weekNumber = Integer.valueOf(weekText) - getCount() / 8 + (i / 8);
					if(weekNumber > 0){
						newCells[i] = " . ." + weekNumber + ". . ";
					}
				}
			} else {
				// The largest index reached is 39 - 4 - 1 = 34, so the 35 filled cells cover all
				// 40 slots.
				newCells[i] = cells[i - (i / 8) - 1];
			}
		}

		cells = newCells;

	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}

	public void setSolarTerm(String solarTerm) {
		this.solarTerm = solarTerm;
	}

	public void setFestival(String festival) {
		this.festival = festival;
	}

}
