/*
 * Lists the users the current user follows, fetched from the MMyFocus endpoint in pages of thirty
 * into a pull-to-refresh list. initView attaches the adapter and routes a pull-down to refresh and
 * reaching the bottom to loadMore. refresh starts over at page 1 and replaces the adapter
 * contents; loadMore steps pageId forward and appends, stepping it back when the request or the
 * server fails. pageId and mList are the state these calls share, and onResume and onPause report
 * pageName to MobclickAgent.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaMyguanzhu;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MFriend;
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
 * @Description: 我的关注(我关注的人)
 * @Title: FrgMyguanzhu.java
 */
public class FrgMyguanzhu extends BaseFrg {

	public Headlayout head;
	public ZrcListView myguanzhu_mlistv;

	private String pageName = "FrgMyguanzhu";
	private AdaMyguanzhu ada;
	private List<MFriend> mList;
	/**
	 * Made anew by refresh and loadMore before they add their query keys.
	 */
	private RequestParams params;
	/**
	 * Last page asked for. Only refresh resets it, and loadMore's callbacks undo its increment on
	 * failure.
	 */
	private int pageId=1;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_myguanzhu);
		initView();
	}

	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		myguanzhu_mlistv = (ZrcListView) findViewById(R.id.myguanzhu_mlistv);
		head.setTitle("我的关注");
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mList = new ArrayList<MFriend>();
		// ada starts over this empty list; refresh later points mList at the parsed response and
		// refills ada.
		ada = new AdaMyguanzhu(getActivity(), mList);
		myguanzhu_mlistv.setAdapter(ada);
		myguanzhu_mlistv.refresh();
		
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		myguanzhu_mlistv.setHeadable(header);
		
		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		myguanzhu_mlistv.setFootable(footer);
		
		myguanzhu_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				refresh();
			}
		});
		
		myguanzhu_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener(){

            @Override
            public void onStart() {
                loadMore();
            }

        });
	}

	/**
	 * Fetches page 1 of the followed users and replaces the list. errorCode 0 is success; any
	 * other value toasts the server's errorMsg. A failure ends the refresh with 加载失败; cancellation
	 * is ignored.
	 */
	private void refresh(){
		params = new RequestParams(F.Url+"methodno=MMyFocus");
		pageId=1;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId+"");
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				myguanzhu_mlistv.setRefreshFail("加载失败");
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onSuccess(String str) {
				MRent rent=GsonUtil.getMRent(str);
				if(rent.getErrorCode()==0){
					Gson gson=new Gson();
					java.lang.reflect.Type type=new TypeToken<ArrayList<MFriend>>(){}.getType();
					if(mList!=null){
						mList.clear();
					}
					// mList now holds the parsed page, so ada is emptied and refilled from it to
					// match.
					mList=gson.fromJson(rent.getData(), type);
					if(ada!=null){
						ada.clear();
					}
					ada.AddAll(mList);
					myguanzhu_mlistv.setRefreshSuccess("加载成功");
					// Pairs with the stopLoadMore in loadMore, so a list that ended on a short
					// page can page again after a refresh.
					myguanzhu_mlistv.startLoadMore();
				}
				else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					myguanzhu_mlistv.setRefreshFail("加载失败");
				}
			}
		});
	}
	
	/**
	 * Asks for the page after pageId, using the same keys as refresh. Example: with pageId 3 this
	 * posts page=4; on an error or a nonzero errorCode pageId returns to 3, so the next load-more
	 * asks for page 4 again.
	 */
	private void loadMore(){
		params = new RequestParams(F.Url+"methodno=MMyFocus");
		pageId++;
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("page", pageId+"");
		params.addQueryStringParameter("limit", "30");
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				pageId--;
				// A failure still ends the footer's loading state with setLoadMoreSuccess and
				// shows nothing.
				myguanzhu_mlistv.setLoadMoreSuccess();
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onSuccess(String str) {
				MRent rent=GsonUtil.getMRent(str);
				if(rent.getErrorCode()==0){
					Gson gson=new Gson();
					java.lang.reflect.Type type=new TypeToken<ArrayList<MFriend>>(){}.getType();
					List<MFriend> moreFriends=gson.fromJson(rent.getData(), type);
					ada.AddAll(moreFriends);
					ada.notifyDataSetChanged();
					myguanzhu_mlistv.setLoadMoreSuccess();
					// Fewer than 30 entries ends paging: 29 stops the footer and 30 leaves it on,
					// so a last page of exactly 30 costs one more request that returns fewer.
					if(moreFriends.size()<30){
						myguanzhu_mlistv.stopLoadMore();
					}
				}
				else {
					// errorMsg is shown for any nonzero errorCode before the page step is undone.
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					pageId--;
					myguanzhu_mlistv.setLoadMoreSuccess();
				}
			}
		});
	}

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
