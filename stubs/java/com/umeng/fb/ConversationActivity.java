/** Stand-in for the Umeng feedback conversation screen: a title and a text box, built in code. */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("Feedback");
		root.addView(title);
		// Typed text goes nowhere here, unlike Umeng's screen, which submits it as feedback.
		EditText input = new EditText(this);
		input.setHint("Your feedback");
		root.addView(input);
		setContentView(root);
	}
}
