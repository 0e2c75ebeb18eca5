/*
 * Gives each test a fresh rank server plus helpers to seed and observe it. before() starts the
 * server and sets the proxy properties, so signUp only reaches the server while the rule is
 * active. signIn sets the community's signed-in user directly, without any network call. await
 * runs the main looper so results posted back from worker threads become visible. after() undoes
 * each of these steps so no server, proxy setting or user carries over into the next test.
 */
package cn.meltezo.countdown;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.meltezo.countdown.util.HttpUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.junit.rules.ExternalResource;

import rankserver.RankServer;

/**
 * Starts a rank server on a free port for each test and points the app at it through the JVM
 * proxy settings; afterwards stops it and signs the user out.
 */
public class RankServerRule extends ExternalResource {
	/**
	 * Public so tests can change the server's clock, or read its port to restore the proxy after
	 * pointing it elsewhere.
	 */
	public RankServer server;

	@Override
	protected void before() {
		// Port 0 lets the system pick a free port; server.port() then reports the one actually
		// bound, which the proxy property must carry.
		server = RankServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
		// Replaces whatever signIn set with an empty user, so every test begins signed out unless
		// it calls signIn itself.
		CommConfig.getConfig().loginedUser = new CommUser();
	}

	/** Idles the main looper until done holds (SignInTask answers from its worker thread), 5 s at most. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// 250 rounds of 20 ms give the 5 s limit. Each round idles the main looper so callbacks
		// posted from the worker run before done is checked again.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop so a timeout fails the test here, instead of leaving
		// later asserts to fail on half-loaded views.
		assertTrue(done.getAsBoolean());
	}

	/** Signs a user up for today on the server, as another phone would. */
	public static void signUp(String uid, String name) {
		// The request goes through the proxy properties set in before(), so it lands on this
		// rule's server whatever the host in the URL.
		HttpUtils.postForJson("http://rank.example/ranklist/index.php", Arrays.asList(
				new BasicNameValuePair("ACTION", "ACTION_SIGN_UP_ONLY"), new BasicNameValuePair("uid", uid),
				new BasicNameValuePair("USER_NAME", name),
				new BasicNameValuePair("INDIVIDUAL_SIGNATURE", name + " rises")), null);
	}

	/** Signs a user in to the community, as its SDK would. */
	public static void signIn(String id, String name) {
		CommUser user = new CommUser();
		user.id = id;
		user.name = name;
		CommConfig.getConfig().loginedUser = user;
	}
}
