/*
 * Walks the user center's account screens as a user would. It binds an email to a guest, refuses a
 * wrong verification code and an email owned by another account, changes login to an email
 * account, and opens binding dialogs directly. Dialogs are found, clicked and read by resource
 * name through GameTestBase helpers. Verification codes come from the server's mailbox and drive
 * the account server's state. Because one test's binding lives on in server state and in statics,
 * tests log out, clear prefs or reset BindEmail before acting as a new user.
 */
package com.sdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import brasaria.android.channels.FB_Play.Brasaria_EmailLogin_Charging;
import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.channels.USLoginUi.Brasaria_US_BindingEmail_Tip;
import brasaria.android.channels.USLoginUi.Brasaria_US_BindingFB_ChangeLogin;
import brasaria.android.channels.USLoginUi.Brasaria_US_ChangeLogin;
import brasaria.android.channels.USLoginUi.Brasaria_US_EmailDetail;
import brasaria.android.channels.USLoginUi.Brasaria_US_EmailLogin;
import brasaria.android.channels.USLoginUi.Brasaria_US_New_ReminderBox;
import brasaria.android.channels.USLoginUi.Brasaria_US_ReminderBox;
import brasaria.android.channels.USLoginUi.Brasaria_US_Ucenter_BindAccount;
import brasaria.android.channels.USLoginUi.Brasaria_US_UcenterBindingEmail;
import brasaria.android.channels.USLoginUi.Brasaria_US_UserCenter;
import brasaria.android.channels.USNet.Brasaria_US_Binding;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 28: binding an email, changing login, the binding dialogs no flow opens. */
public class UserCenterTest extends GameTestBase {

	/**
	 * Opens the user center dialog and clicks the view with the given resource name.
	 */
	private void openUserCenterItem(String item) throws Exception {
		sdk.openUserCenter("");
		click(dialog(Brasaria_US_UserCenter.class), item);
	}

	/** Logs in a new guest on this device (the device's id is made anew). */
	private void newDeviceGuest() throws Exception {
		// The server keys guest accounts by device id, so a new id gives a new account with no
		// email.
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		guestLogin();
	}

	private void logout() throws Exception {
		sdk.logout("");
		callback(SDKPatch.SDK_LOGOUT_SUCCESS);
	}

