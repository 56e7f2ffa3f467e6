/*
 * Shows the category list for the post screen. initView reads the current code from the launching
 * intent, then loaddata fetches the categories using only the device id and builds an AdaFabubq
 * over them with that code. When disposeMsg receives what 1001, the code FrgFabu uses to receive
 * the chosen category, this page's activity finishes.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaFabubq;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MCategory;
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

public class FrgFabubq extends BaseFrg {

	public Headlayout head;
	
	public ListView fabubq_mlistv;
	
	private String strCode = "";
	
	private String pageName = "FrgFabubq";	
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_fabubq);
		initView();
		loaddata();
	}
	
	private void initView() {
		// Null if the activity was started without the "code" extra; it is passed to the adapter
		// unchanged.
		strCode=getActivity().getIntent().getStringExtra("code");
		head = (Headlayout) findViewById(R.id.head);
		fabubq_mlistv=(ListView) findViewById(R.id.fabubq_mlistv);
		
		head.setTitle("分类");
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	@Override
	public void disposeMsg(int what, Object obj) {
		if(what==1001){
			getActivity().finish();
		}
	}
	
	public void loaddata() {
		// Only the device id is sent, without the user id or verify token that the other requests
		// carry.
		RequestParams params = new RequestParams(F.Url + "methodno=MCategory");
		params.addQueryStringParameter("deviceid", F.deviceid);
		
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					// The TypeToken lets Gson build a list of MCategory from the data string
					// rather than a list of generic maps.
					Type type = new TypeToken<ArrayList<MCategory>>() {}.getType();
					
					List<MCategory> cateList = gson.fromJson(rent.getData(), type);

					// The adapter is set only on success. onError is empty, so after a failed
					// request the list stays empty.
					AdaFabubq ada = new AdaFabubq(getActivity(), cateList,strCode);
					fabubq_mlistv.setAdapter(ada);
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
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
