package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Tencent push service's settings, which no registry here serves: it prints the
 * switches it is given and returns the token that XGPushManager.registerPush gave this device.
 */
public class XGPushConfig {
	static final String PREFS = "xg_push_stand_in";
	static final String KEY_TOKEN = "token";

	private static void set(String name, boolean value) {
		System.out.println("[push stand-in] " + name + " = " + value);
	}

	public static void enableDebug(Context context, boolean value) {
		set("debug", value);
	}

	public static void enablePullUpOtherApp(Context context, boolean value) {
		set("pullUpOtherApp", value);
	}

	public static void setForeignWeakAlarmMode(Context context, boolean value) {
		set("foreignWeakAlarmMode", value);
	}

	public static void enableOtherPush(Context context, boolean value) {
		set("otherPush", value);
	}

	/** "" until the device is registered. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
	}
}
