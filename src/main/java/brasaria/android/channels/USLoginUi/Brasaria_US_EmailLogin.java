/*
 * Lets the user bind an email address to the account of the current user token. The user first
 * asks for a verification code sent to that address, then submits the address, the code and a
 * password. Both requests carry the token from Brasaria_Entry_Model and go through two
 * Brasaria_US_LoginAuthority_Net instances, one for sending codes and one for binding, each with
 * its own result callback. The form is checked locally before it is sent, and a 60-second
 * CountDownTimer keeps the send-code button disabled after each request. A successful bind stores
 * the address in Brasaria_FBPlay_Charging.BindEmail and shows a confirm box, and confirming
 * reports to EmailLib_Bind_callback with the constructor's bindType.
 */
package brasaria.android.channels.USLoginUi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONObject;

import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.channels.USLoginUi.uitls.Brasaria_US_static;
import brasaria.android.channels.USNet.Brasaria_US_LoginAuthority_Net;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.logs.Logs;

/**
 * Serves as its own click listener, and onClick tells the four clickable views apart by reference.
 */
public class Brasaria_US_EmailLogin  extends Dialog implements View.OnClickListener {
	/** 日志标记. */
	private static final String Log_Tag = "Brasaria_EmailLogin  ==>";
	

	private EditText mAccount_edit;
	private EditText mPwd_edit;
	private EditText mCode_edit;
	private TextView mCode_Send;
	private Button mRegist_btn;
	private ImageView mLook_Pwd;
	private ImageView mBackButton;
	/**
	 * These hold the text read at the last click that read them. The bind callback reads mAccount
	 * again when the reply arrives, so a send-code click after submit would change the stored
	 * address.
	 */
	private String mPwd;
	private String mAccount;
	private String mCode;
	private Brasaria_US_LoginAuthority_Net mBrasaria_US_LoginAuthority_Net;
	private Brasaria_US_LoginAuthority_Net mBindBrasaria_US_LoginAuthority_Net;
	private Boolean isAgreement = true;
	/**
	 * False means the password is masked. The eye icon toggles it, and initView applies the
	 * starting state.
	 */
	private Boolean isLookPwd = false;
	private EmailLib_Bind_callback mEmailLib_Bind_callback;
	/**
	 * Handed back unchanged to both EmailLib_Bind_callback methods so the caller can tell which
	 * bind finished; the constructor always overwrites the default.
	 */
	private int mBindType = 1;
	/** The code's purpose as the server takes it: "bind" here, "reset" for a new password. */
	protected String mCodeType = "bind";
	
