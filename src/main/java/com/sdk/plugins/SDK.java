/*
 * Connects a game client to the Brasaria platform SDK, its ad module, Facebook, Adjust and XG
 * push, all through one process-wide instance. The game calls string-in, string-out methods. Many
 * of them post the real work to the UI thread with runOnUiThread and return "VOID" at once, so the
 * outcome reaches the game later through static SDKPatch methods. onCreate must run first because
 * it stores the Activity that nearly every other method passes on. init must run before login, pay
 * and the friend or share calls, because it registers the listeners that turn platform events into
 * SDKPatch calls. Friend-list paging keeps its state in fields shared by getFriendList, the
 * spreads callback and inviteCallBackFromCache, and pay leaves the price in a field for the
 * purchase tracking that runs later.
 */
package com.sdk.plugins;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import bolts.AppLinks;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.callback.Brasaria_PushCallBack;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.channels.ad.Brasaria_Base_AD;
import brasaria.android.channels.ad.Brasaria_Base_AD_CallBackListener;
import brasaria.android.opservice.Brasaria_OpService_Entry;
import brasaria.android.pay.Brasaria_Entry;

public class SDK {
    /**
     * Created when the class loads, and the private constructor below keeps it the only instance,
     * so every field here is shared by all callers of getInstance.
     */
    private static SDK msdk = new SDK();

    private final String VOID = "VOID";
    /**
     * True while the current friend request is for invitable friends (friendType "2"). The spreads
     * callback reads it to decide whether an FB_GetFriendList_next result is cached and paged here
     * or passed raw to the game.
     */
    private boolean isLastInvite = false;
    /**
     * Zero-based page index from the last getFriendList call; with inviteDisplay 20, page 1 covers
     * cache indices 20 to 39.
     */
    private int invitePage = 0;
    /**
     * Page size from the last getFriendList call; a value of 0 makes every page empty.
     */
    private int inviteDisplay = 0;
    /**
     * The last "next" flag the platform returned for invitable friends. It starts true, so the
     * first later page may ask the platform for more.
     */
    private boolean hasNext = true;
    /**
     * Each element is the JSON text of one friend, appended batch after batch. It is replaced with
     * an empty list only when page 0 of invitable friends is requested.
     */
    private ArrayList<String> inviteFriendCache = new ArrayList<>();
    /**
     * Null until onCreate runs, and isHMSPackage and the lifecycle forwarders use it, so onCreate
     * has to come first.
     */
    private Activity act;
    private MystiqueDevice device;
    private MystiquePackage packageInfo;
    /**
     * Price of the most recent pay call in major units. It is read only when a payment succeeds,
     * so a second pay before that callback changes the revenue reported for the first.
     */
    private double orderPrice;
    private String userId;
    /**
     * Empty until getToken's Success callback fills it, so getPushIdentity returns "" before that.
     */
    private String pushToken = "";

    private SDK() {

    }

    public static SDK getInstance() {
        return msdk;
    }

    /**
     * The callback is kept in a static field on SDKPatch, not on this instance.
     */
    public void setCallbacker(SDKCallback sdkCallback) {
        SDKPatch.sdkCallback = sdkCallback;
    }

