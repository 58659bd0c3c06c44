package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import accountserver.AccountServer;
import brasaria.android.pay.Brasaria_Statics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game stand-in under Robolectric (the Android host here), with the account server
 * stand-in listening where the userUrl setting points: the game's activity is created, starts the
 * SDK, and prints each callback it gets. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	/** Facebook's SDK waits on the advertising-id service, which this host doesn't have. */
	public static final String AD_ID_SERVICE = "com.google.android.gms.ads.identifier.service.START";

	public static AccountServer startServer(Application app) throws Exception {
		shadowOf(app).declareActionUnbindable(AD_ID_SERVICE);
		return new AccountServer(Brasaria_Statics.getMetaData(app, "userUrl"),
				Brasaria_Statics.getMetaData(app, "secretKey"), Brasaria_Statics.getMetaData(app, "secretDK"));
	}

	@Test
	public void start() throws Exception {
		AccountServer server = startServer(RuntimeEnvironment.getApplication());
		try {
			AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("[game] activity created: " + game.getLocalClassName() + ", callbacks " + game.callbacks);
		} finally {
			server.stop();
		}
	}
}
