/*
 * Callback for the week-number dialog. Either a chosen value or a restore-default request is saved
 * through the app, then a toast shows, the calendar adapter refreshes and the week label is
 * rewritten.
 */
package cn.meltezo.countdown;

import net.simonvt.datepicker.g;

class WeekStartCallback implements g.a {
	final WeekStartClickListener owner;

	WeekStartCallback(WeekStartClickListener weekStartClickListener) {
		owner = weekStartClickListener;
	}

	@Override
	public void a(int value) {
		owner.fragment.getApp().saveSundayOfWeek(value);
		owner.fragment.showToast(R.string.setok);
		// The refresh comes after the save, so the calendar reads the new week start.
		owner.fragment.adapter.notifyDataSetChanged();// 刷新日历
		owner.fragment.weekCountText.setText(owner.fragment
				.getString(R.string.now_weekcount)
				+ owner.fragment.getApp().getCurrentWeekNumber());
	}

	@Override
	public void a(boolean restoredDefault) {
		// When restoredDefault is false, nothing is saved or refreshed.
		if (restoredDefault) {
			owner.fragment.getApp().saveFirstWeekSunday();
			owner.fragment.showToast(R.string.setok);
			owner.fragment.adapter.notifyDataSetChanged();// 刷新日历
			owner.fragment.weekCountText.setText(owner.fragment
					.getString(R.string.now_weekcount)
					+ owner.fragment.getApp().getCurrentWeekNumber());
		}
	}
}
