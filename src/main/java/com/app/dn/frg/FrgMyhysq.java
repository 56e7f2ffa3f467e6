/*
 * Shows the user's friend applications in a plain ListView, fetched in one request from the
 * MFriendApply endpoint with no paging. create builds the header and calls loaddata, and
 * disposeMsg calls loaddata again when message 1001 arrives.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaMysqhy;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MFriendApply;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 好友申请页面
 * @Title: FrgMyhysq.java
 */
public class FrgMyhysq extends BaseFrg {

	public Headlayout head;
	public ListView mysqhy_listv;

	private String pageName = "FrgMyhysq";

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_myhysq);
		initView();
		loaddata();
	}

	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		mysqhy_listv = (ListView) findViewById(R.id.mysqhy_listv);
		head.setTitle("好友申请");
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Each successful response builds a new AdaMysqhy over the parsed list and sets it on the list
	 * view, replacing the previous adapter. A nonzero errorCode shows errorMsg in a toast instead.
	 */
	public void loaddata() {
		RequestParams params = new RequestParams(F.Url+"methodno=MFriendApply");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			// Transport errors, cancellation and finish are all ignored. A failed load leaves
			// whatever list was shown before, or an empty view on the first load.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String str) {
				MRent rent = GsonUtil.getMRent(str);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<ArrayList<MFriendApply>>() {
					}.getType();
					List<MFriendApply> applylist = gson.fromJson(
							rent.getData(), type);
					AdaMysqhy ada = new AdaMysqhy(getActivity(), applylist);
					mysqhy_listv.setAdapter(ada);
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void disposeMsg(int msgId, Object objMsg) {
		switch (msgId) {
		case 1001:
			// 重新加载数据
			loaddata();
			break;

		// Any other msgId falls through to default and does nothing.
		default:
			break;
		}
	}

	/**
	 * The analytics page starts here and is matched by the page end in onPause.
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
