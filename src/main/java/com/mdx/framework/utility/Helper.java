/*
 * Static shortcuts for starting a fragment-hosting activity with typed extras and for showing a
 * short toast.
 */
package com.mdx.framework.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.Serializable;

/**
 * 常用方法
 */
public class Helper {

	/**
	 * 打开 activity 显示 fragment：类名放在 "className"，keyValues 是一对对的 key、value，
	 * 按 value 自己的类型放进 extra
	 */
	public static void startActivity(Context context, Class<?> fragment,
			Class<?> activity, Object... keyValues) {
		Intent intent = new Intent(context, activity);
		intent.putExtra(com.app.dn.act.BaseActivity.EXTRA_CLASSNAME, fragment.getName());
		// Pairs are read only while a value follows its key, so an odd trailing key is dropped:
		// for ("a", 1, "b") only a=1 is put.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			String key = String.valueOf(keyValues[i]);
			Object value = keyValues[i + 1];
			if (value instanceof Integer) {
				intent.putExtra(key, ((Integer) value).intValue());
			} else if (value == null || value instanceof String) {
				intent.putExtra(key, (String) value);
			} else {
				// boolean、long、double 等装箱值按原类型取得到
				intent.putExtra(key, (Serializable) value);
			}
		}
		// A context that is not an Activity, such as the application, has no task to start into,
		// so the new activity needs its own.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void toast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
