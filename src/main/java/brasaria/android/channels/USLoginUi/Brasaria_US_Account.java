/*
 * Singleton that decides how a login begins. It reads the saved login type from the shared
 * preferences of Brasaria_Entry_Model.mActivity. A non-default type goes to email auto-login.
 * Otherwise it quick-logs in when the first stored user is flagged as a tourist, or shows the
 * choice dialog. It keeps the one dialog reference that hideDialog later dismisses and clears.
 * Brasaria_Entry_Model.mActivity must be set before login or Login_Show is called.
 */
package brasaria.android.channels.USLoginUi;

import android.app.Activity;

import java.util.List;

import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.info.Brasaria_UserInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.logs.Logs;

public class Brasaria_US_Account {

	private final static String Log_Tag = "US_Account > ";
	private Brasaria_US_AccountDialog mLogin_Dialog = null;
	
	private static Brasaria_US_Account mBrasaria_US_Account = new Brasaria_US_Account();
	
	public static Brasaria_US_Account getInstance(){
		
		return mBrasaria_US_Account;
		
	}
	/**
	 * Static, and overwritten on every login call; it holds -1 only until the first call.
	 */
	private static int up_Login_type = -1;
	public void login(){
		// A missing UP_LOGIN_KEY reads as UP_LOGIN_TYPE_BRASARIA. Any other value goes straight to
		// email auto-login without showing the dialog.
		up_Login_type = Brasaria_Entry_Model.mActivity.getSharedPreferences(Brasaria_FBPlay_Charging.SHARED_PREFERENCES_NAME,
				Activity.MODE_PRIVATE).getInt(Brasaria_FBPlay_Charging.UP_LOGIN_KEY, Brasaria_FBPlay_Charging.UP_LOGIN_TYPE_BRASARIA);
		Logs.i("info", "up_Login_type  === "+up_Login_type);
		if (up_Login_type == Brasaria_FBPlay_Charging.UP_LOGIN_TYPE_BRASARIA) {
			// Only the first entry decides the path. A flag of 1 means tourist quick login, and
			// any other flag shows the dialog.
			List<Brasaria_UserInfo> mUserList = Brasaria_UserInfo.getUserInfoList(Brasaria_Entry_Model.mActivity, false,false);	
			if (mUserList != null && mUserList.size() > 0) {
				int size = mUserList.size();
				Logs.i("info", Log_Tag + "Login mUserList.size = "+size);				
				Brasaria_UserInfo mUserInfo = mUserList.get(0);
				Logs.i("info", Log_Tag + " getUserLoginFlag ="+mUserInfo.getUserLoginFlag() );
				if(mUserInfo.getUserLoginFlag() == 1){//Tourist
					Login_TouristQuick();
				} else {
					Login_Show();
				}			
			} else {
				// A null or empty user list also falls back to the choice dialog.
				Login_Show();
			}
		}else{
			Login_EmailLogin();
		}
	}
	
	public void Login_Show(){
		// Each call builds a fresh dialog and overwrites the reference, so hideDialog reaches only
		// the most recent one. A new dialog is not yet showing, so show runs.
		mLogin_Dialog = new Brasaria_US_AccountDialog(Brasaria_Entry_Model.mActivity);
		if (!mLogin_Dialog.isShowing()) {
			mLogin_Dialog.show();	
		}
	}
	
	
	public void hideDialog(){
		if (mLogin_Dialog != null) {
			if (mLogin_Dialog.isShowing()) {
				mLogin_Dialog.dismiss();	
				mLogin_Dialog = null;
				// IsExecute is reset only when a dialog was actually showing. If the dialog is
				// null or already hidden, the call does nothing.
				Brasaria_Statics.IsExecute = false;
				Logs.i("info", Log_Tag + "mLogin_Dialog is closed!");
			}
		}		
	}
	
	public void Login_TouristQuick(){
		Brasaria_FBPlay_Charging.mBrasaria_QuickLogin_Charging.Login();
	}
	
	public void Login_EmailLogin(){
		Brasaria_FBPlay_Charging.emailAutoLogin();
	}
	
}
