/*
 * Exercises the VIP level exchange between the Me tab and the rank server supplied by
 * RankServerRule. The level helper runs SignInTask directly to put or get u1's level, and waits
 * with await until the callback has filled in the answer. The asserts expect the thousands of that
 * value to be the VIP level. Each test signs in u1 first, the same id that the helper uses.
 */
package cn.meltezo.countdown;

import static cn.meltezo.countdown.RankServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import cn.meltezo.countdown.app.MyApplication;
import cn.meltezo.countdown.net.SignInTask;
import cn.meltezo.countdown.task.SettingKey;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab reads the VIP level from the rank server and writes a higher local one back. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Rule
	public final RankServerRule rank = new RankServerRule();

	@Before
	public void signInUser() {
		CommUser user = new CommUser();
		user.id = "u1";
		user.name = "Ann";
		// The value 1500 has VIP1 in its thousands. The write-back test expects local VIP3 to turn
		// it into 3500, keeping the 500.
		user.level = 1500;
		CommConfig.getConfig().loginedUser = user;
	}

	/** Sends a level action for u1 through the app's task (after any task queued before it) and gives the level answered. */
	private String level(String action, int level) throws InterruptedException {
		// A one-element array lets the lambda hand its answer out, and await holds the test until
		// that slot is non-null.
		String[] answer = new String[1];
		SignInTask task = new SignInTask(app, action, null);
		task.setLevel("u1", level, (flag, value) -> answer[0] = value);
		task.execute();
		await(() -> answer[0] != null);
		return answer[0];
	}

	private TextView openMeTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.id_indicator_four).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (TextView) main.findViewById(R.id.vip_show);
	}

	@Test
	public void meTabReadsTheLevelFromTheServer() throws Exception {
		// Putting 2000 first makes the server hold VIP2 for u1 before the tab opens.
		level("ACTION_PUT_LEVEL", 2000);
		// This flag makes the tab fetch the level online. The flag must be cleared once the fetch
		// succeeds, as asserted below.
		app.putBoolean(SettingKey.is_must_get_levelOnline_now, true);
		TextView vip = openMeTab();
		// The server answers asynchronously, so the test waits for the badge text instead of
		// asserting at once.
		await(() -> vip.getText().toString().equals(app.getString(R.string.VIP2)));
		assertEquals(2, app.readInt(SettingKey.vip_level, 0));
		assertFalse(app.readBoolean(SettingKey.is_must_get_levelOnline_now, true));
		assertFalse(app.readBoolean(SettingKey.is_ads_on, true));
	}

	@Test
	public void higherLocalLevelIsWrittenBackToTheServer() throws Exception {
		// With the online fetch off, the tab shows the local VIP3 at once and sends it to the
		// server.
		app.putBoolean(SettingKey.is_must_get_levelOnline_now, false);
		app.putInt(SettingKey.vip_level, 3);
		TextView vip = openMeTab();
		assertEquals(app.getString(R.string.VIP3), vip.getText().toString());
		// A result of 3500 shows the write-back reached the server: 1500 with its thousands
		// replaced by 3.
		assertEquals("3500", level("ACTION_GET_LEVEL", 0));
	}
}
