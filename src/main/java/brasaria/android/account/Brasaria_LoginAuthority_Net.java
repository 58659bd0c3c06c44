package brasaria.android.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

/**
 * Requests to the account server: the JSON request is DES-encrypted with Brasaria_Statics.SecretKey
 * and sent as jsonStr beside the dk; the answer comes back encrypted the same way. Status "0" with
 * reset "1000" is success; any other answer, or none, is a failure with the server's code.
 */
public class Brasaria_LoginAuthority_Net {
	public static final int FLAG_QUICK_LOGIN = 1;
	public static final int FLAG_ENTRY = 2;
	private static final String DEVICE_UNIQUE_ID = "Our_Overseas_DeviceUniqueId";

	public static interface Login_Net_callback {
		void LoginSuccess(int flag, String token, JSONObject json);

		void LoginFail(int flag, int code, String msg);
	}

	protected Context mContext;
	private Login_Net_callback mCallback;

	public Brasaria_LoginAuthority_Net(Context context, Login_Net_callback callback) {
		mContext = context;
		mCallback = callback;
	}

	/**
	 * Guest login by the device's unique id: the given one, or else the one this install keeps
	 * (made once when there is none).
	 */
	public void RegistQuick(String deviceUniqueId) {
		if (Brasaria_Statics.IsNull(deviceUniqueId)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			deviceUniqueId = prefs.getString(DEVICE_UNIQUE_ID, "");
			if (Brasaria_Statics.IsNull(deviceUniqueId)) {
				deviceUniqueId = UUID.randomUUID().toString();
				prefs.edit().putString(DEVICE_UNIQUE_ID, deviceUniqueId).commit();
			}
		}
		Request(FLAG_QUICK_LOGIN, FLAG_QUICK_LOGIN, "0040", params("deviceUniqueId", deviceUniqueId));
	}

	/** A request's fields: key, value, key, value, ... */
	public static JSONObject params(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Sends params as request interfaceId in the background, with pCode and, once logged in,
	 * tokenId added; the answer reaches the callback, if any, on the main thread with okFlag or
	 * failFlag.
	 */
	public void Request(final int okFlag, final int failFlag, String interfaceId, JSONObject params) {
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		final String url = model.netInitData.getUser_url() + "/uMember/userLoginMgr.do";
		try {
			params.put("interfaceId", interfaceId);
			params.put("pCode", model.localInitData.serviceId + model.localInitData.channelId
					+ model.localInitData.deviceGroupId + model.localInitData.localeId);
			if (!params.has("tokenId") && !Brasaria_Statics.IsNull(model.userInfo.getUserToken())) {
				params.put("tokenId", model.userInfo.getUserToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String request = params.toString();
		Logs.i("info", "Brasaria_LoginAuthority_Net request " + request);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... none) {
				try {
					String answer = new Brasaria_Go_Http(mContext).Get_HttpString(url,
							"jsonStr=" + DK_CreateSecret.EncryptByDESFromStringKey(request, Brasaria_Statics.SecretKey)
									+ "&dk=" + Brasaria_Statics.SecretDK,
							false, true, Brasaria_Statics.getHeader(), 0);
					return answer == null ? null : DK_CreateSecret.DecryptByDESFromStringKey(answer, Brasaria_Statics.SecretKey);
				} catch (Exception e) {
					Logs.i("info", "Brasaria_LoginAuthority_Net " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String answer) {
				Result(okFlag, failFlag, answer);
			}
		}.execute();
	}

	private void Result(int okFlag, int failFlag, String answer) {
		Logs.i("info", "Brasaria_LoginAuthority_Net answer " + answer);
		if (mCallback == null) {
			return;
		}
		if (answer == null) {
			mCallback.LoginFail(failFlag, -1, Brasaria_GetResId.GetString(mContext, "brasaria_net_logincheck_fail"));
			return;
		}
		try {
			JSONObject json = new JSONObject(answer);
			if ("0".equals(json.getString("status")) && "1000".equals(json.getString("reset"))) {
				mCallback.LoginSuccess(okFlag, json.optString("tokenId"), json);
			} else {
				mCallback.LoginFail(failFlag, Integer.parseInt(json.getString("reset")), json.optString("desc"));
			}
		} catch (Exception e) {
			mCallback.LoginFail(failFlag, 13, Brasaria_GetResId.GetString(mContext, "brasaria_net_logincheck_fail"));
		}
	}
}
