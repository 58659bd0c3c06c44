/*
 * Implements a login channel that offers guest quick login and email login, keeping the chosen
 * login method and the stored email credentials in the private "usfbplay" preferences. Init builds
 * a Brasaria_QuickLogin_Charging wired to an instance callback and loads the saved login type.
 * emailAutoLogin replays stored credentials through Brasaria_US_LoginAuthority_Net, and its result
 * lands in the static mUS_Login_Net_callback. Both success paths rebuild the shared
 * Brasaria_Entry_Model userInfo, save it and record the login type before notifying
 * Brasaria_Statics. logout reverses this by saving the user as offline, blanking stored
 * credentials and resetting the type.
 */
package brasaria.android.channels.FB_Play;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.USLoginUi.Brasaria_US_Account;
import brasaria.android.channels.USLoginUi.Brasaria_US_ChangeLogin;
import brasaria.android.channels.USLoginUi.Brasaria_US_ReminderBox;
import brasaria.android.channels.USLoginUi.Brasaria_US_UserCenter;
import brasaria.android.channels.USNet.Brasaria_US_LoginAuthority_Net;
import brasaria.android.info.Brasaria_UserInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Loading;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

public class Brasaria_FBPlay_Charging extends Brasaria_Base_Charging {

	private static final String Log_Tag = "FBPlay ==>";
	public static final String SHARED_PREFERENCES_NAME = "usfbplay";
	public static final String UP_LOGIN_KEY = "up_login";
	private static final String EMAIL_LOGIN_DATA = "email_login_data";

	public static final int UP_LOGIN_TYPE_BRASARIA = 0;
	public static final int UP_LOGIN_TYPE_EMAIL = 1;

	/**
	 * Session login type; only the email success path changes it (to UP_LOGIN_TYPE_EMAIL), while
	 * up_Login_type mirrors the persisted preference.
	 */
	public static int now_Login_type = UP_LOGIN_TYPE_BRASARIA;

	public static String BindEmail = ""; // 判断是否绑定邮箱

	/**
	 * Stays -1 until Init reads the saved value; SetUp_Login_type keeps it equal to whatever it
	 * last committed.
	 */
	private static int up_Login_type = -1;

	public static interface OnBindCompleteListener {
		void onComplete_Success();

		void onComplete_Fail(int code, String msg);
	}

	public static Brasaria_QuickLogin_Charging mBrasaria_QuickLogin_Charging;

	private static Brasaria_US_LoginAuthority_Net mBrasaria_US_LoginAuthority_Net;
	private static boolean mHideBindSwitchFlag = false;

	private static boolean mHidePayBindAccount = false;

