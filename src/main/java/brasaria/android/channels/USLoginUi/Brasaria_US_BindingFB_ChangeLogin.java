/*
 * Offers a choice between skipping and binding an account. Skip, or the Back key, dismisses this
 * dialog and opens Brasaria_US_ChangeLogin. Bind dismisses it and opens
 * Brasaria_US_Ucenter_BindAccount. The close button only dismisses it. Before the layout is
 * inflated, the user locale is compared with the current one and updated if they differ, so the
 * layout's strings are loaded after any locale change.
 */
package brasaria.android.channels.USLoginUi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Locale;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.tools.android.logs.Logs;

public class Brasaria_US_BindingFB_ChangeLogin extends Dialog implements
		View.OnClickListener {

	private static final String Log_Tag = "Brasaria_US_BindingFB_ChangeLogin  ==>";
	private ImageView mClose_Btn;
	private Button mSkip_Btn;
	private Button mBind_Btn;
	/**
	 * Always the entry activity, not the constructor argument; used to resolve layout and view
	 * ids.
	 */
	private Context mContext;
	

	public Brasaria_US_BindingFB_ChangeLogin(Context context) {
		super(context, Brasaria_GetResId.GetId(context,
				"brasaria_dialog_style_notitle", "style"));
		this.mContext = Brasaria_Entry_Model.mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.i("info", Log_Tag + "onCreate ");
	 
		// Must come before setContentView, or the views would be built under the old locale.
		Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
		boolean isUpdate = Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal);
		if (isUpdate) {
			Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
		}
		setContentView(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_bindingchangelogin", "layout"));
		setCanceledOnTouchOutside(false);
	 
		mClose_Btn = (ImageView) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_usercenter_close_btn", "id"));
		mSkip_Btn = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_bindchange_cancel", "id"));
		mBind_Btn = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_bindchange_confirm", "id"));
		mSkip_Btn.setOnClickListener(this);
		mBind_Btn.setOnClickListener(this);
		mClose_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch dismisses first and builds the next dialog on Brasaria_Entry_Model.mActivity
		// rather than on this dialog, so only one of these dialogs is visible at a time.
		if (v == mSkip_Btn) {
			this.dismiss();
			Brasaria_US_ChangeLogin mBrasaria_US_ChangeLogin = new Brasaria_US_ChangeLogin(
					Brasaria_Entry_Model.mActivity);
			mBrasaria_US_ChangeLogin.show();
		} else if (v == mBind_Btn) {
			this.dismiss();
			Brasaria_US_Ucenter_BindAccount mBrasaria_US_Ucenter_BindAccount = new Brasaria_US_Ucenter_BindAccount(
					Brasaria_Entry_Model.mActivity);
			mBrasaria_US_Ucenter_BindAccount.show();
		}else if (v == mClose_Btn){
			// Close ends the flow without opening any further dialog, unlike Back.
			this.dismiss();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = false;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// Back behaves like Skip, not like Close: it leads on to the change-login dialog.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				this.dismiss();
				Brasaria_US_ChangeLogin mBrasaria_US_ChangeLogin = new Brasaria_US_ChangeLogin(
						Brasaria_Entry_Model.mActivity);
				mBrasaria_US_ChangeLogin.show();
				return true;
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_MENU ){
				return true;
			}
		}
		// Key-down and repeat events for these three keys are consumed, so the dialog's default
		// Back-cancel never runs and only the release branch above acts.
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
	
}
