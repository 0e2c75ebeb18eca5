/*
 * Settings screen for the lock screen: initViews loads stored preferences into the checkboxes and
 * the paper mode label, and sends every click to onClick. Enabling the lock screen starts
 * LockScreenService through the application context and disabling it stops the service. The
 * preview button starts the same service with a start_preview extra. Paper mode is chosen from a
 * two-item dialog handled by PaperModeClickListener. paperModeText carries a ViewInject annotation
 * instead of a findViewById lookup.
 */
package cn.meltezo.countdown.lockscreen;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.meltezo.countdown.FloatGuideActivity;
import cn.meltezo.countdown.R;
import cn.meltezo.countdown.app.BaseActivity;
import cn.meltezo.countdown.inject.ViewInject;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.util.MiuiUtils;

public class LockScreenSettingActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(viewId = R.id.tv_lock_paper_mode)
	TextView paperModeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockscreen_setting);
		initViews();
	}

	private void initViews() {
		final CheckBox checkBox = (CheckBox) findViewById(R.id.lock_id_enable_lock);
		// Defaults to true, the same default the phone listeners and the boot receiver read, so an
		// unset preference shows the lock screen as enabled.
		boolean enable_show_lockscreen = getBoolPref(
				SettingKey.is_allow_show_lockscreen, true);
		checkBox.setChecked(enable_show_lockscreen);
		checkBox.setOnClickListener(this);
		findViewById(R.id.lock_id_disenable_lock).setOnClickListener(this);
		findViewById(R.id.lock_id_preview).setOnClickListener(this);

		findViewById(R.id.btn_set_lock_paper_mode).setOnClickListener(this);

		CheckBox dateFormatBox = (CheckBox) findViewById(R.id.lock_id_dateformat);

		boolean is_24h_mode = getBoolPref(
				SettingKey.is_locksceen_time_24h_mode, false);
		dateFormatBox.setChecked(is_24h_mode);
		dateFormatBox.setOnClickListener(this);
		findViewById(R.id.lock_id_type).setOnClickListener(this);

		boolean paperModeEveryday = getBoolPref(
				SettingKey.is_lockscreen_paper_mode_everyday, true);
		paperModeText
				.setText(paperModeEveryday ? getString(R.string.lock_paper_mode_everyday)
						: getString(R.string.lock_paper_mode_nochange));

		((TextView) findViewById(R.id.title_textview))
				.setText(R.string.settingtitle_lockscreen);
		findViewById(R.id.title_back_view).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_view:
			onBackPressed();
			break;
		case R.id.lock_id_enable_lock:
			boolean check = ((CheckBox) v).isChecked();
			Intent intent = new Intent(this, LockScreenService.class);
			// The service is started or stopped at once; the saved flag is what the boot receiver
			// and the phone listeners check later.
			if (check) {
				getApplicationContext().startService(intent);
			} else {
				getApplicationContext().stopService(intent);
			}
			setBoolPref(SettingKey.is_allow_show_lockscreen, check);
			break;
		case R.id.lock_id_disenable_lock:
			MiuiUtils.openLockScreenSettings(getSelf(), FloatGuideActivity.class);
			break;
		case R.id.lock_id_preview:
			intent = new Intent(this, LockScreenService.class);
			intent.putExtra("start_preview", true);
			getApplicationContext().startService(intent);
			break;
		case R.id.btn_set_lock_paper_mode:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Item order matters: PaperModeClickListener treats index 0 as everyday mode and any
			// other index as no change.
			builder.setItems(
					new String[] {
							getString(R.string.lock_paper_mode_everyday),
							getString(R.string.lock_paper_mode_nochange) },
					new PaperModeClickListener(this));
			builder.show();
			break;
		case R.id.lock_id_dateformat:
			setBoolPref(SettingKey.is_locksceen_time_24h_mode,
					((CheckBox) v).isChecked());
			break;

		case R.id.lock_id_type:
			break;
		}

	}

}
