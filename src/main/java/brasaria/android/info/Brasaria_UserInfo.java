/*
 * One instance holds the current user, filled from a login answer by parseToBaseInfo. The static
 * save and getUserInfoList keep all users as one JSON array string in the private preferences file
 * brasaria_userinfo, converting with toJson and fromJson. save reads the list, puts the given user
 * first and rewrites the whole array.
 */
package brasaria.android.info;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user, and the users saved on this device (newest first).
 */
public class Brasaria_UserInfo {
	private static final String PREFS = "brasaria_userinfo";
	private static final String KEY_USERS = "users";

	private String userID = "";
	private String userPlatformId = "";
	private String userToken = "";
	private String userPwd = "";
	/** 0: email user, 1: guest. */
	private int userType = 0;
	/** 1: logged in, 0: logged out. */
	private int userLoginFlag = 0;
	/**
	 * Null when the answer has no binddingInfo; toJson then omits the key.
	 */
	private JSONArray userBindingInfo = null;

	public void cleanUserInfo() {
		userID = "";
		userPlatformId = "";
		userToken = "";
		userPwd = "";
		userType = 0;
		userLoginFlag = 0;
		userBindingInfo = null;
	}

	/** Takes the user from a login answer of the account server. */
	public void parseToBaseInfo(JSONObject json) {
		// Missing keys give empty strings. Password, type and login flag are left as they were, so
		// callers set them after parsing.
		userToken = json.optString("tokenId");
		JSONObject info = json.optJSONObject("userInfo");
		if (info != null) {
			userID = info.optString("id");
			userPlatformId = info.optString("userPlatformId");
		}
		// Replaced even when absent, so an answer without binddingInfo clears an earlier value.
		userBindingInfo = json.optJSONArray("binddingInfo");
	}

	public String getUserID() {
		return userID;
	}

	public String getUserPlatformId() {
		return userPlatformId;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getUserLoginFlag() {
		return userLoginFlag;
	}

	public void setUserLoginFlag(int userLoginFlag) {
		this.userLoginFlag = userLoginFlag;
	}

	public JSONArray getUserBindingInfo() {
		return userBindingInfo;
	}

	public void setUserBindingInfo(JSONArray userBindingInfo) {
		this.userBindingInfo = userBindingInfo;
	}

	/** Saves user as the newest of the device's users, in place of an older save of the same id. */
	public static void save(Context context, Brasaria_UserInfo user) {
		JSONArray users = new JSONArray();
		users.put(user.toJson());
		// For example, with [A, B] saved, saving B gives [B, A] and saving C gives [C, A, B].
		for (Brasaria_UserInfo saved : getUserInfoList(context, false, false)) {
			// Users are matched by id only, so a user with an empty id replaces every saved user
			// whose id is also empty.
			if (!saved.userID.equals(user.userID)) {
				users.put(saved.toJson());
			}
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USERS, users.toString()).commit();
	}

	/**
	 * The device's users, newest first; onlyLoggedIn keeps those still logged in, onlyGuests the
	 * guests.
	 */
	public static List<Brasaria_UserInfo> getUserInfoList(Context context, boolean onlyLoggedIn, boolean onlyGuests) {
		List<Brasaria_UserInfo> list = new ArrayList<Brasaria_UserInfo>();
		try {
			// No saved value reads as an empty list. A broken string also gives an empty list, and
			// a non-object entry ends the list at the users read before it.
			JSONArray users = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USERS, "[]"));
			for (int i = 0; i < users.length(); i++) {
				Brasaria_UserInfo user = fromJson(users.getJSONObject(i));
				// Each filter applies only when its flag is true; with both false, every saved
				// user is returned.
				if ((!onlyLoggedIn || user.userLoginFlag == 1) && (!onlyGuests || user.userType == 1)) {
					list.add(user);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", userID);
			json.put("userPlatformId", userPlatformId);
			json.put("tokenId", userToken);
			json.put("pwd", userPwd);
			json.put("type", userType);
			json.put("loginFlag", userLoginFlag);
			json.putOpt("binddingInfo", userBindingInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static Brasaria_UserInfo fromJson(JSONObject json) {
		Brasaria_UserInfo user = new Brasaria_UserInfo();
		user.userID = json.optString("id");
		user.userPlatformId = json.optString("userPlatformId");
		user.userToken = json.optString("tokenId");
		user.userPwd = json.optString("pwd");
		// Missing numbers read as 0, so an entry without them counts as an email user who is
		// logged out.
		user.userType = json.optInt("type");
		user.userLoginFlag = json.optInt("loginFlag");
		user.userBindingInfo = json.optJSONArray("binddingInfo");
		return user;
	}
}
