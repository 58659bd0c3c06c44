/*
 * Runs the inherited email form as a password reset. The constructor passes 0 and null to the
 * parent and sets mCodeType, onCreate retitles the inherited layout, and Submit sends interface
 * 0044 with the email, code and new password. The answer, flag 76 either way, comes to
 * mReset_callback on the main thread.
 */
package brasaria.android.channels.USLoginUi;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import brasaria.android.channels.USNet.Brasaria_US_LoginAuthority_Net;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Toast;

/**
 * "Forgot password": the email form of Brasaria_US_EmailLogin, with its input rules and code
 * countdown, sending a "reset" code and setting the new password instead of binding.
 */
public class Brasaria_US_ChangeEmail_ResetPassWord extends Brasaria_US_EmailLogin {

	public Brasaria_US_ChangeEmail_ResetPassWord(Context context) {
		super(context, 0, null);
		mCodeType = "reset";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is changed after super.onCreate, since only then does the layout holding it
		// exist.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity,
				"brasaria_emaildialog_title", "id"))).setText(Brasaria_GetResId.GetString(
				Brasaria_Entry_Model.mActivity, "brasaria_us_ui_reset_password"));
	}

	@Override
	protected void Submit(String token, String code, String email, String pwd) {
		// The token is not sent, because the reset is tied to the email and the code. Each submit
		// makes a new request object.
		new Brasaria_US_LoginAuthority_Net(Brasaria_Entry_Model.mActivity, mReset_callback).ResetPassWord(email, code, pwd);
	}

	private Brasaria_US_LoginAuthority_Net.US_Login_Net_callback mReset_callback = new Brasaria_US_LoginAuthority_Net.US_Login_Net_callback() {

		@Override
		public void LoginSuccess(int flag, String token, JSONObject json) {
			Brasaria_Loading.stop_Loading();
			Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(
					Brasaria_Entry_Model.mActivity, "brasaria_us_ui_reset_success"), Toast.LENGTH_SHORT);
			// The inherited timer is cancelled before the dialog closes.
			timer.cancel();
			dismiss();
		}

		@Override
		public void LoginFail(int flag, int code, String msg) {
			// A failure leaves the dialog open, so the user can correct the code or password and
			// submit again.
			Brasaria_Loading.stop_Loading();
			Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
					Brasaria_Statics.GetToast_Ucenter(Brasaria_Entry_Model.mActivity, code), Toast.LENGTH_SHORT);
		}
	};
}
