/*
 * Shows one entry's quotes in a pull-to-refresh list that also loads more rows on scrolling.
 * refresh() and loadMore() both post MExcData with the device id, a page number, a limit of 30 and
 * eId. refresh resets to page 1 and replaces the adapter's rows, while loadMore advances pageId
 * and appends rows. The two methods share pageId, so loadMore rolls it back whenever a request
 * fails or returns a nonzero error code. Load-more is switched on after each successful refresh
 * and switched off once a page returns fewer than 30 rows.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaShishihq;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MQuotaMini;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 实时行情
 */
public class FrgShishihqview extends BaseFrg {
	public ZrcListView shishihqview_mlistv;


	private RequestParams params;
	private AdaShishihq ada;
	private List<MQuotaMini> quotaList;
	/**
	 * Last page number sent; refresh sets it to 1 and each loadMore raises it by one before
	 * sending, so after a refresh and two loads it is 3.
	 */
	private int pageId = 1;
	private String pageName = "FrgShishihqview";

	private String eId;
	
	public FrgShishihqview() {
	}

	/**
	 * eId picks which entry's data this page requests. It is sent as the eId query parameter, and
	 * kept in the arguments so a re-created page asks for the same entry.
	 */
	public FrgShishihqview(String eId) {
        super();
        this.eId = eId;
        Bundle args = new Bundle();
        args.putString("eId", eId);
        setArguments(args);
    }
	

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_shishihqview);
		// getArguments() is null for a page made with the empty constructor when no arguments were
		// set, so this line needs the eId constructor or setArguments to have run first.
		eId = getArguments().getString("eId");
		initView();
	}

	private void initView() {
		shishihqview_mlistv = (ZrcListView) findViewById(R.id.shishihqview_mlistv);

		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		shishihqview_mlistv.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		shishihqview_mlistv.setFootable(footer);

		// 下拉刷新事件回调（可选）
		shishihqview_mlistv
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {

						refresh();
					}
				});

		// 加载更多事件回调（可选）
		shishihqview_mlistv
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						loadMore();
					}
				});

		quotaList = new ArrayList<MQuotaMini>();
		ada = new AdaShishihq(getActivity(), quotaList);
		shishihqview_mlistv.setAdapter(ada);
		// Triggers the pull-to-refresh path at once, so the first page loads without any user
		// action.
		shishihqview_mlistv.refresh();// 自动刷新

	}

	/* listView刷新数据 */
	private void refresh() {
		params = new RequestParams(F.Url + "methodno=MExcData");
		// Resetting pageId here means the next loadMore asks for page 2.
		pageId = 1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", String.valueOf(pageId));
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("eId", eId);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				shishihqview_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();

					Type type = new TypeToken<ArrayList<MQuotaMini>>() {
					}.getType();
					if (quotaList.size() > 0) {
						quotaList.clear();
					}
					// The field now points at the newly parsed page; the adapter receives these
					// rows through the clear and AddAll calls below.
					quotaList = gson.fromJson(rent.getData(), type);

					if (ada.getCount() > 0) {
						ada.clear();
					}
					ada.AddAll(quotaList);
					shishihqview_mlistv.setRefreshSuccess("加载成功");
					// Load-more is enabled only after a successful refresh, so scrolling to the
					// end cannot request page 2 before page 1 is shown.
					shishihqview_mlistv.startLoadMore();// 开启LoadingMore功能

				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
					shishihqview_mlistv.setRefreshFail("加载失败");
				}
			}
		});
	}

	/* listView加载更多 */
	private void loadMore() {
		params = new RequestParams(F.Url + "methodno=MExcData");
		// The increment comes before sending so the request carries the next page; each failure
		// path undoes it, so a retry asks for the same page again.
		pageId++;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", String.valueOf(pageId));
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("eId", eId);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// setLoadMoreSuccess here only ends the loading animation; stopLoadMore is not
				// called, so load-more stays on and a later scroll retries the same page.
				pageId--;
				shishihqview_mlistv.setLoadMoreSuccess();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MQuotaMini>>() {
					}.getType();
					List<MQuotaMini> quotelist = gson.fromJson(rent.getData(),
							type)
							;
					ada.AddAll(quotelist);// 不断更新List添加加载更多
					ada.notifyDataSetChanged();

					shishihqview_mlistv.setLoadMoreSuccess();// 清除动画
					// A short page marks the end: a reply of 12 rows stops load-more, while
					// exactly 30 leaves it on, and the next scroll asks for another page.
					if (quotelist.size() < 30) {
						shishihqview_mlistv.stopLoadMore();// 显示暂无更多数据提示
					}
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
					pageId--;
					shishihqview_mlistv.setLoadMoreSuccess();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with onPageEnd and onPause in onPause under pageName, so each visible span of
		// this list page is recorded.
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
