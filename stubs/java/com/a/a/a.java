// Stand-in for the obfuscated ad and offer-wall SDK entry point (com.a.a.a) that the app calls.
// No ads show and the offer wall earns nothing; the points balance starts at 0, is kept in this
// stand-in's own preferences file and only moves through a(Context, int).
package com.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.adsdk.core.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class a {
	private static final String PREFS = "offerwall_points";
	private static final String KEY_POINTS = "points";
	/** Registered listeners, each with the application it was registered in; only changes made in
	 * that application reach it. */
	private static final Map<AdManager.AdListener, Context> listeners =
			new WeakHashMap<AdManager.AdListener, Context>();

	/** A listener told of every change of the points balance. */
	public interface a_2 extends AdManager.AdListener {
		void onPointBalanceChange(int points);
	}

	/** Initialises the SDK with the app's keys: nothing to set up here. */
	public static void a(Context context, String appId, String appSecret, String appKey, String channel) {
	}

	/** Prepares the interstitial ad: no ads here. */
	public static void a(Context context) {
	}

	/** Registers a listener; the ones that are a_2 hear of balance changes. */
	public static void a(Context context, AdManager.AdListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				listeners.put(listener, app(context));
			}
		}
	}

	/** Adds points to the balance, stores it and tells the registered a_2 listeners. */
	public static void a(Context context, int points) {
		int balance;
		List<a_2> targets = new ArrayList<a_2>();
		synchronized (listeners) {
			balance = d(context) + points;
			prefs(context).edit().putInt(KEY_POINTS, balance).commit();
			for (Map.Entry<AdManager.AdListener, Context> entry : listeners.entrySet()) {
				if (entry.getKey() instanceof a_2 && entry.getValue() == app(context)) {
					targets.add((a_2) entry.getKey());
				}
			}
		}
		for (a_2 listener : targets) {
			listener.onPointBalanceChange(balance);
		}
	}

	/** Called when the main screen stops: nothing is showing. */
	public static void b(Context context) {
	}

	/** Called when the main screen is destroyed: nothing to release. */
	public static void c(Context context) {
	}

	/** The points balance. */
	public static int d(Context context) {
		return prefs(context).getInt(KEY_POINTS, 0);
	}

	/** Called on logout: the balance stays, nothing else to do. */
	public static void e(Context context) {
	}

	/** Initialises the offer wall: nothing to set up. */
	public static void f(Context context) {
	}

	/** Opens the offer wall: there is none, and it earns nothing. */
	public static void h(Context context) {
	}

	/** Shows the interstitial ad: no ads here. */
	public static void j(Context context) {
	}

	/** Not called by the app: AdManager.unregisterListener uses it to drop a listener. */
	public static void removeListener(AdManager.AdListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private static Context app(Context context) {
		Context app = context.getApplicationContext();
		return app != null ? app : context;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
