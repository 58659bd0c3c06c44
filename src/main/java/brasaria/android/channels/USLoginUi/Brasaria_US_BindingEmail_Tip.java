/*
 * Shows a prompt asking the user to bind an email address, with a "forced" or "suggested" message
 * chosen once in onCreate by Brasaria_US_static.CompareForceBindEmailTime(). A caller sets an
 * EmailTip_Bind_callback, then calls show(logintype, value); both values are stored and handed
 * back unchanged in whichever callback fires. The bind button opens Brasaria_US_EmailLogin in mode
 * 2, and a successful bind dismisses this tip and reports BindSuccess. The close button, the Back
 * key and a failed bind all go through closeBindingEmailTip. That method reports BindFail when
 * binding is forced and BindSuccess otherwise, so a suggested bind can be skipped.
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

import brasaria.android.channels.USLoginUi.uitls.Brasaria_US_static;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.tools.android.logs.Logs;

public class Brasaria_US_BindingEmail_Tip extends Dialog implements
		View.OnClickListener {

	private static final String Log_Tag = "Brasaria_US_BindingFB  ==>";
	private ImageView mCloseBtn;
	private Button mBind_Btn;
	private TextView mBindMsg;
	private Context mContext;

	public static final int BindMobile_skip = 1;
	public static final int BindMobile_Fail = 2;
	public static final int BindMobile_Success = 3;
	/**
	 * Opaque value that is only passed through to BindSuccess; it stays null if the plain show()
	 * is used instead of show(boolean, String).
	 */
	private String TempData ;
	private boolean ischange;
	/**
	 * Fixed in onCreate; true means closing the tip counts as a failure rather than a skip.
	 */
	private boolean isCloseFB;
	
	/**
	 * May stay null; every call on it is guarded, so an unset callback just means the dialog
	 * closes silently.
	 */
	private EmailTip_Bind_callback mEmailTip_Bind_callback;
	public interface EmailTip_Bind_callback {
		void BindSuccess(String temcode,boolean logintype);
		void BindFail(boolean logintype);
	}
	
	public void SetEmailBindCallback(EmailTip_Bind_callback FBDia_Bind_callback){
		this.mEmailTip_Bind_callback = FBDia_Bind_callback ;
	}
	
	public Brasaria_US_BindingEmail_Tip(Context context) {
		super(context, Brasaria_GetResId.GetId(context,
				"brasaria_dialog_style_notitle", "style"));
		// The passed context is used only for the dialog style. Resources and strings are looked
		// up through Brasaria_Entry_Model.mActivity.
		this.mContext = Brasaria_Entry_Model.mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.i("info", Log_Tag + "onCreate ");
		setContentView(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_bindingemail", "layout"));
		setCanceledOnTouchOutside(false);
		mBindMsg = (TextView)findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_bindingemail_msg_reminder", "id"));
		mCloseBtn = (ImageView) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_bindingemail_close_btn", "id"));
		mBind_Btn = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_bindchange_confirm", "id"));
		mCloseBtn.setOnClickListener(this);
		mBind_Btn.setOnClickListener(this);
		
		// Dialog.onCreate runs only when the dialog is first created, so the message and isCloseFB
		// keep this value for the dialog's lifetime.
		isCloseFB = Brasaria_US_static.CompareForceBindEmailTime();
		if(isCloseFB){
			mBindMsg.setText(Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_us_ui_bind_force_email_msg"));
		}else{
			mBindMsg.setText(Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_us_ui_bind_suggest_email_msg"));
		}
	}
	 
	/**
	 * The two fields are set before show() so that any later callback reads the values of this
	 * call.
	 */
	public void show(boolean logintype , String value){
		ischange =logintype ;
		TempData = value;
		show();
	}
	
	@Override
	public void onClick(View v) {
		if (v == this.mCloseBtn) {
			closeBindingEmailTip();
		}else if(v == this.mBind_Btn){
			// A new login dialog is made on each tap, and this tip stays open underneath until
			// that dialog reports back.
			new Brasaria_US_EmailLogin(Brasaria_Entry_Model.mActivity,2,mEmail_Bind_callback).show();
		}
	}
	
	private Brasaria_US_EmailLogin.EmailLib_Bind_callback mEmail_Bind_callback = new Brasaria_US_EmailLogin.EmailLib_Bind_callback() {
		
		@Override
		public void BindSuccess(int bindType, String emailName) {
			dismiss();
			if(mEmailTip_Bind_callback != null){
				// A real bind reports success whether or not binding was forced.
				mEmailTip_Bind_callback.BindSuccess(TempData, ischange);
			}
		}
		
		@Override
		public void BindFail(int bindType, int code, String msg) {
			// A failed bind is handled exactly like closing the tip, so a forced bind reports
			// BindFail and a suggested one reports a skip as BindSuccess.
			closeBindingEmailTip();
		}
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = false;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				closeBindingEmailTip();
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
					|| event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}
		// Down and repeat events for Back, Search and Menu are consumed so the dialog's default
		// key handling never cancels it; Back acts only on release, at the check above.
		if ((event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event
						.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
			b = true;
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}
	/**
	 * 关闭绑定邮箱提示界面：强制绑定时回调失败，否则按跳过处理回调成功
	 */
	private void closeBindingEmailTip() {
		// Dismissed before the callback runs, so the caller can open another dialog from inside
		// the callback.
		dismiss();
		if(isCloseFB){
			if(mEmailTip_Bind_callback !=null){
				mEmailTip_Bind_callback.BindFail(ischange);
			}
		}else{
			if(mEmailTip_Bind_callback !=null){
				mEmailTip_Bind_callback.BindSuccess(TempData, ischange);
			}
		}
	}
	
}
