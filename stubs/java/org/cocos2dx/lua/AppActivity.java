package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.plugins.SDK;
import com.sdk.plugins.SDKCallback;
import com.sdk.plugins.SDKPatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game (the host that loads this plug-in): its activity sets itself as the SDK's
 * callback, starts the SDK and hands it the lifecycle. Its native library (stubs/native) holds
 * SDKPatch's native methods.
 */
public class AppActivity extends Activity implements SDKCallback {
	static {
		System.loadLibrary("sdkpatch");
	}

	/** What the game's native side got through SDKPatch.setFBUrl (set by the native library). */
	public static String fbUrl;
	/** Each callback the game got, as "code payload". */
	public final List<String> callbacks = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDK.getInstance().setCallbacker(this);
		SDK.getInstance().onCreate(this, savedInstanceState);
		SDK.getInstance().init("");
	}

	@Override
	public void callBack(int code, String payload) {
		callbacks.add(code + " " + payload);
		SDKPatch.callback(code, payload);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDK.getInstance().onConfigurationChanged(newConfig);
	}
}
