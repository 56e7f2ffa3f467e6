package com.alibaba.mobileim.channel.util;

import android.util.Log;

/**
 * Stand-in for the Alibaba IM SDK's log helper (the SDK is not served by any registry): writes to
 * android.util.Log.
 */
public class WxLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
