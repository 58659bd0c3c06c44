package brasaria.android.pay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.tools.android.logs.Logs;

/**
 * State and rules shared by the base SDK and its channel.
 */
public class Brasaria_Statics {
	public static Brasaria_CallBackListener mCallBackListener;
	public static Brasaria_SpreadsCallBack mSpreadsCallBack;
	/** True while a login runs, so a second Brasaria_Login is ignored. */
	public static boolean IsExecute = false;
	/** DES key of the account server's protocol and the dk sent beside it (settings). */
	public static String SecretKey = "";
	public static String SecretDK = "";

	/**
	 * A setting: the application's meta-data named key, as text ("" when absent).
	 */
	public static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static HashMap<String, String> getHeader() {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("Accept-Charset", "UTF-8");
		return header;
	}

	public static boolean IsNull(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNumeric(String value) {
		return value.matches("[0-9]+");
	}

	public static boolean isEnglish(String value) {
		return value.matches("[a-zA-Z]+");
	}

	public static boolean isSpaces(String value) {
		return value.contains(" ");
	}

	/** A password holds at least one letter and one digit. */
	public static boolean isPassWord(String value) {
		return value.matches(".*[a-zA-Z].*") && value.matches(".*[0-9].*");
	}

	public static void LoginSuccess(String token, String userInfo) {
		IsExecute = false;
		mCallBackListener.Brasaria_LoginSuccess(token, userInfo);
	}

	public static void SwitchingLoginSuccess(String token, String userInfo) {
		IsExecute = false;
		mCallBackListener.Brasaria_SwitchingAccount(true, token, userInfo);
	}

	public static void LoginFail(int code) {
		IsExecute = false;
		mCallBackListener.Brasaria_LoginFail(code);
	}

	public static void LoginFail(int code, String message) {
		Logs.i("info", "LoginFail code = " + code + " message = " + message);
		LoginFail(code);
	}

	public static void LogoutSuccess() {
		mCallBackListener.Brasaria_LogoutSuccess();
	}

	public static void exitGame() {
		mCallBackListener.Brasaria_ExitGame();
	}

	/**
	 * The text of string brasaria_ucenter_&lt;code&gt;, or the general error text when there is none.
	 */
	public static String GetToast_Ucenter(Context context, int code) {
		int id = Brasaria_GetResId.GetId(context, "brasaria_ucenter_" + code, "string");
		return context.getString(id > 0 ? id : Brasaria_GetResId.GetId(context, "brasaria_ucenter_error", "string"));
	}

	/** Which of the channel's interfaces the game may offer, as JSON text. */
	public static String GetEnableInterface(boolean userCenter, boolean switchAccount, boolean logout) {
		JSONObject json = new JSONObject();
		try {
			json.put("userCenter", userCenter);
			json.put("switchAccount", switchAccount);
			json.put("logout", logout);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String getTimeDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
