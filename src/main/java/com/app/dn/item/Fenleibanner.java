/*
 * Loads a carousel of focus items for a category area. set posts a request for the MFocusList
 * method with the device id, location "2" and the given restraint. The result arrives through the
 * callback, so the CirleCurr view is filled only after set has returned. On success the parsed
 * list is handed to the view through an AdaIndexbanner adapter.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaIndexbanner;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MFocus;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdx.framework.widget.banner.CirleCurr;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 板块轮播
 * 
 */
public class Fenleibanner extends BaseItem {

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(R.layout.item_fenleibanner,
				null);
		Fenleibanner holder = new Fenleibanner(item);
		item.setTag(holder);
		return item;
	}
	
	public CirleCurr itemfenleihead_mCirleCurr;//轮播

	public Fenleibanner(View view) {
		this.contentview = view;
		context = this.contentview.getContext();
		initView();
	}

	private void initView() {
		this.contentview.setTag(this);
		itemfenleihead_mCirleCurr = (CirleCurr) contentview.findViewById(R.id.itemfenleihead_mCirleCurr);
	}

	/**
	 * item is sent as the restraint query parameter; each call starts a new post.
	 */
	public void set(String item) {
		RequestParams bannerParams = new RequestParams(
				F.Url + "methodno=MFocusList");
		bannerParams.addQueryStringParameter("deviceid", F.deviceid);
		bannerParams.addQueryStringParameter("location",
				"2");
		bannerParams.addQueryStringParameter("restraint",
				item);
		x.http().post(bannerParams, new Callback.CommonCallback<String>() {
			// Cancellation, errors and completion have empty handlers, so a request that fails
			// leaves the carousel as it was.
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
				// An error code of 0 means the data holds a JSON array of MFocus; any other code
				// shows the server's error message as a long toast.
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic ArrayList<MFocus> type,
					// so Gson builds MFocus elements instead of plain maps.
					Type type = new TypeToken<ArrayList<MFocus>>() {
					}.getType();
					List<MFocus> fList = gson.fromJson(rent.getData(), type);
					// With at least one item the carousel is shown and its indicator colors are
					// set; with none it is hidden, and the adapter is still set with the empty
					// list.
					if (fList.size() > 0) {
						itemfenleihead_mCirleCurr.setVisibility(View.VISIBLE);
						itemfenleihead_mCirleCurr.setFillColor(context.getResources().getColor(R.color.Ea));
						itemfenleihead_mCirleCurr.setPageColor(context.getResources().getColor(R.color.white));
					} else {
						itemfenleihead_mCirleCurr.setVisibility(View.GONE);
					}
					itemfenleihead_mCirleCurr
							.setAdapter(new AdaIndexbanner(context, fList));
				} else {
					Toast.makeText(context, rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

}
