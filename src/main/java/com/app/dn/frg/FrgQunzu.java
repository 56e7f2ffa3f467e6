/*
 * Fetches the user's tribe list from the server once the view is built and shows it in a list
 * view. create inflates the layout, looks up the views and then calls loaddata, which posts an
 * MTribeList request with the device, user and verify values from F. The response is unwrapped
 * into an MRent envelope, and only an error code of 0 leads to the list being decoded and bound
 * through a new AdaQunzu. Resume and pause report this page to the analytics agent under pageName.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaQunzu;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MTribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgQunzu extends BaseFrg {
	private String pageName = "FrgQunzu";

	public ImageButton qunzu_imgvsearch;
	public ListView qunzu_listv;
	private AdaQunzu ada;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_qunzu);
		initView();
		// loaddata has to run after initView because its callback writes into qunzu_listv.
		loaddata();
	}

	private void initView() {
		qunzu_imgvsearch = (ImageButton) findViewById(R.id.qunzu_imgvsearch);
		qunzu_listv = (ListView) findViewById(R.id.qunzu_listv);
	}

	private RequestParams params;

	public void loaddata() {
		params = new RequestParams(F.Url + "methodno=MTribeList");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		// The cancel, error and finish callbacks are empty, so a failed request leaves the list
		// unchanged and shows no message.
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
				MRent mrent = GsonUtil.getMRent(result);
				if (mrent.getErrorCode() == 0) {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the ArrayList<MTribe> element type
					// that erasure would otherwise drop, so Gson builds MTribe objects rather than
					// generic maps.
					Type type = new TypeToken<ArrayList<MTribe>>() {
					}.getType();
					List<MTribe> tribeList = gson.fromJson(mrent.getData(), type);
					// Each successful load replaces the adapter instead of updating the old one.
					ada = new AdaQunzu(getActivity(), tribeList);
					qunzu_listv.setAdapter(ada);
				} else {
					Toast.makeText(getActivity(), mrent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls use the same pageName so the analytics agent can pair them.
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
