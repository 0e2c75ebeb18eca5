// Stand-in for the date picker library's date dialog (net.simonvt.datepicker.e): an AlertDialog
// holding an android.widget.DatePicker; ok hands the picked date to the f callback.
package net.simonvt.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

public class e extends AlertDialog {
	private final DatePicker picker;

	/** month is 1-12 as the app stores it; the callback gets the month counted from 0. */
	public e(Context context, int year, int month, int day, String title, String ok, String cancel,
			final f callback) {
		super(context);
		setTitle(title);
		picker = new DatePicker(context);
		picker.init(year, month - 1, day, null);
		setView(picker);
		setButton(BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				picker.clearFocus();
				if (callback != null) {
					callback.a(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				}
			}
		});
		setButton(BUTTON_NEGATIVE, cancel, (DialogInterface.OnClickListener) null);
	}
}
