// Stand-in for the date picker library's number dialog (net.simonvt.datepicker.g): an
// AlertDialog holding an android.widget.NumberPicker (1 to 60 weeks); ok hands the number to the
// g.a callback, restore asks it to restore the default.
package net.simonvt.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

public class g extends AlertDialog {
	private static final int MIN = 1;
	private static final int MAX = 60;

	private final NumberPicker picker;

	/** Callbacks: a(int) the chosen number, a(boolean) true when the default is to be restored. */
	public interface a {
		void a(int value);

		void a(boolean restoreDefault);
	}

	public g(Context context, int value, String title, String ok, String cancel, String restore,
			final a callback) {
		super(context);
		setTitle(title);
		picker = new NumberPicker(context);
		picker.setMinValue(MIN);
		picker.setMaxValue(Math.max(MAX, value));
		picker.setWrapSelectorWheel(false);
		picker.setValue(Math.max(MIN, value));
		setView(picker);
		setButton(BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				picker.clearFocus();
				if (callback != null) {
					callback.a(picker.getValue());
				}
			}
		});
		setButton(BUTTON_NEUTRAL, restore, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.a(true);
				}
			}
		});
		setButton(BUTTON_NEGATIVE, cancel, (DialogInterface.OnClickListener) null);
	}
}