    /**
     * Builds the device and package helpers that getDeviceID, getDeviceInfo and init's version
     * strings use. Facebook, Adjust and the deferred app-link fetch start only when isHMSPackage
     * is false.
     */
    public void onCreate(Activity act, Bundle savedInstanceState) {
        // Assigned before anything else because isHMSPackage, called just below, passes act to
        // Brasaria_Entry.getInstance.
        this.act = act;
        this.device = new MystiqueDevice(act);
        this.packageInfo = new MystiquePackage(act.getApplication());
        //获取 FB 相关信息
        if (!isHMSPackage()) {
            FacebookSdk.sdkInitialize(act.getApplicationContext());
            AppEventsLogger.activateApp(act.getApplication());
        }
        //Adjust init
        if (!isHMSPackage()) {
            // Pairs with the Adjust.onResume and Adjust.onPause calls in the lifecycle forwarders,
            // which use the same isHMSPackage guard.
            Adjust.onCreate(new AdjustConfig(this.act, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION));
        }
        if (!isHMSPackage()) {
            AppLinkData.fetchDeferredAppLinkData(act,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            if (appLinkData != null) {
                                Uri uri = appLinkData.getTargetUri();
                            }
                        }

                    });
        }

        // Runs on every onCreate, whatever the package type, so an app-link URL in the launching
        // intent is always looked for.
        getAppLinks();
        // Turns Brasaria logging off once the helpers are ready; the same instance is fetched
        // again by later calls.
        Brasaria_Entry.getInstance(SDK.this.act).SetLogs(false);
    }

    /**
     * Reads an app-link target from the intent that started act and stores host and path joined
     * together, without scheme or query, through SDKPatch.setFBUrl under "fb_url". When there is
     * no such link, nothing is stored.
     */
    public void getAppLinks() {
        SDKLog.w("call getAppLinks");
        Uri data = AppLinks.getTargetUrlFromInboundIntent(act, act.getIntent());
        if (data != null) {
            SDKLog.w("Activity App Link Target URL: " + data.getHost() + data.getPath());
            SDKPatch.setFBUrl("fb_url", data.getHost() + data.getPath());
        }
    }

    /**
     * Returns before the Runnable runs; the game learns the outcome from SDKPatch.initSuccess or
     * initFail. The spreads callback is set before Brasaria_Init so it is already in place when
     * init runs.
     */
    public String init(String message) {
        SDKLog.e("devtrace ------ init");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One listener handles every spreads result, keyed by type, with the outcome
                    // in obj[0]. The log line reads obj[0] before any type check, so each event
                    // must carry at least one value.
                    Brasaria_Entry.getInstance(SDK.this.act).Brasaria_SetSpreadsCallBack(new Brasaria_SpreadsCallBack() {
                        @Override
                        public void Brasaria_Spreads(String type, String... obj) {
                            SDKLog.e("devtrace am here ------" + obj[0]);
                            // Both share and invite report "0" for success; any other value,
                            // including "", becomes shareFail.
                            if (type.equals("PhotoShare") || type.equals("Friend_Invitation")) {
                                if ("0".equals(obj[0])) {
                                    SDKPatch.shareSuccess();
                                } else {
                                    SDKPatch.shareFail();
                                }
                            } else if (type.equals("FB_GetFriendList")) {
                                // An empty payload means the request failed. Otherwise the
                                // game-friend list is passed through unparsed.
                                if (obj[0].equals("")) {
                                    SDKPatch.getFriendListFailed();
                                } else {
                                    try {
                                        SDKPatch.getGameFriendListSuccess(obj[0]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (type.equals("FB_GetFriendList_invitable")) {
                                if (obj[0].equals("")) {
                                    SDKPatch.getFriendListFailed();
                                } else {
                                    try {
                                        // The payload is {"data":[...],"next":bool}. Each friend
                                        // is appended to the cache as a string, hasNext is
                                        // updated, and the requested page is then served from the
                                        // cache. If "next" is missing, getBoolean throws after the
                                        // items have been appended, and the catch sends no
                                        // callback.
                                        JSONObject inviteObj = new JSONObject(obj[0]);
                                        if (!inviteObj.has("data")) {
                                            SDKPatch.getFriendListFailed();
                                        } else {
                                            JSONArray dataArray = inviteObj.getJSONArray("data");
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                inviteFriendCache.add(dataArray.getString(i));
                                            }
                                            hasNext = inviteObj.getBoolean("next");
                                            inviteCallBackFromCache();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (type.equals("FB_GetFriendList_next")) {
                                // For game friends (isLastInvite false) the next batch goes to the
                                // game raw. For invitable friends it is appended to the cache
                                // exactly as in the branch above, so getFriendList can serve pages
                                // that span more than one batch.
                                if (!isLastInvite) {
                                    SDKPatch.getGameFriendListSuccess(obj[0]);
                                } else {
                                    try {
                                        JSONObject inviteObj = new JSONObject(obj[0]);
                                        if (!inviteObj.has("data")) {
                                            SDKPatch.getFriendListFailed();
                                        } else {
                                            JSONArray dataArray = inviteObj.getJSONArray("data");
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                inviteFriendCache.add(dataArray.getString(i));
                                            }
                                            hasNext = inviteObj.getBoolean("next");
                                            inviteCallBackFromCache();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else if (type.equals("CloseAccountWithUserInfo")) {
                                try {
                                    JSONObject result = new JSONObject(obj[0]);
                                    // A "success" value of "0" means the deletion failed. Any
                                    // other value, including a missing key (optString gives ""),
                                    // counts as success.
                                    if ("0".equals(result.optString("success"))) {
                                        SDKPatch.deleteAccountFail();
                                    } else {
                                        SDKPatch.deleteAccountSuccess();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equals("resumeAccountCallBack")) {
                                try {
                                    JSONObject result = new JSONObject(obj[0]);
                                    // Reports through the same delete-account callbacks as
                                    // CloseAccountWithUserInfo, but checks "status" instead of
                                    // "success".
                                    if ("0".equals(result.optString("status"))) {
                                        SDKPatch.deleteAccountFail();
                                    } else {
                                        SDKLog.e("resumeAccountCallBack am here ------" + obj[0]);
                                        SDKPatch.deleteAccountSuccess();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equals("OpenPrivacyProtocol")) {
                                // A value of "2" finishes the activity and exits the process.
                                // Every other value reports success to the game.
                                if ("2".equals(obj[0])) {
                                    act.finish();
                                    System.exit(0);
                                } else {
                                    SDKPatch.openPrivacyProtocolSuccess();
                                }
                            }
                        }
                    });
                    // Passes "1", the version name and the version code as text (code 12 becomes
                    // "12"). Every login, logout, switch and exit event from the platform arrives
                    // through this listener.
                    Brasaria_Entry.getInstance(SDK.this.act).Brasaria_Init("1", packageInfo.getVersionText(), packageInfo.getVersionCode() + "", new Brasaria_CallBackListener() {

                        @Override
                        public void Brasaria_LogoutSuccess() {
                            SDKPatch.logoutSuccess();
                        }

                        @Override
                        public void Brasaria_LogoutFail(int code) {
                            SDKPatch.loginFail();
                        }

                        @Override
                        public void Brasaria_LoginSuccess(String userToken, String brasariaJsonInfo) {
                            try {
                                JSONObject userInfoJson = new JSONObject(brasariaJsonInfo);
                                JSONObject userJson = new JSONObject();
                                // get throws JSONException when "id" or "userPlatformId" is
                                // missing. "returnJson" defaults to "", and new JSONObject("")
                                // also throws. In each of these cases the catch below sends
                                // neither loginSuccess nor loginFail.
                                String openid = userInfoJson.get("id").toString();
                                JSONObject jsonObject = new JSONObject(userInfoJson.optString("returnJson"));
                                //返回游戏客户端的字段
                                userJson.put("type", "android");
                                userJson.put("openid", openid);
                                userJson.put("token", userToken);
                                userJson.put("userPlatformId", userInfoJson.get("userPlatformId").toString());
                                userJson.put("facebook_id", jsonObject.optString("id"));
                                userJson.put("facebook_name", jsonObject.optString("name"));
                                userJson.put("refresh_token", "");
                                userJson.put("pay_token", "");
                                userJson.put("pf", "");
                                userJson.put("pf_key", "");
                                userJson.put("expired_time", 0);
                                SDKPatch.loginSuccess(userJson.toString());
                                SDKLog.d("EurBrasaria_LoginSuccess");
                                SDKLog.d(userJson.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void Brasaria_LoginFail(int code) {
                            SDKPatch.loginFail();
                        }

                        @Override
                        public void Brasaria_InitSuccess() {
                            // The push-token request starts before the game hears initSuccess. The
                            // token arrives asynchronously, so an early getPushIdentity can still
                            // return "".
                            SDK.this.getToken();
                            SDKPatch.initSuccess();
                        }

                        @Override
                        public void Brasaria_InitFail(int code) {
                            SDKPatch.initFail();
                        }

                        @Override
                        public void Brasaria_ExitGame() {
                            try {
                                act.finish();
                                // killProcess is repeated in the catch so the process ends even if
                                // finish throws.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } catch (Exception e) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void Brasaria_SwitchingAccount(boolean isLogin, String userToken, String brasariaUserInfo) {
                            // Maps the switch result onto the existing callbacks: not logged in
                            // reports loginFail, logged in reports logoutSuccess.
                            if (!isLogin) {
                                SDKPatch.loginFail();
                            } else {
                                SDKPatch.logoutSuccess();
                            }

                        }
                    });
                    // Each ad event is forwarded to the SDKPatch method of the same name, with no
                    // data attached.
                    Brasaria_Base_AD.initAD(act, new Brasaria_Base_AD_CallBackListener() {

                        //广告展示
                        @Override
                        public void Show() {
                            SDKPatch.Show();
                        }

                        //视频广告准备失败
                        @Override
                        public void PreparedFailed() {
                            SDKPatch.PreparedFailed();
                        }

                        //视频广告关闭
                        @Override
                        public void Closed() {
                            SDKPatch.Closed();
                        }

                        //视频广告点击
                        @Override
                        public void Clicked() {
                            SDKPatch.Clicked();
                        }

                        public void VideoClosed() {
                            SDKPatch.VideoClosed();
                        }

                        //视频播放成功
                        @Override
                        public void VideoAdCompleted() {
                            SDKPatch.VideoAdCompleted();
                        }

                        //视频广告准备成功
                        @Override
                        public void PreparedSuccess() {
                            SDKPatch.PreparedSuccess();
                            SDKLog.d("PreparedSuccess");
                        }
                    });
                } catch (Exception e) {
                    // Any exception while setting up the listeners or calling init ends up here,
                    // and the game then receives neither initSuccess nor initFail.
                    e.printStackTrace();
                }
            }
        });
        return "VOID";
    }

    /**
     * Runs on the calling thread. A "type" of "0" becomes action 1, and every other value,
     * including a missing one, becomes action 2. Missing fields are sent as "".
     */
    public String sendUserInfo(String userInfo) {

        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            int action = "0".equals(jsonObject.optString("type")) ? 1 : 2;
            Brasaria_Entry.getInstance(act).Brasaria_SetGameInfo(action,
                    jsonObject.optString("sec_name"),
                    jsonObject.optString("sec"),
                    jsonObject.optString("role_name"),
                    jsonObject.optString("role_id"),
                    jsonObject.optString("level"),
                    jsonObject.optString("vip"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "VOID";
    }

    /**
     * The argument is ignored; the id comes from the helper built in onCreate.
     */
    public String getDeviceID(String deviceID) {
        return device.getDeviceID();
    }

    /**
     * The argument is ignored, as in getDeviceID.
     */
    public String getDeviceInfo(String deviceInfo) {
        return device.getDeviceDetail();
    }

    /**
     * Each lifecycle method forwards to the Brasaria_Entry method of the same name. Most also
     * notify the ad module. Adjust hears only onResume and onPause, and only for non-HMS packages.
     */
    public void onResume() {
        SDKLog.d("onResume");
        if (!isHMSPackage()) {
            Adjust.onResume();
        }
        Brasaria_Entry.getInstance(act).Brasaria_onResume();
    }

    public void onRestart() {
        SDKLog.d("onRestart");
        Brasaria_Entry.getInstance(act).Brasaria_onRestart();
        Brasaria_Base_AD.onRestart(act);
    }

    public void onStart() {
        SDKLog.d("onStart");
        Brasaria_Entry.getInstance(act).Brasaria_onStart();
        Brasaria_Base_AD.onStart(act);
    }

    public void onPause() {
        SDKLog.d("onPause");
        if (!isHMSPackage()) {
            Adjust.onPause();
        }
        Brasaria_Entry.getInstance(act).Brasaria_onPause();
        Brasaria_Base_AD.onPause(act);
    }

    public void onStop() {
        SDKLog.d("onStop");
        Brasaria_Entry.getInstance(act).Brasaria_onStop();
        Brasaria_Base_AD.onStop(act);
    }

    public void onNewIntent(Intent it) {
        SDKLog.d("onNewIntent");
        Brasaria_Entry.getInstance(act).Brasaria_onNewIntent(it);
    }

    public void onDestroy() {
        SDKLog.d("onDestroy");
        Brasaria_Entry.getInstance(act).Brasaria_onDestroy();
        Brasaria_Base_AD.onDestroy(act);
    }

    /**
     * Sends the new configuration to both the platform entry and the ad module, using the stored
     * act.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Brasaria_Entry.getInstance(act).Brasaria_onConfigurationChanged(newConfig);
        Brasaria_Base_AD.onConfigurationChanged(act, newConfig);
    }


    /**
     * The result comes back through Brasaria_LoginSuccess or Brasaria_LoginFail on init's
     * listener, so init must have run first.
     */
    public String login(String message) {
        SDKLog.e("devtrace ------ login");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Brasaria_Entry.getInstance(act).Brasaria_Login();
            }
        });
        return "VOID";
    }

    /**
     * The result comes back through Brasaria_LogoutSuccess or Brasaria_LogoutFail on init's
     * listener.
     */
    public String logout(String message) {
        SDKLog.e("devtrace ------ logout");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Brasaria_Entry.getInstance(act).Brasaria_Logout();
            }
        });
        return "VOID";
    }

    /**
     * "price" is taken in minor units: "499" gives orderPrice 4.99. The original string is what
     * goes to Brasaria_Pay. "currency" falls back to "2" when absent.
     */
    public String pay(final String info) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // The price is kept in a field because the success callback reads it later, on
                    // another runnable, for revenue tracking.
                    orderPrice = Double.parseDouble(jsonObject.optString("price")) / 100;
                    userId = jsonObject.optString("userId");
                    Brasaria_Entry.getInstance(act).Brasaria_Pay(jsonObject.optString("product_id"), jsonObject.optString("price"),
                            jsonObject.optString("currency", "2"), jsonObject.optString("product_name"),
                            jsonObject.optString("product_num"), jsonObject.optString("description"), jsonObject.optString("notify_url"),
                            jsonObject.optString("ext"), new Brasaria_PaymentCallBack() {

                                @Override
                                public void Brasaria_PaymentSuccess(int status, String order_id, String product_id) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("order_id", order_id);
                                        jsonObject.put("product_id", product_id);
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isHMSPackage()) {
                                                    AdjustEvent adjustEvent = new AdjustEvent("l74d0i");
                                                    adjustEvent.setRevenue(orderPrice, "USD");
                                                    Adjust.trackEvent(adjustEvent);
                                                    AppEventsLogger logger = AppEventsLogger.newLogger(act);
                                                    logger.logPurchase(BigDecimal.valueOf(orderPrice), Currency.getInstance("USD"));
                                                }
                                            }
                                        });
                                        SDKPatch.chargeSuccess(jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void Brasaria_PaymentFail(int status, String message, String product_id) {
                                    // Status 103 is reported as a cancel. Every other failure
                                    // status becomes chargeFail.
                                    if (status == 103) {
                                        SDKPatch.chargeCancel();
                                    } else {
                                        SDKPatch.chargeFail();
                                    }
                                }

                                @Override
                                public void Brasaria_OrderSuccess(int status, String order_id, String product_id) {
                                    SDKLog.d("Brasaria_OrderSuccess");
                                    SDKPatch.chargeFinish();
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "VOID";
    }

    /**
     * The argument is ignored, and any result comes from the platform's own UI.
     */
    public String openUserCenter(String message) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Brasaria_Entry.getInstance(act).Brasaria_GoCenter();
            }
        });
        return "VOID";
    }

    /**
     * The outcome arrives through Brasaria_SwitchingAccount on init's listener.
     */
    public String switchUser(String message) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Brasaria_Entry.getInstance(act).Brasaria_SwitchAccount();
            }
        });
        return "VOID";
    }

    /**
     * Runs on the calling thread. A null URL does nothing. If no installed app handles the URI,
     * startActivity throws ActivityNotFoundException to the caller.
     */
    public String loadBrowserUrl(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(intent);
        }
        return "VOID";
    }

    /**
     * The same result goes to both the platform entry and the ad module.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Brasaria_Entry.getInstance(act).Brasaria_onActivityResult(requestCode, resultCode, data);
        Brasaria_Base_AD.onActivityResultBrasariaPay(act, requestCode, resultCode, data);
    }

    /**
     * Expects "log_id", "log_key" and "log_json". optString accepts "log_json" either as a nested
     * object or as a string of JSON, because both become the same text. A missing "log_json"
     * becomes "", which fails to parse, so nothing is sent.
     */
    public String sendLog(final String info) {
        SDKLog.d("---------sendLog = " + info);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    HashMap<String, Object> log_maps = new HashMap<>();
                    JSONObject log_json = new JSONObject(jsonObject.optString("log_json"));
                    Iterator<String> it = log_json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // opt keeps each value's JSON type (number, string, nested object), so the
                        // map holds those objects, not strings.
                        Object value = log_json.opt(key);
                        log_maps.put(key, value);
                    }
                    Brasaria_Entry.getInstance(act).Brasaria_SendGameInfoLog(jsonObject.optString("log_id"),
                            jsonObject.optString("log_key"), log_maps);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "VOID";
    }

    /**
     * A null argument returns at once. Any outcome reaches the game only through the spreads
     * callback registered in init.
     */
    public String share(final String info) {
        if (info == null) {
            return "VOID";
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    shareFacebookLink(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "VOID";
    }

    /**
     * Sent as a "share" spread. Missing keys go out as "".
     */
    public void shareFacebookLink(JSONObject jsonObject) {
        Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("share",
                jsonObject.optString("caption"),
                jsonObject.optString("description"),
                jsonObject.optString("link"),
                jsonObject.optString("picture"));
    }

    /**
     * Runs on the calling thread and returns whatever the platform entry reports.
     */
    public String getChannelId(String message) {
        return Brasaria_Entry.getInstance(act).getChannelId();
    }

    /**
     * The argument is ignored, and the question page is opened on the UI thread.
     */
    public String enterServiceQuestion(String info) {

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Brasaria_OpService_Entry.getInstance().EnterServiceQuestion();
            }
        });
        return "VOID";
    }


    /**
     * The string is used directly as the Adjust event token. HMS packages, null and empty codes
     * are skipped.
     */
    public String trackEvent(final String eventCode) {
        if (!isHMSPackage()) {
            if (eventCode != null && !"".equals(eventCode)) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdjustEvent adjustEvent = new AdjustEvent(eventCode);
                        SDKLog.e("AdjustEvent ---->>>>" + adjustEvent);
                        Adjust.trackEvent(adjustEvent);
                    }
                });
            }
        }
        return "VOID";
    }

    /**
     * Maps every package name to the index of its process in the list. A package listed under more
     * than one process keeps the last index, because put overwrites: processes [{a},{a,b}] give
     * {"a":1,"b":1}. A null list gives "{}".
     */
    public String getRunTimePackageNames(String message) {
        JSONObject jsonObject = new JSONObject();
        ActivityManager am = (ActivityManager) act.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (int i = 0; i < appProcesses.size(); i++) {
                final ActivityManager.RunningAppProcessInfo appProcessInfo = appProcesses.get(i);
                String[] packageList = appProcessInfo.pkgList;
                for (int j = 0; j < packageList.length; j++) {
                    String packageName = packageList[j];
                    try {
                        jsonObject.put(packageName, i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return jsonObject.toString();
    }

    /**
     * Only logs the string. HMS packages and null input are skipped.
     */
    public String trackMTCEvent(final String eventJSONStr) {
        if (!isHMSPackage()) {
            if (eventJSONStr != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKLog.w("trackMTCEvent = " + eventJSONStr);
                    }
                });
            }
        }
        return "VOID";
    }

    /**
     * Logs the string and copies each key of the "content" JSON text into a Bundle of strings. A
     * missing "content" becomes "", fails to parse and is caught.
     */
    public String trackFirebaseEvent(final String jsonStr) {
        if (!isHMSPackage()) {
            if (jsonStr != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKLog.w("trackFirebaseEvent = " + jsonStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            Bundle bundle = new Bundle();
                            JSONObject content = new JSONObject(jsonObject.optString("content"));
                            Iterator<String> it = content.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                bundle.putString(key, content.getString(key));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        return "VOID";
    }

    /**
     * Sends "eventName" with the "content" keys as string parameters to the Facebook app-event
     * logger. When "content" is missing or not valid JSON, nothing is logged.
     */
    public String trackFaceBookEvent(final String jsonStr) {
        if (!isHMSPackage()) {
            if (jsonStr != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKLog.w("trackFaceBookEvent = " + jsonStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            AppEventsLogger newLogger = AppEventsLogger.newLogger(act);
                            Bundle bundle = new Bundle();
                            JSONObject content = new JSONObject(jsonObject.optString("content"));
                            Iterator<String> it = content.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                bundle.putString(key, content.getString(key));
                            }
                            newLogger.logEvent(jsonObject.optString("eventName"), bundle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        return "VOID";
    }

    /**
     * The entry point for friend paging. Type "2" (invitable) uses the local cache. Type "1" (game
     * friends) passes every request to the platform. Any other type does nothing.
     */
    public String getFriendList(final String jsonStr) {
        if (jsonStr == null) {
            return "VOID";
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    SDKLog.e("getFriendList am here ------" + jsonStr);
                    if (jsonObject.optString("friendType").equals("2")) {
                        isLastInvite = true;
                        invitePage = Integer.parseInt(jsonObject.optString("pageIndex"));
                        inviteDisplay = Integer.parseInt(jsonObject.optString("display"));
                        // Page 0 always discards the cache and fetches a fresh first batch; the
                        // spreads callback then serves page 0 from it.
                        if (invitePage == 0) {
                            inviteFriendCache = new ArrayList<>();
                            Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("FB_GetFriendList_invitable", "", "");
                        } else {
                            // With display 20, page 1 and a cache of 25, fewer than 40 items are
                            // cached. If the platform has more, one more batch is fetched. If not,
                            // items 20 to 24 are served. A single fetch that still leaves the page
                            // short is served as it is.
                            if (inviteFriendCache.size() < ((invitePage + 1) * inviteDisplay)) {
                                if (hasNext) {
                                Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("FB_GetFriendList_next", "", "");
                                } else {
                                    inviteCallBackFromCache();
                                }
                            } else {
                                inviteCallBackFromCache();
                            }
                        }
                    } else if (jsonObject.optString("friendType").equals("1")) {
                        // Game friends are not cached. Every page after 0 just asks the platform
                        // for the next batch, so pages must be requested in order.
                        isLastInvite = false;
                        invitePage = Integer.parseInt(jsonObject.optString("pageIndex"));
                        inviteDisplay = Integer.parseInt(jsonObject.optString("display"));
                        if (invitePage == 0) {
                            Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("FB_GetFriendList", "", "");
                        } else {
                            Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("FB_GetFriendList_next", "", "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "VOID";
    }

    /**
     * The result comes back as a "Friend_Invitation" spread, where "0" means success.
     */
    public String inviteFriend(final String jsonStr) {
        if (jsonStr == null) {
            return "VOID";
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("Friend_Invitation",
                            jsonObject.optString("title"),
                            jsonObject.optString("message"),
                            jsonObject.optString("receiverId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "VOID";
    }


    /**
     * Builds the page reply by hand. "next" is true if the platform has more or the cache already
     * holds items past this page. The friend strings are inserted as-is, so each must already be
     * valid JSON text.
     */
    private void inviteCallBackFromCache() {
        boolean next = hasNext || inviteFriendCache.size() > (invitePage + 1) * inviteDisplay;
        int count = 0;
        StringBuilder dataStr = new StringBuilder();
        dataStr.append("{\"next\":" + next + ",");
        dataStr.append("\"data\":[");
        // Page 1 with display 2 and 5 cached items takes indices 2 and 3 and gives
        // {"next":true,"data":[f2,f3],"count":2}. A page past the end of the cache gives an empty
        // data array and count 0.
        for (int i = invitePage * inviteDisplay; i < (invitePage + 1) * inviteDisplay && i < inviteFriendCache.size(); i++) {
            dataStr.append(inviteFriendCache.get(i));
            count++;
            // A comma goes after each item except the last one on the page or the last one in the
            // cache, whichever comes first.
            if (i != (invitePage + 1) * inviteDisplay - 1 && i != inviteFriendCache.size() - 1) {
                dataStr.append(",");
            }
        }
        dataStr.append("],");
        dataStr.append("\"count\":" + count + "}");
        SDKPatch.getFriendListSuccess(dataStr.toString());
    }

    /**
     * Writes the text to the system clipboard on the UI thread.
     */
    public String setSystemCopyStr(final String data) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) act.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(data);
            }
        });
        return "VOID";
    }

    /**
     * Success expects JSON text with a "pushtoken" key. A parse error or a Fail leaves the
     * previous token, "" at first, in place.
     */
    public void getToken() {
        Brasaria_Entry.getInstance(act).Brasaria_GetPushToken(new Brasaria_PushCallBack() {

            @Override
            public void Success(String token) {
                try {
                    JSONObject jsonObj = new JSONObject(token);
                    pushToken = jsonObj.getString("pushtoken");
                    SDKLog.d("pushtoken=============================  " + pushToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String error) {

            }
        });
    }

    /**
     * The argument is ignored, and the value is whatever getToken has stored so far.
     */
    public String getPushIdentity(String message) {
        SDKLog.d("pushtoken=============================  " + pushToken);
        return pushToken;
    }

    /**
     * Collects which of the two permissions are not granted. Before API 23 nothing further
     * happens. From API 23 on, a missing storage permission opens PermissionsDialog with the
     * missing list under "permissArray" and finishes the given activity. If both are missing, both
     * are sent.
     */
    public void verifyStoragePermissions(Activity activity) {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        List<String> canPermissions = new ArrayList<String>();
        for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
            int permission = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                canPermissions.add(PERMISSIONS_STORAGE[i]);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 针对sdk23 动态获取权限
            //判断是否有权限，没有权限就获取权限
            if (!canPermissions.isEmpty()) {
                String[] permissionsRequest = canPermissions.toArray(new String[canPermissions.size()]);
                SDKLog.d("canPermissions" + Arrays.toString(permissionsRequest));
                // 仅缺少 READ_PHONE_STATE 时不打开权限页
                if (!(permissionsRequest.length == 1 && permissionsRequest[0].equals(Manifest.permission.READ_PHONE_STATE))) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("permissArray", permissionsRequest);
                    Intent intent = new Intent(activity, PermissionsDialog.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Runs on the calling thread. Missing keys are sent as "". The ad type is always 2, and the
     * outcome arrives through the ad listener registered in init.
     */
    public String showAd(String adObj) {
        try {
            JSONObject jsonObject = new JSONObject(adObj);
            Map<String, String> map = new HashMap<>();
            map.put("ClickLocation", jsonObject.optString("ClickLocation"));
            map.put("ServerId", jsonObject.optString("ServerId"));
            map.put("RoleId", jsonObject.optString("RoleId"));
            map.put("DeleverUrl", jsonObject.optString("DeleverUrl"));
            Brasaria_Base_AD.showAD(act,2,map);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "VOID";
    }

    /**
     * Returns the same id that isHMSPackage compares against.
     */
    public String getServiceId(String message) {
        return Brasaria_Entry.getInstance(act).getServiceId();
    }

    /**
     * Queries Brasaria_Entry on every call and needs act to be set. Many branches use it to skip
     * Facebook, Adjust and other push work.
     */
    private boolean isHMSPackage() {
        return Brasaria_Entry.getInstance(act).getServiceId().equals("1000101731019700003");
    }

    /**
     * Configures push before registering it. Other-vendor push is enabled only for non-HMS
     * packages. The device token is read from the push config before registration starts, and the
     * registration result is only logged.
     */
    public String initXGPush(String message) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = act.getApplicationContext();
                XGPushConfig.enableDebug(context, false);
                XGPushConfig.enablePullUpOtherApp(context, false);
                XGPushConfig.setForeignWeakAlarmMode(context, true);
                if (!isHMSPackage()) {
                    XGPushConfig.enableOtherPush(context, true);
                }
                device.setDeviceToken(XGPushConfig.getToken(context));
                XGPushManager.registerPush(context, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        SDKLog.w("+++ register push sucess. token:" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        SDKLog.w("+++ register push fail. token:" + data
                                + ", errCode:" + errCode + ",msg:" + msg);
                    }
                });
            }
        });
        return "VOID";
    }

    /**
     * The result arrives as a "CloseAccountWithUserInfo" spread, which init maps to
     * deleteAccountSuccess or deleteAccountFail.
     */
    public String deleteAccount(String message) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("CloseAccountWithUserInfo");
            }
        });
        return "VOID";
    }
}
