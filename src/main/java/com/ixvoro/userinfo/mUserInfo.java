/*
 * Keeps the signed-in user as one JSON string under a single key in private preferences, written
 * and read through the shared JsonUtil Gson.
 */
package com.ixvoro.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltaria.http.JsonUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps the user as JSON in the app's preferences.
 */
public class mUserInfo {
	private static final String PREFS = "userinfo";
	private static final String KEY = "userinfo";

	/** Returns null until a user has been saved. */
	public static UserInfo GetUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String json = sp.getString(KEY, null);
		if (json == null) {
			return null;
		}
		// Gson fills fields by name, so renaming a UserInfo field leaves its stored value unread.
		return JsonUtil.instance().fromJson(json, new TypeToken<UserInfo>() {
		}.getType());
	}

	public static void SaveUserInfo(Context context, UserInfo info) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// commit writes synchronously and blocks until the value is stored.
		sp.edit().putString(KEY, JsonUtil.instance().toJson(info)).commit();
	}
}
