/*
 * Writes debug, error and warning messages to Logcat under the tag "SDK".
 */
package com.sdk.plugins;

import android.util.Log;

public class SDKLog {
	private static final String TAG = "SDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
