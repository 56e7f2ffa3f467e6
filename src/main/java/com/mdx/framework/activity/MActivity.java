package com.mdx.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.mdx.framework.Frame;

/**
 * 不带系统标题栏的界面基类：onCreate 里调用 create；按键先交给显示的 MFragment
 */
public abstract class MActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Frame.add(this);
		create(savedInstanceState);
	}

	protected abstract void create(Bundle savedInstanceState);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MFragment fragment = Frame.HANDLES.shown(this);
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
