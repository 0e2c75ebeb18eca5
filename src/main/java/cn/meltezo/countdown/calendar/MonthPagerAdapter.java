/*
 * Supplies one page per month offset from a base date taken from today. Each getView builds a
 * fresh MonthAdapter for the month position months after the base, places it in the page's
 * GridView and sizes the page for four or five rows. addPages and shiftMonth change the page count
 * or base month and notify observers so the pages are rebuilt.
 */
package cn.meltezo.countdown.calendar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.meltezo.countdown.R;

import java.util.Calendar;

public class MonthPagerAdapter extends BaseAdapter {
	private int pageCount = 0;
	private MonthAdapter adapter = null;
	private GridView gridView = null;
	private int year = 2015;
	private int month = 5;
	private int day = 11;

	private Context context;

	public MonthPagerAdapter(Context context, int pageCount) {
		this.context = context;
		this.pageCount = pageCount;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	public void addPages(int count) {
		pageCount += count;
		notifyDataSetChanged();
	}

	public void shiftMonth(int count) {
		// Moves the base month back by count with a single wrap; month 3 shifted by 5 gives month
		// 10 of the previous year.
		month = month - count;
		if (month < 1) {
			month += 12;
			year--;
		}
		notifyDataSetChanged();
	}

	public int dpToPx(Context context, float dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Adding 0.5 before truncating rounds to nearest: 275 dp at density 1.5 gives 413 px.
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

	private void applySpacing() {
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
	}

	@Override
	public int getCount() {
		return pageCount;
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
			v = LayoutInflater.from(context).inflate(R.layout.month_item,
					parent, false);
		} else {
			v = convertView;
		}

		// gridView and adapter fields always hold the page built most recently.
		gridView = (GridView) v.findViewById(R.id.gv_calendar);
		TextView title_tv = (TextView) v.findViewById(R.id.tv_month_in_item);

		// The position is the month offset, so page 0 shows the base month.
		adapter = new MonthAdapter(context, context.getResources(), position,
				0, year, month, day);
		gridView.setAdapter(adapter);
		// applySpacing works on the gridView field, so it must follow the assignment above.
		applySpacing();
		title_tv.setText(adapter.getTitle());

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		// The row count is known here because the MonthAdapter constructor has already loaded the
		// month.
		if (adapter.hasFiveRows()) {
			params.height = dpToPx(context, 275);
		} else {
			params.height = dpToPx(context, 220);
		}
		v.setLayoutParams(params);
		return v;
	}

}
