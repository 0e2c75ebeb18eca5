/*
 * Switches the sliding drawer's handle icon to the down arrow when the drawer opens, the opposite
 * of DrawerClosedListener.
 */
package cn.meltezo.countdown;

import android.widget.SlidingDrawer;

 class DrawerOpenedListener implements SlidingDrawer.OnDrawerOpenListener {
	final CountdownFragment fragment;
	DrawerOpenedListener(CountdownFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDrawerOpened() {
		fragment.handleButton.setImageResource(R.drawable.slid_down);
	}
}
