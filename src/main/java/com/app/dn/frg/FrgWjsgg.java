/*
 * Shows a server-loaded list of notices filtered by a type code, with pull-to-refresh and
 * load-more on a ZrcListView. refresh resets pageId to 1 and replaces the adapter's rows with page
 * 1, while loadMore advances pageId and appends the next page. Both post to the MNoticeList method
 * with 30 rows per page and the code as "type". A failed load-more rolls pageId back so the same
 * page is asked for again, and a page of fewer than 30 rows turns load-more off until the next
 * refresh turns it back on.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaWjsgg;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MNotice;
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
 * 
 * @Description 公告列表
 */
public class FrgWjsgg extends BaseFrg {
	/** 页面标记名 */
	private String pageName = "FrgWjsgg";
	
	/** List集合 */
	private List<MNotice> noticeList;

	/** Ada */
	private AdaWjsgg ada;

	/** params */
	private RequestParams params;

	/** wjsgg_mlistv */
	public ZrcListView wjsgg_mlistv;
	
	/**
	 * Page last requested: set to 1 by refresh, raised by loadMore before its request and lowered
	 * again when that request fails.
	 */
	private int pageId = 1;
	/**
	 * Sent as the "type" query parameter on every request; read from the fragment arguments in
	 * create.
	 */
	private String code;
	public FrgWjsgg() {
	}

	/**
	 * Puts the code in the arguments bundle as well as the field, because the framework recreates
	 * fragments through the no-argument constructor and keeps only the arguments.
	 */
	public FrgWjsgg(String code) {
		super();
		this.code = code;
		Bundle args = new Bundle();
		args.putString("code", code);
		setArguments(args);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		// Takes the value from the arguments, so it is set both on first creation and after
		// recreation.
		code = getArguments().getString("code");
		setContentView(R.layout.frg_wjsgg);
		initView();
	}

	private void initView() {
		
		wjsgg_mlistv = (ZrcListView) findViewById(R.id.wjsgg_mlistv);

		noticeList = new ArrayList<MNotice>();
		ada = new AdaWjsgg(getActivity(), noticeList);
		wjsgg_mlistv.setAdapter(ada);
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		wjsgg_mlistv.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		wjsgg_mlistv.setFootable(footer);

		wjsgg_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		wjsgg_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		
		// Starts the first load once the adapter and both listeners are in place.
		wjsgg_mlistv.refresh();
	}

	/**
	 * 刷新列表
	 */
	private void refresh() {
		params = new RequestParams(F.Url + "methodno=MNoticeList");
		pageId = 1;

		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId + "");
		// Page size 30, the same number loadMore compares against to detect the last page.
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("type", code);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// Error code 0 means success, and the envelope's data holds the JSON array of
				// notices.
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic type ArrayList<MNotice>,
					// so Gson builds MNotice objects instead of plain maps.
					Type type = new TypeToken<ArrayList<MNotice>>() {
					}.getType();
					if (noticeList != null) {
						noticeList.clear();
					}
					noticeList = gson.fromJson(rent.getData(), type);// 解析服务器端json
					if (ada != null) {
						// Old rows are dropped so a refresh replaces the list instead of appending
						// to it.
						ada.clear();// 清除列表项
					}
					ada.AddAll(noticeList);// 刷新ada
					wjsgg_mlistv.setRefreshSuccess("加载成功"); // 通知加载成功
					// Turns load-more back on, since an earlier short page may have stopped it.
					wjsgg_mlistv.startLoadMore(); // 开启LoadingMore功能

				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					wjsgg_mlistv.setRefreshFail("加载失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				wjsgg_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});

	}


	
	/**
	 * 加载更多
	 */
	private void loadMore() {
		params = new RequestParams(F.Url + "methodno=MNoticeList");
		// Advanced before the request: after a refresh, the first load-more asks for page 2.
		pageId++;

		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId + "");
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("type", code);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MNotice>>() {
					}.getType();
					List<MNotice> noticelist = gson.fromJson(rent.getData(), type);// 解析服务器端json
					ada.AddAll(noticelist);// 刷新ada
					ada.notifyDataSetChanged();

					wjsgg_mlistv.setLoadMoreSuccess(); // 通知加载完成
					// A short page means no more rows. For example, 12 rows stops load-more, while
					// exactly 30 leaves it on, and a following page of 0 rows stops it then.
					if (noticelist.size() < 30) {
						wjsgg_mlistv.stopLoadMore(); // 停止LoadingMore功能
					}

				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					// Rolls back so the retry asks for the same page: a failed request for page 3
					// leaves pageId at 2, and the next load-more asks for 3 again.
					pageId--;
					wjsgg_mlistv.setLoadMoreSuccess();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				pageId--;
				wjsgg_mlistv.setLoadMoreSuccess();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
			}
		});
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
}