	/**
	 * The callback may be null, since every call to it in this class is null-checked first.
	 */
	public Brasaria_US_EmailLogin(Context context,int bindType , EmailLib_Bind_callback callback) {
		// The style is looked up by name through Brasaria_Entry_Model.mActivity, not the given
		// context, so that activity must be set before construction.
		super(context, Brasaria_GetResId.GetId(
				Brasaria_Entry_Model.mActivity, "brasaria_LoginDialog", "style"));
		mEmailLib_Bind_callback = callback;
		mBindType = bindType;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.i("info", Log_Tag + "onCreate ");
		//获取用户保存的locale
		Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
		
		//判断locale是否需要变更 变更则用保存下来的locale替换系统的locale
		if (Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal)) {
			Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
	    }
		setContentView(Brasaria_GetResId.GetId(
				Brasaria_Entry_Model.mActivity, "brasaria_us_emaildialog", "layout"));
		// Together with dispatchKeyEvent, this leaves the back key, the back button and confirming
		// a successful bind as the only ways the dialog closes.
		setCanceledOnTouchOutside(false);
		// initListener must run after initView, because it registers listeners on the views found
		// there, which are still null before it runs.
		initView();
		initListener();
	}
	
	private void initView() {
		
		// Used only to request verification codes; its replies go to mUS_Login_Net_callback.
		mBrasaria_US_LoginAuthority_Net = new Brasaria_US_LoginAuthority_Net(
				Brasaria_Entry_Model.mActivity, mUS_Login_Net_callback);
		
		// Used for the bind request; its results go to mBindUS_Login_Net_callback, so the two flows
		// never share a handler.
		mBindBrasaria_US_LoginAuthority_Net = new Brasaria_US_LoginAuthority_Net(
				Brasaria_Entry_Model.mActivity, mBindUS_Login_Net_callback);
		
		
		mAccount_edit = (EditText) findViewById(Brasaria_GetResId
				.GetId(Brasaria_Entry_Model.mActivity,
						"brasaria_emaildialog_user_editText", "id"));
		mAccount_edit.requestFocus();
		mAccount_edit.setTypeface(Typeface.SANS_SERIF);
		
		mPwd_edit = (EditText) findViewById(Brasaria_GetResId
				.GetId(Brasaria_Entry_Model.mActivity,
						"brasaria_emaildialog_pwd_editText", "id"));
		mPwd_edit.setTypeface(Typeface.SANS_SERIF);
		
		mCode_edit = (EditText) findViewById(Brasaria_GetResId
				.GetId(Brasaria_Entry_Model.mActivity,
						"brasaria_emaildialog_code_editText", "id"));
		mAccount_edit.requestFocus();
		mAccount_edit.setTypeface(Typeface.SANS_SERIF);
		
		
		
		mRegist_btn = (Button) findViewById(Brasaria_GetResId
				.GetId(Brasaria_Entry_Model.mActivity,
						"brasaria_emaildialog_regist_button", "id"));
		

		mCode_Send = (TextView) findViewById(Brasaria_GetResId
				.GetId(Brasaria_Entry_Model.mActivity,
						"brasaria_emaildialog_code_button", "id"));
		
		mBackButton = (ImageView) findViewById(Brasaria_GetResId
				.GetId(Brasaria_Entry_Model.mActivity,
						"brasaria_emaildialog_us_back", "id"));
		
		mLook_Pwd = (ImageView) findViewById(Brasaria_GetResId
				.GetId(Brasaria_Entry_Model.mActivity,
						"brasaria_emaildialog_input_see", "id"));
		// The open-eye icon shows while the password is visible and the closed eye while it is
		// masked; onClick repeats this choice after each toggle.
		mLook_Pwd.setImageDrawable(Brasaria_Entry_Model.mActivity
				.getResources().getDrawable(
						isLookPwd ? Brasaria_GetResId.GetId(
								Brasaria_Entry_Model.mActivity,
								"brasaria_us_bt_eye_open",
								"drawable") : Brasaria_GetResId.GetId(
								Brasaria_Entry_Model.mActivity,
								"brasaria_us_bt_eye_close",
								"drawable")));
		
		if (isLookPwd) {
			// HideReturnsTransformationMethod shows the text plainly, while
			// PasswordTransformationMethod replaces each character with a dot.
			mPwd_edit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			mPwd_edit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		
	}
	
	/**
	 * The span covers the whole hint from 0 to its length, and the true flag makes size a dp
	 * value, so a size of 12 gives a 12dp hint whatever the field's text size is.
	 */
	public static void setEditTextHintSize(EditText editText,String hintText, int size) {
		 
		SpannableString ss = new SpannableString(hintText);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(ss)); // 一定要进行转换,否则属性会消失
	}
	private void initListener() {
		mCode_Send.setOnClickListener(this);
		mLook_Pwd.setOnClickListener(this);
		mRegist_btn.setOnClickListener(this);
		mBackButton.setOnClickListener(this);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// A back-key release stops the countdown before closing so that no further ticks write to
		// the hidden dialog's button.
		if (event.getAction() == KeyEvent.ACTION_UP) {

			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 物理返回键：停止倒计时并关闭

				if(timer != null){
					timer.cancel();
				}
				dismiss();
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				return true;
			}

		}

		else if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			// Consuming the down and repeat events too keeps Dialog's own key handling away from
			// these keys, so back is handled only by the release branch above.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
					|| event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				return true;
			}

		}

		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onClick(View v) {
		if (v == mRegist_btn) {

			// Submit is refused with a read-agreement toast while isAgreement is false.
			if (!isAgreement) {
				Brasaria_Toast
						.makeText(
								Brasaria_Entry_Model.mActivity,
								Brasaria_Entry_Model.mActivity
										.getString(Brasaria_GetResId
												.GetId(Brasaria_Entry_Model.mActivity,
														"brasaria_dialog_regist_readagreement",
														"string")),
								Toast.LENGTH_SHORT);
			}else {

				// All three fields are read fresh on each submit, so edits made after a failed
				// check are picked up on the next click.
				mPwd = mPwd_edit.getText().toString();
				mAccount = mAccount_edit.getText().toString();
				mCode = mCode_edit.getText().toString();
				// The checks run in a fixed order and the first that fails shows its toast and
				// stops; only a form passing every check reaches Submit.
				if (Brasaria_Statics.IsNull(mAccount)) {
					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_regist_tip_username_null_email"),
							Toast.LENGTH_SHORT);

				} else if (mAccount.matches("[^@]*")) {

					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_regist_tip_username_emailerror"),
							Toast.LENGTH_SHORT);
				}else if (Brasaria_Statics.IsNull(mCode)) {
					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_binging_verify_null"),
							Toast.LENGTH_SHORT);
				}else if (Brasaria_Statics.IsNull(mPwd)) {
					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_regist_tip_null_pwd"),
							Toast.LENGTH_SHORT);

				} else if (mPwd.length() < 6 || mPwd.length() > 14) {
					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_regist_tip_pwd_error"),
							Toast.LENGTH_SHORT);
				} else if (Brasaria_Statics.isNumeric(mPwd)) {

					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_regist_tip_pwd_allnum"),
							Toast.LENGTH_SHORT);

				} else if (Brasaria_Statics.isEnglish(mPwd)) {

					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_regist_tip_pwd_allenglish"),
							Toast.LENGTH_SHORT);

				} else if (Brasaria_Statics.isSpaces(mPwd)) {

					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_regist_tip_pwd_spaces"),
							Toast.LENGTH_SHORT);

				} else if (!Brasaria_Statics.isPassWord(mPwd)) {

					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_regist_tip_pwd_formaterror"),
							Toast.LENGTH_SHORT);

				}else if (mPwd.length() != mPwd.getBytes().length) {
					Brasaria_Toast.makeText(
							Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(
									Brasaria_Entry_Model.mActivity,
									"brasaria_tip_account_notchinese_error"),
							Toast.LENGTH_SHORT);
				}  else {
					// The loading view is closed by either callback in mBindUS_Login_Net_callback.
					showLoading();
					// The same user token also goes with the send-code request, so both requests
					// act on one account.
					String token = Brasaria_Entry_Model.getInstance().userInfo.getUserToken();
					Submit(token,mCode,mAccount,mPwd);
				}

			}

		} else if (v == mLook_Pwd) {
			// Each click flips the state and then applies both the matching transformation and the
			// matching icon.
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
			mLook_Pwd.setImageDrawable(Brasaria_Entry_Model.mActivity
					.getResources().getDrawable(
							isLookPwd ? Brasaria_GetResId.GetId(
									Brasaria_Entry_Model.mActivity,
									"brasaria_us_bt_eye_open",
									"drawable") : Brasaria_GetResId.GetId(
									Brasaria_Entry_Model.mActivity,
									"brasaria_us_bt_eye_close",
									"drawable")));
		}
		else if (v == mCode_Send) {
			// Only the address is checked here, since a code can be requested before the code and
			// password fields are filled.
			mAccount = mAccount_edit.getText().toString();
			if (Brasaria_Statics.IsNull(mAccount)) {
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_regist_tip_username_null_email"),
						Toast.LENGTH_SHORT);

			} else if (mAccount.matches("[^@]*")) {
				Brasaria_Toast.makeText(
						Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(
								Brasaria_Entry_Model.mActivity,
								"brasaria_regist_tip_username_emailerror"),
						Toast.LENGTH_SHORT);
			} else {
				// The button stays disabled with the pressed background until the timer's onFinish
				// restores it. Neither network callback touches the button, so after a failed send
				// the user still waits out the full 60 seconds.
				mCode_Send.setBackground(Brasaria_GetResId.GetDrawable(
						Brasaria_Entry_Model.mActivity,
						"brasaria_us_bt_send_pressed"));
				mCode_Send.setEnabled(false);
				if(timer != null){
					timer.start();
				}
				String token = Brasaria_Entry_Model.getInstance().userInfo.getUserToken();
				// mCodeType tells the server the purpose of the code.
				mBrasaria_US_LoginAuthority_Net.SendEmail(token,mAccount,mCodeType);
			}

		}  else if (v == mBackButton) {
			// The countdown is cancelled before the dialog is dismissed, as on the back key, so it
			// does not keep running after the dialog closes.
			if(timer != null){
				timer.cancel();
			}
			dismiss();
		}
	}

	/**
	 * Sends the checked form: binds the email to the account of token.
	 */
	protected void Submit(String token, String code, String email, String pwd) {
		// Goes through the bind instance so that the reply reaches mBindUS_Login_Net_callback,
		// which closes the loading view that onClick opened.
		mBindBrasaria_US_LoginAuthority_Net.BindEmail(token, code, email, pwd);
	}

	/**
	 * One timer per dialog: 60 000 ms in total, ticking every 1 000 ms, and started each time a
	 * code request goes out.
	 */
	protected CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so a tick at 59 400 ms left shows "59s".
			mCode_Send.setText(millisUntilFinished / 1000 +"s");
		}

		@Override
		public void onFinish() {
			mCode_Send.setEnabled(true);
			mCode_Send.setText(Brasaria_GetResId.GetString(
					Brasaria_Entry_Model.mActivity,
					"brasaria_us_ui_dialog_send_code"));
			mCode_Send.setBackground(Brasaria_GetResId.GetDrawable(
					Brasaria_Entry_Model.mActivity,
					"brasaria_us_bt_send_normal"));

		}
	};

	private Brasaria_US_LoginAuthority_Net.US_Login_Net_callback mUS_Login_Net_callback = new Brasaria_US_LoginAuthority_Net.US_Login_Net_callback() {
		
		@Override
		public void LoginSuccess(int flag, String token, JSONObject userinfo) {
			CloseLoading();
			 Logs.i("info", "flag:"+flag+"  json:"+userinfo.toString());
		 
			// Only FLAG_SEND_OK shows a toast; other success flags are just logged.
			if(flag == Brasaria_US_LoginAuthority_Net.FLAG_SEND_OK){
				Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
						Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,"brasaria_ucenter_1000"),
						Toast.LENGTH_SHORT);
			
			} 
		}
		@Override
		public void LoginFail(int flag, int code, String msg) {
			CloseLoading();
			 Logs.i("info ", " flag = "+flag+"  msg = "+msg+"  code = "+code);
			 // Send-code failures arrive with FLAG_SEND_FAIL, and they get the fallback text and
			 // the second table; any other flag goes to the general table alone.
			 if (flag == Brasaria_US_LoginAuthority_Net.FLAG_SEND_FAIL) {
				 String Remindermsg = Brasaria_GetResId
							.GetString(Brasaria_Entry_Model.mActivity,"brasaria_us_ui_string_binging_fail");
							 // Codes 1 to 8999 use the general message table. Zero, negatives and
							 // 9000 or more use the table in Brasaria_US_static, and keep the
							 // default failure text when it returns null.
							 if(code < 9000 && code > 0){
								 Remindermsg = 	Brasaria_Statics.GetToast_Ucenter(Brasaria_Entry_Model.mActivity, code);
							 }else{
								 String tipmessage = Brasaria_US_static.GetToast_Ucenter_us(Brasaria_Entry_Model.mActivity,code);
								 if(tipmessage != null){
									 Remindermsg = tipmessage;
								 }
							 }
							// Code 1194 overrides the text chosen above with the
							// Brasaria_US_static text for 9888, even when that lookup returns
							// null.
							if(code == 1194){
								
								Remindermsg = Brasaria_US_static.GetToast_Ucenter_us(Brasaria_Entry_Model.mActivity,9888);
							}
							Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
							     Remindermsg , Toast.LENGTH_SHORT);
			}else {
				// For any flag other than FLAG_SEND_FAIL, the code goes straight to the general table with no
				// fallback text.
				String ErrorMsg = Brasaria_Statics.GetToast_Ucenter(Brasaria_Entry_Model.mActivity,
						code);		
				
				
				Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
						ErrorMsg, Toast.LENGTH_SHORT);
			}	
		}
	};
	
	private Brasaria_US_LoginAuthority_Net.US_Login_Net_callback mBindUS_Login_Net_callback = new Brasaria_US_LoginAuthority_Net.US_Login_Net_callback() {
		
		@Override
		public void LoginSuccess(int flag, String token, JSONObject userinfo) {
			CloseLoading();
	
			
			 Logs.i("info", "flag:"+flag+"  json:"+userinfo.toString());
			 Logs.i("info", "Account:"+mAccount);
			
			 // The address is stored in a static field so that the confirm listener can read it
			 // after this callback returns.
			 if (mAccount != null) {
				 
				  Brasaria_FBPlay_Charging.BindEmail = mAccount;
			}
			 // The confirm box opens on top while this dialog stays open; only its confirm button
			 // closes this dialog.
			 Brasaria_US_New_ReminderBox mBrasaria_US_ReminderBox = new Brasaria_US_New_ReminderBox(
						Brasaria_Entry_Model.mActivity, true,
						Brasaria_GetResId.GetString(
								 Brasaria_Entry_Model.mActivity,
								"brasaria_us_ui_string_confirm"),
								Brasaria_GetResId.GetString(
										 Brasaria_Entry_Model.mActivity,
										 "brasaria_us_ui_string_cancel"),Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
										"brasaria_us_ui_dialog_bindemail_tip") ,mOnTipClickListener_Success);
			mBrasaria_US_ReminderBox.show();		
		}
		@Override
		public void LoginFail(int flag, int code, String msg) {
			CloseLoading();
			
			 Logs.i("info ", " flag = "+flag+"  msg = "+msg+"  code = "+code);
			 String Remindermsg = Brasaria_GetResId
						.GetString(Brasaria_Entry_Model.mActivity,"brasaria_us_ui_string_binging_fail");
						 // Same code-to-message rules as the send-code failure handler for
						 // FLAG_SEND_FAIL.
						 if(code < 9000 && code > 0){
							 Remindermsg = 	Brasaria_Statics.GetToast_Ucenter(Brasaria_Entry_Model.mActivity, code);
						 }else{
							 String tipmessage = Brasaria_US_static.GetToast_Ucenter_us(Brasaria_Entry_Model.mActivity,code);
							 if(tipmessage != null){
								 Remindermsg = tipmessage;
							 }
						 }
						if(code == 1194){
							
							Remindermsg = Brasaria_US_static.GetToast_Ucenter_us(Brasaria_Entry_Model.mActivity,9888);
						}
						Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
						     Remindermsg , Toast.LENGTH_SHORT);
		}
	};
	/**
	 * Shown only for the bind request; code requests run without a loading view.
	 */
	private void showLoading() {
		Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity,
				Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
						"brasaria_net_Regist_loading"), false);
	}

	private void CloseLoading() {
		Brasaria_Loading.stop_Loading();

	}
	


	private Brasaria_US_New_ReminderBox.Brasaria_New_USReminderBox_OnTipClickListener mOnTipClickListener_Success = new Brasaria_US_New_ReminderBox.Brasaria_New_USReminderBox_OnTipClickListener() {
		@Override
		public void onClickConfirm() {

			// When Brasaria_Statics.mSpreadsCallBack is null, EmailLib_Bind_callback hears
			// nothing, but the timer is still cancelled and the dialog is still closed.
			if(Brasaria_Statics.mSpreadsCallBack != null){
				Logs.i("info", "Account:"+Brasaria_FBPlay_Charging.BindEmail);
				if(!TextUtils.isEmpty(Brasaria_FBPlay_Charging.BindEmail)){
					
					try {
						// The JSON object is built only to be logged; any exception while building
						// it reports BindFail with flag 1 in place of BindSuccess.
						JSONObject mJSONObject = new JSONObject();
				
						mJSONObject.put("name",Brasaria_FBPlay_Charging.BindEmail);
						Logs.i("info", "Account:"+mJSONObject.toString());
						if(mEmailLib_Bind_callback != null){
							mEmailLib_Bind_callback.BindSuccess(mBindType,Brasaria_FBPlay_Charging.BindEmail );
						}
						
					} catch (Exception e) {

						e.printStackTrace();
						if(mEmailLib_Bind_callback != null){
							mEmailLib_Bind_callback.BindFail(mBindType,1 ,"error" );
						}
					}
				}else {
					if(mEmailLib_Bind_callback != null){
						mEmailLib_Bind_callback.BindFail(mBindType,1  ,"error" );
					}
				}
			}
			
			if(timer != null){
				timer.cancel();
			}
			dismiss();
		}

		@Override
		public void onClickCancel() {

		}





	};
	
	/**
	 * Reports the outcome of a bind; BindType in both methods is the value given to the dialog's
	 * constructor, and BindSuccess receives the address that was bound.
	 */
	public static interface EmailLib_Bind_callback {

		/**
		 * 绑定失败信息
		 * @param errorMsg
		 */
		public void BindFail(int BindType, int flag, String errorMsg);

		/**
		 * 绑定成功
		 * @param name
		 */
		public void BindSuccess(int BindType, String name);

	}

}
