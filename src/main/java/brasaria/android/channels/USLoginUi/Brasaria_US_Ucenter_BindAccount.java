/*
 * Lists the Facebook, Google and email bindings of the current account and opens email binding
 * from that list. onCreate applies the user's locale, inflates the layout and marks each row bound
 * from Brasaria_FBPlay_Charging's bind code, login type and BindEmail. The email row opens either
 * the detail view for a bound address or the email login in mode 1. The bind listeners show
 * reminder boxes: a success confirm reports the bind through Brasaria_Statics.mSpreadsCallBack by
 * the static mBindType, and a failure maps the fault code to a message. Instances share mBindType,
 * BindEmail and Brasaria_Entry_Model.mActivity.
 */
package brasaria.android.channels.USLoginUi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.channels.USLoginUi.uitls.Brasaria_US_static;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.tools.android.logs.Logs;

public class Brasaria_US_Ucenter_BindAccount extends Dialog implements View.OnClickListener {

	private static final String Log_Tag = "Brasaria_US_BindAccount  ==>";
	/**
	 * Static, so it is shared by every instance and reset to 0 in each onCreate. 0 equals
	 * UCENTER_BIND_TYPE_FACEBOOK, and 1 equals both UCENTER_BIND_TYPE_GOOGLE and
	 * UP_LOGIN_TYPE_GOOGLE, which the failure mapping and the success report both test.
	 */
	private static int mBindType = 0;
	public static final int BindMobile_skip = 1;// 用户跳过绑定
	public static final int BindMobile_Fail = 2;// 手机号绑定失败
	public static final int BindMobile_Success = 3;// 手机号绑定成功

	public static final int UP_LOGIN_TYPE_GOOGLE = 1;

	public static final int UCENTER_BIND_TYPE_FACEBOOK = 0;
	public static final int UCENTER_BIND_TYPE_GOOGLE = 1;
	public static final int UCENTER_BIND_TYPE_EMAIL = 2;

	private ImageView mCloseImage;
	private ImageView mBackImage;
	private TextView mFB_Binding_Btn_msg;
	private TextView mEmail_Binding_Btn_msg;
	private TextView mGoogle_Binding_Btn_msg;

	private LinearLayout mEmail_Binding_Btn;
	private Context mContext;
	private int mAccountBindType = 0;

	public Brasaria_US_Ucenter_BindAccount(Context context) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		mContext = Brasaria_Entry_Model.mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logs.i("info", Log_Tag + "onCreate ");

