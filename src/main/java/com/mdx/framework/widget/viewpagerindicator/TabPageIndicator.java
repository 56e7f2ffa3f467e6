/*
 * Fills a horizontally scrolling row with one text tab per pager page, each titled by
 * getPageTitle. setViewPager takes the pager's single page-change listener slot. Page selections
 * then recolor the tabs and scroll the chosen one to the center, and every callback is forwarded
 * to the listener given to setOnPageChangeListener.
 */
package com.mdx.framework.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的一排标签：标签是各页的 getPageTitle，点标签翻页，翻页时选中对应标签。
 * 它占用 ViewPager 的翻页监听，setOnPageChangeListener 设的监听由它转交
 */
public class TabPageIndicator extends HorizontalScrollView implements
		ViewPager.OnPageChangeListener {
	private static final int SELECTED_COLOR = Color.rgb(0xE0, 0x39, 0x3E);
	private static final int NORMAL_COLOR = Color.rgb(0x55, 0x55, 0x55);
	private final LinearLayout tabs;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// 焦点给标签：不能滚动时有焦点的 HorizontalScrollView 会吃掉返回键，拿去移焦点
		setFocusable(false);
		tabs = new LinearLayout(context);
		addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The pager's adapter must be set first, since the tabs are built from it once. Calling this
	 * again rebuilds the tabs after removing the old ones.
	 */
	public void setViewPager(ViewPager view) {
		pager = view;
		pager.setOnPageChangeListener(this);
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping only moves the pager; the tab highlight follows through
					// onPageSelected.
					pager.setCurrentItem(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		// Selecting directly as well keeps the highlight right when the pager reports no page
		// change, such as when the item is already current.
		select(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** 选中标签 item 并把它滚到中间 */
	private void select(int item) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? SELECTED_COLOR : NORMAL_COLOR);
		}
		// getChildAt returns null for an out-of-range item, so every tab is then cleared and
		// nothing scrolls.
		final View tab = tabs.getChildAt(item);
		if (tab != null) {
			// Posting waits for layout so that getLeft and getWidth are measured. With the row 300
			// wide and a tab at left 400 with width 100, it scrolls to 300, which centers the tab.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
