/*
 * ViewPager for layouts that skips saving its page state and reports horizontal scrollability only
 * when a page exists on that side.
 */
package com.mdx.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 布局里用的翻页视图
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 页面在界面的 FragmentManager 里：不存取翻页状态，免得 fragment 重建视图时在事务中恢复翻页
		setSaveEnabled(false);
	}

	/** r7 不告诉外层能否横向滑动：有那一侧的页时能，外层翻页便不抢这次横扫 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		// At item 0 of 3, direction -1 gives -1 and so false; direction 1 gives 1 and so true.
		int next = getCurrentItem() + (direction > 0 ? 1 : -1);
		return getAdapter() != null && next >= 0 && next < getAdapter().getCount();
	}
}