	@Test
	public void userCenterBindsEmailThenShowsIt() throws Exception {
		guestLogin();
		openUserCenterItem("brasaria_us_bing_btn");
		Brasaria_US_Ucenter_BindAccount accounts = dialog(Brasaria_US_Ucenter_BindAccount.class);
		// Before binding, the email row shows the unbound label.
		assertEquals(string("brasaria_us_ui_dialog_btn_unbound"), view(accounts, "brasaria_us_bindaccount_email_msg").getText().toString());
		click(accounts, "brasaria_us_bindaccount_email");
		Brasaria_US_EmailLogin form = dialog(Brasaria_US_EmailLogin.class);
		click(form, "brasaria_emaildialog_code_button");
		// Sending a code with no email entered only shows a toast asking for one.
		assertEquals(string("brasaria_regist_tip_username_null_email"), ShadowToast.getTextOfLatestToast());

		fillEmailForm(form, "cat@kof.test", "cat123");
		TextView send = view(form, "brasaria_emaildialog_code_button");
		// After a code is sent the button is disabled and counts down. It still shows seconds
		// after 30 s and is back with its label after 61 s, so the countdown lasts more than 30 s
		// and at most 61 s.
		assertFalse(send.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(send.getText().toString().matches("\\d+s"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(send.isEnabled());
		assertEquals(string("brasaria_us_ui_dialog_send_code"), send.getText().toString());
		click(dialog(Brasaria_US_New_ReminderBox.class), "brasaria_tip_confirm");
		click(dialog(Brasaria_US_ReminderBox.class), "brasaria_tip_confirm");
		// Confirming the two reminder boxes closes the account list opened from the user center.
		assertFalse(accounts.isShowing());

		openUserCenterItem("brasaria_us_bing_btn");
		accounts = dialog(Brasaria_US_Ucenter_BindAccount.class);
		// Reopened after binding, the same row shows the bound label, and tapping it shows the
		// bound address.
		assertEquals(string("brasaria_us_ui_dialog_btn_boundemail"), view(accounts, "brasaria_us_bindaccount_email_msg").getText().toString());
		click(accounts, "brasaria_us_bindaccount_email");
		assertEquals("cat@kof.test", view(dialog(Brasaria_US_EmailDetail.class), "brasaria_us_emaildetail_email").getText().toString());
	}

	@Test
	public void bindingRefusesWrongCodeAndEmailOfAnotherAccount() throws Exception {
		guestLogin();
		// The form is built directly with mode 1 and no callback, without going through the user
		// center.
		Brasaria_US_EmailLogin form = new Brasaria_US_EmailLogin(game, 1, null);
		form.show();
		view(form, "brasaria_emaildialog_user_editText").setText("dan@kof.test");
		click(form, "brasaria_emaildialog_code_button");
		waitFor(() -> server.mailbox.containsKey("dan@kof.test"));
		// Server codes have six digits, so this seven-digit code never matches, and the server's
		// 1103 answer must appear as its toast.
		view(form, "brasaria_emaildialog_code_editText").setText("1234567");
		view(form, "brasaria_emaildialog_pwd_editText").setText("dan123");
		click(form, "brasaria_emaildialog_regist_button");
		waitForToast("brasaria_ucenter_1103");
		// The code the server actually mailed completes the binding.
		view(form, "brasaria_emaildialog_code_editText").setText(server.mailbox.get("dan@kof.test"));
		click(form, "brasaria_emaildialog_regist_button");
		click(dialog(Brasaria_US_New_ReminderBox.class), "brasaria_tip_confirm");
		logout();

		newDeviceGuest();
		form = new Brasaria_US_EmailLogin(game, 1, null);
		form.show();
		view(form, "brasaria_emaildialog_user_editText").setText("dan@kof.test");
		click(form, "brasaria_emaildialog_code_button");
		// dan's email is now bound to the first guest. Asking for a code from a second guest's
		// account must end in the errorcode_9888 toast.
		waitForToast("brasaria_us_ui_string_errorcode_9888");
	}

	@Test
	public void guestChangesLoginThroughBindOrSkipPrompt() throws Exception {
		guestLogin();
		click(bindEmail(new Brasaria_US_EmailLogin(game, 1, null), "eve@kof.test", "eve123"), "brasaria_tip_confirm");
		logout();
		// BindEmail is static and still holds eve's address from the previous login; it is cleared
		// so the new guest does not look bound.
		Brasaria_FBPlay_Charging.BindEmail = "";
		newDeviceGuest();

		openUserCenterItem("brasaria_us_changelogin_btn");
		// An unbound guest first gets the binding prompt; cancelling it leads on to the
		// change-login choices.
		click(dialog(Brasaria_US_BindingFB_ChangeLogin.class), "brasaria_us_bindchange_cancel");
		click(dialog(Brasaria_US_ChangeLogin.class), "brasaria_us_changelogin_email");
		Brasaria_EmailLogin_Charging login = dialog(Brasaria_EmailLogin_Charging.class);
		view(login, "brasaria_registerdialog_user_editText").setText("eve@kof.test");
		view(login, "brasaria_registerdialog_pwd_editText").setText("eve123");
		click(login, "brasaria_registerdialog_regist_button");
		// Logging in as eve must make the game get a logout success with an empty payload.
		assertEquals("", callback(SDKPatch.SDK_LOGOUT_SUCCESS));

		openUserCenterItem("brasaria_us_changelogin_btn");
		assertTrue(dialog(Brasaria_US_ChangeLogin.class).isShowing());
		// Logged in with a bound email, change login goes straight to the choices, with no binding
		// prompt.
		assertNull(showing(Brasaria_US_BindingFB_ChangeLogin.class));
	}

	@Test
	public void dialogsNoFlowOpensStillWork() throws Exception {
		guestLogin();
		final List<String> results = new ArrayList<>();
		Brasaria_US_BindingEmail_Tip tip = new Brasaria_US_BindingEmail_Tip(game);
		tip.SetEmailBindCallback(new Brasaria_US_BindingEmail_Tip.EmailTip_Bind_callback() {
			@Override public void BindSuccess(String temcode, boolean logintype) { results.add("success " + temcode); }
			@Override public void BindFail(boolean logintype) { results.add("fail " + logintype); }
		});
		// The first argument true selects the forced-binding message.
		tip.show(true, "t1");
		assertEquals(string("brasaria_us_ui_bind_force_email_msg"), view(tip, "brasaria_us_bindingemail_msg_reminder").getText().toString());
		click(tip, "brasaria_us_bindchange_confirm");
		assertTrue(dialog(Brasaria_US_EmailLogin.class).isShowing());
		click(tip, "brasaria_us_bindingemail_close_btn");
		// Closing the tip reports BindFail with the same true flag, and BindSuccess is not called.
		assertEquals(List.of("fail true"), results);

		Brasaria_US_UcenterBindingEmail prompt = new Brasaria_US_UcenterBindingEmail(game);
		prompt.show();
		click(prompt, "brasaria_us_reminderbox_cancel");
		assertFalse(prompt.isShowing());
		fillEmailForm(dialog(Brasaria_US_EmailLogin.class), "fay@kof.test", "fay123");
		click(dialog(Brasaria_US_New_ReminderBox.class), "brasaria_tip_confirm");
		Brasaria_US_ReminderBox done = dialog(Brasaria_US_ReminderBox.class);
		assertEquals(string("brasaria_us_ui_string_bindingsuccess"), view(done, "brasaria_tip_message").getText().toString());

		final List<String> bound = new ArrayList<>();
		// Binds platform 0231 with no extra parameters. start runs the request off the test
		// thread, hence the wait.
		new Brasaria_US_Binding(game, "0231", new HashMap<>(), new Brasaria_US_Binding.OnBindUsCompleteListener() {
			@Override public void onComplete_Success() { bound.add("ok"); }
			@Override public void onComplete_Fail(int reset, String message) { bound.add(reset + " " + message); }
		}).start();
		waitFor(() -> !bound.isEmpty());
		assertEquals(List.of("ok"), bound);
		// After that binding, CheckAccountBind must report 2.
		assertEquals(2, Brasaria_FBPlay_Charging.CheckAccountBind());
	}
}
