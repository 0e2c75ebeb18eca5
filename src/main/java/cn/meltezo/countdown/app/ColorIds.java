/*
 * Exposes five color resource IDs in a fixed, index-addressable order.
 */
package cn.meltezo.countdown.app;

import cn.meltezo.countdown.R;

/**
 * 颜色资源ID
 */
public class ColorIds {

	public static final int colorIds[] = { R.color.brown, R.color.blue,
			R.color.red, R.color.pink, R.color.green };
}
