/*
 * Hosts three child pages (FrgNewdatepick, FrgShengougg, FrgShengouylb) in a view pager under a
 * titled header, with a radio group acting as tabs. Checking a button moves the pager to the
 * matching page. Swiping the pager checks the matching button while the group's listener is
 * detached, so the two handlers do not call each other back. The order of the fragments list, the
 * pager indices and the radio group's children must stay aligned.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.MNewsCalendar;
import com.mdx.framework.activity.MFragment;
import com.mdx.framework.widget.MViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 新品日历
 */
public class FrgXinpindate extends BaseFrg implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {
	/** 页面标记名 */
	private String pageName = "FrgXinpindate";
	
	/** 头部 */
	public Headlayout head;
	/** radioGroup */
	public RadioGroup xinpindate_radiog;
	/** 日历按钮 */
	public RadioButton xinpindate_rdiobtnrl;
	/** 第二页按钮 */
	public RadioButton xinpindate_rdiobtngg;
	/** 第三页按钮 */
	public RadioButton xinpindate_rdiobtnylb;
	/** frame_content */
	public MViewPager frame_content;

	/** List集合 */
	public List<MNewsCalendar> mList;

	/** 新品日期 */
	private MFragment mFrgNewdatepick;

	/** FragmentList */
	private ArrayList<Fragment> fragments;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_xinpindate);
		initView();
	}

	/**
	 * Finds the views, sets the title and back action, hooks both listeners, builds the page list
	 * and attaches the adapter.
	 */
	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		xinpindate_radiog = (RadioGroup) findViewById(R.id.xinpindate_radiog);
		xinpindate_rdiobtnrl = (RadioButton) findViewById(R.id.xinpindate_rdiobtnrl);
		xinpindate_rdiobtngg = (RadioButton) findViewById(R.id.xinpindate_rdiobtngg);
		xinpindate_rdiobtnylb = (RadioButton) findViewById(R.id.xinpindate_rdiobtnylb);

		frame_content = (MViewPager) findViewById(R.id.frame_content);
		head.setTitle("新品日历");
		head.setLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back closes the whole hosting activity, not only this fragment.
				getActivity().finish();
			}
		});

		xinpindate_radiog.setOnCheckedChangeListener(this);

		frame_content.setOnPageChangeListener(this);
		// Kept in a field and also used as page 0.
		mFrgNewdatepick = new FrgNewdatepick();
		fragments = new ArrayList<Fragment>();
		fragments.add(mFrgNewdatepick);
		fragments.add(new FrgShengougg());
		fragments.add(new FrgShengouylb());

		// The child fragment manager is used because the pages live inside this fragment.
		frame_content.setAdapter(new MFragmentAdapter(getChildFragmentManager()));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 同步选中按钮，期间不触发切页
		xinpindate_radiog.setOnCheckedChangeListener(null);
		// Looks up the group's child at the page position, so the group's children must be exactly
		// the three buttons in page order.
		xinpindate_radiog.check(xinpindate_radiog.getChildAt(position).getId());
		xinpindate_radiog.setOnCheckedChangeListener(this);
		switch (position) {
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each button id to a page: rl to 0, gg to 1, ylb to 2. Any other id leaves the pager
		// where it is.
		if (checkedId == R.id.xinpindate_rdiobtnrl) {
			frame_content.setCurrentItem(0);
			
		} else if (checkedId == R.id.xinpindate_rdiobtngg) {
			frame_content.setCurrentItem(1);
			
		} else if (checkedId == R.id.xinpindate_rdiobtnylb) {
			
			frame_content.setCurrentItem(2);
		}

	}

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking keyed by pageName, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(getActivity());
    }
	/**
	 * Serves the fragment instances built in initView. The page count is the list size, three
	 * here.
	 */
	public class MFragmentAdapter extends FragmentPagerAdapter {

		public MFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragments.get(pos);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// FragmentPagerAdapter detaches the page's fragment instead of removing it, so the
			// instance is kept and reattached when the page comes back.
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
