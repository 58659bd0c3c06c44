/*
 * Shows a prompt to bind an email address to the account. The bind button closes the prompt and
 * opens Brasaria_US_EmailLogin in mode 1 with mEmail_Bind_callback; a reported success shows a
 * reminder box whose confirm dismisses this dialog. A second listener turns bind results into
 * success or failure boxes: the failure box can reopen the email login (retry) or go back to the
 * user center (cancel). Every view, layout and string is resolved through the static
 * Brasaria_Entry_Model.mActivity, so the dialog depends on that field being set.
 */
package brasaria.android.channels.USLoginUi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.channels.USLoginUi.uitls.Brasaria_US_static;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.tools.android.logs.Logs;

public class Brasaria_US_UcenterBindingEmail extends Dialog implements View.OnClickListener {

	private static final String Log_Tag ="Brasaria_US_BindingFB  ==>";
    public static final int BindMobile_skip  = 1;//用户跳过绑定
    public static final int BindMobile_Fail  = 2;//手机号绑定失败
    public static final int BindMobile_Success  = 3;//手机号绑定成功
    
    private ImageView mCloseImage;
    private TextView mReminder;
    private Button mBind_Btn;
    private Context mContext;
    
    public Brasaria_US_UcenterBindingEmail(Context context) {
		super(context, Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		// Views and resources are resolved against Brasaria_Entry_Model.mActivity, not the context
		// argument, which only picks the dialog style.
		mContext = Brasaria_Entry_Model.mActivity;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logs.i("info", Log_Tag + "onCreate ");
        
        // The layout must contain the three ids looked up below; findViewById returns null for a
        // missing id, and the setOnClickListener calls would then throw a NullPointerException.
        setContentView(Brasaria_GetResId.GetId(mContext,"brasaria_us_ucenterbindingfb", "layout"));
        // Taps outside the dialog do not close it; only the close image, the bind button or the
        // back key do.
        setCanceledOnTouchOutside(false);

        mReminder=(TextView)findViewById(Brasaria_GetResId.GetId(mContext,"brasaria_us_reminder", "id"));
        mCloseImage=(ImageView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_usercenter_close_btn", "id"));
        mBind_Btn = (Button)findViewById(Brasaria_GetResId.GetId(mContext,"brasaria_us_reminderbox_cancel", "id"));
        mBind_Btn.setOnClickListener(this);
        mCloseImage.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
		// Only these two views get this listener, so an identity check on the fields is enough to
		// tell them apart.
		if(v == mBind_Btn){
			// Dismissed first so the email login is not stacked over it. The callback still points
			// at this dialog, so a later confirm on the success box calls dismiss on a dialog that
			// is no longer showing.
			dismiss();
			Brasaria_US_EmailLogin email = new Brasaria_US_EmailLogin(Brasaria_Entry_Model.mActivity,1, mEmail_Bind_callback);
			email.show();
		}else if(v == mCloseImage){
			dismiss();
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		// Back is consumed on both press and release but acts only on release, so one press
		// dismisses once. Search and menu are consumed in every phase and never reach the default
		// handling.
		if (key.getAction() == KeyEvent.ACTION_UP) {
			if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				dismiss();
				return true;
			}else if(key.getKeyCode() == KeyEvent.KEYCODE_SEARCH || key.getKeyCode() == KeyEvent.KEYCODE_MENU){
				return true;
			}
		}
		// Swallowing the down and repeat events keeps the base Dialog from handling these keys;
		// back therefore ends in dismiss rather than cancel.
		if ((key.getAction() == KeyEvent.ACTION_DOWN || key.getAction() == KeyEvent.ACTION_MULTIPLE)
				&& (key.getKeyCode() == KeyEvent.KEYCODE_BACK || key.getKeyCode() == KeyEvent.KEYCODE_SEARCH|| key.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
			return true;
		}
		return super.dispatchKeyEvent(key);
	}
	
	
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
					mOnTipClickListener_Success);
			mBrasaria_US_ReminderBox.show();
			
		}

		@Override
		public void BindFail(int logintype, int error, String describe) {
			
			
		}
	};
    
    /**
     * Reacts to bind results from Brasaria_FBPlay_Charging. On success it shows the same box as
     * the email success. On failure it shows a box with retry and cancel buttons.
     */
    private Brasaria_FBPlay_Charging.OnBindCompleteListener mOnBindCompleteListener = new Brasaria_FBPlay_Charging.OnBindCompleteListener() {

		@Override
		public void onComplete_Success() {
			Brasaria_US_ReminderBox mBrasaria_US_ReminderBox = new Brasaria_US_ReminderBox(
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
			String Remindermsg = Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_us_ui_string_binging_fail");
			// Looks up a string resource named after the code, so faultCode 9012 gives
			// "brasaria_ucenter_9012". An id above 0 wins; otherwise GetToast_Ucenter_us is tried,
			// and the generic bind failure text stays only if both give nothing.
			int ErrorCodeID = Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity, "brasaria_ucenter_"+faultCode, "string");
			if(ErrorCodeID>0){
				Remindermsg = Brasaria_Entry_Model.mActivity.getResources().getString(ErrorCodeID);
			}else {
				String tipmessage = Brasaria_US_static.GetToast_Ucenter_us(Brasaria_Entry_Model.mActivity, faultCode);
				if(tipmessage != null){
					Remindermsg = tipmessage;
				}
			}
			// The failure box passes false where the success box passes true and labels its first
			// button retry. Its clicks go to mOnTipClickListener_Fail.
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
	 * Confirm closes this dialog; cancel has no action here.
	 */
	private Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener mOnTipClickListener_Success = new Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener() {

		@Override
		public void onClickConfirm() {
			dismiss();
		}
		
		@Override
		public void onClickCancel() {
			
		}
	};
	
	private Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener mOnTipClickListener_Fail = new Brasaria_US_ReminderBox.Brasaria_USReminderBox_OnTipClickListener() {

		@Override
		public void onClickConfirm() {
			// retry: reopen the email binding dialog
			new Brasaria_US_EmailLogin(Brasaria_Entry_Model.mActivity, 1, mEmail_Bind_callback).show();
		}

		@Override
		public void onClickCancel() {
			// This dialog is dismissed before the user center opens, so the two do not stack.
			dismiss();
			Brasaria_US_UserCenter mBrasaria_US_UserCenter = new Brasaria_US_UserCenter(
					Brasaria_Entry_Model.mActivity);
			mBrasaria_US_UserCenter.show();
		}
	};
}
