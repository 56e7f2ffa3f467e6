package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK, which no registry serves: the update service is not rebuilt,
 * so a check finds no update and shows nothing.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
