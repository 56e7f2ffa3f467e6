/*
 * Title bar view created from layout XML through the attribute constructor; it adds no behavior to
 * LinearLayout.
 */
package com.mdx.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 界面上方的标题栏视图（default_act_index 里），由 BaseActivity 摆放
 */
public class ActionBar extends LinearLayout {

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
