/*
 * Email login dialog. The submit button checks the entered email and password, shows a loading box
 * and sends Email_Login. The answer arrives on the main thread at mUS_Login_Net_callback, which
 * rebuilds and saves the model's user info, keeps the DES-encrypted credentials and the email
 * login type in Brasaria_FBPlay_Charging, and reports a login or an account switch before closing.
 * ISChange, fixed at construction, picks which success report is made; when true, it stops every
 * failure or cancel path from reporting LoginFail(10). The forgot-password link opens the reset
 * dialog above this one.
 */
package brasaria.android.channels.FB_Play;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONObject;

import brasaria.android.channels.USLoginUi.Brasaria_US_ChangeEmail_ResetPassWord;
import brasaria.android.channels.USLoginUi.uitls.Brasaria_US_static;
import brasaria.android.channels.USNet.Brasaria_US_LoginAuthority_Net;
import brasaria.android.info.Brasaria_UserInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

public class Brasaria_EmailLogin_Charging extends Dialog implements
		android.view.View.OnClickListener {
	private static final String Log_Tag = "Brasaria_Account_Kor_RegistDialog  ==>";
	private ImageView mBackButton, mLook_Pwd;
	private Button mRegist_btn;
	private EditText mAccount_edit, mPwd_edit;
	private TextView mTextView;
	private String mAccount;
	private String mPwd;

	private Boolean isAgreement = true;
	/**
	 * Starts false, so the password is masked at first; the eye icon flips it, and the icon and
	 * the transformation follow it.
	 */
	private Boolean isLookPwd = false;

	private Brasaria_US_LoginAuthority_Net mBrasaria_US_LoginAuthority_Net;
	/**
	 * True when the dialog was opened to switch accounts rather than for a first login.
	 */
	private boolean ISChange = false;

	public interface Email_Login_callback {
		public void LoginSuccess(boolean ISChange, String Token, String userinfo);

		public void LoginFail(boolean ISChange, int errorCode, String ErrorMsg);
	}

	private Email_Login_callback mEmail_Login_callback = null;

	/**
	 * Receives the Email_Login answer with flag 71, on the main thread, because Request delivers
	 * it from onPostExecute.
	 */
	private Brasaria_US_LoginAuthority_Net.US_Login_Net_callback mUS_Login_Net_callback = new Brasaria_US_LoginAuthority_Net.US_Login_Net_callback() {

		@Override
		public void LoginSuccess(int flag, String token, JSONObject userinfo) {
			CloseLoading();
			Logs.i("info", "flag:" + flag + "  json:" + userinfo.toString());
			Brasaria_Loading.stop_Loading();
			JSONObject json;
			try {
				// getJSONObject throws when the answer has no userInfo object, which sends the
				// flow to the catch block and a code-13 failure.
				JSONObject info = userinfo.getJSONObject("userInfo");
				// The argument string is built before put runs, so data holds the answer without
				// itself. json, copied afterwards, carries that data field inside its userInfo.
				info.put("data", userinfo.toString());
				json = new JSONObject(userinfo.toString());
				String SuccessUserinfo = info.toString();
				// The bound email is kept on Brasaria_FBPlay_Charging only when the answer carries
				// one; otherwise the earlier value stays.
				if (info.has("email")) {
					Brasaria_FBPlay_Charging.BindEmail = info.getString("email");
					Logs.i("info", "BindEmail:"+Brasaria_FBPlay_Charging.BindEmail);
				}
				
				// A server-given id is stored under the same preference key that
				// Brasaria_LoginAuthority_Net.RegistQuick reads, so a later guest login on this
				// device sends it. An empty id leaves the stored one as it was.
				if (json.has("deviceUniqueId")) {
					String deviceUniqueId = json.getString("deviceUniqueId");

					if (!Brasaria_Statics.IsNull(deviceUniqueId)) {
						Logs.i("info", "deviceUniqueId == " + deviceUniqueId);
						SaveDeviceUniqueId(deviceUniqueId);
					}
				}				

				// 初始化用户信息
				Brasaria_Entry_Model.getInstance().userInfo.cleanUserInfo();
				// cleanUserInfo runs first so that fields the answer lacks do not survive from the
				// previous user. parseToBaseInfo fills only the token, id, platform id and binding
				// info, and the setters that follow supply the rest.
				Brasaria_Entry_Model.getInstance().userInfo
						.parseToBaseInfo(userinfo);
				// Type 0 marks an email user, and login flag 1 makes getUserInfoList count this
				// user as logged in once saved.
				Brasaria_Entry_Model.getInstance().userInfo.setUserType(0);
				Brasaria_Entry_Model.getInstance().userInfo
						.setUserLoginFlag(1);
				Brasaria_Entry_Model.getInstance().userInfo
						.setUserPwd("123456");
				if (json.has("binddingInfo")) {
					Brasaria_Entry_Model.getInstance().userInfo
							.setUserBindingInfo(json
									.getJSONArray("binddingInfo"));
				}
				// 保存到本地并保存User
				Brasaria_UserInfo.save(Brasaria_Entry_Model.mActivity,
						Brasaria_Entry_Model.getInstance().userInfo);

				Brasaria_Loading.stop_Loading();
				Logs.i("info", "SuccessUserinfo:" + SuccessUserinfo);

				// mAccount and mPwd were read in onClick just before the request, so they belong
				// to this login. The pair is DES-encrypted with the same SecretKey the transport
				// uses before it is handed on.
				JSONObject emailJson = new JSONObject();
				emailJson.put("accout", mAccount);
				emailJson.put("pwd", mPwd);
				Brasaria_FBPlay_Charging.setEmailLoginInfo(DK_CreateSecret.EncryptByDESFromStringKey(
						emailJson.toString(), Brasaria_Statics.SecretKey));
				
				Brasaria_FBPlay_Charging.now_Login_type = Brasaria_FBPlay_Charging.UP_LOGIN_TYPE_EMAIL;
				Brasaria_FBPlay_Charging.SetUp_Login_type(Brasaria_FBPlay_Charging.UP_LOGIN_TYPE_EMAIL);
				

				// A switch reports through SwitchingLoginSuccess and a first login through
				// LoginSuccess, both with the token and the user info that carries data.
				if (ISChange) {
					Brasaria_Statics.SwitchingLoginSuccess(token, SuccessUserinfo);
				} else {
					Brasaria_Statics.LoginSuccess(token, SuccessUserinfo);
				}
					// The dialog closes here only on full success; an exception above reaches
					// LoginFail instead, which closes it too.
					dismiss();

			} catch (Exception ex) {
				ex.printStackTrace();
				// This calls the callback's own LoginFail, so a failure while handling the answer
				// gets the same toast and closing as a server failure. It uses code 13, the code
				// Request gives an unreadable answer.
				LoginFail(flag, 13, ex.toString());
			}

		}

		@Override
		public void LoginFail(int flag, int code, String msg) {
			CloseLoading();
			// The toast text comes from the failure code: -1 for no answer, 13 for an unreadable
			// one, otherwise the server's reset code.
			String ErrorMsg = Brasaria_Statics.GetToast_Ucenter(
					Brasaria_Entry_Model.mActivity, code);
			// Codes 1101 and 9006 both show the channel's own text for 9006.
			if(code == 1101||code == 9006){
				ErrorMsg = Brasaria_US_static.GetToast_Ucenter_us(Brasaria_Entry_Model.mActivity, 9006);
			}
			Brasaria_Toast
					.makeText(Brasaria_Entry_Model.mActivity, ErrorMsg, Toast.LENGTH_SHORT);

			// Only a first login reports failure to the game; during a switch nothing is reported
			// and the dialog just closes.
			if (!ISChange) {
				Brasaria_Statics
						.LoginFail(10);
			}
			// Every failure closes the dialog, so retrying means opening it again.
			dismiss();
		}
	};

	public Brasaria_EmailLogin_Charging(Context context, boolean ISChange) {
		// The theme is looked up through Brasaria_Entry_Model.mActivity rather than the given
		// context.
		super(context, Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity,
		"brasaria_LoginDialog", "style"));
		this.ISChange = ISChange;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.i("info", Log_Tag + "onCreate ");
		Locale userLocal = Brasaria_LocaleUtils
				.getUserLocale(Brasaria_Entry_Model.mActivity);
		// The locale check runs before setContentView, so any update it makes is in place when the
		// layout is inflated.
		if (Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity,
				userLocal)) {
			Brasaria_LocaleUtils
					.updateEnterLocale(Brasaria_Entry_Model.mActivity);
		}
		setContentView(Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity,
				"brasaria_us_logindialog", "layout"));
		// Outside touches do not close the dialog, so it ends only through the back key, the back
		// button or the login answer, and each of these handles the report.
		this.setCanceledOnTouchOutside(false);
		initView();
		initListener();
	}

	private void initView() {
		// The request object is made here; the submit click, whose listener initListener sets
		// after this, always finds it.
		mBrasaria_US_LoginAuthority_Net = new Brasaria_US_LoginAuthority_Net(
				Brasaria_Entry_Model.mActivity, mUS_Login_Net_callback);
		mAccount_edit = (EditText) findViewById(Brasaria_GetResId.GetId(
				Brasaria_Entry_Model.mActivity,
				"brasaria_registerdialog_user_editText", "id"));
		mAccount_edit.requestFocus();
		mAccount_edit.setTypeface(Typeface.SANS_SERIF);
		mPwd_edit = (EditText) findViewById(Brasaria_GetResId.GetId(
				Brasaria_Entry_Model.mActivity,
				"brasaria_registerdialog_pwd_editText", "id"));
		mPwd_edit.setTypeface(Typeface.SANS_SERIF);
		mRegist_btn = (Button) findViewById(Brasaria_GetResId.GetId(
				Brasaria_Entry_Model.mActivity,
				"brasaria_registerdialog_regist_button", "id"));
		mBackButton = (ImageView) findViewById(Brasaria_GetResId.GetId(
				Brasaria_Entry_Model.mActivity, "brasaria_emaildialog_us_back",
				"id"));
		mTextView = (TextView) findViewById(Brasaria_GetResId.GetId(
				Brasaria_Entry_Model.mActivity, "brasaria_changepwd_tip", "id"));
		mLook_Pwd = (ImageView) findViewById(Brasaria_GetResId.GetId(
				Brasaria_Entry_Model.mActivity,
				"brasaria_registerdialog_input_see", "id"));
		// The icon and the masking are set from isLookPwd here and again in onClick, so both stay
		// in step with the flag.
		mLook_Pwd
				.setImageDrawable(Brasaria_Entry_Model.mActivity.getResources()
						.getDrawable(
								isLookPwd ? Brasaria_GetResId.GetId(
										Brasaria_Entry_Model.mActivity,
										"brasaria_us_bt_eye_open", "drawable")
										: Brasaria_GetResId.GetId(
												Brasaria_Entry_Model.mActivity,
												"brasaria_us_bt_eye_close",
												"drawable")));
		if (isLookPwd) {
			mPwd_edit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			mPwd_edit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
	}

	private void initListener() {
		mTextView.setOnClickListener(this);
		mLook_Pwd.setOnClickListener(this);
		mRegist_btn.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back acts only when released: a first login reports failure 10, then the dialog closes.
		// Menu and search are swallowed.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (!ISChange) {
					Brasaria_Statics
							.LoginFail(10);
				}
				dismiss();
				return true;
			case KeyEvent.KEYCODE_MENU:
				return true;
			case KeyEvent.KEYCODE_SEARCH:
				return true;
			default:
				break;
			}
		}

		else if (event.getAction() == KeyEvent.ACTION_DOWN
				|| event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			// Presses of back, menu and search are consumed as well, so the dialog's default back
			// handling never closes it without the report above.
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				return true;

			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v == mRegist_btn) {
			// Both fields are kept, not just read, because the success callback later stores this
			// account and password.
			mPwd = mPwd_edit.getText().toString();
			mAccount = mAccount_edit.getText().toString();
			// The checks run in order, and the first that fails shows its toast and stops. The
			// email test rejects only input with no @ at all, so "name.example" fails while "a@b"
			// passes.
			if (Brasaria_Statics.IsNull(mAccount)) {
				// 输入邮箱地址
				Brasaria_Toast
						.makeText(
								Brasaria_Entry_Model.mActivity,
								Brasaria_GetResId
										.GetString(
												Brasaria_Entry_Model.mActivity,
												"brasaria_regist_tip_username_null_email"),
								Toast.LENGTH_SHORT);
				return;
			} else if (mAccount.matches("[^@]*")) {
				// 请输入合法的邮箱地址！
				Brasaria_Toast
						.makeText(
								Brasaria_Entry_Model.mActivity,
								Brasaria_GetResId
										.GetString(
												Brasaria_Entry_Model.mActivity,
												"brasaria_regist_tip_username_emailerror"),
								Toast.LENGTH_SHORT);
				return;
			} else if (Brasaria_Statics.IsNull(mPwd)) {
				// 请输入密码
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_regist_tip_null_pwd"), Toast.LENGTH_SHORT);
				return;
			} else if (mPwd.length() < 6 || mPwd.length() > 14) {
				// 密码长度须为6-14位
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_regist_tip_pwd_error"), Toast.LENGTH_SHORT);
				return;
			} else if (Brasaria_Statics.isNumeric(mPwd)) {
				// 密码不可设置为全是数字
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_regist_tip_pwd_allnum"), Toast.LENGTH_SHORT);
				return;
			} else if (Brasaria_Statics.isEnglish(mPwd)) {
				// 密码不可设置为全是字母
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_regist_tip_pwd_allenglish"), Toast.LENGTH_SHORT);
				return;
			} else if (Brasaria_Statics.isSpaces(mPwd)) {
				// 密码不可设置为包含空格
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_regist_tip_pwd_spaces"), Toast.LENGTH_SHORT);
				return;
			} else if (!Brasaria_Statics.isPassWord(mPwd)) {
				// 密码格式错误
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_regist_tip_pwd_formaterror"), Toast.LENGTH_SHORT);
				return;
			} else if (mPwd.length() != mPwd.getBytes().length) {
				// 密码不可包含中文字符。
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_tip_account_notchinese_error"), Toast.LENGTH_SHORT);
				return;
			} else {
				// Reached only when every check passes: the password has 6 to 14 characters, is
				// rejected by none of isNumeric, isEnglish, isSpaces or isPassWord, and has as
				// many bytes as characters. So "abc12é" (6 characters, 7 bytes in UTF-8) is
				// refused. The loading box stays until a callback closes it.
				showLoading();
				mBrasaria_US_LoginAuthority_Net.Email_Login(mAccount,mPwd);
			}
		} else if (v == mLook_Pwd) {
			// Flipping the flag swaps only the transformation, so the typed text shows or hides
			// without being changed.
			isLookPwd = !isLookPwd;
			if (isLookPwd) {
				mPwd_edit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				mPwd_edit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			mLook_Pwd
					.setImageDrawable(Brasaria_Entry_Model.mActivity
							.getResources()
							.getDrawable(
									isLookPwd ? Brasaria_GetResId
											.GetId(Brasaria_Entry_Model.mActivity,
													"brasaria_us_bt_eye_open",
													"drawable")
											: Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity, "brasaria_us_bt_eye_close", "drawable")));
		} 
		else if (v == mBackButton) {
			// The back button behaves like the back key.
			if (!ISChange) {
				Brasaria_Statics
						.LoginFail(10);
			}
			dismiss();
		}
		else if(v == mTextView){
			// The reset dialog opens above this one, which stays open behind it.
			Brasaria_US_ChangeEmail_ResetPassWord mBrasaria_US_EmailResetPassWord = new Brasaria_US_ChangeEmail_ResetPassWord(
					Brasaria_Entry_Model.mActivity);
			mBrasaria_US_EmailResetPassWord.show();
		}
	}

	private void showLoading() {
		Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity,
				Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
						"brasaria_net_Regist_loading"), false);
	}

	private void CloseLoading() {
		Brasaria_Loading.stop_Loading();
	}

	/**
	 * Writes under the key Brasaria_LoginAuthority_Net reads for guest login; commit writes
	 * synchronously.
	 */
	public synchronized void SaveDeviceUniqueId(String value) {
		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(Brasaria_Entry_Model.mActivity);
		// 实例化SharedPreferences.Editor对象（第二步）
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putString的方法保存数据
		editor.putString("Our_Overseas_DeviceUniqueId", value);
		// 提交当前数据
		editor.commit();
	}

}
