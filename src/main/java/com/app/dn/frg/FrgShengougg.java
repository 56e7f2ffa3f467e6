/*
 * Shows notices from MNoticeList in a ZrcListView, where the pull-to-refresh listener runs
 * refresh() and the load-more listener runs loadMore(). refresh resets paging and replaces the
 * adapter's contents, then re-enables load-more. loadMore appends the next page and turns
 * load-more off once a page comes back short. pageId is the only paging state the two share.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaShengougg;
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
 * Paged notice list of type 1, 30 entries per page, with pull-to-refresh and load-more. Each
 * request builds its own RequestParams.
 */
public class FrgShengougg extends BaseFrg {

	public ZrcListView shengouygg_mlistv;

	private RequestParams params;
	/**
	 * Replaced by each successful refresh with the parsed list, which is then added to the
	 * adapter.
	 */
	private List<MNotice> noticeList;
	private AdaShengougg ada;
	private String pageName = "FrgShengougg";

	/**
	 * Page of the last request: refresh sets it to 1, loadMore raises it before sending and lowers
	 * it again on failure.
	 */
	private int pageId = 1; // 初始页面

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_shengougg);
		initView();
	}

	private void initView() {

		shengouygg_mlistv = (ZrcListView) this.findViewById(R.id.shengouygg_mlistv);
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		shengouygg_mlistv.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		shengouygg_mlistv.setFootable(footer);

		// Both listeners are registered before the refresh() call below, so the first pull already
		// finds them.
		shengouygg_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		shengouygg_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// The adapter is attached empty; the first refresh fills it.
		noticeList = new ArrayList<MNotice>();
		ada = new AdaShengougg(getActivity(), noticeList);
		shengouygg_mlistv.setAdapter(ada);
		// Starts a refresh at once, which runs refresh() through the listener set above.
		shengouygg_mlistv.refresh();
	}

	// 刷新
	private void refresh() {
		params = new RequestParams(F.Url + "methodno=MNoticeList");
		pageId = 1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", String.valueOf(pageId));
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("type", "1");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MNotice>>() {
					}.getType();
					// Old entries are cleared from both the list and the adapter before the new
					// page goes in, so a refresh keeps no rows from later pages.
					if (noticeList.size() > 0) {
						noticeList.clear();
					}
					noticeList = gson.fromJson(rent.getData(), type);
					if (ada.getCount() > 0) {
						ada.clear();
					}
					ada.AddAll(noticeList);
					shengouygg_mlistv.setRefreshSuccess("加载成功");
					// Re-enables load-more, which a short page in loadMore may have stopped.
					shengouygg_mlistv.startLoadMore();
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					shengouygg_mlistv.setRefreshFail("加载失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network failure only marks the refresh failed; pageId stays at 1 and the shown
				// rows remain.
				shengouygg_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * pageId is incremented before the request is sent, so each call asks for the page after the
	 * last one loaded (a failed request gives its page back).
	 */
	private void loadMore() {
		params = new RequestParams(F.Url + "methodno=MNoticeList");
		pageId++;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", String.valueOf(pageId));
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("type", "1");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MNotice>>() {
					}.getType();
					List<MNotice> noticelist = gson.fromJson(rent.getData(), type);
					ada.AddAll(noticelist);
					ada.notifyDataSetChanged();
					shengouygg_mlistv.setLoadMoreSuccess();
					// A short page ends paging. For example, page 3 with 12 entries stops
					// load-more, while exactly 30 keeps it on, so the next page may come back
					// empty.
					if (noticelist.size() < 30) {
						shengouygg_mlistv.stopLoadMore();
					}
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					// Rolling back lets the page be requested again: pageId 2 became 3 for this
					// request and returns to 2, so the next load-more asks for 3 again.
					pageId--;
					shengouygg_mlistv.setLoadMoreSuccess();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network failure rolls back the same way as a server error.
				pageId--;
				shengouygg_mlistv.setLoadMoreSuccess();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking keyed by pageName starts here and ends in onPause.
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
