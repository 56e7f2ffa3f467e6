/*
 * Hosts the app's four-tab main screen in a SlidingFragment added to the activity's fragment
 * manager. Tabs 2 and 3 need a logged-in user. When F.UserId is empty, selecting either tab by
 * swipe or by the bottom menu opens FrgLogin and calls goBack to leave that tab. Message 1001
 * sends the view back to tab 0. onResume and onPause keep F.isFrameFragment true only while this
 * screen is in the foreground.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.app.dn.F;
import com.app.dn.R;
import com.framewidget.newMenu.OnCheckChange;
import com.framewidget.newMenu.OnPageSelset;
import com.framewidget.newMenu.SlidingFragment;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * @effect 主界面
 */
public class FrgMain extends BaseFrg implements OnCheckChange, OnPageSelset {
	public SlidingFragment mSlidingFragment;
	public FragmentManager fragmentManager;

	@Override
	@SuppressLint("InlinedApi")
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_main);
		initView();
		//umeng更新
		UmengUpdateAgent.update(getActivity());
	}
	private void initView() {
		// Passing this registers the fragment as both the page-selected and menu-change callback.
		mSlidingFragment = new SlidingFragment(this);
		fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.mcontent, mSlidingFragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Adding to the back stack means a back press first reverses this transaction.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		mSlidingFragment.setMode(0);
		// The order of these calls sets the tab positions 0 to 3, and the login checks below
		// depend on it: position 2 is "互动" and position 3 is "我的".
		mSlidingFragment.addContentView(new FrgIndex3(), "首页", R.drawable.main_radiobtn_sy);
		mSlidingFragment.addContentView(new FrgFenlei(), "动态", R.drawable.main_radiobtn_dt);
		mSlidingFragment.addContentView(new FrgHudong(), "互动", R.drawable.main_radiobtn_hd);
		mSlidingFragment.addContentView(new FrgMy(), "我的",R.drawable.main_radiobtn_wd);
	}

	/**
	 * 选中新页面
	 */
	@Override
	public void OnPageSelseTed(int position) {
		// An empty F.UserId means no one is logged in; this is the same check the menu callback
		// makes.
		if (position == 2) {
			if (F.UserId.equals("")) {
				Helper.startActivity(getActivity(), FrgLogin.class,
						NoTitleAct.class);
				mSlidingFragment.goBack();
			}
		} else if (position == 3) {
			if (F.UserId.equals("")) {
				Helper.startActivity(getActivity(), FrgLogin.class,
						NoTitleAct.class);
				mSlidingFragment.goBack();
			}
		}
	}

	/**
	 * 底部菜单切换
	 */
	@Override
	public void onCheckedChanged(int checkID, int position) {
		if (position == 2) {
			if (F.UserId.equals("")) {
				Helper.startActivity(getActivity(), FrgLogin.class,
						NoTitleAct.class);
				mSlidingFragment.goBack();
			}
		} else if (position == 3) {
			if (F.UserId.equals("")) {
				Helper.startActivity(getActivity(), FrgLogin.class,
						NoTitleAct.class);
				mSlidingFragment.goBack();
			}
		}
	}

	/**
	 * 主界面，首页切换
	 */
	@Override
	public void disposeMsg(int whatWhere, Object msg) {
		// FrgLogin sends 1001 when the user backs out of logging in, so the main screen goes back
		// to the first tab instead of staying on a tab that needs login.
		if (whatWhere == 1001) {
			mSlidingFragment.goWhere(0);
		}
	}

	private String pageName = "FrgMain";

	@Override
	public void onResume() {
		super.onResume();
		// Set on resume and cleared on pause, so the flag is true only while this screen is in the
		// foreground.
		F.isFrameFragment = true;
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		F.isFrameFragment = false;
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());
	}
}
