package com.alibaba.mobileim.utility;

import android.content.Context;

/**
 * Stand-in for the Alibaba IM SDK's resource lookup (the SDK is not served by any registry): reads
 * an id (or a styleable index) by type and name from the app's R class.
 */
public class ResourceLoader {

	/**
	 * Returns 0 when the app's R class has no such entry.
	 */
	public static int getIdByName(Context context, String type, String name) {
		try {
			return Class.forName(context.getPackageName() + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
