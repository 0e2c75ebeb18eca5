/*
 * Shows the help layout, titles the bar with the help string and sends clicks on the back view
 * through onBackPressed, so the arrow acts like the system back key.
 */
package cn.meltezo.countdown;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.inject.ViewInject;

/**
 * Help screen opened from the Me tab: the help texts under the usual title bar with a back arrow.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(viewId = R.id.title_textview)
	private TextView titleView;
	@ViewInject(viewId = R.id.title_back_view)
	private View backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleView and backView are used right after this call and nothing in this class assigns
		// them, so they must be bound by the time setContentView returns.
		setContentView(R.layout.activity_help);
		titleView.setText(R.string.settingtitle_help);
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
