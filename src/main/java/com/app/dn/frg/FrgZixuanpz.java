/*
 * Shows a paged list of MQuotaMini rows returned by the MMyOptional method for the user in
 * F.UserId and F.Verify, rendered by AdaShishihq in a ZrcListView with pull-to-refresh and
 * load-more. refresh resets pageId to 1 and replaces the rows. loadMore advances pageId, appends
 * the next 30-row page, and rolls back on error. Both success callbacks return at once when
 * getActivity() is null, meaning the fragment is no longer attached, before touching the adapter
 * or showing a toast.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaShishihq;
import com.app.dn.item.Headlayout;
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
 * @Description 自选品种
 */
public class FrgZixuanpz extends BaseFrg {
	/** 页面标记名 */
	private String pageName = "FrgZixuanpz";
	
	/** 列表 */
	public ZrcListView zixuanpz_mlistv;
	/** 头部 */
	public Headlayout head;

	/** List集合 */
	private List<MQuotaMini> quotaList ;

	/** 适配器 */
	private AdaShishihq ada;

	/** params */
	private RequestParams params;
	
	/**
	 * Page last requested: 1 after refresh, raised by loadMore and lowered again when that load
	 * fails.
	 */
	private int pageId = 1;	
    
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_zixuanpz);
		initView();
	}

	private void initView() {
		zixuanpz_mlistv = (ZrcListView) findViewById(R.id.zixuanpz_mlistv);
		head = (Headlayout) findViewById(R.id.head);
		head.setTitle("自选品种");
		// Restyles the header: title color, background, divider color from R.color.D3 and a
		// back-button drawable.
		head.setTitleColor();
		head.setHeadBg();
		head.setLinebg(getActivity().getResources().getColor(R.color.D3));
		head.setLeftBackBg(getActivity().getResources().getDrawable(R.drawable.bt_back_w_n));
		head.setLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		zixuanpz_mlistv.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		zixuanpz_mlistv.setFootable(footer);
		// Both listeners are set before the refresh at the end of initView, so the first load
		// reaches refresh.
		zixuanpz_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();

			}
		});
		zixuanpz_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();

			}
		});
		// The adapter starts over an empty list and is filled by the first refresh.
		quotaList = new ArrayList<MQuotaMini>();
		ada = new AdaShishihq(getActivity(), quotaList);
		zixuanpz_mlistv.setAdapter(ada);
		zixuanpz_mlistv.refresh();
	}

	/** 刷新列表 */
	private void refresh() {
		// Requests page 1 of the user's list, with the credentials read from F at call time.
		params = new RequestParams(F.Url + "methodno=MMyOptional");
		pageId = 1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId + "");
		// Page size 30, matching the last-page check in loadMore.
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		
		
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// Stops when the fragment is detached: there is no context for the toast and no
				// screen to update.
				if (getActivity() == null) return;
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MQuotaMini>>() {
					}.getType();
					// The old list is emptied only when it has rows, then replaced by the parsed
					// list.
					if (quotaList.size() > 0) {
						quotaList.clear();// 清除
					}
					quotaList = gson.fromJson(rent.getData(), type);// 解析服务器端json
					// The adapter is cleared only when it holds rows, so refresh replaces rows
					// rather than appending them.
					if (ada.getCount() > 0) {
						ada.clear();
					}
					ada.AddAll(quotaList);// 刷新ada
					zixuanpz_mlistv.setRefreshSuccess("加载成功"); // 通知加载成功
					// Turns load-more back on, since an earlier short page may have stopped it.
					zixuanpz_mlistv.startLoadMore(); // 开启LoadingMore功能
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					zixuanpz_mlistv.setRefreshFail("加载失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only marks the refresh failed; pageId is already 1.
				zixuanpz_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

		});

	}

	private void loadMore() {
		params = new RequestParams(F.Url + "methodno=MMyOptional");
		// Advanced before the request: the first load-more after a refresh asks for page 2.
		pageId++;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId + "");
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// Same detached-fragment check as in refresh.
				if (getActivity() == null) return;
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MQuotaMini>>() {
					}.getType();
					List<MQuotaMini> quotelist = gson.fromJson(rent.getData(), type);// 解析服务器端json
					ada.AddAll(quotelist);// 刷新ada
					ada.notifyDataSetChanged();

					zixuanpz_mlistv.setLoadMoreSuccess(); // 通知加载完成
					// Fewer than 30 rows means the last page. For example, 18 rows stops
					// load-more, while a full 30 keeps it on.
					if (quotelist.size() < 30) {
						zixuanpz_mlistv.stopLoadMore(); // 停止LoadingMore功能
					}

				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					// Rolls back so the next load-more retries the same page, e.g. a failed page 4
					// leaves pageId at 3.
					pageId--;
					zixuanpz_mlistv.setLoadMoreSuccess();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				pageId--;
				zixuanpz_mlistv.setLoadMoreSuccess();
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
