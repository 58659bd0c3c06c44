package com.sdk.plugins;

/**
 * Implemented by the game and handed in through SDK.setCallbacker; SDKPatch reports every event
 * to it as a code and a payload.
 */
public interface SDKCallback {
	void callBack(int code, String payload);
}
