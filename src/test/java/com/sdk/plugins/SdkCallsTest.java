/*
 * Drives the SDK's calls for device data, settings, analytics, ads, customer service, channel
 * sharing, clipboard, browser and storage permissions under Robolectric. Each test checks what the
 * call leaves behind: callbacks the game activity collected, calls the channel object received,
 * events Adjust recorded, intents started, or dialogs shown. All tests share the sdk, game and app
 * from GameTestBase. Several clear game.callbacks first, so that only callbacks caused by the call
 * under test are compared.
 */
package com.sdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import brasaria.android.channels.FB_Play.Brasaria_FBPlay_Charging;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;

import com.adjust.sdk.Adjust;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 14 to 25: device, settings, analytics, ads, customer service, small calls, permissions. */
public class SdkCallsTest extends GameTestBase {

	@Test
	public void deviceAndSettings() throws Exception {
		String id = sdk.getDeviceID("");
		// A second call must return the same id, and getDeviceInfo must carry that same id under
		// deviceId.
		assertEquals(id, sdk.getDeviceID(""));
		JSONObject info = new JSONObject(sdk.getDeviceInfo(""));
		assertEquals(id, info.getString("deviceId"));
		assertTrue(info.has("model") && info.has("osVersion") && info.has("screen") && info.has("pushToken"));
		// The service id must equal the application's serviceId meta-data, and the next assertion
		// fixes the value expected from it.
		assertEquals(Brasaria_Statics.getMetaData(app, "serviceId"), sdk.getServiceId(""));
		assertEquals("1000101731019700001", sdk.getServiceId(""));
		assertEquals("0107", sdk.getChannelId(""));
	}

	@Test
	public void trackEventReachesAdjustAndEmptyIsDropped() {
		// Adjust.trackedEvents is static and keeps events from earlier tests in the process, so
		// the count is taken first and only the growth is checked.
		int before = Adjust.trackedEvents.size();
		sdk.trackEvent("");
		sdk.trackEvent("k8f2aa");
		// The empty token adds nothing and the real one adds exactly one event, so the list grows
		// by one, not two.
		assertEquals(before + 1, Adjust.trackedEvents.size());
		// The event has no revenue set, so its text is just the token.
		assertEquals("AdjustEvent{k8f2aa}", Adjust.trackedEvents.get(before).toString());
	}

	@Test
	public void adEventsReachTheGameInOrder() {
		game.callbacks.clear();
		sdk.showAd("{\"ClickLocation\":\"shop\"}");
		// The ad network reports its listener events synchronously inside showAd, so all five
		// callbacks are already here. Each entry is code, space, then an empty payload, as
		// AppActivity.callBack builds it. Any change to the order in which the events are
		// forwarded breaks this list.
		assertEquals(Arrays.asList("21 ", "19 ", "25 ", "24 ", "22 "), game.callbacks);
	}

	@Test
	public void serviceQuestionOpensThePageForServiceAndUser() throws Exception {
		String openid = guestLogin().getString("openid");
		sdk.enterServiceQuestion("");
		// The page is opened as a started activity whose data URI carries the service id and the
		// logged-in user's openid as query parameters.
		Uri page = shadowOf(game).getNextStartedActivity().getData();
		assertEquals("/service/question", page.getPath());
		assertEquals("1000101731019700001", page.getQueryParameter("serviceId"));
		assertEquals(openid, page.getQueryParameter("userId"));
	}

	@Test
	public void spreadsAndSwitchUserReachTheChannel() {
		final List<String> calls = new ArrayList<>();
		// The channel is replaced with a recorder. Channel_Spreads still calls super so its own
		// work runs, while SwitchAccount is swallowed.
		Brasaria_Entry_Model.getInstance().mChannel = new Brasaria_FBPlay_Charging() {
			@Override public String Channel_Spreads(String... data) { calls.add(String.join("|", data)); return super.Channel_Spreads(data); }
			@Override public void SwitchAccount() { calls.add("switch"); }
		};
		game.callbacks.clear();
		sdk.share("{\"caption\":\"c\",\"description\":\"d\",\"link\":\"l\",\"picture\":\"p\"}");
		sdk.getFriendList("{\"friendType\":\"1\",\"pageIndex\":\"0\",\"display\":\"20\"}");
		sdk.inviteFriend("{\"title\":\"t\",\"message\":\"m\",\"receiverId\":\"r\"}");
		sdk.switchUser("");
		// Share passes caption, description, link and picture in that order. friendType 1 reaches
		// the channel as FB_GetFriendList with two empty arguments, so pageIndex and display are
		// not passed on. Invitations pass title, message and receiverId.
		assertEquals(Arrays.asList("share|c|d|l|p", "FB_GetFriendList||", "Friend_Invitation|t|m|r", "switch"), calls);
		// None of these calls may send a callback to the game by itself.
		assertTrue(game.callbacks.isEmpty());
	}

