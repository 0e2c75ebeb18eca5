// Stand-in for the lock screen's banner SDK (com.ads.banner.AdBanner): it shows nothing.
package com.ads.banner;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdBanner {

	/** Shows a banner in the layout: no ads here, the layout stays as it is. */
	public static void show(Activity activity, LinearLayout layout) {
	}
}
