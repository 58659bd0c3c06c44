/*
 * Turns SDK outcomes into integer event codes and forwards each one, with a string payload, to the
 * shared static sdkCallback. Each public static method sends one fixed code through
 * sdkCallback.callBack; the payload is the caller's string for login, charge success and friend
 * lists, and "" for the others. sdkCallback must be set before any of these methods runs, because
 * none of them checks it for null. Three native methods are declared here, with their bodies
 * supplied by native code through JNI.
 */
package com.sdk.plugins;

public class SDKPatch {
	/**
	 * Package-private and shared by every method; it is not assigned anywhere in this class.
	 */
	static SDKCallback sdkCallback;

	/**
	 * The integer is the only event identity passed to callBack, so the values must stay distinct;
	 * they run from 0x00 to 0x1F, and 0x1A is not used.
	 */
	public static final int SDK_INIT_SUCCESS = 0x00;
	public static final int SDK_INIT_FAIL = 0x01;

	public static final int SDK_LOGIN_SUCCESS = 0x02;
	public static final int SDK_LOGIN_FAIL = 0x03;
	public static final int SDK_LOGIN_CANCEL = 0X04;

	public static final int SDK_LOGOUT_SUCCESS = 0x05;
	public static final int SDK_LOGOUT_FAIL = 0x06;
	public static final int SDK_LOGOUT_CANCEL = 0X07;

	public static final int SDK_CHARGE_SUCCESS = 0x08;
	public static final int SDK_CHARGE_FAIL = 0x09;
	public static final int SDK_CHARGE_CANCEL = 0X0A;
	
	public static final int SDK_SHARE_SUCCESS = 0x0B;
	public static final int SDK_SHARE_FAIL = 0x0C;
	
	/**
	 * 0x0D and 0x0E are not sent by this class; the friend-list methods below send 0x12 and 0x11
	 * instead.
	 */
	public static final int SDK_GET_FRIENDLIST_SUCCESS = 0x0D;
	public static final int SDK_GET_GAMEFRIENDLIST_SUCCESS = 0x0E;
	public static final int SDK_GET_FRIENDLIST_FAILED = 0X0F;

	public static final int SDK_GET_FRIENDLIST_SUCCESS_0 = 0x10;
	public static final int SDK_GET_FRIENDLIST_SUCCESS_1 = 0x11;
	public static final int SDK_GET_FRIENDLIST_SUCCESS_2 = 0X12;
	
	public static final int SDK_ADS_SHOW = 0x13;
	public static final int SDK_ADS_PREPAREDFAILED = 0x14;
	public static final int SDK_ADS_PREPAREDSUCCESS = 0x15;
	public static final int SDK_ADS_CLOSED = 0x16;
	public static final int SDK_ADS_CLICKED = 0x17;
	
	public static final int SDK_ADS_VIDEOCLOSED = 0x18;
	public static final int SDK_ADS_VIDEOADCOMPLETED = 0x19;
	
	public static final int SDK_UNREGISTER_SUCCESS = 0x1B;
	public static final int SDK_UNREGISTER_FAIL = 0x1C;
	
	//隐私协议查看成功
	public static final int EVT_BRASARIA_CHECK_PROTOCOL_SUCCESS = 0x1D;
	//隐私协议查看失败
	public static final int EVT_BRASARIA_CHECK_PROTOCOL_FAIL = 0x1E;
	/**
	 * Separate from SDK_CHARGE_SUCCESS (0x08); only chargeFinish sends it, with an empty payload.
	 */
	public static final int SDK_CHARGE_FINISHED = 0x1F;
	
	public static void initSuccess() {
		SDKLog.e("i am here ------ initSuccess");
		// Events without data always carry an empty string rather than null.
		sdkCallback.callBack(SDK_INIT_SUCCESS, "");
	}

	public static void initFail() {
		SDKLog.e("i am here ------ initFail");
		sdkCallback.callBack(SDK_INIT_FAIL, "");
	}

	public static void loginSuccess(String extInfo) {
		SDKLog.e("i am here ------ loginSuccess");
		// extInfo is forwarded unchanged as the payload.
		sdkCallback.callBack(SDK_LOGIN_SUCCESS, extInfo);
	}

	public static void loginFail() {
		SDKLog.e("i am here ------ loginFail");
		sdkCallback.callBack(SDK_LOGIN_FAIL, "");
	}

	public static void loginCancel() {
		sdkCallback.callBack(SDK_LOGIN_CANCEL, "");
	}

