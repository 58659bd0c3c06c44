package com.sdk.plugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import accountserver.AccountServer;
import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.channels.USLoginUi.Brasaria_US_AccountDialog;
import brasaria.android.channels.USLoginUi.Brasaria_US_EmailLogin;
import brasaria.android.channels.USLoginUi.Brasaria_US_New_ReminderBox;
import brasaria.android.pay.Brasaria_GetResId;

import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameStart;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the game stand-in (and once, the account server stand-in) as GameStart does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected static AccountServer server;
	protected Application app;
	protected ActivityController<AppActivity> controller;
	protected AppActivity game;
	protected SDK sdk = SDK.getInstance();

	@Before
	public void startGame() throws Exception {
		app = RuntimeEnvironment.getApplication();
		if (server == null) {
			server = GameStart.startServer(app);
		}
		shadowOf(app).declareActionUnbindable(GameStart.AD_ID_SERVICE);
		Brasaria_FBPlay_Charging.BindEmail = "";
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		game = controller.get();
	}

	/** Restarts the game: a new activity, onCreate and init. */
	protected void restartGame() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		game = controller.get();
	}

	/** login, then "play as guest" on the account dialog; returns the game's login JSON. */
	protected JSONObject guestLogin() throws Exception {
		sdk.login("");
		click(dialog(Brasaria_US_AccountDialog.class), "brasaria_ous_quicklogin");
		return new JSONObject(callback(SDKPatch.SDK_LOGIN_SUCCESS));
	}

	/** Works an email form (bind or reset password): send code, then code, email, password. */
	protected void fillEmailForm(Brasaria_US_EmailLogin form, String email, String pwd) throws Exception {
		view(form, "brasaria_emaildialog_user_editText").setText(email);
		click(form, "brasaria_emaildialog_code_button");
		waitFor(() -> server.mailbox.containsKey(email));
		view(form, "brasaria_emaildialog_code_editText").setText(server.mailbox.get(email));
		view(form, "brasaria_emaildialog_pwd_editText").setText(pwd);
		click(form, "brasaria_emaildialog_regist_button");
	}

	/** Binds email to the logged-in user through the bind dialog; returns the success box. */
	protected Brasaria_US_New_ReminderBox bindEmail(Brasaria_US_EmailLogin form, String email, String pwd) throws Exception {
		form.show();
		fillEmailForm(form, email, pwd);
		return dialog(Brasaria_US_New_ReminderBox.class);
	}

	/** Runs the main looper until condition holds (requests answer on background threads). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits for the game's next callback with code and returns its payload. */
	protected String callback(int code) throws InterruptedException {
		String prefix = code + " ";
		waitFor(() -> game.callbacks.stream().anyMatch(c -> c.startsWith(prefix)));
		String found = game.callbacks.stream().filter(c -> c.startsWith(prefix)).findFirst().get();
		game.callbacks.remove(found);
		return found.substring(prefix.length());
	}

	/** The newest showing dialog of type, waiting for it. */
	protected <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
		waitFor(() -> showing(type) != null);
		return showing(type);
	}

	protected <T extends Dialog> T showing(Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getClass() == type && d.isShowing()) {
				found = type.cast(d);
			}
		}
		return found;
	}

	protected TextView view(Dialog dialog, String id) {
		return (TextView) dialog.findViewById(Brasaria_GetResId.GetId(game, id, "id"));
	}

	protected void click(Dialog dialog, String id) {
		dialog.findViewById(Brasaria_GetResId.GetId(game, id, "id")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String string(String name) {
		return Brasaria_GetResId.GetString(game, name);
	}

	protected void waitForToast(String name) throws InterruptedException {
		String text = string(name);
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
