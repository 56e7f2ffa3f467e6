/*
 * Shows the first-run guide as a swipeable pager with one image page per drawable in imageDatas.
 * create() clears the first-run flag, initView() picks the images, and loaddata() inflates the
 * pages before setViewDate() attaches them. Only the last page shows the button that opens FrgMain
 * and closes this activity.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.MyViewPagerAda;
import com.mdx.framework.activity.IndexAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动欢迎引导页
 */
public class FrgWelcome extends BaseFrg {
	private String pageName = "FrgWelcome";
	private MyViewPagerAda viewPageada;
	public ViewPager welcome_ViewPager;
	private List<View> mViews = new ArrayList<View>();
	/**
	 * num holds the index of the selected page; it starts at 0 and is updated by the page-change
	 * listener.
	 */
	private int num = 0;
	private int[] imageDatas;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_welcome);
		// The first-run flag is cleared as soon as the guide is created, so leaving before the
		// last page still counts as having seen it.
		F.saveisFist(getActivity(), false);
		initView();

		loaddata();

	}

	private void initView() {

		welcome_ViewPager = (ViewPager) findViewById(R.id.welcome_ViewPager);
		// The number of pages equals this array's length; the last entry gets the enter button.
		imageDatas = new int[] { R.drawable.yindaoyea,R.drawable.yidaoyeb };
	}

	public void loaddata() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < imageDatas.length; i++) {
			// With a null parent, the item's root layout parameters are not applied until
			// ViewPager adds the view.
			View view = inflater.inflate(R.layout.item_welcome, null);
			ImageView imgv = (ImageView) view
					.findViewById(R.id.itemloading_mimg);
			Button btngg = (Button) view.findViewById(R.id.itemloading_btngg);
			Button btnzc = (Button) view.findViewById(R.id.itemloading_btnzc);
			imgv.setImageResource(imageDatas[i]);
			// The "gg" button is hidden on every page, and its listener does nothing.
			if (i == imageDatas.length - 1) {
				btngg.setVisibility(View.GONE);
				btnzc.setVisibility(View.VISIBLE);
				btngg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				btnzc.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens FrgMain inside IndexAct, then finishes this activity so Back does
						// not return to the guide.
						Helper.startActivity(getActivity(), FrgMain.class,
								IndexAct.class);
						getActivity().finish();
					}
				});
			} else {
				btngg.setVisibility(View.GONE);
				btnzc.setVisibility(View.GONE);

			}
			mViews.add(view);
		}
		setViewDate();
	}
	@SuppressLint("HandlerLeak")
	public void setViewDate() {
		// mViews must be fully built before this call, since the adapter receives the list at
		// construction.
		viewPageada = new MyViewPagerAda(getContext(), mViews);
		welcome_ViewPager.setAdapter(viewPageada);
		welcome_ViewPager.setCurrentItem(num);
		welcome_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				num = position;
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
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
