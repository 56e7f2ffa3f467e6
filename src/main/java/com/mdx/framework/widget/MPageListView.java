/*
 * A ListView that can be inflated from layout XML and adds no behavior of its own.
 */
package com.mdx.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 布局里用的分页列表
 */
public class MPageListView extends ListView {

	public MPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
