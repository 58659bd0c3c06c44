/*
 * Shows a title-less dialog that serves as a user-center menu with three targets: a bind option, a
 * change-login option and a close icon. onCreate first refreshes the entry activity's locale, then
 * inflates the layout and makes this class the click listener of each view. Every click dismisses
 * this dialog before any follow-up dialog is shown on the entry activity. Back closes the dialog,
 * while menu and search keys are swallowed.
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

import java.util.Locale;

import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.tools.android.logs.Logs;

public class Brasaria_US_UserCenter extends Dialog implements View.OnClickListener
{
	private Context mContext;
	private ImageView mClose_Btn;
	private LinearLayout mBind_Btn, mChangelogin_Btn;
	private static final String Log_Tag = "Brasaria_US_UserCenter  ==>";
	
	public Brasaria_US_UserCenter(Context context) 
	{
		// The no-title style is looked up by resource name at runtime through Brasaria_GetResId,
		// as are the layout and view ids below.
		super(context,Brasaria_GetResId.GetId(context, "brasaria_dialog_style_notitle", "style"));
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		Logs.i("info", Log_Tag + "onCreate ");
		// The locale check runs before setContentView so that strings in the inflated layout
		// resolve in the user's chosen locale.
		Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
		if(Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal))
		{
			Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
        }
		
		setContentView(Brasaria_GetResId.GetId(mContext, "brasaria_us_usercenter", "layout"));
		
		mBind_Btn = (LinearLayout) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_bing_btn", "id"));
		mChangelogin_Btn = (LinearLayout) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_changelogin_btn", "id"));
		
		mBind_Btn.setOnClickListener(this);
		mChangelogin_Btn.setOnClickListener(this);
		
		mClose_Btn = (ImageView) findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_us_usercenter_close_btn", "id"));
		mClose_Btn.setOnClickListener(this);
		Log.i("msg", "center 111 ="+Brasaria_FBPlay_Charging.BindEmail);
	}
	
	@Override
	public void onClick(View v) 
	{
		// Views are matched by reference against the fields assigned in onCreate, so a click on
		// any other view does nothing.
		if(v == mBind_Btn)
		{
			dismiss();
			Brasaria_US_Ucenter_BindAccount mBrasaria_US_Ucenter_BindAccount = new Brasaria_US_Ucenter_BindAccount(Brasaria_Entry_Model.mActivity);
			mBrasaria_US_Ucenter_BindAccount.show();
		}
		else if(v == mChangelogin_Btn)
		{
			dismiss();
			// Routing: with no bound email and a bind type other than 2 or 3,
			// Brasaria_US_BindingFB_ChangeLogin opens. For example, an empty BindEmail with
			// bindType 1 goes there, while any bindType of 2 goes to Brasaria_US_ChangeLogin.
			int bindType = Brasaria_FBPlay_Charging.CheckAccountBind();
			if(TextUtils.isEmpty(Brasaria_FBPlay_Charging.BindEmail) 
					&& bindType != 2 && bindType != 3)
			{
				Brasaria_US_BindingFB_ChangeLogin mBrasaria_US_BindingFB_ChangeLogin = new Brasaria_US_BindingFB_ChangeLogin(Brasaria_Entry_Model.mActivity);
				mBrasaria_US_BindingFB_ChangeLogin.show();
			}
			else
			{
				Brasaria_US_ChangeLogin mBrasaria_US_ChangeLogin = new Brasaria_US_ChangeLogin(Brasaria_Entry_Model.mActivity);
				mBrasaria_US_ChangeLogin.show();
			}
		}
		else if(v == mClose_Btn)
		{
			dismiss();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
        // Back acts only on key-up. Its down and repeat events are consumed below so the default
        // handling never sees them, and the up event dismisses. Menu and search are consumed in
        // both phases, and all other keys go to the default Dialog dispatch.
        if (event.getAction() ==  KeyEvent.ACTION_UP) 
        {
        	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
            {
               	dismiss();
				return true;
            } 
        	else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) 
            {
               return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) 
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU 
            		|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) 
            {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
	}
	
}
