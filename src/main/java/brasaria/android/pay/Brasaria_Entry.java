/*
 * Sets up the base SDK from the app's meta-data settings, loads the login channel by reflection,
 * and routes the game's login, payment, role and log calls either to that channel or, through
 * Request, to the account server. All state lives in the shared Brasaria_Entry_Model and in
 * Brasaria_Statics, so the one instance keeps nothing of its own beyond a reference to the model.
 * The first getInstance call must pass an activity, since the constructor reads settings through
 * it. Brasaria_Init must run before login, logout, pay, user center, switch account and channel
 * spreads, which call the channel directly, while the lifecycle hooks check for it first.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.account.Brasaria_LoginAuthority_Net;
import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.callback.Brasaria_PushCallBack;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.tools.android.logs.Logs;

/**
 * The base SDK's entry: reads the settings, loads the login channel named in
 * Brasaria_Channels_Info, and sends account, order and log requests to the account server.
 */
public class Brasaria_Entry {
	public static int LoginFlag = 0;
	private static Brasaria_Entry mEntry;
	/**
	 * The same object that Brasaria_Entry_Model.getInstance() returns everywhere else, so this
	 * class and the rest of the SDK share one user, one set of settings and one channel.
	 */
	private Brasaria_Entry_Model mModel = Brasaria_Entry_Model.getInstance();

	/** Every call also makes the given activity the one the SDK works on. */
	public static Brasaria_Entry getInstance(Activity activity) {
		// A null activity keeps the one stored earlier, so getInstance(null) only works after a
		// call that passed one.
		if (activity != null) {
			Brasaria_Entry_Model.mActivity = activity;
		}
		if (mEntry == null) {
			mEntry = new Brasaria_Entry();
		}
		return mEntry;
	}

	private Brasaria_Entry() {
		// Reading here lets getServiceId and getChannelId answer before Brasaria_Init has run.
		readSettings();
	}

	/**
	 * A missing meta-data key comes back from getMetaData as "", so the model and the secret
	 * fields hold empty strings, never null.
	 */
	private void readSettings() {
		Activity act = Brasaria_Entry_Model.mActivity;
		mModel.netInitData.user_url = Brasaria_Statics.getMetaData(act, "userUrl");
		mModel.localInitData.serviceId = Brasaria_Statics.getMetaData(act, "serviceId");
		mModel.localInitData.channelId = Brasaria_Statics.getMetaData(act, "channelId");
		mModel.localInitData.deviceGroupId = Brasaria_Statics.getMetaData(act, "deviceGroupId");
		mModel.localInitData.localeId = Brasaria_Statics.getMetaData(act, "localeId");
		Brasaria_Statics.SecretKey = Brasaria_Statics.getMetaData(act, "secretKey");
		Brasaria_Statics.SecretDK = Brasaria_Statics.getMetaData(act, "secretDK");
	}

	public void SetLogs(boolean show) {
		Logs.IsShow = show;
	}

	public void Brasaria_SetSpreadsCallBack(Brasaria_SpreadsCallBack callBack) {
		Brasaria_Statics.mSpreadsCallBack = callBack;
	}

	/**
	 * Starts a new session: the settings are read again, nobody is logged in, and the channel is
	 * loaded and initialised; it
	 * reports init success itself. A channel that can't be loaded gives Brasaria_InitFail.
	 */
	public void Brasaria_Init(String screenType, String versionName, String versionCode,
			Brasaria_CallBackListener listener) {
		Logs.i("info", "Brasaria_Init screen " + screenType + " version " + versionName + " (" + versionCode + ")");
		Brasaria_Statics.mCallBackListener = listener;
		// Clearing the flag lets a login that never reported back be started again after a new
		// Init.
		Brasaria_Statics.IsExecute = false;
		readSettings();
		// The previous session's user is dropped before the channel is started.
		mModel.userInfo.cleanUserInfo();
		Brasaria_Channels_Info info = new Brasaria_Channels_Info();
		try {
			// The class name is the package plus the class name, e.g. package a.b and class C load
			// a.b.C; newInstance needs a public no-argument constructor.
			mModel.mChannel = (Brasaria_Base_Charging) Class
					.forName(info.getPackageName() + "." + info.getClassName()).newInstance();
		} catch (Exception e) {
			// A missing class, a class that is not a Brasaria_Base_Charging, or a throwing
			// constructor all end here: mChannel stays null, the game gets -1, and Init is not
			// called.
			Logs.i("info", "Brasaria_Init channel not loaded: " + e);
			mModel.mChannel = null;
			listener.Brasaria_InitFail(-1);
			return;
		}
		mModel.mChannel.Init();
	}

	public void Brasaria_Login() {
		// The flag stays set until Brasaria_Statics.LoginSuccess, SwitchingLoginSuccess or
		// LoginFail clears it, or the next Brasaria_Init does.
		if (Brasaria_Statics.IsExecute) {
			return;
		}
		Brasaria_Statics.IsExecute = true;
		mModel.mChannel.Login();
	}

	public void Brasaria_Logout() {
		mModel.mChannel.logout();
	}

	public void Brasaria_GoCenter() {
		mModel.mChannel.Goto_UserCenter();
	}

	public void Brasaria_SwitchAccount() {
		mModel.mChannel.SwitchAccount();
	}

