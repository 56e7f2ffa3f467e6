/*
 * Runs a keyword search against the MInfoList endpoint and shows the results in a pull-to-refresh
 * list that loads more pages as needed. Typing shows a row that echoes the keyword. Tapping that
 * row, or pressing the keyboard's search action, calls the list view's refresh; its start listener
 * then runs refresh(), which fetches page 1 and replaces the adapter's contents. Reaching the end
 * of the list fires loadMore(), which fetches the next page and appends it. Both requests share
 * the pageId counter and the params field, and each sends the current trimmed text as the key, so
 * editing the box between pages changes what later pages search for.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaIndexlist;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomationMini;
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

public class FrgSearchnews extends BaseFrg {
	/**
	 * Name reported to the analytics page start and end calls in onResume and onPause.
	 */
	private String pageName = "FrgSearchnews";
	/**
	 * Page number of the last page requested; refresh resets it to 1, and loadMore advances it
	 * before sending and rolls it back when that page fails.
	 */
	private int pageId = 1;
	public EditText searchnews_editsearch;
	public TextView searchnews_tvcancle;
	public ZrcListView searchnews_mlistv;
	/**
	 * Backing list handed to the adapter at setup; refresh reassigns this field to each freshly
	 * parsed first page.
	 */
	private List<MInfomationMini> infoList;
	private AdaIndexlist ada;
	public LinearLayout searchnews_llayoutkey;
	public TextView searchnews_tvsearchkey;
	/**
	 * Rebuilt by every refresh and loadMore call rather than reused.
	 */
	private RequestParams params;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_searchnews);
		initView();
	}

	private void initView() {
		searchnews_editsearch = (EditText) findViewById(R.id.searchnews_editsearch);
		searchnews_tvcancle = (TextView) findViewById(R.id.searchnews_tvcancle);
		searchnews_mlistv = (ZrcListView) findViewById(R.id.searchnews_mlistv);
		searchnews_llayoutkey = (LinearLayout) findViewById(R.id.searchnews_llayoutkey);
		searchnews_tvsearchkey = (TextView) findViewById(R.id.searchnews_tvsearchkey);
		searchnews_tvcancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the hosting activity, then hides the keyboard bound to the search box.
				getActivity().finish();
				F.hideSoftInput(getActivity(), searchnews_editsearch);
			}
		});
		// The adapter starts empty; rows arrive only through refresh and loadMore.
		infoList = new ArrayList<MInfomationMini>();
		ada = new AdaIndexlist(getActivity(), infoList);
		searchnews_mlistv.setAdapter(ada);
		searchnews_editsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text shows the keyword row with the current text, and clearing the
				// box hides it. Text of only spaces still counts here, though the search action
				// below rejects it after trimming.
				if (s.length() > 0) {
					searchnews_llayoutkey.setVisibility(View.VISIBLE);
					searchnews_tvsearchkey.setText(s);
				} else {
					searchnews_llayoutkey.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchnews_editsearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Only the keyboard search action is handled, and returning true consumes
						// it; other actions return false so their default handling runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if ((searchnews_editsearch.getText().toString()
									.trim()).equals("")) {
								Toast.makeText(getActivity(), "请输入查找信息",
										Toast.LENGTH_LONG).show();
							} else {
								// Triggers the list view's refresh, which reaches refresh()
								// through the start listener registered below.
								searchnews_mlistv.refresh();
							}
							return true;
						}
						return false;
					}
				});
		searchnews_llayoutkey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This tap skips the empty-text check that the search action applies; the row is
				// visible only while text is present.
				searchnews_mlistv.refresh();
			}
		});
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		searchnews_mlistv.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		searchnews_mlistv.setFootable(footer);
		// The list view calls these listeners when a pull or an end-of-list load starts, and each
		// one sends a single request.
		searchnews_mlistv
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						refresh();
					}
				});
		searchnews_mlistv
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						loadMore();
					}
				});

	}

	private void refresh() {
		// Asks for page 1 of 30 items; the keyword goes in the POST body and the paging values go
		// in the query string.
		params = new RequestParams(F.Url + "methodno=MInfoList");
		pageId = 1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", String.valueOf(pageId));
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("location", "2");
		params.addBodyParameter("key", searchnews_editsearch.getText()
				.toString().trim());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				searchnews_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				// This runs before the error code is checked, so the keyword row is hidden and the
				// keyboard dismissed even when the server reports an error.
				searchnews_llayoutkey.setVisibility(View.GONE);
				F.hideSoftInput(getActivity(), searchnews_editsearch);
				final MRent rent = GsonUtil.getMRent(result);
				// An error code of 0 means success; any other code shows the server message and
				// marks the refresh failed.
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MInfomationMini>>() {
					}.getType();
					if (infoList != null) {
						infoList.clear();
					}
					// Replaces the results wholesale instead of merging, so a new search drops
					// every row from earlier pages.
					infoList = gson.fromJson(rent.getData(), type);
					if (ada != null) {
						ada.clear();
					}
					ada.AddAll(infoList);
					searchnews_mlistv.setRefreshSuccess("加载成功");
					// Turns paged loading back on, since loadMore may have stopped it after a
					// short page in an earlier search.
					searchnews_mlistv.startLoadMore();
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
					searchnews_mlistv.setRefreshFail("加载失败");
				}
			}
		});
	}

	private void loadMore() {
		params = new RequestParams(F.Url + "methodno=MInfoList");
		// Advanced before sending; for example, after a refresh pageId is 1, so this requests page
		// 2.
		pageId += 1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", String.valueOf(pageId));
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("location", "2");
		params.addBodyParameter("key", searchnews_editsearch.getText()
				.toString().trim());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Rolls the counter back on a network failure: if page 2 fails, pageId returns to
				// 1 and the next load-more asks for page 2 again.
				pageId--;
				searchnews_mlistv.setLoadMoreSuccess();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				final MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MInfomationMini>>() {
					}.getType();
					List<MInfomationMini> infolist = gson.fromJson(
							rent.getData(), type);
					ada.AddAll(infolist);
					ada.notifyDataSetChanged();
					searchnews_mlistv.setLoadMoreSuccess();
					// A page shorter than the 30 requested means the results are exhausted, so
					// load-more is switched off; a full page of 30 leaves it on, and the next
					// request decides.
					if (infolist.size() < 30) {
						searchnews_mlistv.stopLoadMore();
					}
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
					// Same rollback as onError, applied when the server returns a non-zero error
					// code.
					pageId--;
					searchnews_mlistv.setLoadMoreSuccess();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the calls in onPause so the analytics page session matches the time the
		// fragment is visible.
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
