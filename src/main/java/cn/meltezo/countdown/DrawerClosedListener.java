/*
 * Switches the sliding drawer's handle icon to the up arrow when the drawer closes, the opposite
 * of DrawerOpenedListener.
 */
package cn.meltezo.countdown;

import android.widget.SlidingDrawer;

 class DrawerClosedListener implements SlidingDrawer.OnDrawerCloseListener {
	final CountdownFragment fragment;
	DrawerClosedListener(CountdownFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDrawerClosed() {
		fragment.handleButton.setImageResource(R.drawable.slid_up);
	}
}
