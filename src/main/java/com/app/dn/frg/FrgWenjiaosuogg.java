/*
 * Shows a notice screen with three FrgWjsgg pages (arguments "3", "2" and "4") in a pager, kept in
 * step with a three-button radio group. Checking a button moves the pager, and swiping the pager
 * checks the matching button. The fragments are built once and held in a list that the adapter
 * serves from.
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
import com.mdx.framework.widget.MViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FrgWenjiaosuogg extends BaseFrg implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{
	private String pageName = "FrgWenjiaosuogg";
	public Headlayout head;
	public RadioGroup wenjiaosuogg_radiog;
	public RadioButton wenjiaosuogg_rdiobtnzq,wenjiaosuogg_rdiobtntp,wenjiaosuogg_rdiobtnyqt;
	public MViewPager frame_content;
	/**
	 * Page order here must match the order of the radio buttons inside the group, because
	 * onPageSelected() looks buttons up by child index.
	 */
	private ArrayList<Fragment> fragments ;
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_wenjiaosuogg);
		initView();
	}

	private void initView() {
		head=(Headlayout) findViewById(R.id.head);
		wenjiaosuogg_radiog=(RadioGroup) findViewById(R.id.wenjiaosuogg_radiog);
		wenjiaosuogg_rdiobtnzq=(RadioButton) findViewById(R.id.wenjiaosuogg_rdiobtnzq);
		wenjiaosuogg_rdiobtntp=(RadioButton) findViewById(R.id.wenjiaosuogg_rdiobtntp);
		wenjiaosuogg_rdiobtnyqt=(RadioButton) findViewById(R.id.wenjiaosuogg_rdiobtnyqt);
		frame_content=(MViewPager) findViewById(R.id.frame_content);
		
		head.setTitle("文交所公告");
		head.setLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		wenjiaosuogg_radiog.setOnCheckedChangeListener(this);
		// Both listeners are wired before the adapter is set, so pages are already in sync when
		// the pager starts.
		frame_content.setOnPageChangeListener(this);
		fragments = new ArrayList<Fragment>();
		fragments.add(new FrgWjsgg("3"));
		fragments.add(new FrgWjsgg("2"));
		fragments.add(new FrgWjsgg("4"));
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than to the activity's.
		frame_content.setAdapter(new MFragmentAdapter(getChildFragmentManager()));
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int page) {
		// The checked-change listener is detached while check() runs; otherwise onCheckedChanged()
		// would call setCurrentItem() back on the pager. It is reattached right after.
		wenjiaosuogg_radiog.setOnCheckedChangeListener(null);
		// The page index maps to the group's child at the same index, so page 1 checks the second
		// child.
		wenjiaosuogg_radiog.check(wenjiaosuogg_radiog.getChildAt(page).getId());
		wenjiaosuogg_radiog.setOnCheckedChangeListener(this);
		switch (page) {
		case 0:

			break;
		case 1:

			break;
		case 2:

			break;
		case 3:

			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button id maps to a fixed page index from 0 to 2; other ids leave the pager
		// unchanged.
		if (checkedId == R.id.wenjiaosuogg_rdiobtnzq) {
			frame_content.setCurrentItem(0);
		}else if (checkedId == R.id.wenjiaosuogg_rdiobtntp) {
			frame_content.setCurrentItem(1);
		}else if (checkedId == R.id.wenjiaosuogg_rdiobtnyqt) {
			frame_content.setCurrentItem(2);
		}
	}
	
	public class MFragmentAdapter extends FragmentPagerAdapter{

		public MFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// getItem() returns the pre-built instance from the list rather than creating a new
			// fragment on each call.
			return fragments.get(index);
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
	public void onResume() {
		super.onResume();
		// The page and session start calls here pair with the end and pause calls in onPause().
		MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
	}
}
