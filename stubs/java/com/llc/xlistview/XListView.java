// Stand-in for the XListView pull-to-refresh library (com.llc.xlistview): a ListView that calls
// its listener's a() when pulled down at the top and b() when pulled up at the end.
package com.llc.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class XListView extends ListView {

	/** Pull callbacks: a() refresh (pulled down at the top), b() load more (pulled up at the end). */
	public interface a {
		void a();

		void b();
	}

	private static final float PULL_DP = 50f;

	private a listener;
	private boolean refreshEnabled = true;
	private boolean loadEnabled = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private String refreshTime;
	private float downY;
	private boolean tracking = false;
	private boolean dispatching = false;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
	}

	public void setXListViewListener(a l) {
		listener = l;
	}

	/** Keeps the time of the last refresh. */
	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	/** Ends a refresh. */
	public void a() {
		refreshing = false;
	}

	/** Ends a load. */
	public void b() {
		loading = false;
	}

	/** Ends both. */
	public void c() {
		refreshing = false;
		loading = false;
	}

	// The gesture is followed here as well as in onTouchEvent, so it is seen even when a child took
	// the ACTION_DOWN; while dispatching, onTouchEvent leaves it alone.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Runnable pull = track(ev);
		boolean handled;
		dispatching = true;
		try {
			handled = super.dispatchTouchEvent(ev);
		} finally {
			dispatching = false;
		}
		if (pull != null) {
			pull.run();
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Runnable pull = dispatching ? null : track(ev);
		boolean handled = super.onTouchEvent(ev);
		if (pull != null) {
			pull.run();
		}
		return handled;
	}

	/** Follows one gesture; at its end gives the callback to run, if the pull asks for one. */
	private Runnable track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			tracking = true;
			return null;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			return null;
		case MotionEvent.ACTION_UP:
			if (!tracking) {
				return null;
			}
			tracking = false;
			float dy = ev.getY() - downY;
			float threshold = PULL_DP * getResources().getDisplayMetrics().density;
			final a l = listener;
			if (l == null) {
				return null;
			}
			if (dy > threshold && refreshEnabled && !refreshing && atTop()) {
				refreshing = true;
				return new Runnable() {
					@Override
					public void run() {
						l.a();
					}
				};
			}
			if (dy < -threshold && loadEnabled && !loading && atEnd()) {
				loading = true;
				return new Runnable() {
					@Override
					public void run() {
						l.b();
					}
				};
			}
			return null;
		default:
			return null;
		}
	}

	private boolean atTop() {
		if (getChildCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first.getTop() >= getListPaddingTop();
	}

	private boolean atEnd() {
		int count = getCount();
		if (getChildCount() == 0 || count == 0) {
			return true;
		}
		return getLastVisiblePosition() >= count - 1;
	}
}
