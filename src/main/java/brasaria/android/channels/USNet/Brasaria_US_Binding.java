/*
 * Sends an account-bind request to the user server and reports the outcome through
 * OnBindUsCompleteListener. start builds a JSON body in LoginBind. An AsyncTask then DES-encrypts
 * it, sends it via Brasaria_Go_Http and decrypts the reply off the main thread, and
 * LoginCheckResult parses status and reset on the main thread. The listener, context and platform
 * id are static, so every pending request reports with the values of the most recently constructed
 * instance. A successful bind also appends an entry to the user's binding info in
 * Brasaria_Entry_Model.
 */
package brasaria.android.channels.USNet;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Tip;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

public class Brasaria_US_Binding 
{
	private static OnBindUsCompleteListener mOnCompleteListener;
	private static Context mContext;
	private static String userPlatformId;
	private HashMap<String, String> mHashMap_bind;
	private ExecuteTask mTask;
	private String message;// 弹窗信息
	private String reset;// 错误码

	public static interface OnBindUsCompleteListener 
	{
		public void onComplete_Success();

		public void onComplete_Fail(int reset, String message);
	}

	/**
	 * 初始化
	 * @param con   上下文
	 * @param Listener	回调监听
	 */
	public Brasaria_US_Binding(Context con, String formId, HashMap<String, String> value, OnBindUsCompleteListener Listener)
	{
		mContext = con;
		userPlatformId = formId;
		mOnCompleteListener = Listener;
		mHashMap_bind = value;
	}
	
	/**
	 * 数据请求
	 */
	public void start()
	{
		// Failure codes from this class: -2 for no URL, 14 for an empty request body (also shown
		// as a toast), -1 for no reply, 13 for an unparsable reply, and otherwise the server's
		// reset value.
		String url = Brasaria_Entry_Model.getInstance().netInitData.getUser_url() + "/uMember/userLoginMgr.do";
		if(Brasaria_Statics.IsNull(url))
		{
			String tiperror = mContext.getString(Brasaria_GetResId.GetId(mContext, "brasaria_tip_accounturlerror", "string"));
			mOnCompleteListener.onComplete_Fail(-2, tiperror);
			return;
		}
		
		String req = LoginBind();
		if(Brasaria_Statics.IsNull(req))
		{
			String tiperror = mContext.getString(Brasaria_GetResId.GetId(mContext, "brasaria_tip_paramserror", "string"));
			Brasaria_Toast.makeText(mContext, tiperror, Toast.LENGTH_SHORT);
			mOnCompleteListener.onComplete_Fail(14, tiperror);
			return;
		}
		
		// Each call creates a fresh task: GetData runs in doInBackground and LoginCheckResult runs
		// in onPostExecute.
		mTask = new ExecuteTask();
		mTask.execute(url, req);
		
	}
	
	/**
	 * Encrypts the body with Brasaria_Statics.SecretKey, sends it as the jsonStr form field
	 * alongside dk, and decrypts the reply with the same key. Any exception or a null reply leaves
	 * null, which LoginCheckResult turns into code -1.
	 */
	private String GetData(String url, String data)
	{
		String res = null;
		try 
		{
			Brasaria_Go_Http go_http = new Brasaria_Go_Http(mContext);
			String key = DK_CreateSecret.EncryptByDESFromStringKey(data, Brasaria_Statics.SecretKey);
			String res_tem = go_http.Get_HttpString(url, 
					"jsonStr=" + key + "&dk=" + Brasaria_Statics.SecretDK, false,true, Brasaria_Statics.getHeader(), 0);
			
			if (res_tem != null) 
			{
				res = DK_CreateSecret.DecryptByDESFromStringKey(res_tem, Brasaria_Statics.SecretKey);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return res;
	}
	
	private class ExecuteTask extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... params) 
		{
			return GetData(params[0], params[1]);
		}

		protected void onPostExecute(String result) 
		{
			// A cancelled task's result is treated the same as no reply.
			if (isCancelled())
				result = null;
			LoginCheckResult(result);
		}

		protected void onCancelled() 
		{ 
			
		}

	}

