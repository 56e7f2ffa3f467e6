package com.alibaba.mobileim.utility;

import android.content.Context;

/**
 * Stand-in for the Alibaba IM SDK, which no registry serves: its string settings, kept in the
 * app's SharedPreferences.
 */
public class IMPrefsTools {

	private static final String PREFS = "openim";

	public static String getStringPrefs(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setStringPrefs(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
