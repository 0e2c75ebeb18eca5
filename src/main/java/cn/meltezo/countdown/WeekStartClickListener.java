/*
 * Opens the g dialog preset to the current week number, with a WeekStartCallback handling its
 * results.
 */
package cn.meltezo.countdown;

import android.view.View;

import net.simonvt.datepicker.g;

class WeekStartClickListener implements View.OnClickListener {
	final CalendarFragment fragment;
	WeekStartClickListener(CalendarFragment calendarFragment) {
		this.fragment = calendarFragment;
	}

	@Override
	public void onClick(View v) {
		WeekStartCallback callback = new WeekStartCallback(this);
		String currentWeek = fragment.getApp().getCurrentWeekNumber();
		int week;
		// An empty week string falls back to 1, and other non-numeric text would make
		// Integer.valueOf throw.
		if (!currentWeek.equals("")) {
			week = Integer.valueOf(currentWeek);
		} else {
			week = 1;
		}
		g dialog = new g(fragment.getActivity(), week, "设置当前为第几周:", "更改", "取消", "恢复默认",
				callback);
		dialog.show();
	}

}
