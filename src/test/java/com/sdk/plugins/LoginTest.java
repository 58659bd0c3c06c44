/*
 * Drives the SDK's login flows end to end under Robolectric. Each test calls sdk.login or
 * sdk.logout, clicks buttons found by resource name on the dialogs that appear, and then waits for
 * the game's callbacks or toasts. The helpers build on each other: openEmailLogin opens the email
 * dialog from the account dialog, emailLogin fills and submits it, and emailUser leaves behind a
 * bound, logged-out user for email login.
 */
package com.sdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import brasaria.android.channels.FB_Play.Brasaria_EmailLogin_Charging;
import brasaria.android.channels.USLoginUi.Brasaria_US_AccountDialog;
import brasaria.android.channels.USLoginUi.Brasaria_US_ChangeEmail_ResetPassWord;
import brasaria.android.channels.USLoginUi.Brasaria_US_EmailLogin;
import brasaria.android.pay.Brasaria_Entry_Model;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 7: guest and email login, login again, forgotten password, logout. */
public class LoginTest extends GameTestBase {

	/**
	 * The account dialog and then the email dialog are waited for, because each appears only after
	 * the main looper runs.
	 */
	private Brasaria_EmailLogin_Charging openEmailLogin() throws Exception {
		sdk.login("");
		click(dialog(Brasaria_US_AccountDialog.class), "brasaria_us_emaillogin");
		return dialog(Brasaria_EmailLogin_Charging.class);
	}

	/**
	 * Submits without waiting for the answer, so each caller takes SDK_LOGIN_SUCCESS or
	 * SDK_LOGIN_FAIL through callback itself.
	 */
	private void emailLogin(String email, String pwd) throws Exception {
		Brasaria_EmailLogin_Charging login = openEmailLogin();
		view(login, "brasaria_registerdialog_user_editText").setText(email);
		view(login, "brasaria_registerdialog_pwd_editText").setText(pwd);
		click(login, "brasaria_registerdialog_regist_button");
	}

	/** A guest who bound email and logged out. */
	private String emailUser(String email, String pwd) throws Exception {
		String openid = guestLogin().getString("openid");
		// Confirming the success box closes it before the logout.
		click(bindEmail(new Brasaria_US_EmailLogin(game, 1, null), email, pwd), "brasaria_tip_confirm");
		sdk.logout("");
		// callback removes the event it matches, so a later wait for the same code needs a new
		// event.
		callback(SDKPatch.SDK_LOGOUT_SUCCESS);
		return openid;
	}

	@Test
	public void guestLoginLogoutAndLoginAgainGiveTheSameAccount() throws Exception {
		JSONObject user = guestLogin();
		assertFalse(user.getString("openid").isEmpty());
		assertFalse(user.getString("token").isEmpty());
		assertEquals("0101", user.getString("userPlatformId"));
		assertEquals("android", user.getString("type"));
		sdk.logout("");
		callback(SDKPatch.SDK_LOGOUT_SUCCESS);
		assertEquals(user.getString("openid"), guestLogin().getString("openid"));
	}

	@Test
	public void backKeyOnAccountDialogFailsLogin() throws Exception {
		sdk.login("");
		Brasaria_US_AccountDialog accounts = dialog(Brasaria_US_AccountDialog.class);
		// An ACTION_UP back key is what closes the dialog and fails the login.
		accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		callback(SDKPatch.SDK_LOGIN_FAIL);
		assertFalse(accounts.isShowing());
	}

	@Test
	public void emailLoginShowsEachInputRule() throws Exception {
		Brasaria_EmailLogin_Charging login = openEmailLogin();
		// Each row is an email, a password and the string resource the toast must show. The row's
		// text heads the assertion message.
		String[][] cases = { { "", "abc123", "brasaria_regist_tip_username_null_email" },
				{ "player", "abc123", "brasaria_regist_tip_username_emailerror" },
				{ "p@kof.test", "", "brasaria_regist_tip_null_pwd" },
				{ "p@kof.test", "ab1", "brasaria_regist_tip_pwd_error" },
				{ "p@kof.test", "1234567", "brasaria_regist_tip_pwd_allnum" },
				{ "p@kof.test", "abcdefg", "brasaria_regist_tip_pwd_allenglish" },
				{ "p@kof.test", "abc 123", "brasaria_regist_tip_pwd_spaces" },
				{ "p@kof.test", "abc!!!x", "brasaria_regist_tip_pwd_formaterror" },
				{ "p@kof.test", "abc123\u00e9", "brasaria_tip_account_notchinese_error" } };
		for (String[] c : cases) {
			view(login, "brasaria_registerdialog_user_editText").setText(c[0]);
			view(login, "brasaria_registerdialog_pwd_editText").setText(c[1]);
			click(login, "brasaria_registerdialog_regist_button");
			assertEquals(c[0] + " / " + c[1], string(c[2]), ShadowToast.getTextOfLatestToast());
		}
		// No input passed the checks, so the dialog stays open.
		assertTrue(login.isShowing());
	}

