/*
 * Removes the window title before the base onCreate, because requestWindowFeature must come before
 * any content is set, then calls create after the Frame registration.
 */
package com.mdx.framework.activity;

import android.os.Bundle;
import android.view.Window;

/**
 * 不带系统标题栏的界面基类：onCreate 里调用 create；按键先交给显示的 MFragment
 */
public abstract class MActivity extends MActivityActionbar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		create(savedInstanceState);
	}
}
