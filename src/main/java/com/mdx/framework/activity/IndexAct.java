/*
 * Activity that lays out a full-screen shell: a top spacer for the status bar, a bottom spacer for
 * the navigation bar, and a content container whose margins keep clear of both. actionBarInit sets
 * the first sizes. skipStatus and skipNavigation later grow or collapse one spacer and recompute
 * the container margins, treating a spacer height of 0 as collapsed and reading the isSkipStatus
 * and isSkipNavigation flags to keep the other edge in step. The back key needs a second press
 * within two seconds to reach Frame.finish.
 */
package com.mdx.framework.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mdx.framework.Frame;
import com.mdx.framework.R;
import com.mdx.framework.utility.Helper;

/**
 * 首页仓库<br>
 * <strong>继承： </strong> {@link BaseActivity}
 */
public class IndexAct extends BaseActivity {

	@Override
	public void create(Bundle savedInstanceState) {
		/* 固定代码 **开始** */
		setContentView(R.layout.default_act_index);
		setSwipeBackEnable(false);
		/* 固定代码 **结束** */
	}

	/**
	 * Holds the time of the last back press that showed the toast. Starting at 0 means the first
	 * press always shows it.
	 */
	private long exitTime = 0;// 判断是否退出用

	@SuppressLint("NewApi")
	@Override
	protected void actionBarInit() {
		actionbarh = actionbar.getLayoutParams().height;
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) topWidget
				.getLayoutParams();
		rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// A disabled bar gets a height of 0, which the skip methods later read as the collapsed
		// state.
		rlp.height = statusBarEnable ? statush : 0;
		topWidget.setLayoutParams(rlp);

		rlp = (RelativeLayout.LayoutParams) bottomWidget.getLayoutParams();
		rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rlp.height = navigationbarEnable ? navigationbarh : 0;
		bottomWidget.setLayoutParams(rlp);

		rlp = (RelativeLayout.LayoutParams) defaultContainer
				.getLayoutParams();
		// The bottom margin is navigationbarh even when navigationbarEnable is false. The top
		// margin adds the action bar only while it is not GONE; for example, statush 60 and
		// actionbarh 120 give 180.
		rlp.bottomMargin = navigationbarh;
		rlp.topMargin = (statusBarEnable ? statush : 0)
				+ (actionbar.getVisibility() == View.GONE ? 0 : actionbarh);
		defaultContainer.setLayoutParams(rlp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			/* 如果返回按键被按下 */

			if (System.currentTimeMillis() - exitTime > 2000) {
				Helper.toast("再按一次退出程序", getApplicationContext());
				exitTime = System.currentTimeMillis();
			} else {
				Frame.finish();
			}
			// The back press is consumed in both branches, so the superclass never sees it.
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	@Override
	public void skipNavigation(boolean skip) {
		isSkipNavigation = skip;
		if (navigationbarEnable) {
			ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) bottomWidget
					.getLayoutParams();
			// The method acts only on a real change of state, so repeated calls with the same
			// value do nothing.
			if (skip && rlp.height == 0) {
				rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				rlp.height = navigationbarh;
				bottomWidget.setLayoutParams(rlp);

				RelativeLayout.LayoutParams srlp = (RelativeLayout.LayoutParams) defaultContainer
						.getLayoutParams();
				srlp.bottomMargin = navigationbarh;
				// In this method the top margin counts only the status bar, not the action bar
				// height that actionBarInit adds.
				srlp.topMargin = isSkipStatus ? statush : 0;
				defaultContainer.setLayoutParams(srlp);
			} else if (!skip && rlp.height != 0) {
				rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				rlp.height = 0;
				bottomWidget.setLayoutParams(rlp);

				RelativeLayout.LayoutParams srlp = (RelativeLayout.LayoutParams) defaultContainer
						.getLayoutParams();
				srlp.bottomMargin = 0;
				srlp.topMargin = isSkipStatus ? statush : 0;
				defaultContainer.setLayoutParams(srlp);
			}
		}
	}

	@Override
	public void skipStatus(boolean skip) {
		isSkipStatus = skip;
		// When the status bar is disabled, nothing changes here, but the flag is still stored for
		// skipNavigation to read.
		if (statusBarEnable) {
			ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) topWidget
					.getLayoutParams();
			if (skip && rlp.height == 0) {
				rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				rlp.height = statush;
				topWidget.setLayoutParams(rlp);

				RelativeLayout.LayoutParams srlp = (RelativeLayout.LayoutParams) defaultContainer
						.getLayoutParams();
				srlp.bottomMargin = isSkipNavigation ? navigationbarh : 0;
				srlp.topMargin = statush;
				defaultContainer.setLayoutParams(srlp);
			} else if (!skip && rlp.height != 0) {
				rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				rlp.height = 0;
				topWidget.setLayoutParams(rlp);

				RelativeLayout.LayoutParams srlp = (RelativeLayout.LayoutParams) defaultContainer
						.getLayoutParams();
				srlp.bottomMargin = isSkipNavigation ? navigationbarh : 0;
				srlp.topMargin = 0;
				defaultContainer.setLayoutParams(srlp);
			}
		}
	}

}
