/*
 * Fragment base that sends preference reads and writes, and toasts, through its host BaseActivity
 * and that activity's application. It also reports page start and end to Umeng analytics on resume
 * and pause.
 */
package cn.meltezo.countdown.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.meltezo.countdown.task.SettingKey;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		return super.onCreateView(layoutInflater, viewGroup, bundle);
	}

	protected BaseActivity getBaseActivity() {
		// Every helper below goes through this cast, so it may only be used while the fragment is
		// attached to a BaseActivity host.
		return (BaseActivity) getActivity();
	}

	public String getStringPref(SettingKey p, String def) {
		return getBaseActivity().getApp().readString(p, def);
	}

	public int getIntPref(SettingKey p, int def) {
		return getBaseActivity().getApp().readInt(p, def);
	}

	public boolean getBoolPref(SettingKey p, boolean def) {
		return getBaseActivity().getApp().readBoolean(p, def);
	}

	public MyApplication getApp() {
		return (MyApplication) getBaseActivity().getApplication();
	}

	public void setIntPref(SettingKey p, int n) {
		getBaseActivity().getApp().putInt(p, n);
	}

	public void setBoolPref(SettingKey p, boolean n) {
		getBaseActivity().getApp().putBoolean(p, n);
	}

	public void showToast(int res) {
		// Uses the host's resource overload, so the toast is short.
		getBaseActivity().showToast(res);
	}

	public void showToast(String text) {
		getBaseActivity().showToast(text);
	}

	public void showToast(int res, int length) {
		getBaseActivity().showToast(res, length);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is the host activity's class name, so all fragments of one activity report
		// under the same page.
		MobclickAgent.onPageStart(getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same name as onResume, so each onPageStart pairs with an onPageEnd.
		MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}
}
