/*
 * Hosts a three-page pager tied to a three-button radio group, and keeps the two in step both
 * ways. Checking a button moves the pager, and swiping selects the matching button with the
 * group's listener detached, so the two callbacks do not feed each other. The pages are the IM
 * kit's conversation fragment, FrgLianxiren and FrgQunzu, at indexes 0, 1 and 2. create fills the
 * pager only when a stored userId exists, while disposeMsg with action 1001 rebuilds it whether or
 * not one does. The adapter reads the shared fragments list on each call, so the list is filled
 * before an adapter is set.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.mobileim.utility.IMPrefsTools;
import com.app.dn.F;
import com.app.dn.R;
import com.mdx.framework.widget.MViewPager;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 互动
 * 
 */
public class FrgHudong extends BaseFrg implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	public RadioGroup hudong_radiog;
	public RadioButton hudong_rdiobtnxx;
	public RadioButton hudong_rdiobtnlxr;
	public RadioButton hudong_rdiobtnqz;

	public MViewPager frame_content;
	/**
	 * Backing list for MFragmentAdapter; its order sets the page indexes that onCheckedChanged and
	 * onPageSelected rely on.
	 */
	private ArrayList<Fragment> fragments;

	/**
	 * Name passed to the analytics page start and end calls; onResume and onPause use the same
	 * value so each start has a matching end.
	 */
	private String pageName = "FrgHudong";
	private Fragment iMfragment;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_hudong);

		initView();

		// An empty default comes back when no userId is stored, and then the pager gets no adapter
		// and shows no pages.
		String uid = IMPrefsTools.getStringPrefs(getActivity(), "userId", "");
		if (!TextUtils.isEmpty(uid)) {
			F.initOpenIm(uid);
			// 打开页面获取fragment
			iMfragment = LoginSampleHelper.getInstance().getIMKit().getConversationFragment();
			// Insertion order fixes the conversation page at 0, contacts at 1 and groups at 2,
			// matching the three buttons.
			fragments.add(iMfragment);
			fragments.add(new FrgLianxiren());
			fragments.add(new FrgQunzu());
			frame_content.setAdapter(new MFragmentAdapter(getChildFragmentManager()));

		}

	}

	private void initView() {
		hudong_radiog = (RadioGroup) findViewById(R.id.hudong_radiog);
		hudong_rdiobtnxx = (RadioButton) findViewById(R.id.hudong_rdiobtnxx);
		hudong_rdiobtnlxr = (RadioButton) findViewById(R.id.hudong_rdiobtnlxr);
		hudong_rdiobtnqz = (RadioButton) findViewById(R.id.hudong_rdiobtnqz);

		frame_content = (MViewPager) findViewById(R.id.frame_content);

		hudong_radiog.setOnCheckedChangeListener(this);
		frame_content.setOnPageChangeListener(this);
		fragments = new ArrayList<Fragment>();

	}

	@Override
	public void disposeMsg(int action, Object data) {
		if (action == 1001) {
			// A fresh list replaces the old one so the new adapter sees only this build's pages;
			// all three are added even when create skipped them.
			fragments = new ArrayList<Fragment>();
			// 打开页面获取fragment
			iMfragment = LoginSampleHelper.getInstance().getIMKit().getConversationFragment();
			fragments.add(iMfragment);
			fragments.add(new FrgLianxiren());
			fragments.add(new FrgQunzu());
			frame_content.setAdapter(new MFragmentAdapter(getChildFragmentManager()));
			// 新的翻页从消息页开始，按钮跟着回到消息；同步时不回调，免得翻页跟着乱跳
			hudong_radiog.setOnCheckedChangeListener(null);
			hudong_radiog.check(R.id.hudong_rdiobtnxx);
			hudong_radiog.setOnCheckedChangeListener(this);

		}

	}

	/**
	 * FragmentPagerAdapter
	 * 
	 */
	public class MFragmentAdapter extends FragmentPagerAdapter {

		public MFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Reads the outer fragments field on every call, so after disposeMsg swaps the list
			// the new adapter serves the new pages.
			return fragments.get(position);
		}

		@Override
		public int getCount() {

			return fragments.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button id maps to a fixed page index; any other id leaves the pager where it is.
		if (checkedId == R.id.hudong_rdiobtnxx) {
			frame_content.setCurrentItem(0);
		} else if (checkedId == R.id.hudong_rdiobtnlxr) {
			frame_content.setCurrentItem(1);
		} else if (checkedId == R.id.hudong_rdiobtnqz) {
			frame_content.setCurrentItem(2);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Detached so the check() below does not call onCheckedChanged and set the same page
		// again.
		hudong_radiog.setOnCheckedChangeListener(null);
		// This relies on the group's child at that index being the button for that page; any other
		// child view placed in the group would shift the mapping.
		hudong_radiog.check(hudong_radiog.getChildAt(position).getId());
		hudong_radiog.setOnCheckedChangeListener(this);
		switch (position) {
		case 0:

			break;
		case 1:

			break;
		case 2:

			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(getActivity()); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());

	}

}
