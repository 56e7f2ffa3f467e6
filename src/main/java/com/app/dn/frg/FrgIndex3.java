/*
 * Shows the same header-plus-items feed as a pull-to-refresh list that loads further pages as the
 * user scrolls. A refresh resets pageId to 1, rebuilds the card list with a new header card, and
 * on success refills the adapter and enables load-more. Each load-more asks for the next page,
 * appends its cards to the adapter, and rolls pageId back when the request fails. Both paths post
 * the MInfoList request with a page size of 30, and a page shorter than that stops further
 * loading. refresh and loadMore share pageId and the infolistParams field, and each call replaces
 * the params object.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.widget.Toast;

import com.app.dn.Card.CardIndexhead;
import com.app.dn.Card.CardIndexlist;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomationMini;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdx.framework.adapter.Card;
import com.mdx.framework.adapter.CardAdapter;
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
 * 首页
 * 
 */
public class FrgIndex3 extends BaseFrg {

	public ZrcListView index_mlistv;
	private String pageName="FrgIndex3";
	private List<Card<?>> listCards;
	private CardIndexhead mCardHead;
	private CardAdapter cardAda;
	RequestParams infolistParams;
	/**
	 * Last page requested: 1 after a refresh, raised by loadMore before its request goes out.
	 */
	private int pageId = 1;
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_index3);
		initView();
		
		
	}

	private void initView() {
		index_mlistv=(ZrcListView) findViewById(R.id.index_mlistv);
		
		// Header and footer are the spinner views for pull-to-refresh and load-more; the colours
		// are ARGB values.
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		index_mlistv.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		index_mlistv.setFootable(footer);

		// 下拉刷新事件回调（可选）
		index_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调（可选）
		index_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		
		listCards = new ArrayList<Card<?>>();
		// The adapter is built over listCards, the same list that refresh() clears and refills.
		cardAda = new CardAdapter(getActivity(), listCards);
		index_mlistv.setAdapter(cardAda);
		index_mlistv.refresh(); // 主动下拉刷新

	}
	
    private void refresh() {
    	infolistParams = new RequestParams(F.Url + "methodno=MInfoList");
    	
		// Reset before the params are filled, so this request asks for page 1 and later loadMore
		// calls count up from there.
		pageId=1;
		// The old cards go as soon as refresh starts, before any response arrives, and a new
		// header card takes position 0.
		listCards.clear();
		mCardHead = new CardIndexhead();
		listCards.add(mCardHead);
		
		infolistParams.addQueryStringParameter("deviceid", F.deviceid);
		infolistParams.addQueryStringParameter("page", String.valueOf(pageId));
		infolistParams.addQueryStringParameter("limit", "30");
		infolistParams.addQueryStringParameter("location", "1");
		
		x.http().post(infolistParams, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				index_mlistv.setRefreshFail("加载失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {

				
				MRent minfomationRet = GsonUtil.getMRent(result);
				if (minfomationRet.getErrorCode()==0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MInfomationMini>>() {
					}.getType();
					List<MInfomationMini> infolist = gson.fromJson(minfomationRet.getData(), type);
					
					for (int i = 0; i < infolist.size(); i++) {
						CardIndexlist itemCard = new CardIndexlist(infolist.get(i));
						listCards.add(itemCard);
					}
					// The adapter is emptied and then given the whole rebuilt list, header first,
					// so repeated refreshes do not pile up old cards.
					if (cardAda!=null) {
						cardAda.clear();
					}
					
					cardAda.AddAll(listCards);
					
					index_mlistv.setRefreshSuccess("加载成功"); // 通知加载成功
					// Load-more is switched on only after a successful refresh; loadMore may
					// switch it off again when a short page arrives.
					index_mlistv.startLoadMore(); // 开启LoadingMore功能
					
					
				}else{
				   Toast.makeText(getActivity(), minfomationRet.getErrorMsg(), Toast.LENGTH_LONG).show();	
				   // A server-side error shows its message and also counts as a failed refresh.
				   index_mlistv.setRefreshFail("加载失败");
				}
				

			}
		});
    	

    }

    private void loadMore() {
    	infolistParams = new RequestParams(F.Url + "methodno=MInfoList");
    	// pageId moves ahead before the request is sent; a failed request steps it back, so the
    	// next call asks for the same page again.
    	pageId=pageId+1;
    	infolistParams.addQueryStringParameter("deviceid", F.deviceid);
    	infolistParams.addQueryStringParameter("page", String.valueOf(pageId));
    	infolistParams.addQueryStringParameter("limit", "30");
    	infolistParams.addQueryStringParameter("location", "1");
    	
    	x.http().post(infolistParams, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Undoes the increment made in loadMore; the footer is still reported as done even
				// though nothing was added.
				pageId--;
				index_mlistv.setLoadMoreSuccess();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {

				MRent minfomationRet = GsonUtil.getMRent(result);
				if (minfomationRet.getErrorCode()==0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MInfomationMini>>() {
					}.getType();
					List<MInfomationMini> infolist = gson.fromJson(minfomationRet.getData(), type);
					
					for (int i = 0; i < infolist.size(); i++) {
						CardIndexlist itemCard = new CardIndexlist(infolist.get(i));
						// New cards go straight into the adapter, after whatever it already holds,
						// rather than into listCards.
						cardAda.add(itemCard);
					}
					cardAda.notifyDataSetChanged();
					
					index_mlistv.setLoadMoreSuccess();// 通知加载成功
					// 不足一页时停止加载更多
					if (infolist.size()<30) {
						// For example, a page of 12 items stops loading while a full 30 keeps it
						// on; if the last page holds exactly 30, loading stops only on a later
						// page that returns fewer.
						index_mlistv.stopLoadMore();// 停止LoadingMore功能
					}
				}else{
				   Toast.makeText(getActivity(), minfomationRet.getErrorMsg(), Toast.LENGTH_LONG).show();	
				   pageId--;
				   index_mlistv.setLoadMoreSuccess();
				}
				

			}
		});

    }
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(getActivity()); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());

	}
	

}
