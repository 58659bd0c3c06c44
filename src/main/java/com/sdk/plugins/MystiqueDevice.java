/*
 * Reports an install id and a JSON summary of the device. The id is a random UUID made on the
 * first getDeviceID call and kept in private preferences, so it lasts until the app's data is
 * cleared. getDeviceDetail combines that id with the model, brand, OS version, API level, screen
 * size in pixels and the token last passed to setDeviceToken.
 */
package com.sdk.plugins;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id of this install, made once and kept in the app's preferences, and the device's details.
 */
public class MystiqueDevice {
	private static final String PREFS = "mystique_device";
	private static final String KEY_DEVICE_ID = "device_id";
	private Activity activity;
	private String deviceToken = "";

	public MystiqueDevice(Activity activity) {
		this.activity = activity;
	}

	public String getDeviceID() {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		String id = prefs.getString(KEY_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes at once, so the next call reads the same id back.
			prefs.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}

	public void setDeviceToken(String token) {
		deviceToken = token == null ? "" : token;
	}

	public String getDeviceDetail() {
		JSONObject json = new JSONObject();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		try {
			json.put("deviceId", getDeviceID());
			json.put("model", Build.MODEL);
			json.put("brand", Build.BRAND);
			json.put("osVersion", Build.VERSION.RELEASE);
			json.put("sdkInt", Build.VERSION.SDK_INT);
			// Pixel width then height, e.g. "1080x1920".
			json.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
			json.put("pushToken", deviceToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