	@Test
	public void emailLoginChecksPasswordAndComesBackAfterRestart() throws Exception {
		String openid = emailUser("ann@kof.test", "ann123");
		// A wrong password makes the toast show the text of error 9006.
		emailLogin("ann@kof.test", "ann124");
		callback(SDKPatch.SDK_LOGIN_FAIL);
		assertEquals(string("brasaria_us_ui_string_errorcode_9006"), ShadowToast.getTextOfLatestToast());

		emailLogin("ann@kof.test", "ann123");
		assertEquals(openid, new JSONObject(callback(SDKPatch.SDK_LOGIN_SUCCESS)).getString("openid"));
		// The saved login must not hold the password as plain text.
		assertFalse(savedEmailLogin().contains("ann123"));
		// After a restart, login uses the saved data and skips the account dialog.
		restartGame();
		sdk.login("");
		assertEquals(openid, new JSONObject(callback(SDKPatch.SDK_LOGIN_SUCCESS)).getString("openid"));
		assertNull(showing(Brasaria_US_AccountDialog.class));

		// saved in plain text by an earlier version: still logs in, and is encrypted from then on
		restartGame();
		// Writes the saved entry as plain JSON. Login must still succeed and leave the entry
		// without the plain password.
		game.getSharedPreferences("usfbplay", 0).edit()
				.putString("email_login_data", "{\"accout\":\"ann@kof.test\",\"pwd\":\"ann123\"}").commit();
		sdk.login("");
		assertEquals(openid, new JSONObject(callback(SDKPatch.SDK_LOGIN_SUCCESS)).getString("openid"));
		assertFalse(savedEmailLogin().contains("ann123"));
	}

	private String savedEmailLogin() {
		return game.getSharedPreferences("usfbplay", 0).getString("email_login_data", "");
	}

	@Test
	public void guestWhoStayedLoggedInComesBackWithoutDialog() throws Exception {
		// A guest who never logged out is logged in again on restart without the account dialog.
		String openid = guestLogin().getString("openid");
		restartGame();
		sdk.login("");
		assertEquals(openid, new JSONObject(callback(SDKPatch.SDK_LOGIN_SUCCESS)).getString("openid"));
		assertNull(showing(Brasaria_US_AccountDialog.class));
	}

	@Test
	public void forgottenPasswordIsReplacedByCode() throws Exception {
		emailUser("bob@kof.test", "bob123");
		click(openEmailLogin(), "brasaria_changepwd_tip");
		Brasaria_US_ChangeEmail_ResetPassWord reset = dialog(Brasaria_US_ChangeEmail_ResetPassWord.class);
		assertEquals(string("brasaria_us_ui_reset_password"), view(reset, "brasaria_emaildialog_title").getText().toString());
		// Clears the code sent when binding, so the wait below sees only the reset code.
		server.mailbox.remove("bob@kof.test");
		view(reset, "brasaria_emaildialog_user_editText").setText("bob@kof.test");
		click(reset, "brasaria_emaildialog_code_button");
		waitFor(() -> server.mailbox.containsKey("bob@kof.test"));
		// Takes whichever of the two codes differs from the mailed one, so the code is surely
		// wrong and the server answers 1103.
		view(reset, "brasaria_emaildialog_code_editText").setText("000000".equals(server.mailbox.get("bob@kof.test")) ? "111111" : "000000");
		view(reset, "brasaria_emaildialog_pwd_editText").setText("bob456");
		click(reset, "brasaria_emaildialog_regist_button");
		waitForToast("brasaria_ucenter_1103");
		view(reset, "brasaria_emaildialog_code_editText").setText(server.mailbox.get("bob@kof.test"));
		click(reset, "brasaria_emaildialog_regist_button");
		waitForToast("brasaria_us_ui_reset_success");
		assertFalse(reset.isShowing());
		// The email login dialog under the reset dialog is closed, so the next emailLogin finds
		// only its own new dialog.
		showing(Brasaria_EmailLogin_Charging.class).dismiss();

		// After the reset, the old password fails and the new one logs in.
		emailLogin("bob@kof.test", "bob123");
		callback(SDKPatch.SDK_LOGIN_FAIL);
		emailLogin("bob@kof.test", "bob456");
		callback(SDKPatch.SDK_LOGIN_SUCCESS);
	}

	@Test
	public void unreachableServerFailsGuestLogin() throws Exception {
		// Binds a free port and closes it, so a connection to it is refused. Get_HttpString, with
		// no retries, returns null, and Result reports a failure with code -1.
		try (ServerSocket closed = new ServerSocket(0)) {
			Brasaria_Entry_Model.getInstance().netInitData.user_url = "http://localhost:" + closed.getLocalPort();
		}
		sdk.login("");
		click(dialog(Brasaria_US_AccountDialog.class), "brasaria_ous_quicklogin");
		callback(SDKPatch.SDK_LOGIN_FAIL);
	}
}
