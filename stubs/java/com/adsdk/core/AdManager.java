// Stand-in for the ad SDK's AdManager (com.adsdk.core): no banner or interstitial ever shows.
package com.adsdk.core;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class AdManager {

	/** A listener of the ad SDK (com.a.a.a.a_2 extends it for balance changes). */
	public interface AdListener {
	}

	/** Shows a banner in the layout: no ads here, the layout stays as it is. */
	public static void showBanner(Activity activity, LinearLayout layout) {
	}

	/** Shows an interstitial ad: no ads here. */
	public static void showInterstitial(Activity activity) {
	}

	/** Stops telling the listener of anything. */
	public static void unregisterListener(Context context, AdListener listener) {
		com.a.a.a.removeListener(listener);
	}

	/** Closes the SDK: nothing is open. */
	public static void close(Context context) {
	}
}