	/**
	 * 拼接数据
	 */
	private String LoginBind()
	{
		String result = null;
		try 
		{
			JSONObject cjson_params = new JSONObject();
			JSONObject cjson_sdkparams = new JSONObject();
			// pCode combines serviceId, channelId, deviceGroupId and localeId from the local init
			// data, in that order.
			String pCode = Brasaria_Entry_Model.getInstance().localInitData.serviceId
					+ Brasaria_Entry_Model.getInstance().localInitData.channelId
					+ Brasaria_Entry_Model.getInstance().localInitData.deviceGroupId
					+ Brasaria_Entry_Model.getInstance().localInitData.localeId;
			cjson_params.put("interfaceId", "0049");
			cjson_params.put("pCode", pCode);
			cjson_params.put("tokenId", Brasaria_Entry_Model.getInstance().userInfo.getUserToken());
			// The target platform id is sent as an empty string when null, while the original
			// platform and user ids come from the current login.
			cjson_params.put("userPlatformId", isStringNull(userPlatformId));
			cjson_params.put("originalUserPlatformId", Brasaria_Entry_Model.getInstance().userInfo.getUserPlatformId());
			cjson_params.put("originalUserId", Brasaria_Entry_Model.getInstance().userInfo.getUserID());
			// 增加扩展参数
			Iterator<String> iter = mHashMap_bind.keySet().iterator();
			while (iter.hasNext()) 
			{
				String key = iter.next();
				String val = mHashMap_bind.get(key);
				cjson_sdkparams.put(key, val);

			}
			cjson_params.put("sdkParams", cjson_sdkparams);
			Logs.i("info", "LoginBind  userPlatformId = "+isStringNull(userPlatformId));
			result = cjson_params.toString();

		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 处理绑定结果
	 */
	private void LoginCheckResult(String data)
	{
		Logs.i("info", "LoginCheckResult  data== "+data);
		// The generic failure text is the default, and it is replaced by the server's desc once
		// parsing reaches that key.
		message = mContext.getString(Brasaria_GetResId.GetId(mContext, "brasaria_net_logincheck_fail", "string"));
		if (Brasaria_Statics.IsNull(data)) 
		{
			mOnCompleteListener.onComplete_Fail(-1, message);
		}			
		else
		{
			try 
			{
				JSONObject json = new JSONObject(data);
				String status = json.getString("status");
				reset = json.getString("reset");
				message = json.getString("desc");
				// Status 1 with reset 1200 shows a tip: confirm exits the game, and cancel clears
				// IsExecute and reports reset as a failure. The early return skips the flag reset
				// below.
				if ("1".equals(status) && "1200".equals(reset)) 
				{
					Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() 
					{						
						@Override
						public void run() 
						{
							new Brasaria_Tip(										
									mContext,
									false,
									Brasaria_GetResId.GetString(mContext,
									"brasaria_tip_exitgame"),
									Brasaria_GetResId.GetString(mContext,
									"brasaria_tip_backgame"), message,																				
									new Brasaria_Tip.OnTipClickListener() 
									{										
										@Override
										public void onClickConfirm() 
										{
											Brasaria_Statics.exitGame();
										}
										
										@Override
										public void onClickCancel() 
										{											
											Brasaria_Statics.IsExecute = false;
											mOnCompleteListener.onComplete_Fail(Integer.parseInt(reset), message);								
										}
									}).show();
						}
					});					
					return;
				} 
				else if ("0".equals(status) && "1000".equals(reset)) 
				{
					// Status 0 with reset 1000 means success. An entry with the bound platform id
					// and an empty user id is appended to the existing binding array, or to a new
					// one when none exists, and stored back before onComplete_Success.
					JSONArray userBindingInfo = Brasaria_Entry_Model.getInstance().userInfo.getUserBindingInfo();
					JSONObject bindjson = new JSONObject();
					if (userBindingInfo==null) 
					{
						userBindingInfo = new JSONArray();
					}
					bindjson.put("binddingPlatformId", userPlatformId);
					bindjson.put("binddingUserId", "");
					userBindingInfo.put(bindjson);
					Brasaria_Entry_Model.getInstance().userInfo.setUserBindingInfo(userBindingInfo);
					
					mOnCompleteListener.onComplete_Success();
				} 
				else 
				{
					// Any other pairing, such as status 0 with reset 1003, passes the numeric
					// reset and desc to onComplete_Fail. A non-numeric reset throws and lands in
					// the catch as code 13.
					mOnCompleteListener.onComplete_Fail(Integer.parseInt(reset), message);
				}
				
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				Logs.i("info", "LoginCheckResult, e == "+e);
				mOnCompleteListener.onComplete_Fail(13, message);
			}

			// Clears IsExecute after the success, other-failure and exception paths.
			Brasaria_Statics.IsExecute = false;
		}
	}	
	
	private String isStringNull(String arg)
	{
		return arg==null?"":arg;
	}
	
}
