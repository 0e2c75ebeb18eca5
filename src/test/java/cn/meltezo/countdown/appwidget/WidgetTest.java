/*
 * Places each of the three widget providers through Robolectric's AppWidgetManager shadow and
 * inspects the views their update produced: title visibility, the background drawable, the size of
 * the bitmap drawn for the count, and the activity a tap starts. place creates a widget on the
 * shared appwidget layout and returns its rendered view. Every style therefore runs through the
 * same layout ids.
 */
package cn.meltezo.countdown.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import cn.meltezo.countdown.MainActivity;
import cn.meltezo.countdown.R;
import cn.meltezo.countdown.app.MyApplication;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The three home-screen widgets draw the count and open the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * createWidget runs the provider's update for a new widget id; getViewFor returns the views it
	 * applied.
	 */
	private View place(Class<? extends AppWidgetProvider> provider) {
		return widgets.getViewFor(widgets.createWidget(provider, R.layout.appwidget));
	}

	private static Bitmap count(View widget) {
		return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.iv_countdown_days)).getDrawable()).getBitmap();
	}

	private static int background(View widget) {
		// Compares the drawable's source resource id rather than its pixels, so each style's
		// background is identified directly.
		return shadowOf(((ImageView) widget.findViewById(R.id.iv_appwidget_bg)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void threeStylesDrawTheCountAndOpenTheApp() {
		View plain = place(CountdownAppWidgetProvider.class);
		assertEquals(View.VISIBLE, plain.findViewById(R.id.tv_appwidget_titile).getVisibility());
		float density = app.getResources().getDisplayMetrics().density;
		// The plain style draws the count 290 dp wide, rounded to pixels by the screen density:
		// 290 px at density 1.0, 435 at 1.5.
		assertEquals(Math.round(290 * density), count(plain).getWidth());
		plain.findViewById(R.id.rl_appwidget).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tap fires the widget's pending intent, so the activity is started from the
		// application context.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		View black = place(CountdownAppWidgetProviderOfBlack.class);
		assertEquals(R.drawable.appwidget_board_black_bg, background(black));
		assertEquals(View.GONE, black.findViewById(R.id.tv_appwidget_titile).getVisibility());
		// The black style draws the count 145 dp high.
		assertEquals(Math.round(145 * density), count(black).getHeight());

		View orange = place(CountdownAppWidgetProviderOfOrange.class);
		assertEquals(R.drawable.appwidget_board_orange_bg, background(orange));
		assertEquals(View.GONE, orange.findViewById(R.id.tv_appwidget_titile).getVisibility());
		orange.findViewById(R.id.rl_appwidget).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void countsOfOneTwoThreeDigitsAndPastTheAimAllDraw() {
		// Covers one-, two- and three-digit counts on both sides of the aim. The aim is set
		// relative to today, and a zero-based month gets +1.
		for (int ahead : new int[] { 5, 50, 500, -3, -30, -300 }) {
			Calendar aim = Calendar.getInstance();
			aim.add(Calendar.DAY_OF_MONTH, ahead);
			app.saveAimDate(aim.get(Calendar.YEAR), aim.get(Calendar.MONTH) + 1, aim.get(Calendar.DAY_OF_MONTH));
			assertTrue(count(place(CountdownAppWidgetProvider.class)).getWidth() > 0);
		}
	}
}
