/*
 * Shows system messages from the MNotifyList method for the user identified by F.UserId and
 * F.Verify, in a ZrcListView with pull-to-refresh and load-more. Every request carries deviceid,
 * userid, verify, page and a limit of 30. refresh resets pageId to 1 and replaces the adapter's
 * rows. loadMore advances pageId and appends the next page, and it rolls pageId back when either
 * the network or the server reports an error. A page shorter than 30 rows stops load-more until
 * the next successful refresh starts it again.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaXitongxx;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MNotify;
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
 * @Description 系统消息
 */
public class FrgXitongxx extends BaseFrg {
	/** pageName */
	private String pageName = "FrgXitongxx";
	
	/** 头部 */
	public Headlayout head;

	/** zrcListView */
	public ZrcListView xitongxx_mlistv;

	/** ada */
	private AdaXitongxx ada;

	/** List集合 */
	private List<MNotify> mList;

	/** params */
	private RequestParams params;
	
	
	/**
	 * Page last requested: 1 after refresh, raised by loadMore and lowered again when that load
	 * fails.
	 */
	private int pageId = 1;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_xitongxx);
		initView();
	}

	/**
	 * Binds the header and list, gives the list an adapter over an empty list and starts a
	 * refresh, then sets the header and footer views and both listeners.
	 */
	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		xitongxx_mlistv = (ZrcListView) findViewById(R.id.xitongxx_mlistv);
		head.setTitle("系统消息");
		head.setLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		mList = new ArrayList<>();
		ada = new AdaXitongxx(getActivity(), mList);
		xitongxx_mlistv.setAdapter(ada);
		xitongxx_mlistv.refresh();
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		xitongxx_mlistv.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		xitongxx_mlistv.setFootable(footer);
		xitongxx_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		xitongxx_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

	}

	/**
	 * Reloads page 1 for the current user, using the credentials held in F at call time.
	 */
	private void refresh() {
		params = new RequestParams(F.Url + "methodno=MNotifyList");

		pageId = 1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		
		params.addQueryStringParameter("page", pageId + "");
		// Page size 30, matching the last-page check in loadMore.
		params.addQueryStringParameter("limit", "30");
		

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only marks the refresh failed; pageId is already back at 1.
				xitongxx_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				// Error code 0 means success, and the envelope's data holds the JSON array of
				// messages.
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					// The TypeToken subclass keeps ArrayList<MNotify> as the target type, so Gson
					// builds MNotify objects.
					Type type = new TypeToken<ArrayList<MNotify>>() {
					}.getType();

					if (mList != null) {
						mList.clear();
					}
					// mList is replaced by the parsed list. The adapter is then cleared and
					// refilled, so refresh replaces rows rather than appending them.
					mList = gson.fromJson(rent.getData(), type);// 解析服务器端json
					if (ada != null) {
						ada.clear();// 清除列表项
					}
					ada.AddAll(mList);// 刷新ada
					xitongxx_mlistv.setRefreshSuccess("加载成功"); // 通知加载成功
					// Turns load-more back on after a short page may have stopped it.
					xitongxx_mlistv.startLoadMore(); // 开启LoadingMore功能

				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					xitongxx_mlistv.setRefreshFail("加载失败");
				}
				
			}
		});


	}

	private void loadMore() {
		params = new RequestParams(F.Url + "methodno=MNotifyList");
		// Advanced before the request: the first load-more after a refresh asks for page 2.
		pageId++;
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId + "");
		params.addQueryStringParameter("limit", "30");

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Rolls back on network failure, so a failed page-3 request leaves pageId at 2 and
				// the retry asks for 3 again.
				pageId--;
				xitongxx_mlistv.setLoadMoreSuccess();
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MNotify>>() {
					}.getType();
					List<MNotify> moreNotifies = gson.fromJson(
							rent.getData(), type);// 解析服务器端json
					ada.AddAll(moreNotifies);// 刷新ada
					ada.notifyDataSetChanged();

					xitongxx_mlistv.setLoadMoreSuccess(); // 通知加载完成
					// Fewer than 30 rows means the last page. For example, 7 rows stops load-more,
					// while a full 30 keeps it on.
					if (moreNotifies.size() < 30) {
						xitongxx_mlistv.stopLoadMore(); // 停止LoadingMore功能
					}

				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					// A server-side error rolls the page back the same way as a network failure.
					pageId--;
					xitongxx_mlistv.setLoadMoreSuccess();
				}
				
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
