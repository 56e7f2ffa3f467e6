/*
 * Shows the comments on one item and posts new ones, using the id and type that the hosting
 * activity's intent carries. A pull-to-refresh list loads page 1 with 30 comments per page and
 * replaces the cards. Load-more appends later pages and stops when a page comes back short. The
 * send button goes to login when there is no user id; otherwise it posts the typed comment and
 * then refreshes the list. Type "2" switches both the list request and the post request to the
 * topic endpoints. Analytics page start and end calls are paired in onResume and onPause.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.dn.Card.CardPinglun;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfoComment;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.adapter.Card;
import com.mdx.framework.adapter.CardAdapter;
import com.mdx.framework.utility.Helper;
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

public class FrgAllcomments extends BaseFrg {

	public Headlayout head;
	public ZrcListView allcomments_mlistv;
	public EditText allcommentss_edittxtcontent;
	public Button allcomments_btnsend;
	/**
	 * Receives the cards: refresh copies mlistCards into it and loadMore appends each new page to
	 * it.
	 */
	private CardAdapter cardAda;
	private List<Card<?>> mlistCards;
	/**
	 * 取得传过来的id
	 */
	private String mid;
	/**
	 * Must be present in the intent, because refresh, loadMore and loadData all call equals on it.
	 */
	private String strtype;
	/**
	 * Made anew by refresh and loadMore: type "2" asks the MTopicComment endpoint, otherwise
	 * MInfoComment.
	 */
	private RequestParams paramsComment;
	private String pageName = "FrgAllcomments";

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_allcomments);
		initView();
	}

	private void initView() {

		// Reads from the hosting activity's intent, not from fragment arguments.
		mid = getActivity().getIntent().getStringExtra("mid");
		strtype = getActivity().getIntent().getStringExtra("type");

		head = (Headlayout) findViewById(R.id.head);
		allcomments_mlistv = (ZrcListView) findViewById(R.id.allcomments_mlistv);
		allcommentss_edittxtcontent = (EditText) findViewById(R.id.allcommentss_edittxtcontent);
		allcomments_btnsend = (Button) findViewById(R.id.allcomments_btnsend);

		head.setTitle("全部评论");
		head.setLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Routes the send button to this fragment's onClick override.
		allcomments_btnsend.setOnClickListener(this);

		mlistCards = new ArrayList<Card<?>>();
		cardAda = new CardAdapter(getActivity(), mlistCards);

		allcomments_mlistv.setAdapter(cardAda);

		allcomments_mlistv.refresh();

		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xFF0066AA);
		header.setCircleColor(0xFF33BBEE);
		allcomments_mlistv.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xFF33BBEE);
		allcomments_mlistv.setFootable(footer);

		// 下拉刷新事件回调（可选）
		allcomments_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {

				refresh();

			}
		});

		// 加载更多事件回调（可选）
		allcomments_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {

				loadMore();

			}
		});

	}

	/**
	 * Number of the last page requested. refresh resets it to 1, and loadMore raises it before
	 * sending and lowers it again when the request fails.
	 */
	private int pageId = 1;

	private void refresh() {

		paramsComment = new RequestParams(F.Url + (strtype.equals("2") ? "methodno=MTopicComment" : "methodno=MInfoComment"));
		pageId = 1;

		paramsComment.addQueryStringParameter("deviceid", F.deviceid);
		paramsComment.addQueryStringParameter("userid", F.UserId);
		paramsComment.addQueryStringParameter("verify", F.Verify);
		paramsComment.addQueryStringParameter("page", String.valueOf(pageId));
		// Thirty per page matches the short-page test in loadMore that ends paging.
		paramsComment.addQueryStringParameter("limit", "30");
		paramsComment.addQueryStringParameter("id", mid);
		x.http().post(paramsComment, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network error the header only shows the failure, and the cards already
				// shown stay.
				allcomments_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {

				// An errorCode of 0 in the response envelope means success, and its data holds a
				// JSON array of comments; the TypeToken keeps the element type that erasure would
				// drop.
				MRent mr = GsonUtil.getMRent(result);
				if (mr.getErrorCode() == 0) {

					Gson gson = new Gson();
					Type listType = new TypeToken<ArrayList<MInfoComment>>() {
					}.getType();

					// Clears the previous cards so a refresh replaces the list instead of adding
					// to it.
					if (mlistCards != null) {
						mlistCards.clear();
					}
					List<MInfoComment> listCm = gson.fromJson(mr.getData(),
							listType);

					for (int i = 0; i < listCm.size(); i++) {

						CardPinglun cardp = new CardPinglun(listCm.get(i),
								strtype);

						mlistCards.add(cardp);

						// Only an isGreet of 1 marks the card as checked; any other value leaves
						// it unchecked.
						if (listCm.get(i).getIsGreet() == 1) {
							cardp.setCheck(true);
						} else {
							cardp.setCheck(false);
						}
						cardp.setGreet(listCm.get(i).getGreet());
					}
					if (cardAda != null) {
						cardAda.clear();
					}

					cardAda.AddAll(mlistCards);

					allcomments_mlistv.setRefreshSuccess("加载成功"); // 通知加载成功
					// Load-more is enabled even when page 1 is short. For example, with 12
					// comments the next pull asks for page 2, which comes back empty and stops
					// paging.
					allcomments_mlistv.startLoadMore(); // 开启LoadingMore功能

				} else {
					Toast.makeText(getActivity(), mr.getErrorMsg(),
							Toast.LENGTH_LONG).show();
					allcomments_mlistv.setRefreshFail("加载失败");
				}
			}
		});

	}

	/**
	 * 加载更多
	 */
	private void loadMore() {

		paramsComment = new RequestParams(F.Url + (strtype.equals("2") ? "methodno=MTopicComment" : "methodno=MInfoComment"));
		// Raised before sending, so after a refresh the first load-more asks for page 2.
		pageId += 1;

		paramsComment.addQueryStringParameter("userid", F.UserId);
		paramsComment.addQueryStringParameter("verify", F.Verify);
		paramsComment.addQueryStringParameter("deviceid", F.deviceid);
		paramsComment.addQueryStringParameter("page", String.valueOf(pageId));
		paramsComment.addQueryStringParameter("limit", "30");
		paramsComment.addQueryStringParameter("id", mid);
		x.http().post(paramsComment, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Going back one page makes the next pull retry the same page, and
				// setLoadMoreSuccess closes the footer even on failure.
				pageId--;
				allcomments_mlistv.setLoadMoreSuccess();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {

				MRent mr = GsonUtil.getMRent(result);
				if (mr.getErrorCode() == 0) {

					Gson gson = new Gson();
					Type listType = new TypeToken<ArrayList<MInfoComment>>() {
					}.getType();

					List<MInfoComment> list = gson.fromJson(mr.getData(),
							listType);

					// Only this page's cards are built here and appended, so the cards already
					// shown keep their place.
					List<Card<?>> pageCards = new ArrayList<Card<?>>();

					for (int i = 0; i < list.size(); i++) {

						CardPinglun cardp = new CardPinglun(list.get(i), strtype);

						pageCards.add(cardp);

						if (list.get(i).getIsGreet() == 1) {
							cardp.setCheck(true);
						} else {
							cardp.setCheck(false);
						}
						cardp.setGreet(list.get(i).getGreet());
					}

					cardAda.AddAll(pageCards);
					cardAda.notifyDataSetChanged();

					allcomments_mlistv.setLoadMoreSuccess(); // 通知加载更多成功

					// A short page is taken as the last one. A page of 29 stops loading, while a
					// page of exactly 30 lets one more request run; if that request returns
					// nothing, loading stops.
					if (list.size() < 30) {
						allcomments_mlistv.stopLoadMore();
					}

				} else {
					Toast.makeText(getActivity(), mr.getErrorMsg(),
							Toast.LENGTH_LONG).show();
					// Undoes the increment for a server-reported error as well, so the next pull
					// asks for the same page again.
					pageId--;
					allcomments_mlistv.setLoadMoreSuccess();
				}
			}
		});

	}

	/**
	 * Posts the typed comment with the ids as query parameters and the trimmed text as a body
	 * parameter. Text that is empty or only whitespace shows a prompt and sends nothing.
	 */
	public void loadData() {

		// A topic (type 2) takes MTopicCommentAdd, matching its MTopicComment list.
		String url = F.Url + (strtype.equals("2") ? "methodno=MTopicCommentAdd" : "methodno=MCommentAdd");

		RequestParams ps = new RequestParams(url);
		ps.addQueryStringParameter("deviceid", F.deviceid); // 设备号
		ps.addQueryStringParameter("userid", F.UserId); // 用户id
		ps.addQueryStringParameter("verify", F.Verify); // 验证码
		ps.addQueryStringParameter("id", mid); // 资讯或者专题的id

		if (allcommentss_edittxtcontent.getText().toString().trim().equals("")) {

			Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_LONG).show();

		} else {

			ps.addBodyParameter("content", allcommentss_edittxtcontent
					.getText().toString().trim());

			x.http().post(ps, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					MRent mr = GsonUtil.getMRent(result);
					if (mr.getErrorCode() == 0) {

						Gson gson = new Gson();
						// Success needs two checks: the envelope's errorCode must be 0, and then
						// the inner MRet code must be the string "0".
						MRet mt = gson.fromJson(mr.getData(), MRet.class);

						if (mt.getCode().equals("0")) {

							// Refreshes the list so the new comment appears, then hides the
							// keyboard and empties the input.
							allcomments_mlistv.refresh();

							F.hideSoftInput(getActivity(), head);

							allcommentss_edittxtcontent.setText("");
							allcommentss_edittxtcontent.setHint("我来说两句...");

							Toast.makeText(getActivity(), "评论成功",
									Toast.LENGTH_LONG).show();

						} else {
							Toast.makeText(getActivity(), mt.getMsg(),
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(getActivity(), mr.getErrorMsg(),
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
		}

	}

	@Override
	public void onClick(android.view.View v) {

		// Acts only on the send button. An empty user id opens the login fragment inside
		// NoTitleAct instead of posting.
		switch (v.getId()) {
		case R.id.allcomments_btnsend:

			if (F.UserId.equals("")) {
				Helper.startActivity(getActivity(), FrgLogin.class,
						NoTitleAct.class);
			} else {
				loadData();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses pageName, and onPause ends it with the same name.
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
