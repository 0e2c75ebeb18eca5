/*
 * Checks the screens reached from the Discover and Me tabs: WebViewActivity pages, AboutActivity
 * and HelpActivity. Tests click rows on a built MainActivity with tap and take the intent that was
 * started. They then build the target activity from that same intent to check what it shows and
 * that its back view finishes it. Views without an id in these checks are found by their displayed
 * text with withText, searching from the decor view.
 */
package cn.meltezo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.SettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The web pages, the about screen and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/** The view showing this text, or null. */
	private static View withText(View v, String text) {
		// The search is depth-first with children in order, so the first match in that order wins.
		// A view with no match gives null, and a caller calling a method on it then throws
		// NullPointerException.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test sits in the loop condition, so a plain view skips the loop without
		// any cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the tab, then the row on it, and gives the screen the row opened. */
	private Intent tap(MainActivity main, int tab, int row) {
		// The tab is clicked first so the row's page is on screen. The main looper is not idled
		// here, so the asserts rely on the row starting its activity inside the click itself.
		main.findViewById(tab).performClick();
		main.findViewById(row).performClick();
		// getNextStartedActivity removes the intent it returns, so each call of tap yields the
		// start caused by its own click.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void webPagesOpenWithStoredOrBundledUrlAndTitleAndBackCloses() {
		// Only the activities page has a stored URL. Weibo and widget help fall back to the
		// bundled string resources that the asserts below compare against.
		app.putString(SettingKey.url_last_activites, "http://stored.example/activities");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent weibo = tap(main, R.id.id_indicator_three, R.id.btn_weibo);
		Intent activities = tap(main, R.id.id_indicator_three, R.id.btn_last_activites);
		Intent widgetHelp = tap(main, R.id.id_indicator_four, R.id.rl_btn_help_set_appwidget);
		for (Intent page : new Intent[] { weibo, activities, widgetHelp }) {
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		}
		assertEquals(app.getString(R.string.url_weibo), weibo.getStringExtra("url"));
		assertEquals(app.getString(R.string.weibo), weibo.getStringExtra("title"));
		assertEquals("http://stored.example/activities", activities.getStringExtra("url"));
		assertEquals(app.getString(R.string.last_activites), activities.getStringExtra("title"));
		assertEquals(app.getString(R.string.url_help_set_appwidget), widgetHelp.getStringExtra("url"));
		assertEquals(app.getString(R.string.settingtitle_appwidget), widgetHelp.getStringExtra("title"));

		// Building WebViewActivity from the intent the row started checks that the page reads the
		// url and title extras it was given.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, activities).setup().get();
		assertEquals(app.getString(R.string.last_activites),
				((TextView) web.findViewById(R.id.title_textview)).getText().toString());
		assertEquals("http://stored.example/activities",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// Each click of the refresh button must reload the WebView exactly once.
		web.findViewById(R.id.btn_reflash).performClick();
		assertEquals(1, shadowOf((WebView) web.findViewById(R.id.webview)).getReloadInvocations());
		web.findViewById(R.id.title_back_view).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void aboutShowsVersionOpensAuthorPageAndCopiesContacts() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				((TextView) about.findViewById(R.id.about_version)).getText().toString());

		// The author row is found by its title text, since no id is used for it here.
		View author = withText(about.getWindow().getDecorView(), app.getString(R.string.about_author_url_titile));
		author.performClick();
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(app.getString(R.string.about_author_url)), view.getData());
		// The address is stored after the screen is up, and the next click uses it. This shows
		// author_url is read at click time, with the bundled address only as fallback.
		app.putString(SettingKey.author_url, "http://stored.example/author");
		author.performClick();
		assertEquals(Uri.parse("http://stored.example/author"), shadowOf(about).getNextStartedActivity().getData());

		about.findViewById(R.id.btn_copy).performClick();
		AlertDialog contacts = ShadowAlertDialog.getLatestAlertDialog();
		String[] expected = { app.getString(R.string.about_author_mail),
				app.getString(R.string.about_author_qq), app.getString(R.string.about_author_weixin) };
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		for (int i = 0; i < expected.length; i++) {
			// The contacts list holds mail, QQ and the weixin entry in that order, so index 1 is
			// the QQ entry copied below.
			assertEquals(expected[i], contacts.getListView().getAdapter().getItem(i).toString());
		}
		shadowOf(contacts).clickOnItem(1);
		// The item click's clipboard write and toast are checked only after the main looper has
		// been idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected[1], clipboard.getText().toString());
		assertEquals(app.getString(R.string.copy_ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpOpensFromTheMeTabWithItsTextsAndBackCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent open = tap(main, R.id.id_indicator_four, R.id.rl_btn_help);
		assertEquals(HelpActivity.class.getName(), open.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
		assertEquals(app.getString(R.string.settingtitle_help),
				((TextView) help.findViewById(R.id.title_textview)).getText().toString());
		View root = help.getWindow().getDecorView();
		// The first and last help entries stand for the whole page. isShown also requires every
		// parent to be visible, so a collapsed section would fail this assert.
		int[] texts = { R.string.help_title1, R.string.help_title7, R.string.help_content7 };
		for (int text : texts) {
			assertTrue(withText(root, app.getString(text)).isShown());
		}
		help.findViewById(R.id.title_back_view).performClick();
		assertTrue(help.isFinishing());
	}
}
