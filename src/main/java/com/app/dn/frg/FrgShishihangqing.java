/*
 * Shows a title bar over a row of tabs and a swipeable pager, where each tab holds a
 * FrgShishihqview page. On creation it posts a MExcList request with the device id. When the
 * reply's error code is 0, it parses the data into a list of MRet and only then binds the pager
 * adapter and the tab indicator. The adapter reads the shared retList for its page count, each
 * tab's title and each page's code, so the list must be filled before binding. A nonzero error
 * code shows the server's message as a toast instead of tabs.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.mdx.framework.widget.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实时行情
 */
public class FrgShishihangqing extends BaseFrg {
	public TabPageIndicator shishihq_indicator;
	public ViewPager shishihq_viewpager;

	public Headlayout head;
	private RequestParams params;
	private FragmentPagerAdapter adapter;
	private String pageName = "FrgShishihangqing";
	/**
	 * Shared with TabPageIndicatorAdapter; it starts empty and is replaced wholesale by the parsed
	 * reply, so the adapter reports zero pages until the request succeeds.
	 */
	private List<MRet> retList;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_shishihangqing);
		initView();
	}

	private void initView() {
		head = (Headlayout) findViewById(R.id.head);

		shishihq_indicator = (TabPageIndicator) findViewById(R.id.shishihq_indicator);
		shishihq_viewpager = (ViewPager) findViewById(R.id.shishihq_viewpager);

		// ********************************TitleTop
		// start********************************
		head.setTitle("实时详情");
		head.setTitleColor();
		head.setHeadBg();
		head.setLinebg(getActivity().getResources().getColor(R.color.D3));
		head.setLeftBackBg(getActivity().getResources().getDrawable(
				R.drawable.bt_back_w_n));
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		head.setShareBg(getActivity().getResources().getDrawable(
				R.drawable.bt_search_n));
		head.setShareClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.startActivity(getActivity(), FrgSearchsshq.class,
						NoTitleAct.class);
			}
		});

		// The adapter is built here but attached to the pager only in onSuccess, after retList
		// holds the parsed entries.
		adapter = new TabPageIndicatorAdapter(getActivity()
				.getSupportFragmentManager());
		// ********************************TitleTop end********************************

		retList = new ArrayList<MRet>();

		// ********************************网络访问start********************************

		params = new RequestParams(F.Url + "methodno=MExcList");
		params.addQueryStringParameter("deviceid", F.deviceid);
		// The reply arrives asynchronously; the error, cancel and finish callbacks are empty, so a
		// failed request leaves the pager unbound and shows no message.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {

				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MRet>>() {
					}.getType();
					// The TypeToken keeps the element type MRet for Gson; passing a raw ArrayList
					// class would give untyped maps instead of MRet objects.
					retList = gson.fromJson(rent.getData(), type);

					// The adapter goes on the pager first, so that the indicator can read the tab
					// titles through getPageTitle when the pager is attached.
					shishihq_viewpager.setAdapter(adapter);
					shishihq_indicator.setViewPager(shishihq_viewpager);

					// The listener is set on the indicator, which relays the pager's page changes;
					// all three handlers are empty.
					shishihq_indicator
							.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int position) {
								}

								@Override
								public void onPageScrolled(int position,
										float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageScrollStateChanged(int state) {
								}
							});

				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
		// ********************************网络访问end********************************
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end, and resume and pause, are paired between onResume and onPause under
		// pageName, so each visit to this screen is recorded as one span.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new FrgShishihqview for that entry's code; with two entries, position
			// 1 builds a page for retList.get(1).getCode().
			FrgShishihqview fragment = new FrgShishihqview(retList.get(position)
					.getCode());
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Because getCount equals retList.size(), positions already lie in range and the
			// modulo leaves them unchanged: position 2 of 3 entries gives 2 % 3 = 2.
			return retList.get(position % retList.size()).getMsg();// 顶栏显示的文字
		}

		@Override
		public int getCount() {
			return retList.size();
		}
	}
}
