/*
 * Covers how the game activity starts the SDK. It checks that a Facebook app link in the launch
 * intent reaches the game, that init reports success and yields a push token, and that every
 * lifecycle call reaches the channel object. It also checks that the application sets the US
 * locale and installs a crash handler that records crashes and passes them on. Tests that swap
 * statics restore or reset them themselves.
 */
package com.sdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Application;
import brasaria.android.pay.Brasaria_Entry_Model;

import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1, 2, 26 and 27: start, init, lifecycle, application. */
public class StartTest extends GameTestBase {

	@Test
	public void launchIntentAppLinkReachesGameAsHostAndPath() {
		Bundle appLink = new Bundle();
		appLink.putString("target_url", "https://kof98.example.com/event/gift?from=fb");
		Intent launch = new Intent(app, AppActivity.class).putExtra("al_applink_data", appLink);
		// fbUrl is static and may hold a value from an earlier launch.
		AppActivity.fbUrl = null;
		Robolectric.buildActivity(AppActivity.class, launch).setup();
		// Only the host and path of target_url reach the game; the scheme and the query are
		// dropped.
		assertEquals("kof98.example.com/event/gift", AppActivity.fbUrl);
	}

	@Test
	public void initReportsSuccessAndFetchesPushToken() throws Exception {
		// AppActivity.onCreate already called init, so a success callback with an empty payload
		// must exist before this test calls anything.
		assertEquals("", callback(SDKPatch.SDK_INIT_SUCCESS));
		sdk.initXGPush("");
		sdk.init("");
		callback(SDKPatch.SDK_INIT_SUCCESS);
		// Push registration must have stored a token, and getPushIdentity returns that same token.
		String token = XGPushConfig.getToken(app);
		assertNotEquals("", token);
		assertEquals(token, sdk.getPushIdentity(""));
	}

	@Test
	public void lifecycleReachesChannel() {
		final List<String> calls = new ArrayList<>();
		Brasaria_Entry_Model.getInstance().mChannel = new Brasaria_FBPlay_Charging() {
			@Override public void onResume() { calls.add("resume"); }
			@Override public void onPause() { calls.add("pause"); }
			@Override public void onStart() { calls.add("start"); }
			@Override public void onStop() { calls.add("stop"); }
			@Override public void onRestart() { calls.add("restart"); }
			@Override public void onConfigurationChanged(Configuration c) { calls.add("configuration"); }
			@Override public void onActivityResultBrasariaPay(int req, int res, Intent data) { calls.add("result " + req); }
			@Override public void Destroyed() { calls.add("destroy"); }
		};
		// Android runs onStart between onRestart and onResume, which gives the restart, start,
		// resume order expected below.
		controller.pause().stop().restart().resume();
		// The request code is forwarded to onActivityResultBrasariaPay.
		sdk.onActivityResult(7, 0, null);
		sdk.onConfigurationChanged(new Configuration());
		Intent next = new Intent("next");
		// The new intent reaches no channel method but must become the activity's current intent.
		sdk.onNewIntent(next);
		controller.pause().stop().destroy();
		assertEquals(List.of("pause", "stop", "restart", "start", "resume", "result 7", "configuration",
				"pause", "stop", "destroy"), calls);
		assertSame(next, game.getIntent());
	}

	@Test
	public void applicationStartsWithoutOptionalModulesAndKeepsCrashes() {
		assertTrue(app instanceof Brasaria_Channels_Application);
		assertEquals(Locale.US, app.getResources().getConfiguration().locale);
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<>();
		// A recording default handler is installed before the crash handler. The crash handler
		// then has one to pass the crash on to, and the JVM's own handler never runs.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			Brasaria_CrashHandler.getInstance().init(app);
			RuntimeException crash = new RuntimeException("boom");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(List.of(crash), handedOn);
			// The crash handler must also keep the crash's message in its shared preferences.
			assertTrue(app.getSharedPreferences(Brasaria_CrashHandler.PREFS, 0)
					.getString(Brasaria_CrashHandler.KEY_LAST_CRASH, "").contains("boom"));
		} finally {
			// Restores the JVM-wide default handler so later tests are not affected.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
