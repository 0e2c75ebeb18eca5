/*
 * Each test stores an aim date through MyApplication first, then opens MainActivity and clicks the
 * second indicator, or builds a MonthAdapter directly, and checks cell text of the form
 * "day\nlunar date\ncountdown", with "week\n \n " in the leading column. Helpers work out where
 * today falls and drive the XListView with synthetic touch drags. The main looper is idled after
 * each action so posted work finishes before the asserts.
 */
package cn.meltezo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.calendar.MonthAdapter;
import cn.meltezo.countdown.task.SettingKey;

import com.llc.xlistview.XListView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The calendar tab's month pages and the current-week setting. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	/**
	 * Its saved settings are the input of each test.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	private MainActivity openCalendarTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.id_indicator_two).performClick();
		// Runs the work the tab switch posted, so its views exist before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String cell(Adapter adapter, int position) {
		return ((TextView) adapter.getView(position, null, null)).getText().toString();
	}

	/** Today's place among the day cells of this month's page, from 0 at its first Sunday. */
	private static int todayIndex() {
		Calendar first = Calendar.getInstance();
		int day = first.get(Calendar.DAY_OF_MONTH);
		first.set(Calendar.DAY_OF_MONTH, 1);
		return first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
	}

	private static void pull(XListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		// Downward drags start near the top at y 20 and upward ones at y 300, so the end point
		// stays inside the list.
		float y = dy > 0 ? 20 : 300;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void calendarTabShowsThisMonthWithTodayMarkedAndPullsInMoreMonths() {
		Calendar aim = Calendar.getInstance();
		aim.add(Calendar.DAY_OF_MONTH, 3);
		// The month is stored 1-based, hence + 1.
		app.saveAimDate(aim.get(Calendar.YEAR), aim.get(Calendar.MONTH) + 1, aim.get(Calendar.DAY_OF_MONTH));
		XListView list = (XListView) openCalendarTab().findViewById(R.id.xListView);
		assertEquals(8, list.getAdapter().getCount());

		Calendar now = Calendar.getInstance();
		View page = list.getChildAt(0);
		assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1),
				((TextView) page.findViewById(R.id.tv_month_in_item)).getText().toString());
		GridView grid = (GridView) page.findViewById(R.id.gv_calendar);
		// Eight columns: the week number, then Sunday to Saturday.
		assertEquals(8, grid.getNumColumns());
		int index = todayIndex();
		// Each row starts with one week cell, so the position adds the row number plus one: index
		// 12 is in row 1 and sits at 12 + 1 + 1 = 14.
		int position = index + index / 7 + 1;
		if (index < 35) {// a sixth week does not fit the grid's five rows
			assertTrue(position < grid.getAdapter().getCount());
			// Cell text is day, lunar date and days left, one per line.
			TextView today = (TextView) grid.getAdapter().getView(position, null, grid);
			// Today counts 2 (the aim in 3 days, today not counted) and is marked.
			assertTrue(today.getText().toString().matches(now.get(Calendar.DAY_OF_MONTH) + "\n.+\n2"));
			assertEquals(app.getResources().getColor(R.color.holo_green_dark), today.getCurrentTextColor());
			if (now.get(Calendar.DAY_OF_MONTH) > 7) {// the month's top border is drawn over days 1-7
				assertEquals(R.drawable.bg_calendar_focus, shadowOf(today.getBackground()).getCreatedFromResId());
			}
		}

		// Pulling down puts the month two before this one at the top; selecting the last page and
		// pulling up leaves 10 pages.
		pull(list, 300);
		Calendar earlier = Calendar.getInstance();
		earlier.add(Calendar.MONTH, -2);
		View firstPage = list.getAdapter().getView(0, null, list);
		assertEquals(String.valueOf(earlier.get(Calendar.MONTH) + 1),
				((TextView) firstPage.findViewById(R.id.tv_month_in_item)).getText().toString());
		list.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, -300);
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void monthGridHoldsWeekNumbersLunarDatesAndNearCountdown() {
		// Week 1 is the week beginning on that Sunday.
		app.putRawString(SettingKey.record_sunday_of_first_week.name(), "2024-01-07");
		app.saveAimDate(2024, 2, 20);
		// November 2023 moved on by 3 pages is February 2024, which starts on a Thursday.
		MonthAdapter feb = new MonthAdapter(app, app.getResources(), 3, 0, 2023, 11, 15);
		assertEquals("2", feb.getTitle());
		// Five rows of eight cells.
		assertEquals(40, feb.getCount());
		// The first row begins on the Sunday before February's Thursday start, so positions 1 to 7
		// hold January 28 to February 3 and position 3 is January 30; 21 days to the aim, today
		// excluded, shows 20.
		assertEquals("30\n二十\n20", cell(feb, 3));
		assertEquals("31\n廿一\n ", cell(feb, 4));
		// Position 15 is February 10, where a lunar month begins, so its name shows; the aim day
		// at 27 shows 必胜!.
		assertEquals("10\n正月\n9", cell(feb, 15));
		assertEquals("20\n十一\n必胜!", cell(feb, 27));
		assertEquals("29\n二十\n ", cell(feb, 37));
		// The row of January 28 is three weeks after the first week's Sunday, so the leading cells
		// run from 4 to 8.
		for (int row = 0; row < 5; row++) {
			assertEquals((4 + row) + "\n \n ", cell(feb, row * 8));
		}

		// December 2024 starts on a Sunday; the cells after it are January 2025.
		MonthAdapter dec = new MonthAdapter(app, app.getResources(), 10, 0, 2024, 2, 10);
		assertEquals("12", dec.getTitle());
		assertEquals("31\n腊月\n ", cell(dec, 35));
		// Cells after December 31 belong to January and still carry lunar dates.
		assertEquals("1\n初二\n ", cell(dec, 36));
		assertEquals("4\n初五\n ", cell(dec, 39));
		// The first row, from December 1, is 47 weeks after the first week's Sunday, hence 48; the
		// fifth row is 52.
		assertEquals("48\n \n ", cell(dec, 0));
		assertEquals("52\n \n ", cell(dec, 32));
	}

	@Test
	public void weekLabelSetsTheCurrentWeekAndRestoresTheDefault() {
		LocalDate today = LocalDate.now();
		// Subtracting 8 months sends dates from September on into the same year and earlier ones
		// into the year before, so the aim is the June after September of aimYear - 1; a day in
		// March gives that year's June.
		int aimYear = today.minusMonths(8).getYear() + 1;
		app.saveAimDate(aimYear, 6, 7);
		LocalDate sep1 = LocalDate.of(aimYear - 1, 9, 1);
		// Both dates move back to their Sunday (getValue() % 7 is 0 for Sunday), so whole weeks
		// between them plus one is the default; a day in the same week as September 1 gives 1.
		long defaultWeek = ChronoUnit.WEEKS.between(sep1.minusDays(sep1.getDayOfWeek().getValue() % 7),
				today.minusDays(today.getDayOfWeek().getValue() % 7)) + 1;
		MainActivity main = openCalendarTab();
		TextView label = (TextView) main.findViewById(R.id.tv_calendar_weekcount);
		String prefix = main.getString(R.string.now_weekcount);
		assertEquals(prefix + defaultWeek, label.getText().toString());

		label.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the picker itself.
		NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
		assertEquals(defaultWeek, picker.getValue());
		picker.setValue(10);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(prefix + 10, label.getText().toString());
		assertEquals("10", app.getCurrentWeekNumber());
		// The month page shown follows: its first row is as many weeks before as today's row.
		View page = ((XListView) main.findViewById(R.id.xListView)).getChildAt(0);
		assertEquals((10 - todayIndex() / 7) + "\n \n ",
				cell(((GridView) page.findViewById(R.id.gv_calendar)).getAdapter(), 0));

		label.performClick();
		// The neutral button drops the chosen week; label and stored value return to the computed
		// default.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(prefix + defaultWeek, label.getText().toString());
		assertEquals(String.valueOf(defaultWeek), app.getCurrentWeekNumber());
	}
}