	/**
	 * The channel may pay itself; otherwise the order goes to the account server, which answers
	 * with the order id once it is paid.
	 */
	public void Brasaria_Pay(final String productId, String price, String currency, String productName,
			String productNum, String description, String notifyUrl, String ext,
			final Brasaria_PaymentCallBack callBack) {
		// When Pay returns true, this method neither sends a request nor calls callBack.
		if (mModel.mChannel.Pay()) {
			return;
		}
		JSONObject order = Brasaria_LoginAuthority_Net.params("productId", productId, "price", price,
				"currency", currency, "productName", productName, "productNum", productNum,
				"description", description, "notifyUrl", notifyUrl, "ext", ext);
		Request("0048", order, new Brasaria_LoginAuthority_Net.Login_Net_callback() {
			@Override
			public void LoginSuccess(int flag, String token, JSONObject json) {
				// optString gives "" when the answer has no orderId, and both success calls are
				// still made.
				String orderId = json.optString("orderId");
				// Payment success comes first, then order success, with the same flag, order id
				// and product id.
				callBack.Brasaria_PaymentSuccess(flag, orderId, productId);
				callBack.Brasaria_OrderSuccess(flag, orderId, productId);
			}

			@Override
			public void LoginFail(int flag, int code, String msg) {
				// Only the server's code and message reach the game; the flag is not passed on.
				callBack.Brasaria_PaymentFail(code, msg, productId);
			}
		});
	}

	/** action 1: the role is created, 2: it enters the game. */
	public void Brasaria_SetGameInfo(int action, String serverName, String serverId, String roleName,
			String roleId, String level, String vip) {
		// With no callback, the game gets no report on whether the server received this.
		Request("0046", Brasaria_LoginAuthority_Net.params("action", action, "serverName", serverName,
				"serverId", serverId, "roleName", roleName, "roleId", roleId, "level", level, "vip", vip), null);
	}

	public void Brasaria_SendGameInfoLog(String logId, String logKey, HashMap<String, Object> log) {
		Request("0047", Brasaria_LoginAuthority_Net.params("logId", logId, "logKey", logKey, "log",
				new JSONObject(log)), null);
	}

	/**
	 * "CloseAccountWithUserInfo" closes the account on the account server and answers the spreads
	 * callback with {"success": "1"} or {"success": "0"}; every other type goes to the channel.
	 */
	public String Brasaria_Channel_Spreads(final String type, String... args) {
		// The type is compared exactly, case included.
		if ("CloseAccountWithUserInfo".equals(type)) {
			Request("0045", new JSONObject(), new Brasaria_LoginAuthority_Net.Login_Net_callback() {
				@Override
				public void LoginSuccess(int flag, String token, JSONObject json) {
					// mSpreadsCallBack must have been set through Brasaria_SetSpreadsCallBack
					// before this answer arrives.
					Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(type, "{\"success\":\"1\"}");
				}

				@Override
				public void LoginFail(int flag, int code, String msg) {
					Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads(type, "{\"success\":\"0\"}");
				}
			});
			// The caller gets "" at once; the real result arrives later through the spreads
			// callback.
			return "";
		}
		// The channel gets one array with the type first, e.g. type "x" with args "1", "2" becomes
		// ["x", "1", "2"].
		String[] data = new String[args.length + 1];
		data[0] = type;
		System.arraycopy(args, 0, data, 1, args.length);
		return mModel.mChannel.Channel_Spreads(data);
	}

	/** The push service's token, as {"pushtoken": ...}. */
	public void Brasaria_GetPushToken(Brasaria_PushCallBack callBack) {
		String token = XGPushConfig.getToken(Brasaria_Entry_Model.mActivity);
		// IsNull counts null, "" and tokens made only of spaces as missing.
		if (Brasaria_Statics.IsNull(token)) {
			callBack.Fail("no push token");
			return;
		}
		try {
			// put declares a checked JSONException, which is reported to the game as a failure.
			callBack.Success(new JSONObject().put("pushtoken", token).toString());
		} catch (JSONException e) {
			callBack.Fail(e.toString());
		}
	}

	public String getServiceId() {
		return mModel.localInitData.serviceId;
	}

	public String getChannelId() {
		return mModel.localInitData.channelId;
	}

	/**
	 * Every server call from this class goes through here, with the current activity and
	 * FLAG_ENTRY for both flag arguments; interfaceId selects the server interface.
	 */
	private void Request(String interfaceId, JSONObject params, Brasaria_LoginAuthority_Net.Login_Net_callback callBack) {
		new Brasaria_LoginAuthority_Net(Brasaria_Entry_Model.mActivity, callBack).Request(
				Brasaria_LoginAuthority_Net.FLAG_ENTRY, Brasaria_LoginAuthority_Net.FLAG_ENTRY, interfaceId, params);
	}

	public void Brasaria_onResume() {
		// This hook and the ones below do nothing while no channel is loaded, either before Init
		// or after a failed Init.
		if (mModel.mChannel != null) {
			mModel.mChannel.onResume();
		}
	}

	public void Brasaria_onPause() {
		if (mModel.mChannel != null) {
			mModel.mChannel.onPause();
		}
	}

	public void Brasaria_onStart() {
		if (mModel.mChannel != null) {
			mModel.mChannel.onStart();
		}
	}

	public void Brasaria_onStop() {
		if (mModel.mChannel != null) {
			mModel.mChannel.onStop();
		}
	}

	public void Brasaria_onRestart() {
		if (mModel.mChannel != null) {
			mModel.mChannel.onRestart();
		}
	}

	public void Brasaria_onDestroy() {
		if (mModel.mChannel != null) {
			mModel.mChannel.Destroyed();
		}
	}

	/** The activity keeps the newest intent, as the game's launch intent is read from it. */
	public void Brasaria_onNewIntent(Intent intent) {
		Brasaria_Entry_Model.mActivity.setIntent(intent);
	}

	public void Brasaria_onConfigurationChanged(Configuration newConfig) {
		if (mModel.mChannel != null) {
			mModel.mChannel.onConfigurationChanged(newConfig);
		}
	}

	public void Brasaria_onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mModel.mChannel != null) {
			mModel.mChannel.onActivityResultBrasariaPay(requestCode, resultCode, data);
		}
	}
}
