/*
 * Shows the user's comments from the MMyComment endpoint, always requested with type 1, in a
 * pull-to-refresh list paged thirty at a time. initView hooks the list's pull-down to refresh and
 * its bottom edge to loadMore. refresh puts pageId back to 1 and swaps in the parsed first page;
 * loadMore bumps pageId, appends the next page and stops paging when a page is short. pageId is
 * shared by both methods and restored by loadMore's failure paths, and onResume and onPause mark
 * pageName for MobclickAgent.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaMypingjia;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MMyComment;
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

public class FrgMypingjia extends BaseFrg {

	public LinearLayout mypingjia_llayoutwudongtai;
	public Headlayout head;
	public ZrcListView mypingjia_mlistv;
	
	private String pageName="FrgMypingjia";
	private AdaMypingjia adaList;
	private List<MMyComment> myCommentList;
	/**
	 * Made anew by refresh and loadMore before they add their query keys, so no earlier page value
	 * stays in the request.
	 */
	private RequestParams paramsComment;
	/**
	 * Page number last posted. It starts at 1, and each loadMore error takes back its increment,
	 * so an error does not skip a page.
	 */
	private int pageId=1;
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_mypingjia);
		initView();
	}
	
	private void initView(){
		head=(Headlayout)findViewById(R.id.head);
		this.mypingjia_llayoutwudongtai=(LinearLayout)findViewById(R.id.mypingjia_llayoutwudongtai);
		mypingjia_mlistv=(ZrcListView)findViewById(R.id.mypingjia_mlistv);
		head.setTitle("我的评价");
		head.setLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		// The adapter is given this list at creation; refresh later clears it and points
		// myCommentList at the parsed response.
		myCommentList=new ArrayList<MMyComment>();
		adaList=new AdaMypingjia(getActivity(),myCommentList);
		mypingjia_mlistv.setAdapter(adaList);
		mypingjia_mlistv.refresh();
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mypingjia_mlistv.setHeadable(header);
		
		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		mypingjia_mlistv.setFootable(footer);
		
		mypingjia_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				refresh();
			}
		});
		
		mypingjia_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener(){

            @Override
            public void onStart() {
                loadMore();
            }

        });
	}
	
	private void refresh(){
		paramsComment=new RequestParams(F.Url+"methodno=MMyComment");
		pageId=1;
		paramsComment.addQueryStringParameter("deviceid", F.deviceid);
		paramsComment.addQueryStringParameter("page", pageId+"");
		paramsComment.addQueryStringParameter("limit", "30");
		paramsComment.addQueryStringParameter("userid", F.UserId);
		paramsComment.addQueryStringParameter("verify", F.Verify);
		// type and the other keys match loadMore's, so page 1 and the later pages come from the
		// same query.
		paramsComment.addQueryStringParameter("type", 1+"");
		
		// A failed request ends the refresh with 加载失败 in the list header and leaves the list as it
		// is; cancellation is ignored.
		x.http().post(paramsComment, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mypingjia_mlistv.setRefreshFail("加载失败");
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onSuccess(String str) {
				MRent rent=GsonUtil.getMRent(str);
				if(rent.getErrorCode()==0){
					Gson gson=new Gson();
					java.lang.reflect.Type type=new TypeToken<ArrayList<MMyComment>>(){}.getType();
					if(myCommentList!=null){
						myCommentList.clear();
					}
					// The adapter is emptied and refilled from the new list, so it holds just page
					// 1.
					myCommentList=gson.fromJson(rent.getData(), type);
					if(adaList!=null){
						adaList.clear();
					}
					adaList.AddAll(myCommentList);
					mypingjia_mlistv.setRefreshSuccess("加载成功");
					// Follows every successful refresh, pairing with the stopLoadMore that a short
					// page calls in loadMore.
					mypingjia_mlistv.startLoadMore();
				}
				else {
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					mypingjia_mlistv.setRefreshFail("加载失败");
				}
			}
		});
	}
	
	/**
	 * Example: after a refresh and one load-more pageId is 2, so this posts page=3; if it fails,
	 * pageId drops back to 2 and the next pull to the bottom asks for page 3 again.
	 */
	private void loadMore(){
		paramsComment=new RequestParams(F.Url+"methodno=MMyComment");
		pageId++;
		paramsComment.addQueryStringParameter("deviceid", F.deviceid);
		paramsComment.addQueryStringParameter("page", pageId+"");
		paramsComment.addQueryStringParameter("limit", "30");
		paramsComment.addQueryStringParameter("userid", F.UserId);
		paramsComment.addQueryStringParameter("verify", F.Verify);
		paramsComment.addQueryStringParameter("type", 1+"");
		
		x.http().post(paramsComment, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				pageId--;
				// Even on failure the footer is finished with setLoadMoreSuccess, and no message
				// is shown.
				mypingjia_mlistv.setLoadMoreSuccess();
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onSuccess(String str) {
				MRent rent=GsonUtil.getMRent(str);
				if(rent.getErrorCode()==0){
					Gson gson=new Gson();
					java.lang.reflect.Type type=new TypeToken<ArrayList<MMyComment>>(){}.getType();
					List<MMyComment> commentList=gson.fromJson(rent.getData(), type);
					adaList.AddAll(commentList);
					adaList.notifyDataSetChanged();
					mypingjia_mlistv.setLoadMoreSuccess();
					// A page under the limit of 30 means no more data: 7 comments stop load-more,
					// while a full 30 keeps it on.
					if(commentList.size()<30){
						mypingjia_mlistv.stopLoadMore();
					}
				}
				else {
					// A nonzero errorCode shows errorMsg and undoes the page step, the same as a
					// transport error.
					Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					pageId--;
					mypingjia_mlistv.setLoadMoreSuccess();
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
