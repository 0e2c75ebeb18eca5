/*
 * All three pager callbacks have empty bodies, so pager events change nothing here; the only state
 * is the CheerImageSwitcherActivity given at construction, which none of them reads.
 */
package cn.meltezo.countdown;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the cheer image pager. The current page is read and remembered in onPause, so
 * nothing needs to happen here.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final CheerImageSwitcherActivity activity;

	PageChangeListener(CheerImageSwitcherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
