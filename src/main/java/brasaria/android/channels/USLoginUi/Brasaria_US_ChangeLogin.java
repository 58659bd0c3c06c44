/*
 * Offers email login as an alternate sign-in route. The email button dismisses this dialog and
 * opens Brasaria_EmailLogin_Charging on the entry activity with true. The close button and a
 * released Back key both just dismiss it. As in the bind dialogs, the user locale is checked and
 * updated before the layout is inflated.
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

import brasaria.android.channels.FB_Play.Brasaria_EmailLogin_Charging;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.uitls.Brasaria_LocaleUtils;
import brasaria.tools.android.logs.Logs;

public class Brasaria_US_ChangeLogin extends Dialog implements
		View.OnClickListener {

	private static final String Log_Tag = "Brasaria_US_ChangeLogin  ==>";
	private ImageView mClose_Btn;
	private Context mContext;
	private Button mLogin_Email;

	public Brasaria_US_ChangeLogin(Context context) {
		super(context, Brasaria_GetResId.GetId(context,
				"brasaria_dialog_style_notitle", "style"));
		// Unlike the two bind dialogs, mContext here is the constructor argument, so ids are
		// resolved against the caller's context, while the locale check still uses the entry
		// activity.
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Outside touches never close it; the only exits are the two buttons and Back.
		setCanceledOnTouchOutside(false);
		Logs.i("info", Log_Tag + "onCreate ");
		Locale userLocal = Brasaria_LocaleUtils.getUserLocale(Brasaria_Entry_Model.mActivity);
		boolean isUpdate = Brasaria_LocaleUtils.needUpdateLocale(Brasaria_Entry_Model.mActivity, userLocal);
		if (isUpdate) {
			Brasaria_LocaleUtils.updateEnterLocale(Brasaria_Entry_Model.mActivity);
		}
		this.setContentView(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_changelogin", "layout"));
		mLogin_Email = (Button) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_changelogin_email", "id"));
		mLogin_Email.setOnClickListener(this);
		mClose_Btn = (ImageView) findViewById(Brasaria_GetResId.GetId(mContext,
				"brasaria_us_usercenter_close_btn", "id"));
		mClose_Btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v == mLogin_Email) {
			this.dismiss();
			// Built on the entry activity, so it does not depend on this dismissed dialog.
			Brasaria_EmailLogin_Charging emailLogin_Charging = new Brasaria_EmailLogin_Charging(
					Brasaria_Entry_Model.mActivity, true);
			emailLogin_Charging.show();
		}else if(v == mClose_Btn){
			this.dismiss();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = false;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// Back simply dismisses with no follow-up, the same as the close button.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				this.dismiss();
				return true;
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_MENU ){
				return true;
			}
		}
		// Consuming key-down and repeat events for Back, Search and Menu keeps the default Dialog
		// cancel from firing, and Search and Menu are ignored.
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
