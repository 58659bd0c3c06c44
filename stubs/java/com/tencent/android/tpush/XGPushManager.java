package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Tencent push service's registration (see XGPushConfig): registering gives the
 * device a token, once, and reports it.
 */
public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
					.putString(XGPushConfig.KEY_TOKEN, token).commit();
		}
		System.out.println("[push stand-in] registered, token " + token);
		callback.onSuccess(token, 0);
	}
}
