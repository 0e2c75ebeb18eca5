// Stand-in for the date picker library's date-set callback (net.simonvt.datepicker.f).
package net.simonvt.datepicker;

public interface f {
	/** The chosen date; monthOfYear counts from 0. */
	void a(int year, int monthOfYear, int dayOfMonth);
}