	@Test
	public void invitableFriendsArePagedFromTheCache() throws Exception {
		// Page 0 is requested before any friend data exists. The reply below then arrives as if
		// from the channel.
		sdk.getFriendList("{\"friendType\":\"2\",\"pageIndex\":\"0\",\"display\":\"2\"}");
		game.callbacks.clear();
		Brasaria_Statics.mSpreadsCallBack.Brasaria_Spreads("FB_GetFriendList_invitable",
				"{\"data\":[{\"id\":1},{\"id\":2},{\"id\":3}],\"next\":false}");
		// With three cached friends and a page size of 2, page 0 holds items 0 and 1. next is true
		// because item 2 is left, even though the channel itself said next false.
		JSONObject page0 = new JSONObject(callback(SDKPatch.SDK_GET_FRIENDLIST_SUCCESS_2));
		assertEquals(2, page0.getInt("count"));
		assertTrue(page0.getBoolean("next"));
		// Page 1 is served from the cache without new channel data: only the third friend remains,
		// so next turns false.
		sdk.getFriendList("{\"friendType\":\"2\",\"pageIndex\":\"1\",\"display\":\"2\"}");
		JSONObject page1 = new JSONObject(callback(SDKPatch.SDK_GET_FRIENDLIST_SUCCESS_2));
		assertEquals(new JSONArray("[{\"id\":3}]").toString(), page1.getJSONArray("data").toString());
		assertFalse(page1.getBoolean("next"));
	}

	@Test
	public void clipboardBrowserAndRunningPackages() throws Exception {
		sdk.setSystemCopyStr("CODE-98");
		assertEquals("CODE-98", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		sdk.loadBrowserUrl("https://kof98.example.com/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://kof98.example.com/news", view.getDataString());
		// The result is a JSON object keyed by package name, and the app's own package must be
		// among the keys.
		assertTrue(new JSONObject(sdk.getRunTimePackageNames("")).has(app.getPackageName()));
	}

	/**
	 * Clicks the button, then idles the main looper so that work posted by the click runs before
	 * the caller asserts.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storagePermissionIsAskedThenGameStarts() {
		// No permission is granted in this test, so the call must start the permission activity
		// and finish the game.
		sdk.verifyStoragePermissions(game);
		Intent ask = shadowOf(game).getNextStartedActivity();
		assertTrue(game.isFinishing());
		String[] missing = ask.getStringArrayExtra("permissArray");
		// Both missing permissions are passed in this order, and the dialog later requests exactly
		// this array.
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
				Arrays.asList(missing));

		PermissionsDialog dialog = Robolectric.buildActivity(PermissionsDialog.class, ask).setup().get();
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(missing), Arrays.asList(shadowOf(dialog).getLastRequestedPermission().requestedPermissions));
		// Request code 100 comes back with storage granted and phone state denied. The game
		// activity is still started, so the phone-state denial alone does not block the start.
		dialog.onRequestPermissionsResult(100, missing,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertEquals(AppActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storagePermissionDeniedForGoodShowsSettingsDialog() {
		Intent ask = new Intent(app, PermissionsDialog.class).putExtra("permissArray",
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });
		PermissionsDialog dialog = Robolectric.buildActivity(PermissionsDialog.class, ask).setup().get();
		// Here the storage permission itself is denied. Instead of starting the game, a "Kind
		// Reminder" dialog appears, and its negative button opens the app's details settings.
		dialog.onRequestPermissionsResult(100, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Kind Reminder", shadowOf(settings).getTitle().toString());
		press(settings, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(dialog).getNextStartedActivity().getAction());
	}

	@Test
	public void grantedStorageStartsNothing() {
		// Only storage is granted while phone state stays missing. Nothing is started and the game
		// keeps running, so the storage grant alone decides whether to ask.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		sdk.verifyStoragePermissions(game);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		assertFalse(game.isFinishing());
	}
}
