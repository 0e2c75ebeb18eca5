/*
 * Pager adapter that serves pages straight from the activity's fragments list, so the page count
 * and order follow that list.
 */
package cn.meltezo.countdown;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;

	MainPagerAdapter(MainActivity mainActivity, FragmentManager fm) {
		super(fm);
		activity = mainActivity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// position stays below fragments.size() because the pager only asks for indexes under
		// getCount().
		return activity.fragments.get(position);
	}
}
