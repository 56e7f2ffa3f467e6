/*
 * Shows a header card followed by one card per item from the MInfoList request, loaded once when
 * the view is created. The request posts a fixed first page of up to 30 items. When errorCode is 0
 * the data is parsed as a list and a new CardAdapter over the header plus the items is set;
 * otherwise the server's error message is shown as a toast.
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
import com.mdx.framework.widget.MPageListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 * 
 */
public class FrgIndex extends BaseFrg {

	public MPageListView index_mlistv;
	private String pageName="FrgIndex";
	private List<Card<?>> listCards;
	private CardIndexhead mCardHead;
	
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_index);
		initView();
		
		
	}

	private void initView() {
		index_mlistv=(MPageListView) findViewById(R.id.index_mlistv);
		listCards = new ArrayList<Card<?>>();
		mCardHead = new CardIndexhead();
		// The header card goes in first so it sits at position 0, ahead of any fetched items.
		listCards.add(mCardHead);
		
		loaddata();
		
	}
	
	public void loaddata() {
		// The method name travels in the URL and paging goes in the query string; page is always
		// 1, so no later pages load here.
		RequestParams params = new RequestParams(F.Url + "methodno=MInfoList");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("location", "1");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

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
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds MInfomationMini objects rather than plain maps.
					Type type = new TypeToken<ArrayList<MInfomationMini>>() {
					}.getType();
					List<MInfomationMini> infolist = gson.fromJson(minfomationRet.getData(), type);
					
					for (int i = 0; i < infolist.size(); i++) {
						CardIndexlist itemCard = new CardIndexlist(infolist.get(i));
						listCards.add(itemCard);
					}
					// The adapter is attached only here, so the list view shows nothing, header
					// included, until a request succeeds.
					index_mlistv.setAdapter(new CardAdapter(getActivity(),listCards));
					
					
				}else{
				   Toast.makeText(getActivity(), minfomationRet.getErrorMsg(), Toast.LENGTH_LONG).show();	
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
