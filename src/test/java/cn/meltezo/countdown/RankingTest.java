/*
 * Drives the ranking screen end to end against the rule's server. Tests seed sign-ups with signUp
 * and set the community user with signIn. They then open RanklistActivity, either directly or
 * through MainActivity's third tab, and wait with await for the list and status line that the
 * worker thread fills in. Every test gets a new server, so ranks and counts start from nothing.
 * pull fakes the drag gestures that drive the list's refresh and load-more paths, and one test
 * points the proxy at a closed port to check how failures are handled.
 */
package cn.meltezo.countdown;

import static cn.meltezo.countdown.RankServerRule.await;
import static cn.meltezo.countdown.RankServerRule.signUp;
import static cn.meltezo.countdown.RankServerRule.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.task.BackgroundTask;
import cn.meltezo.countdown.task.SettingKey;
import cn.meltezo.countdown.task.TaskResult;

import java.net.ServerSocket;
import java.time.Clock;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Today's early-riser list from the rank server, the user's status line and the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	/**
	 * Must be public for JUnit to apply it; one server lives per test method.
	 */
	@Rule
	public final RankServerRule rank = new RankServerRule();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Pulls the list by dy pixels (positive: down at the top, negative: up at the end). */
	private static void pull(ListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	@Test
	public void signedInUserSeesTodaysListAndSignsIn() throws Exception {
		// Ann's sign-up is dated a day back, so she is missing from today's list but her history
		// still shows "昨天" in the status line.
		rank.server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-1)));
		signUp("u1", "Ann");
		rank.server.setClock(Clock.systemDefaultZone());
		signUp("u2", "Bob");
		// The same id as Ann's sign-up, so the server's record for u1 is the signed-in user's own.
		signIn("u1", "Ann");
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.id_indicator_three).performClick();
		// Idling lets the tab switch finish before btn_ranklist is looked up on the now-shown
		// page.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_ranklist).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Built from the intent MainActivity started, so any extras it set reach the screen.
		RanklistActivity ranking = Robolectric.buildActivity(RanklistActivity.class, next).setup().get();
		ListView list = (ListView) ranking.findViewById(R.id.xListView);
		TextView status = (TextView) ranking.findViewById(R.id.tv_ranklist_show_user_msg);
		// Both the single row (Bob only) and a non-empty status line are awaited, so neither half
		// is asserted before it has loaded.
		await(() -> list.getChildCount() == 1 && status.length() > 0);
		View row = list.getChildAt(0);
		assertEquals("1", text(row, R.id.tv_ranklist_ranknum));
		assertEquals("Bob", text(row, R.id.tv_ranklist_username));
		assertEquals("Bob rises", text(row, R.id.tv_ranklist_item_individual_signature));
		assertTrue(text(row, R.id.tv_ranklist_item_time).matches("\\d\\d:\\d\\d:\\d\\d"));
		// Yesterday's first-place sign-up gives 1 day in total and 1 in a row.
		assertEquals("最近早起报到:昨天 第1名\n积累早起:1天,\n连续早起:1天", status.getText().toString());

		TextView button = (TextView) ranking.findViewById(R.id.btn_sign_in_get_up);
		// Ann signs in after Bob today, so she ranks 2nd. Yesterday's record makes both the total
		// and the streak 2.
		button.performClick();
		await(() -> list.getChildCount() == 2);
		assertEquals("你是今天第2位报到 早起学习Go!", ShadowToast.getTextOfLatestToast());
		assertEquals("已报到", button.getText().toString());
		assertEquals("今天已报到： 第2名\n累积早起:2天,\n连续早起:2天", status.getText().toString());
		// The app stores today's date as the day of the latest sign-in.
		assertEquals(app.getTodayDate(), app.readString(SettingKey.record_dayof_lastest_signin, ""));
		assertEquals("Ann", text(list.getChildAt(1), R.id.tv_ranklist_username));
	}

	@Test
	public void signedOutTapPromptsAndSendsNothing() throws Exception {
		RanklistActivity ranking = Robolectric.buildActivity(RanklistActivity.class).setup().get();
		ListView list = (ListView) ranking.findViewById(R.id.xListView);
		// With nobody signed in, the first load shows one toast and the status line shows the
		// unlogin tip.
		await(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(ranking.getString(R.string.unlogin_tip),
				((TextView) ranking.findViewById(R.id.tv_ranklist_show_user_msg)).getText().toString());

		ranking.findViewById(R.id.btn_sign_in_get_up).performClick();
		// The not-signed-in tap answers at once with a toast and starts no screen.
		assertEquals("请先登录哦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ranking).getNextStartedActivity());
		// A later list load on the same worker thread comes back with no sign-in made.
		pull(list, 200);
		// Three toasts in total by now, the newest one reporting the failed load.
		await(() -> ShadowToast.shownToastCount() == 3);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error!"));
		assertEquals(0, list.getCount());
	}

	@Test
	public void pullDownShowsTheFirstTenAndPullUpLoadsAll() throws Exception {
		// Eleven sign-ups, one more than the ten the first load shows.
		for (int i = 1; i <= 11; i++) {
			signUp("u" + i, "User" + i);
		}
		RanklistActivity ranking = Robolectric.buildActivity(RanklistActivity.class).setup().get();
		ListView list = (ListView) ranking.findViewById(R.id.xListView);
		TextView title = (TextView) ranking.findViewById(R.id.tv_ranklist_title);
		// The title counts the rows loaded so far (ten), not all eleven sign-ups.
		await(() -> list.getCount() == 10);
		assertTrue(title.getText().toString().endsWith("(已有10人早起)"));

		// Selecting row 9 puts the end of the list in view, so an upward pull counts as load-more;
		// idling lets layout settle before the touch.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, -200);
		await(() -> list.getCount() == 11);
		assertTrue(title.getText().toString().endsWith(":(已有11人早起)"));

		// Back at the top, a downward pull reloads only the first page, dropping the count from 11
		// to 10.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, 200);
		await(() -> list.getCount() == 10);
	}

	@Test
	public void unreachableServerLeavesTheScreenEmptyAndUsable() throws Exception {
		int closed;
		// Binding to port 0 and closing the socket leaves a port number that nothing listens on,
		// so requests sent there are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// Seeded while the proxy still reaches the server, so a row is there once the port is
		// restored.
		signUp("u2", "Bob");
		// From here on, the load started by the activity and the sign-in tap both go to the closed
		// port and fail.
		System.setProperty("http.proxyPort", String.valueOf(closed));
		signIn("u1", "Ann");
		RanklistActivity ranking = Robolectric.buildActivity(RanklistActivity.class).setup().get();
		ListView list = (ListView) ranking.findViewById(R.id.xListView);
		TextView button = (TextView) ranking.findViewById(R.id.btn_sign_in_get_up);
		button.performClick();

		// Once the failed requests are through (one worker thread, in order), the server is back.
		String port = String.valueOf(rank.server.port());
		// Queued behind the failed requests on the same worker, so the port is restored only after
		// they have run. Setting it directly here could let them reach the server.
		new BackgroundTask<Void>() {
			@Override
			protected TaskResult<Void> doInBackground(TaskResult<Void> result) {
				System.setProperty("http.proxyPort", port);
				return result;
			}
		}.execute();
		pull(list, 200);
		await(() -> list.getCount() == 1);
		// The failures showed no toast, left the button on its unsigned text, cleared the status
		// line and recorded no sign-in day.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(ranking.getString(R.string.I_get_up), button.getText().toString());
		assertEquals("", ((TextView) ranking.findViewById(R.id.tv_ranklist_show_user_msg)).getText().toString());
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertNull(app.readString(SettingKey.record_dayof_lastest_signin, null));
	}
}
