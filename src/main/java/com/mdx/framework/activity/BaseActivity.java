/*
 * Works out whether the window draws under translucent status and navigation bars and turns that
 * into bar heights from system dimen resources. Placement of the views is left to actionBarInit.
 * skipStatus and skipNavigation resize the top and bottom placeholders at runtime.
 * dispatchTouchEvent finishes the screen on an edge swipe.
 */
package com.mdx.framework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mdx.framework.R;
import com.mdx.framework.widget.ActionBar;

/**
 * 带 ActionBar 视图和状态栏、导航栏占位的界面基类。顺序：create（子类设 default_act_index 一类的布局）、
 * 绑定视图并量出栏高、actionBarInit、在 defaultContainer 里显示 intent 的 "className" 指的 fragment
 */
public abstract class BaseActivity extends MActivity {
	protected ActionBar actionbar;
	/** 状态栏、导航栏的占位 */
	protected View topWidget, bottomWidget;
	protected FrameLayout defaultContainer;
	/** 窗口画到状态栏、导航栏下面时为栏高，否则为 0 */
	protected int statush, navigationbarh;
	protected int actionbarh;
	/** 窗口是否画到半透明的状态栏、导航栏下面 */
	protected boolean statusBarEnable, navigationbarEnable;
	/** 内容是否让开状态栏、导航栏（占位显示着） */
	protected boolean isSkipStatus = true, isSkipNavigation = true;

	private boolean swipeBackEnable = true;
	private float swipeStartX = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// MActivity.onCreate calls create inside this call, so the subclass layout exists before
		// the findViewById lookups below.
		super.onCreate(savedInstanceState);
		actionbar = (ActionBar) findViewById(R.id.default_actionbar);
		topWidget = findViewById(R.id.default_topwidget);
		bottomWidget = findViewById(R.id.default_bottomwidget);
		defaultContainer = (FrameLayout) findViewById(R.id.default_container);
		// Translucent flags must come from the theme or from create; flags set after this point
		// leave both heights at 0.
		int flags = getWindow().getAttributes().flags;
		statusBarEnable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		navigationbarEnable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
		// Example: a 24dp status bar at density 3 gives statush 72 when translucent, and 0
		// otherwise.
		statush = statusBarEnable ? barHeight("status_bar_height") : 0;
		navigationbarh = navigationbarEnable ? barHeight("navigation_bar_height") : 0;
		actionBarInit();

		String classname = getIntent().getStringExtra(
				com.app.dn.act.BaseActivity.EXTRA_CLASSNAME);
		// After a restore the FragmentManager brings the fragment back itself, so adding it again
		// would leave two copies. Fragment.instantiate needs a public no-argument constructor.
		if (!TextUtils.isEmpty(classname) && savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.default_container, Fragment.instantiate(this, classname))
					.commit();
		}
	}

	private int barHeight(String name) {
		// getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
		int id = getResources().getIdentifier(name, "dimen", "android");
		return id == 0 ? 0 : getResources().getDimensionPixelSize(id);
	}

	/** 按栏高摆放占位、ActionBar 和 defaultContainer */
	protected abstract void actionBarInit();

	/** skip 为 true 时显示状态栏占位，false 时内容伸到状态栏下 */
	public void skipStatus(boolean skip) {
		isSkipStatus = skip;
		// The placeholder is resized only for a translucent window; otherwise the flag is stored
		// and the layout is left as it is.
		if (statusBarEnable) {
			topWidget.getLayoutParams().height = skip ? statush : 0;
			topWidget.requestLayout();
		}
	}

	/** skip 为 true 时显示导航栏占位，false 时内容伸到导航栏下 */
	public void skipNavigation(boolean skip) {
		isSkipNavigation = skip;
		if (navigationbarEnable) {
			bottomWidget.getLayoutParams().height = skip ? navigationbarh : 0;
			bottomWidget.requestLayout();
		}
	}

	/** 从左边缘向右划过三分之一屏宽时关闭界面 */
	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnable = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackEnable) {
			// The edge is 20dp. Example: at density 2 it is 40px, so a DOWN at x 30 arms the
			// swipe, and an UP at x 400 on a 1080px window (threshold 360) finishes the screen.
			float edge = 20 * getResources().getDisplayMetrics().density;
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				swipeStartX = ev.getX() < edge ? ev.getX() : -1;
			} else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
					&& ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3) {
				finish();
				// Returning true consumes that UP, so the views below never receive it.
				return true;
			}
		}
		// Every other event, including the arming DOWN, still reaches the views.
		return super.dispatchTouchEvent(ev);
	}
}
