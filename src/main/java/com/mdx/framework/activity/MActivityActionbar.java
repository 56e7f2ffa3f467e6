/*
 * Registers each activity in Frame for its lifetime and removes it in onDestroy. Key presses go
 * first to the fragment that Frame.HANDLES.shown picks, and fall back to the default handling.
 */
package com.mdx.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.mdx.framework.Frame;

/**
 * 保留系统标题栏（ActionBar）的界面基类；create 由子类在 onCreate 里自己调用
 * （com.app.dn.act.BaseActivity 在 actionBarInit 之后调用）。按键先交给显示的 MFragment
 */
public abstract class MActivityActionbar extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Frame.add(this);
	}

	protected abstract void create(Bundle savedInstanceState);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MFragment fragment = Frame.HANDLES.shown(this);
		// A fragment that returns true swallows the key, so the default handling, such as Back
		// closing the screen, is skipped.
		if (fragment != null && fragment.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Frame.remove(this);
		super.onDestroy();
	}
}
