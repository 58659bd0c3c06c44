package brasaria.android.channels.USNet;

import android.content.Context;

import brasaria.android.account.Brasaria_LoginAuthority_Net;

/**
 * The channel's email requests, over the base SDK's transport. Sending a code reports flag 73 on
 * success and 74 on failure.
 */
public class Brasaria_US_LoginAuthority_Net extends Brasaria_LoginAuthority_Net {
	public static final int FLAG_EMAIL_LOGIN = 71;
	public static final int FLAG_SEND_OK = 73;
	public static final int FLAG_SEND_FAIL = 74;
	public static final int FLAG_BIND_EMAIL = 75;
	public static final int FLAG_RESET_PASSWORD = 76;

	public static interface US_Login_Net_callback extends Login_Net_callback {
	}

	public Brasaria_US_LoginAuthority_Net(Context context, US_Login_Net_callback callback) {
		super(context, callback);
	}

	public void Email_Login(String email, String pwd) {
		Request(FLAG_EMAIL_LOGIN, FLAG_EMAIL_LOGIN, "0041", params("email", email, "password", pwd));
	}

	/** type "bind" sends a code for binding email to the account of token, "reset" one for a new password. */
	public void SendEmail(String token, String email, String type) {
		Request(FLAG_SEND_OK, FLAG_SEND_FAIL, "0042", params("tokenId", token, "email", email, "type", type));
	}

	public void BindEmail(String token, String code, String email, String pwd) {
		Request(FLAG_BIND_EMAIL, FLAG_BIND_EMAIL, "0043",
				params("tokenId", token, "code", code, "email", email, "password", pwd));
	}

	public void ResetPassWord(String email, String code, String pwd) {
		Request(FLAG_RESET_PASSWORD, FLAG_RESET_PASSWORD, "0044", params("email", email, "code", code, "password", pwd));
	}
}