        // This runs before setContentView and the GetString calls below, so any locale change it
        // makes is already in place when the layout and labels are built.
        Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
        if(Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal)){
        	Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
        }
        
		setContentView(Brasaria_GetResId.GetId(mContext, "brasaria_us_bindaccount", "layout"));
		setCanceledOnTouchOutside(false);

		mCloseImage = (ImageView) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_bindaccount_close_btn", "id"));
		mBackImage = (ImageView) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_bindaccount_back_btn", "id"));

		mEmail_Binding_Btn = (LinearLayout) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_bindaccount_email", "id"));

		mFB_Binding_Btn_msg = (TextView) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_bindaccount_fb_msg", "id"));
		mGoogle_Binding_Btn_msg = (TextView) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_bindaccount_google_msg", "id"));

		mEmail_Binding_Btn_msg = (TextView) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_bindaccount_email_msg", "id"));

		mEmail_Binding_Btn.setOnClickListener(this);
		mCloseImage.setOnClickListener(this);

		// The checks below read this code as 1 for Google bound, 2 for Facebook and 3 for both.
		// For example, 3 relabels both rows; 1 relabels only Google unless the login type is
		// Facebook. Any other value leaves both default labels unless the login type matches.
		mAccountBindType = Brasaria_FBPlay_Charging.CheckAccountBind();

		// A row also counts as bound when the current login itself uses that provider, even if the
		// bind code does not say so.
		if (mAccountBindType == 2 || mAccountBindType == 3 || Brasaria_FBPlay_Charging.CheckLoginTypeIsFB()) {
			mFB_Binding_Btn_msg.setText(Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_us_ui_dialog_btn_boundFb"));
		}
		if (mAccountBindType == 1 || mAccountBindType == 3 || Brasaria_FBPlay_Charging.CheckLoginTypeIsGoogle()) {
			mGoogle_Binding_Btn_msg.setText(Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_us_ui_dialog_btn_boundGoogle"));
		}
		// A null or empty BindEmail keeps the default email label.
		if (!TextUtils.isEmpty(Brasaria_FBPlay_Charging.BindEmail)) {
			mEmail_Binding_Btn_msg.setText(Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_us_ui_dialog_btn_boundemail"));
		}

		// Reset on each onCreate so a value left by an earlier instance is not reused by the
		// success report.
		mBindType = 0;
	}

	@Override
	public void onClick(View v) {
		// A bound address closes this dialog and opens the detail view with that address.
		// Otherwise the email login opens on top of this still-open dialog, so BindFail and the
		// success box buttons can dismiss it.
		if (v == mEmail_Binding_Btn) {
			if (!TextUtils.isEmpty(Brasaria_FBPlay_Charging.BindEmail)) {
				dismiss();
				Brasaria_US_EmailDetail mBrasaria_US_EmailDetail = new Brasaria_US_EmailDetail(Brasaria_Entry_Model.mActivity);
				mBrasaria_US_EmailDetail.show(Brasaria_FBPlay_Charging.BindEmail);
			} else {
				Brasaria_US_EmailLogin email = new Brasaria_US_EmailLogin(Brasaria_Entry_Model.mActivity, 1,
						mEmail_Bind_callback);
				email.show();
			}
		} else if (v == mCloseImage) {
			dismiss();
		} else if (v == mBackImage) {
			dismiss();
			Brasaria_US_UserCenter mBrasaria_US_UserCenter = new Brasaria_US_UserCenter(Brasaria_Entry_Model.mActivity);
			mBrasaria_US_UserCenter.show();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		// Same key handling as the email prompt: back dismisses on release, and back, search and
		// menu are consumed in every phase.
		if (key.getAction() == KeyEvent.ACTION_UP) {
			if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				dismiss();
				return true;
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_SEARCH
					|| key.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}
		if ((key.getAction() == KeyEvent.ACTION_DOWN || key.getAction() == KeyEvent.ACTION_MULTIPLE)
				&& (key.getKeyCode() == KeyEvent.KEYCODE_BACK
						|| key.getKeyCode() == KeyEvent.KEYCODE_SEARCH || key
						.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
			return true;
		}
		return super.dispatchKeyEvent(key);
	}

	/**
	 * A successful email bind shows a box whose two buttons both close this dialog. A failed bind
	 * closes this dialog at once and shows no message.
	 */
	private Brasaria_US_EmailLogin.EmailLib_Bind_callback mEmail_Bind_callback = new Brasaria_US_EmailLogin.EmailLib_Bind_callback() {

		@Override
		public void BindSuccess(int logintype, String emailName) {
			Brasaria_US_ReminderBox mBrasaria_US_ReminderBox = new Brasaria_US_ReminderBox(
					Brasaria_Entry_Model.mActivity,
					true,
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_us_ui_string_confirm"),
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_us_ui_string_cancel"),
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_us_ui_string_bindingsuccess"),
					mOnEmailTipClickListener_Success);
			mBrasaria_US_ReminderBox.show();

		}

		@Override
		public void BindFail(int logintype, int error, String describe) {
			dismiss();
		}
	};

	/**
	 * The locale is applied again before any strings are read, because these results can arrive
	 * after the user's locale has changed. Success uses Brasaria_US_New_ReminderBox, while failure
	 * uses Brasaria_US_ReminderBox with its own listener type.
	 */
	private Brasaria_FBPlay_Charging.OnBindCompleteListener mOnBindCompleteListener = new Brasaria_FBPlay_Charging.OnBindCompleteListener() {

		@Override
		public void onComplete_Success() {
	        Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
	        if(Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal)){
	        	Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
	        }
			Brasaria_US_New_ReminderBox mBrasaria_US_ReminderBox = new Brasaria_US_New_ReminderBox(
					Brasaria_Entry_Model.mActivity,
					true,
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_us_ui_string_confirm"),
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_us_ui_string_cancel"),
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_us_ui_string_bindingsuccess"),
					mOnTipClickListener_Success);
			mBrasaria_US_ReminderBox.show();
		}

		@Override
		public void onComplete_Fail(int faultCode, String faultMessage) {
	        Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
	        if(Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal)){
	        	Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
	        }
			String Remindermsg = Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_us_ui_string_binging_fail");
			int ErrorCodeID = Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity, "brasaria_ucenter_"+faultCode, "string");
			// A resource named after the code always wins, whatever mBindType is. For example, if
			// "brasaria_ucenter_9012" exists, its text is shown even when mBindType is 1. When
			// both lookups give nothing, the generic bind failure text stays.
			if(ErrorCodeID > 0){
				Remindermsg = Brasaria_Entry_Model.mActivity.getResources().getString(ErrorCodeID);
			}else {
				int code = faultCode;
				// Only reached when no "brasaria_ucenter_<code>" resource exists. With mBindType 1,
				// fault 9012 is looked up as 9013 instead; other codes pass through unchanged.
				if(code == 9012&&mBindType == UP_LOGIN_TYPE_GOOGLE){
					code = 9013;
				}
				String tipmessage = Brasaria_US_static.GetToast_Ucenter_us(Brasaria_Entry_Model.mActivity, code);
				if(tipmessage != null){
					Remindermsg = tipmessage;
				}
			}
			
			Brasaria_US_ReminderBox mBrasaria_US_ReminderBox = new Brasaria_US_ReminderBox(
					Brasaria_Entry_Model.mActivity,
					false,
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_us_ui_string_retry"),
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity,
							"brasaria_us_ui_string_cancel"),
					Remindermsg,
					mOnTipClickListener_Fail);
			mBrasaria_US_ReminderBox.show();
		}
	};

	/**
	 * Confirm reports "Ucenter_BindAccount_Success" with "facebook" when mBindType is 0 and
	 * "google" when it is 1. Nothing is reported for 2 (email), for any other value, or when the
	 * callback is null. The dialog is dismissed in every case.
	 */
	private Brasaria_US_New_ReminderBox.Brasaria_New_USReminderBox_OnTipClickListener mOnTipClickListener_Success = new Brasaria_US_New_ReminderBox.Brasaria_New_USReminderBox_OnTipClickListener() {

		@Override
		public void onClickConfirm() {
			if(mBindType == UCENTER_BIND_TYPE_FACEBOOK){
					if(Brasaria_Statics.mSpreadsCallBack != null){
						Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads("Ucenter_BindAccount_Success", "facebook");
					}
			}else if(mBindType == UCENTER_BIND_TYPE_GOOGLE){
					if(Brasaria_Statics.mSpreadsCallBack != null){
						Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads("Ucenter_BindAccount_Success", "google");
					}
			}
			dismiss();
		}

		@Override
		public void onClickCancel() {
		}
	};

	/**
	 * Confirm has no action here. Cancel dismisses this dialog and opens the user center in its
	 * place.
	 */
	private Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener mOnTipClickListener_Fail = new Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener() {

		@Override
		public void onClickConfirm() {
		}

		@Override
		public void onClickCancel() {
			dismiss();
			Brasaria_US_UserCenter mBrasaria_US_UserCenter = new Brasaria_US_UserCenter(
					Brasaria_Entry_Model.mActivity);
			mBrasaria_US_UserCenter.show();
		}
	};
	/**
	 * Both buttons close this dialog; confirm also writes a log line.
	 */
	private Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener mOnEmailTipClickListener_Success = new Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener() {

		@Override
		public void onClickConfirm() {
			dismiss();
			Log.i("info", "email bind success");
		}

		@Override
		public void onClickCancel() {
			dismiss();
		}
	};
}