	@Override
	public void Init() {
		// mQuickLib_Login_callback is an instance field initialised at construction, so it is
		// already non-null when passed here.
		mBrasaria_QuickLogin_Charging = new Brasaria_QuickLogin_Charging();
		mBrasaria_QuickLogin_Charging.SetLoginCallback(mQuickLib_Login_callback);
		Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();
		// Defaults to UP_LOGIN_TYPE_BRASARIA (0) when nothing has been saved yet.
		up_Login_type = Brasaria_Entry_Model.mActivity.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE).getInt(UP_LOGIN_KEY,
						UP_LOGIN_TYPE_BRASARIA);
		Logs.i("info", "up_Login_type  === " + up_Login_type);
		try {
			ApplicationInfo appInfo = Brasaria_Entry_Model.mActivity.getPackageManager()
					.getApplicationInfo(Brasaria_Entry_Model.mActivity.getPackageName(),
							PackageManager.GET_META_DATA);

			// Missing keys read as false; if the manifest has no meta-data at all, metaData is
			// null, the call throws and the catch sets the bind-switch flag to false.
			mHideBindSwitchFlag = appInfo.metaData.getBoolean("hideBindSwitch");
			mHidePayBindAccount = appInfo.metaData.getBoolean("hidePayBindAccount");
		} catch (Exception e) {
			mHideBindSwitchFlag = false;
		}
		Logs.i("info", "us mHideBindSwitchFlag = " + mHideBindSwitchFlag);
	}

	/**
	 * Classifies the binding list: 0 when it is null, empty or unreadable, 1 for one entry whose
	 * binddingPlatformId is "0330" (the id CheckLoginTypeIsGoogle tests), 2 for one entry with
	 * another id, 3 for two or more; e.g. [{"binddingPlatformId":"0231"}] gives 2. userInfo itself
	 * must be non-null, since it is read outside the try.
	 */
	public static int CheckAccountBind() {

		int bindType = 0;
		JSONArray userBindingInfo = Brasaria_Entry_Model.getInstance().userInfo.getUserBindingInfo();

		if (userBindingInfo != null) {
			Logs.i("info", "CheckAccountBind  userBindingInfo = " + userBindingInfo);
			try {
				int bindLength = userBindingInfo.length();

				if (bindLength == 0) {
					bindType = 0;
				} else if (bindLength == 1) {
					if (userBindingInfo.getJSONObject(0).getString("binddingPlatformId").equals("0330")) {
						bindType = 1;
					} else {
						bindType = 2;
					}
				} else {
					bindType = 3;
				}
				Logs.i("info", "CheckAccountBind  bindType = " + bindType);
			} catch (Exception e) {
				Logs.i("info", "CheckAccountBind e =" + e);
				bindType = 0;
			}

		}

		return bindType;
	}

	/**
	 * 判断账号是否为facebook 登陆
	 */
	public static boolean CheckLoginTypeIsFB() {
		// The ternary binds after &&, so a null userInfo or a platform id rejected by IsNull
		// returns false instead of throwing.
		return !(Brasaria_Entry_Model.getInstance().userInfo == null)
				&& (!(Brasaria_Statics.IsNull(Brasaria_Entry_Model.getInstance().userInfo.getUserPlatformId())))
						? Brasaria_Entry_Model.getInstance().userInfo.getUserPlatformId().equals("0231") : false;

	}

	/**
	 * Same guard as CheckLoginTypeIsFB, matching platform id "0330".
	 */
	public static boolean CheckLoginTypeIsGoogle() {
		return !(Brasaria_Entry_Model.getInstance().userInfo == null)
				&& (!(Brasaria_Statics.IsNull(Brasaria_Entry_Model.getInstance().userInfo.getUserPlatformId())))
						? Brasaria_Entry_Model.getInstance().userInfo.getUserPlatformId().equals("0330") : false;

	}

	/**
	 * 写入标记
	 * 
	 * @param value
	 */
	public static void SetUp_Login_type(int value) {
		// commit writes synchronously before the static copy changes, so the preference and
		// up_Login_type agree once this returns.
		SharedPreferences sharedPreferences = Brasaria_Entry_Model.mActivity.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt(UP_LOGIN_KEY, value);
		editor.commit();

		up_Login_type = value;
	}

	/**
	 * 写入邮箱登录信息
	 * 
	 * @param value
	 */
	public static void setEmailLoginInfo(String value) {
		// emailAutoLogin reads this value as either JSON text or its encrypted form; logout passes
		// an empty string to blank it.
		SharedPreferences sharedPreferences = Brasaria_Entry_Model.mActivity.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(EMAIL_LOGIN_DATA, value);
		editor.commit();
	}

	/**
	 * On success, rebuilds the shared userInfo from the server response and saves it before the
	 * login is reported, so Brasaria_Statics listeners see saved state.
	 */
	private static Brasaria_US_LoginAuthority_Net.US_Login_Net_callback mUS_Login_Net_callback = new Brasaria_US_LoginAuthority_Net.US_Login_Net_callback() {

		@Override
		public void LoginSuccess(int flag, String token, JSONObject userinfo) {
			Logs.i("info", "flag:" + flag + "  json:" + userinfo.toString());

			Brasaria_Loading.stop_Loading();
			Brasaria_US_Account.getInstance().hideDialog();
			try {
				// The nested userInfo object becomes the payload sent to Brasaria_Statics, with
				// the full response string attached under "data"; if userInfo is missing, the call
				// throws and the failure is reported as code 13.
				JSONObject info = userinfo.getJSONObject("userInfo");
				info.put("data", userinfo.toString());

				JSONObject json = new JSONObject(userinfo.toString());
				final String SuccessUserinfo = info.toString();

				if (info.has("email")) {
					BindEmail = info.getString("email");
					Logs.i("info", "BindEmail:" + BindEmail);
				}
				if (json.has("deviceUniqueId")) {
					String deviceUniqueId = json.getString("deviceUniqueId");
					if (!Brasaria_Statics.IsNull(deviceUniqueId)) {
						Logs.i("info", "deviceUniqueId == " + deviceUniqueId);
						SaveDeviceUniqueId(deviceUniqueId);
					}
				}

				// Clearing before parsing keeps no fields from a previous account; user type 0
				// marks an email login, where the guest path sets 1.
				Brasaria_Entry_Model.getInstance().userInfo.cleanUserInfo();
				Brasaria_Entry_Model.getInstance().userInfo.parseToBaseInfo(userinfo);
				Brasaria_Entry_Model.getInstance().userInfo.setUserType(0);
				/** 设置登陆标志 1.在线 0:不在线 */
				Brasaria_Entry_Model.getInstance().userInfo.setUserLoginFlag(1);
				Brasaria_Entry_Model.getInstance().userInfo.setUserPwd("123456");

				// Without binddingInfo in the response, no binding list is set here.
				if (json.has("binddingInfo")) {
					Brasaria_Entry_Model.getInstance().userInfo.setUserBindingInfo(json.getJSONArray("binddingInfo"));
				}

				Brasaria_UserInfo.save(Brasaria_Entry_Model.mActivity, Brasaria_Entry_Model.getInstance().userInfo);

				Brasaria_Loading.stop_Loading();

				Logs.i("info", "SuccessUserinfo:" + SuccessUserinfo);

				// The email type is recorded both in memory and in preferences before success is
				// reported.
				now_Login_type = UP_LOGIN_TYPE_EMAIL;
				SetUp_Login_type(UP_LOGIN_TYPE_EMAIL);

				Brasaria_Statics.LoginSuccess(token, SuccessUserinfo);

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure above, including a missing key, goes through LoginFail with code 13.
				LoginFail(flag, 13, e.toString());
			}

		}

		@Override
		public void LoginFail(int flag, int code, String msg) {
			Brasaria_Loading.stop_Loading();
			Brasaria_US_Account.getInstance().hideDialog();
			Brasaria_Statics.LoginFail(code);

		}

		// Writes to the default preferences, not the usfbplay file, and is synchronized on this
		// callback object.
		public synchronized void SaveDeviceUniqueId(String value) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(Brasaria_Entry_Model.mActivity);
			Editor editor = sharedPreferences.edit();
			editor.putString("Our_Overseas_DeviceUniqueId", value);
			editor.commit();
		}

	};

	/**
	 * Receives guest quick-login results; a success resets the stored login type to
	 * UP_LOGIN_TYPE_BRASARIA.
	 */
	private Brasaria_QuickLogin_Charging.QuickLib_Login_callback mQuickLib_Login_callback = new Brasaria_QuickLogin_Charging.QuickLib_Login_callback() {

		@Override
		public void LoginSuccess(boolean ischange, String brasaria_token, String data) {

			Logs.i("info", "us mQuickLib_Login_callback success");
			SetUp_Login_type(UP_LOGIN_TYPE_BRASARIA);
			Brasaria_US_Account.getInstance().hideDialog();

			// ischange selects the account-switch notification; the shown quick-login helper
			// always passes false.
			if (ischange) {
				Brasaria_Statics.SwitchingLoginSuccess(brasaria_token, data);
			} else {
				Brasaria_Statics.LoginSuccess(brasaria_token, data);
			}

		}

		@Override
		public void LoginFail(boolean ischange, int code, String data) {

			Logs.i("info", "us mQuickLib_Login_callback fail");
			Brasaria_US_Account.getInstance().hideDialog();
			// The helper's code and message are dropped, and a fixed code 10 is reported.
			Brasaria_Statics.LoginFail(10);
		}
	};

	/**
	 * Logs in silently from stored credentials, or opens the email login dialog when none are
	 * stored; the outcome arrives later in mUS_Login_Net_callback.
	 */
	public static void emailAutoLogin() {

		mBrasaria_US_LoginAuthority_Net = new Brasaria_US_LoginAuthority_Net(Brasaria_Entry_Model.mActivity,
				mUS_Login_Net_callback);
		String emailInfo = Brasaria_Entry_Model.mActivity.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString(EMAIL_LOGIN_DATA, "");
		JSONObject emailJson = null;
		if (!Brasaria_Statics.IsNull(emailInfo)) {
			try {
				if (emailInfo.startsWith("{")) { // kept in plain text by an earlier version
					// Plain JSON is re-saved in encrypted form, while emailInfo itself stays plain
					// so that it parses below.
					setEmailLoginInfo(DK_CreateSecret.EncryptByDESFromStringKey(emailInfo, Brasaria_Statics.SecretKey));
				} else {
					emailInfo = DK_CreateSecret.DecryptByDESFromStringKey(emailInfo, Brasaria_Statics.SecretKey);
				}
				emailJson = new JSONObject(emailInfo);
				// The keys must be exactly "accout" and "pwd"; a missing key throws and ends in
				// LoginFail(10).
				String account = emailJson.getString("accout");
				String pwd = emailJson.getString("pwd");

				Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_net_Regist_loading"), false);
				mBrasaria_US_LoginAuthority_Net.Email_Login(account, pwd);

			} catch (Exception e) {
				// A failure to decrypt, parse or read the credentials reports code 10 and does not
				// open the email dialog.
				Brasaria_US_Account.getInstance().hideDialog();
				Brasaria_Statics.LoginFail(10);
			}

		} else {
			Brasaria_US_Account.getInstance().hideDialog();
			new Brasaria_EmailLogin_Charging(Brasaria_Entry_Model.mActivity, false).show();
		}
	}

	@Override
	public boolean Pay() {
		return false;
	}

	@Override
	public boolean Login() {

		// Returns true once the account UI has been asked to log in, without waiting for an
		// outcome.
		Brasaria_US_Account.getInstance().login();
		Brasaria_Statics.IsExecute = false;
		return true;

	}

	@Override
	public void Destroyed() {

	}

	@Override
	public void SwitchAccount() {

	}

	@Override
	public void Goto_UserCenter() {
		Logs.i("info", Log_Tag + " Goto_UserCenterGoto_UserCenter  ");
		// Without a user id, the call does nothing.
		if (!Brasaria_Statics.IsNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID())) {
			Brasaria_US_UserCenter mBrasaria_US_UserCenter = new Brasaria_US_UserCenter(Brasaria_Entry_Model.mActivity);
			mBrasaria_US_UserCenter.show();
		}

	}

	private Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener mOnTipClickListener_changefail = new Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener() {

		@Override
		public void onClickConfirm() {

			// Confirming the reminder opens the change-login dialog; cancelling does nothing.
			Brasaria_US_ChangeLogin mBrasaria_US_ChangeLogin = new Brasaria_US_ChangeLogin(Brasaria_Entry_Model.mActivity);

			mBrasaria_US_ChangeLogin.show();
		}

		@Override
		public void onClickCancel() {

		}
	};

	@Override
	public String GetEnableInterface() {

		return Brasaria_Statics.GetEnableInterface(true, false, true);
	}

	@Override
	public boolean Exit() {
		return false;
	}

	@Override
	public void ShowFloatFrame() {
	}

	@Override
	public void CloseFloatFrame() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * 渠道扩展接口
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public String Channel_Spreads(String... data) {

		// data must hold at least one element; a null first element passes the log line but throws
		// at equals. Every other input, ExitConfirm included, returns an empty string.
		Logs.i("info", "Base_Charging Channel_Spreads data =" + data[0]);

		if (data[0].equals("ExitConfirm")) {
		}

		return "";
	}

	@Override
	public void onActivityResultBrasariaPay(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void logout() {

		// Skipped entirely when no user id is present, so LogoutSuccess is sent only for a
		// logged-in user.
		if (!Brasaria_Statics.IsNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID())) {
			/** 设置登陆标志 1.在线 0:不在线 */
			Brasaria_Entry_Model.getInstance().userInfo.setUserLoginFlag(0);

			// Saving before cleanUserInfo means the stored record keeps this user, marked offline.
			Brasaria_UserInfo.save(Brasaria_Entry_Model.mActivity, Brasaria_Entry_Model.getInstance().userInfo);
			Brasaria_Entry_Model.getInstance().userInfo.cleanUserInfo();
			// Blanks the stored credentials so emailAutoLogin has nothing to replay.
			setEmailLoginInfo("");
			SetUp_Login_type(UP_LOGIN_TYPE_BRASARIA);

			Brasaria_Statics.LogoutSuccess();
		}

	}

	@Override
	public boolean Analysis_ChargeInfo(JSONObject data) {

		return false;
	}

	@Override
	public void GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath,
			String shareNetUrl) {

	}
}
