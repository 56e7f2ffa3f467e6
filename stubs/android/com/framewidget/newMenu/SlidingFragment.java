package com.framewidget.newMenu;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the com.framewidget bottom-menu library, which no registry serves: a pager of
 * fragments over a bottom bar of tabs (RadioButtons, icon above title). Each change the user makes
 * is told once: a tap on a tab through OnCheckChange, a swipe of the pager through OnPageSelset.
 * goBack and goWhere, called by the app, tell nobody.
 */
public class SlidingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {

	/** 实现 OnCheckChange 和/或 OnPageSelset */
	private final Object listener;
	private final List<Fragment> pages = new ArrayList<Fragment>();
	private final List<String> titles = new ArrayList<String>();
	private final List<Integer> icons = new ArrayList<Integer>();
	private final List<Integer> tabIds = new ArrayList<Integer>();
	private final int pagerId = View.generateViewId();
	/** 0：页面也可滑动切换；其他：只能点底部按钮 */
	private int mode;
	private int current;
	private int previous;
	/** 代码切换时不回调 */
	private boolean quiet;
	private ViewPager pager;
	private RadioGroup bar;
	private PagerAdapter adapter;

	public SlidingFragment(Object listener) {
		this.listener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** 添加一页，可在界面创建前调用 */
	public void addContentView(Fragment fragment, String title, int iconRes) {
		pages.add(fragment);
		titles.add(title);
		icons.add(iconRes);
		tabIds.add(View.generateViewId());
		if (bar != null) {
			addTab(pages.size() - 1);
			pager.setOffscreenPageLimit(pages.size());
			adapter.notifyDataSetChanged();
			move(current);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		pager = new ViewPager(getActivity()) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return mode == 0 && super.onInterceptTouchEvent(ev);
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				return mode == 0 && super.onTouchEvent(ev);
			}
		};
		pager.setId(pagerId);
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		bar = new RadioGroup(getActivity());
		bar.setOrientation(RadioGroup.HORIZONTAL);
		bar.setBackgroundColor(0xfff4f4f4);
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < pages.size(); i++) {
			addTab(i);
		}
		// 页面在 Activity 的 FragmentManager 里（r7 没有子 FragmentManager），以 pagerId 为容器；
		// 各页加入一次（不等事务执行）、一直留着：页里的翻页（FrgHudong）重新挂上或在测量中加入时，
		// 会在事务里再执行事务而出错
		adapter = new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Fragment page = pages.get(position);
				if (page.getFragmentManager() == null) {
					getFragmentManager().beginTransaction().add(pagerId, page).commit();
				}
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return ((Fragment) object).getView() == view;
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		};
		pager.setAdapter(adapter);
		// 各页都是翻页的项：留作子视图却不在项里的页不会再被布局（0×0）
		pager.setOffscreenPageLimit(pages.size());
		move(current);
		bar.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(this);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pager = null;
		bar = null;
	}

	private void addTab(int position) {
		RadioButton tab = new RadioButton(getActivity());
		tab.setId(tabIds.get(position));
		tab.setButtonDrawable(null);
		tab.setCompoundDrawablesWithIntrinsicBounds(0, icons.get(position), 0, 0);
		tab.setText(titles.get(position));
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 8, 0, 8);
		tab.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { 0xff0066aa, Color.GRAY }));
		bar.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	/** 回到之前显示的页 */
	public void goBack() {
		goWhere(previous);
	}

	public void goWhere(int position) {
		if (position != current) {
			previous = current;
			current = position;
			move(position);
		}
	}

	/** 让按钮和页面显示 position，不回调 */
	private void move(int position) {
		if (bar == null || position >= pages.size()) {
			return;
		}
		quiet = true;
		if (bar.getCheckedRadioButtonId() != tabIds.get(position)) {
			bar.check(tabIds.get(position));
		}
		if (pager.getCurrentItem() != position) {
			pager.setCurrentItem(position, false);
		}
		quiet = false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int position = tabIds.indexOf(checkedId);
		if (quiet || position < 0 || position == current) {
			return;
		}
		previous = current;
		current = position;
		move(position);
		if (listener instanceof OnCheckChange) {
			((OnCheckChange) listener).onCheckedChanged(checkedId, position);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (quiet || position == current) {
			return;
		}
		previous = current;
		current = position;
		move(position);
		if (listener instanceof OnPageSelset) {
			((OnPageSelset) listener).OnPageSelseTed(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
