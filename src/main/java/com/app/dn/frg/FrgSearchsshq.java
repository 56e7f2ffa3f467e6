/*
 * Searches MQuotaMini records by keyword through the MGrailSearch endpoint and shows them in a
 * pull-to-refresh list with 30-item pages. Typed text appears in a keyword row; tapping that row,
 * or pressing the keyboard's search action with non-blank text, refreshes the list view. Its start
 * listener then calls refresh(), which loads page 1 and replaces all rows. End-of-list loads call
 * loadMore(), which appends the next page. The two methods share the pageId counter, and each
 * reads the current text of the search box when it builds its request.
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
import com.app.dn.ada.AdaSearchsshq;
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

public class FrgSearchsshq extends BaseFrg {
	/**
	 * Passed to the analytics page start and end calls.
	 */
	private String pageName = "FrgSearchsshq";
	/**
	 * Last requested page, shared by refresh and loadMore; refresh sets it to 1, and loadMore adds
	 * one before sending and subtracts one if that page fails.
	 */
	private int pageId = 1;
	public EditText searchsshq_editsearch;
	public TextView searchsshq_tvcancle;
	public ZrcListView searchsshq_mlistv;
	private RequestParams params;
	/**
	 * Initial list given to the adapter; refresh replaces this reference with each newly parsed
	 * first page.
	 */
	private List<MQuotaMini> miniList;
	private AdaSearchsshq ada;
	public LinearLayout searchsshq_llayoutkey;
	public TextView searchsshq_tvsearchkey;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_searchsshq);
		initView();
	}

	private void initView() {
		searchsshq_editsearch = (EditText) findViewById(R.id.searchsshq_editsearch);
		searchsshq_tvcancle = (TextView) findViewById(R.id.searchsshq_tvcancle);
		searchsshq_llayoutkey = (LinearLayout) findViewById(R.id.searchsshq_llayoutkey);
		searchsshq_tvsearchkey = (TextView) findViewById(R.id.searchsshq_tvsearchkey);
		searchsshq_mlistv = (ZrcListView) findViewById(R.id.searchsshq_mlistv);
		searchsshq_tvcancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the activity, then hides the keyboard, passing the cancel text view as
				// the reference view.
				getActivity().finish();
				F.hideSoftInput(getActivity(), searchsshq_tvcancle);
			}
		});
		miniList = new ArrayList<MQuotaMini>();
		ada = new AdaSearchsshq(getActivity(), miniList);
		searchsshq_mlistv.setAdapter(ada);
		searchsshq_editsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Echoes the typed text into the keyword row while any character is present,
				// spaces included, and hides the row when the box is emptied.
				if (s.length() > 0) {
					searchsshq_llayoutkey.setVisibility(View.VISIBLE);
					searchsshq_tvsearchkey.setText(s);
				} else {
					searchsshq_llayoutkey.setVisibility(View.GONE);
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
		searchsshq_editsearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Consumes only the keyboard search action; the trimmed text must be
						// non-empty, otherwise a toast prompt is shown and no request is made.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if ((searchsshq_editsearch.getText().toString()
									.trim()).equals("")) {
								Toast.makeText(getActivity(), "请输入查找信息",
										Toast.LENGTH_LONG).show();
							} else {
								// Starts the list view's refresh, which reaches refresh() through
								// the start listener set below.
								searchsshq_mlistv.refresh();
							}
							return true;
						}
						return false;
					}
				});
		searchsshq_llayoutkey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is visible only while text exists, so this tap has no empty check; text
				// made only of spaces still gets through and is sent as an empty key.
				searchsshq_mlistv.refresh();
			}
		});
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		searchsshq_mlistv.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		searchsshq_mlistv.setFootable(footer);
		// Pull gestures and end-of-list loads arrive through these listeners, and each issues one
		// request.
		searchsshq_mlistv
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						refresh();
					}
				});
		searchsshq_mlistv
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						loadMore();
					}
				});
	}

	private void refresh() {
		// Unlike FrgSearchnews, no location parameter is sent; paging goes in the query string and
		// the trimmed keyword in the POST body.
		params = new RequestParams(F.Url + "methodno=MGrailSearch");
		pageId = 1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", String.valueOf(pageId));
		params.addQueryStringParameter("limit", "30");
		params.addBodyParameter("key", searchsshq_editsearch.getText()
				.toString().trim());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				searchsshq_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				// This runs before the error code check, so the keyword row and keyboard go away
				// even when the server rejects the search.
				searchsshq_llayoutkey.setVisibility(View.GONE);
				F.hideSoftInput(getActivity(), searchsshq_editsearch);
				final MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MQuotaMini>>() {
					}.getType();
					if (miniList != null) {
						miniList.clear();
					}
					// The parsed first page replaces all previous rows, so results from an earlier
					// keyword never mix with a new one.
					miniList = gson.fromJson(rent.getData(), type);
					if (ada != null) {
						ada.clear();
					}
					ada.AddAll(miniList);
					searchsshq_mlistv.setRefreshSuccess("加载成功");
					// Turns load-more back on for the new result set, since a short page may have
					// stopped it earlier.
					searchsshq_mlistv.startLoadMore();
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
					searchsshq_mlistv.setRefreshFail("加载失败");
				}
			}
		});
	}

	private void loadMore() {
		params = new RequestParams(F.Url + "methodno=MGrailSearch");
		// Incremented before the request; with pageId at 1 after a refresh, this asks for page 2.
		pageId += 1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", String.valueOf(pageId));
		params.addQueryStringParameter("limit", "30");
		params.addBodyParameter("key", searchsshq_editsearch.getText()
				.toString().trim());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Undoes the increment so a retry requests the same page: if page 3 fails, pageId
				// drops to 2 and the next load-more asks for page 3 again.
				pageId--;
				searchsshq_mlistv.setLoadMoreSuccess();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				final MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MQuotaMini>>() {
					}.getType();
					List<MQuotaMini> infolist = gson.fromJson(rent.getData(),
							type);
					ada.AddAll(infolist);
					ada.notifyDataSetChanged();
					searchsshq_mlistv.setLoadMoreSuccess();
					// Fewer than 30 items means no further page exists, so load-more stops; a full
					// page of 30 keeps it on, and the next request decides.
					if (infolist.size() < 30) {
						searchsshq_mlistv.stopLoadMore();
					}
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
					// Server-reported errors roll the page counter back the same way network
					// errors do.
					pageId--;
					searchsshq_mlistv.setLoadMoreSuccess();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Matched by the end and pause calls in onPause so analytics tracks the time this page is
		// shown.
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
