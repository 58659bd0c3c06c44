/*
 * Performs guest registration through Brasaria_LoginAuthority_Net.RegistQuick and turns the
 * response into the shared Brasaria_Entry_Model userInfo. Login starts the request and returns at
 * once. The result goes to the callback given to SetLoginCallback, or straight to Brasaria_Statics
 * when none is set, so the callback must be set before Login.
 */
package brasaria.android.channels.FB_Play;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.account.Brasaria_LoginAuthority_Net;
import brasaria.android.info.Brasaria_UserInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Loading;
import brasaria.tools.android.logs.Logs;

public class Brasaria_QuickLogin_Charging {
	
	public static interface QuickLib_Login_callback{
		void LoginSuccess(boolean ischange, String brasaria_token, String data);
		void LoginFail(boolean ischange, int code, String data);
	}
	
	/**
	 * Always true; it only means the request was issued.
	 */
	public boolean Login(){
		Login_TouristAuth();
		return true;
	}
	
	private QuickLib_Login_callback mQuickLib_Login_callback=null;
	
	public void SetLoginCallback(QuickLib_Login_callback mChannelLogin_Callback){
		this.mQuickLib_Login_callback=mChannelLogin_Callback;
	}
	
	private Brasaria_LoginAuthority_Net mLoginAuthority_Net=null;
	
	//游客模式
	private void Login_TouristAuth(){
		Logs.i("info", "Login_TouristQuick ++++++++++");
		Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_dialog_loading_tip_tourist"),false);
		// Each call builds a new client and replaces the previous reference.
		mLoginAuthority_Net=new Brasaria_LoginAuthority_Net(Brasaria_Entry_Model.mActivity, new Brasaria_LoginAuthority_Net.Login_Net_callback() {
			
			@Override
			public void LoginSuccess(int flag, String ourplamToken, JSONObject json) {
				
				Brasaria_Loading.stop_Loading();
				JSONObject info=null;
				try {
					info = json.getJSONObject("userInfo");
					info.put("data", json.toString());
					// Guest responses carry the bound email under "emailAccount", a different key
					// from the one the email path reads.
					if(json.has("emailAccount")){
						Brasaria_FBPlay_Charging.BindEmail=json.getString("emailAccount");
						Logs.i("info", "quick BindEmail:"+Brasaria_FBPlay_Charging.BindEmail);
					}
					
					JSONObject jo = new JSONObject(json.toString());
					if(jo.has("binddingInfo")){
						Brasaria_Entry_Model.getInstance().userInfo.setUserBindingInfo(jo.getJSONArray("binddingInfo"));
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing userInfo ends here with code 13, returning before any user state
					// changes.
					LoginFail(flag, 13, e.toString());
					return;
				}
				
				String SuccessUserinfo = info.toString();
				
				
				Brasaria_Entry_Model.getInstance().userInfo.cleanUserInfo();
				Brasaria_Entry_Model.getInstance().userInfo.parseToBaseInfo(json);
				// User type 1 marks a guest account; the password and online flag match the email
				// path.
				Brasaria_Entry_Model.getInstance().userInfo.setUserType(1);
				/**设置登陆标志   1.在线 0:不在线*/
				Brasaria_Entry_Model.getInstance().userInfo.setUserLoginFlag(1);
				Brasaria_Entry_Model.getInstance().userInfo.setUserPwd("123456");
				Brasaria_UserInfo.save(Brasaria_Entry_Model.mActivity, Brasaria_Entry_Model.getInstance().userInfo);

				Brasaria_Loading.stop_Loading();
				
				// Without a callback, the result goes to Brasaria_Statics directly.
				if (mQuickLib_Login_callback==null) {
					
					Brasaria_Statics.LoginSuccess(ourplamToken, SuccessUserinfo);
				}else {
					mQuickLib_Login_callback.LoginSuccess(false, ourplamToken, SuccessUserinfo);
				}
			}
			
			@Override
			public void LoginFail(int flag, int code, String message) {
				Brasaria_Loading.stop_Loading();
				
				if (mQuickLib_Login_callback==null) {
					// This fallback passes both code and message, unlike the channel callback,
					// which reports a fixed code.
					Brasaria_Statics.LoginFail(code, message);
				}else {
					mQuickLib_Login_callback.LoginFail(false, code, message);
				}
			}
		});
		mLoginAuthority_Net.RegistQuick("");
	}
	
}
