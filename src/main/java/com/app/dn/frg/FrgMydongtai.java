/*
 * Shows the user's own posts in a pull-to-refresh list that pages through the MInfoList endpoint
 * thirty entries at a time. create builds the views, and initView wires the list so that a pull
 * calls refresh and reaching the end calls loadMore. Both post the same query keys and differ only
 * in page handling: refresh resets pageId to 1 and replaces the adapter contents, while loadMore
 * advances pageId and appends. pageId is the state shared by the two methods and their callbacks.
 * onResume and onPause report the page to MobclickAgent under pageName.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaMydongtai;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomationMini;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * @Description:我的动态
 * @Title: FrgMydongtai.java
 */
public class FrgMydongtai extends BaseFrg{

	public LinearLayout mydongtai_llayoutwudongtai;
	public Headlayout head;
	public ZrcListView mydongtai_mlistv;
	
	private String pageName="FrgMydongtai";
	private AdaMydongtai adaList;
	private List<MInfomationMini> infoList;
	/**
	 * Made anew by refresh and loadMore before they add their query keys, so no earlier page value
	 * stays in the request.
	 */
	private RequestParams params;
	/**
	 * Number of the last page requested. refresh sets it to 1, and loadMore raises it before
	 * posting and lowers it again when the request fails, so the next pull asks for the same page.
	 */
	private int pageId=1;
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_mydongtai);
		initView();
	}
	
	private void initView(){
		head=(Headlayout)findViewById(R.id.head);
		this.mydongtai_llayoutwudongtai=(LinearLayout)findViewById(R.id.mydongtai_llayoutwudongtai);
		mydongtai_mlistv=(ZrcListView)findViewById(R.id.mydongtai_mlistv);
		head.setTitle("我的动态");
		head.setLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		// The adapter is built over this empty list; a later successful refresh clears both and
		// fills the adapter from the parsed response.
		infoList=new ArrayList<MInfomationMini>();
		adaList=new AdaMydongtai(getActivity(),infoList);
		mydongtai_mlistv.setAdapter(adaList);
		mydongtai_mlistv.refresh();
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mydongtai_mlistv.setHeadable(header);
		
		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		mydongtai_mlistv.setFootable(footer);
		
		mydongtai_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				refresh();
			}
		});
		
		mydongtai_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener(){

            @Override
            public void onStart() {
                loadMore();
            }

        });
	}
	
	private void refresh(){
		params=new RequestParams(F.Url+"methodno=MInfoList");
		pageId=1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId+"");
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("location", 4+"");
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		
		// A failed request ends the refresh with 加载失败 in the list header; cancellation is not
		// handled.
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mydongtai_mlistv.setRefreshFail("加载失败");
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onSuccess(String str) {
				// Every response body is first read as MRent. Only errorCode 0 counts as success,
				// and its data field is then parsed as a list of MInfomationMini.
				MRent rent=GsonUtil.getMRent(str);
				if(rent.getErrorCode()==0){
					Gson gson=new Gson();
					java.lang.reflect.Type type=new TypeToken<ArrayList<MInfomationMini>>(){}.getType();
					if(infoList!=null){
						infoList.clear();
					}
					// From here infoList is the parsed list, not the list the adapter was created
					// with, so the adapter is emptied and refilled to show exactly this page.
					infoList=gson.fromJson(rent.getData(), type);
					if(adaList!=null){
						adaList.clear();
					}
					adaList.AddAll(infoList);
					mydongtai_mlistv.setRefreshSuccess("加载成功");
					// Follows every successful refresh, pairing with the stopLoadMore that a short
					// page calls in loadMore.
					mydongtai_mlistv.startLoadMore();
				}
				else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					mydongtai_mlistv.setRefreshFail("加载失败");
				}
			}
		});
	}
	
	/**
	 * Requests the next page and appends it. Example: after a refresh pageId is 1, so this posts
	 * page=2; if that fails, pageId goes back to 1 and the next load-more posts page=2 again.
	 */
	private void loadMore(){
		params=new RequestParams(F.Url+"methodno=MInfoList");
		pageId++;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId+"");
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("location", 4+"");
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				pageId--;
				// The footer is ended with setLoadMoreSuccess even on failure, and no message is
				// shown.
				mydongtai_mlistv.setLoadMoreSuccess();
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onSuccess(String str) {
				MRent rent=GsonUtil.getMRent(str);
				if(rent.getErrorCode()==0){
					Gson gson=new Gson();
					java.lang.reflect.Type type=new TypeToken<ArrayList<MInfomationMini>>(){}.getType();
					List<MInfomationMini> infolist=gson.fromJson(rent.getData(), type);
					adaList.AddAll(infolist);
					adaList.notifyDataSetChanged();
					mydongtai_mlistv.setLoadMoreSuccess();
					// A page shorter than the limit of 30 marks the end: with 12 entries returned
					// the footer stops offering more, while exactly 30 keeps it on.
					if(infolist.size()<30){
						mydongtai_mlistv.stopLoadMore();
					}
				}
				else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					// A server-side error undoes the page step just as a transport error does.
					pageId--;
					mydongtai_mlistv.setLoadMoreSuccess();
				}
			}
		});
	}

	/**
	 * Page tracking starts here and ends in onPause, both under pageName.
	 */
	@Override
	public void onResume() {
		super.onResume();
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
