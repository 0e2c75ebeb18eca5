/*
 * Gives the same host-delegating preference and toast helpers and Umeng page tracking as
 * BaseFragment, but is built on the Umeng community FontFragment and adds a string preference
 * setter. Each helper reaches preferences or toasts through the host activity cast to
 * BaseActivity.
 */
package cn.meltezo.countdown.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.meltezo.countdown.task.SettingKey;

import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.ui.fragments.FontFragment;

public class MeBaseFragment extends FontFragment {

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		return super.onCreateView(layoutInflater, viewGroup, bundle);
	}

	public BaseActivity getBaseActivity() {
		// Public here. The cast requires an attached host that is a BaseActivity.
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
		// Casts the host's Application directly; this is the same object the host's own getApp
		// returns.
		return (MyApplication) getBaseActivity().getApplication();
	}

	public void setStringPref(SettingKey p, String n) {
		getBaseActivity().getApp().putString(p, n);
	}

	public void setIntPref(SettingKey p, int n) {
		getBaseActivity().getApp().putInt(p, n);
	}

	public void setBoolPref(SettingKey p, boolean n) {
		getBaseActivity().getApp().putBoolean(p, n);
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
		// Page start and end both use the host activity's class name, so fragments sharing one
		// activity are tracked as one page.
		MobclickAgent.onPageStart(getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}
}