	public static void logoutSuccess() {
		SDKLog.e("i am here ------ logoutSuccess");
		sdkCallback.callBack(SDK_LOGOUT_SUCCESS, "");

	}

	public static void chargeCancel() {
		sdkCallback.callBack(SDK_CHARGE_CANCEL, "");
	}

	public static void chargeFinish() {
		sdkCallback.callBack(SDK_CHARGE_FINISHED, "");
	}

	public static void chargeSuccess(String strJson) {
		// strJson is passed through as-is; no JSON is parsed here.
		sdkCallback.callBack(SDK_CHARGE_SUCCESS, strJson);
	}
	
	public static void chargeFail(){
		sdkCallback.callBack(SDK_CHARGE_FAIL, "");
	}
	public static void shareSuccess() {
		sdkCallback.callBack(SDK_SHARE_SUCCESS, "");
	}

	public static void shareFail() {
		sdkCallback.callBack(SDK_SHARE_FAIL, "");
	}
	
	public static void getFriendListFailed(){
		sdkCallback.callBack(SDK_GET_FRIENDLIST_FAILED, "");
	}
	public static void getFriendListSuccess(String strJson){
		// Sends SDK_GET_FRIENDLIST_SUCCESS_2 (0x12), not SDK_GET_FRIENDLIST_SUCCESS (0x0D).
		sdkCallback.callBack(SDK_GET_FRIENDLIST_SUCCESS_2, strJson);
	}
	
	public static void getGameFriendListSuccess(String strJson){
		// Sends SDK_GET_FRIENDLIST_SUCCESS_1 (0x11), not SDK_GET_GAMEFRIENDLIST_SUCCESS (0x0E).
		sdkCallback.callBack(SDK_GET_FRIENDLIST_SUCCESS_1, strJson);
	}
	
	/*====================Advertisement=======================*/

	public static void Show() {
		// The ad methods each send one code from 0x13 to 0x17 with an empty payload.
		sdkCallback.callBack(SDK_ADS_SHOW, "");
	}

	public static void PreparedFailed() {
		sdkCallback.callBack(SDK_ADS_PREPAREDFAILED, "");
	}

	public static void PreparedSuccess() {
		SDKLog.d("i am here ------ PreparedSucess1");
		sdkCallback.callBack(SDK_ADS_PREPAREDSUCCESS, "");
	}

	public static void Closed() {
		sdkCallback.callBack(SDK_ADS_CLOSED, "");
	}

	public static void Clicked() {
		sdkCallback.callBack(SDK_ADS_CLICKED, "");
	}

	/*====================Video Advertisement=======================*/

	public static void VideoClosed() {
		// The video ad events use 0x18 and 0x19.
		sdkCallback.callBack(SDK_ADS_VIDEOCLOSED, "");
	}
	
	public static void VideoAdCompleted() {
		sdkCallback.callBack(SDK_ADS_VIDEOADCOMPLETED, "");
	}
	
	/*===============deleteAccount==================*/
	public static void deleteAccountSuccess(){
		SDKLog.d("i am here ------ deleteAccountSuccess");
		// Account deletion reports the unregister codes 0x1B and 0x1C.
		sdkCallback.callBack(SDK_UNREGISTER_SUCCESS, "");
	}
	
	public static void deleteAccountFail(){
		SDKLog.d("i am here ------ deleteAccountFail");
		sdkCallback.callBack(SDK_UNREGISTER_FAIL, "");
	}
	
	/*===============openPrivacyProtocol==================*/
	public static void openPrivacyProtocolSuccess(){
		SDKLog.d("i am here ------ EVT_BRASARIA_CHECK_PROTOCOL_SUCCESS");
		// The privacy-protocol results use 0x1D and 0x1E.
		sdkCallback.callBack(EVT_BRASARIA_CHECK_PROTOCOL_SUCCESS, "");
	}
	
	public static void openPrivacyProtocolFail(){
		SDKLog.d("i am here ------ EVT_BRASARIA_CHECK_PROTOCOL_FAIL");
		sdkCallback.callBack(EVT_BRASARIA_CHECK_PROTOCOL_FAIL, "");
	}

	/**
	 * These native declarations have no Java body; calling one before its native implementation is
	 * bound throws UnsatisfiedLinkError.
	 */
	public static native void callback(int msg, String param);
	public static native void setFBUrl(String name, String url);
	public static native String collectCrashInfo();
}
