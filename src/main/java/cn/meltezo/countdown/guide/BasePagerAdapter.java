/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each view is added on instantiate, removed
 * on destroy, and returned as its own page key, so isViewFromObject only needs an identity check.
 */
package cn.meltezo.countdown.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter extends PagerAdapter {
	private List<View> pages=new ArrayList<View>();
	public BasePagerAdapter(List<View> pages) {
		// Keeps the caller's list itself, so later edits to that list change the pages.
		this.pages=pages;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}
}
