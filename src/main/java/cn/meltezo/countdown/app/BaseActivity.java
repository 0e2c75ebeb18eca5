/*
 * Base activity that reports resume and pause to Umeng analytics, offers toast and preference
 * shortcuts routed through MyApplication, and finishes itself when the action-bar home item is
 * picked. After every setContentView overload it scans the declared fields of each subclass and
 * hands them to FieldBinder, together with a ViewFinder built for this activity.
 */
package cn.meltezo.countdown.app;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.meltezo.countdown.inject.FieldBinder;
import cn.meltezo.countdown.inject.ViewFinder;
import cn.meltezo.countdown.task.SettingKey;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public BaseActivity getSelf() {
		return this;
	}

	/**
	 * Resource toasts default to LENGTH_SHORT, while the String overload below always uses
	 * LENGTH_LONG.
	 */
	public void showToast(int res) {
		showToast(res, Toast.LENGTH_SHORT);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showToast(int res, int length) {
		Toast.makeText(this, res, length).show();
	}

	public MyApplication getApp() {
		// Requires the running Application to be a MyApplication, or the cast throws.
		return (MyApplication) getApplication();
	}

	public String getStringPref(SettingKey p, String def) {
		return getApp().readString(p, def);
	}

	public int getIntPref(SettingKey p, int def) {
		return getApp().readInt(p, def);
	}

	public boolean getBoolPref(SettingKey p, boolean def) {
		return getApp().readBoolean(p, def);
	}

	/**
	 * Writes under a raw string key rather than a SettingKey.
	 */
	public void saveString(String key, String str) {
		getApp().putRawString(key, str);
	}

	public void setStringPref(SettingKey p, String def) {
		getApp().putString(p, def);
	}

	public void setIntPref(SettingKey p, int n) {
		getApp().putInt(p, n);
	}

	public void setBoolPref(SettingKey p, boolean def) {
		getApp().putBoolean(p, def);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r;

		switch (item.getItemId()) {
		// The home (up) item finishes the activity; every other item goes to the framework.
		case android.R.id.home:
			finish();
			r = true;
			break;

		default:
			r = super.onOptionsItemSelected(item);
		}
		return r;
	};

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super.setContentView so it sees the content just set; the other two
		// overloads follow the same order.
		injectFields();
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		injectFields();
	}

	@Override
	public void setContentView(View contentView, ViewGroup.LayoutParams params) {
		super.setContentView(contentView, params);
		injectFields();
	}

	/**
	 * 注入view
	 */
	private void injectFields() {
		ViewFinder finder = ViewFinder.fromActivity(this);

		// Starts at the runtime class and stops once BaseActivity is reached, so BaseActivity and
		// the framework classes above it are not scanned; for A extends B extends BaseActivity, A
		// is scanned and then B.
		Class<?> clazz = getClass();
		do {
			injectClass(clazz, finder);
			clazz = clazz.getSuperclass();
		} while (clazz != BaseActivity.class);
	}

	private void injectClass(Class<?> clazz, ViewFinder finder) {
		// getDeclaredFields omits inherited fields, which is why injectFields visits each
		// superclass separately.
		Field[] declaredFields = clazz.getDeclaredFields();
		if (declaredFields == null || declaredFields.length <= 0) {
			return;
		}

		for (int i = 0, length = declaredFields.length; i < length; i++) {
			Field field = declaredFields[i];
			FieldBinder.injectField(this, field, finder);
		}
	}
}
