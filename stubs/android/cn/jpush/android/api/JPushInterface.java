package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android client, which no registry serves: push is not rebuilt, so the
 * activity lifecycle reports go nowhere.
 */
public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
