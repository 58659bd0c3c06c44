/*
 * Dialog that offers quick (tourist) login or email login. In onCreate it first reapplies the
 * locale if the stored one differs. It then inflates the layout and finds both buttons by resource
 * name through Brasaria_GetResId against Brasaria_Entry_Model.mActivity, and attaches the click
 * listener. Either button sets Brasaria_Entry.LoginFlag to 1 and hands off to the
 * Brasaria_US_Account singleton, without dismissing the dialog itself. Releasing back reports
 * login failure code 11 and closes the dialog through the singleton, while menu and search are
 * consumed.
 */
package brasaria.android.channels.USLoginUi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.tools.android.logs.Logs;

/**
 * Login choice dialog: quick (tourist) login or email login.
 * */
public class Brasaria_US_AccountDialog extends Dialog implements View.OnClickListener{
	
	private final static String Log_Tag = "Brasaria_US_AccountDialog  ==>";
	private Button mQuickButton;
	private Button mEmailLoginButton;
	
	public Brasaria_US_AccountDialog(Context context) {
		// The style is looked up by name on Brasaria_Entry_Model.mActivity, not on the passed
		// context.
		super(context, Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity, "brasaria_LoginDialog", "style"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.i("info", Log_Tag+"onCreate ");
		
		Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
		// The locale is re-applied only when the stored user locale differs, and before the
		// layout is inflated.
		if (Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal)) {
			Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
	     }
		
		// initView must run before initListener, because the listeners are attached to the buttons
		// it looks up; in the other order both fields are still null.
		initView();
		
		initListener();
	}
	
	public void initView(){
		setContentView(Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity, "brasaria_account_us_accountdialog", "layout"));
		// Touching outside cannot cancel the dialog, so the back key is the only way to leave
		// without choosing a login.
		setCanceledOnTouchOutside(false);
		
		mQuickButton = (Button) findViewById(Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity, "brasaria_ous_quicklogin","id"));
		mEmailLoginButton = (Button) findViewById(Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity, "brasaria_us_emaillogin","id"));
	}
	
	public void initListener(){
		mQuickButton.setOnClickListener(this);
		mEmailLoginButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is matched by identity against the two buttons found in initView.
		if (v == mQuickButton) {
			Brasaria_Entry.LoginFlag = 1;
			Brasaria_US_Account.getInstance().Login_TouristQuick();
		} else if (v == mEmailLoginButton) {
			Brasaria_Entry.LoginFlag = 1;
			Brasaria_US_Account.getInstance().Login_EmailLogin();
		} 
	}
	
	 /**
     * Swallows back, menu and search keys; releasing back cancels the login and closes the dialog.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
        	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
        		// The cancel failure is reported before hideDialog runs. hideDialog then dismisses
        		// the dialog and resets Brasaria_Statics.IsExecute.
        		Brasaria_Statics.LoginFail(11, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_LoginFail_Login_Cancel"));
    			Brasaria_US_Account.getInstance().hideDialog();
        	}
        	else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
        		return true;
			}
        }
        // Down and repeat events for back, menu and search are consumed here and never reach the
        // default handling. A back ACTION_UP still passes on to super after the dialog has been
        // closed above.
        if (event.getAction() == KeyEvent.ACTION_DOWN 
        	|| event.getAction() == KeyEvent.ACTION_MULTIPLE){
        	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                    event.getKeyCode() == KeyEvent.KEYCODE_MENU || 
                    event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
                   return true;
               } 
        }
        return super.dispatchKeyEvent(event);
    }

}
