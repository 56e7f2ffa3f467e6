/*
 * Holder for a pending friend-request row with agree and refuse buttons. set stores the request
 * and shows the applicant. A button click goes through onClick to setApply, which posts an
 * MFriendOper request and reports the outcome with a toast; on success it also sends message 1001
 * to FrgMyhysq through Frame.HANDLES. setApply reads mFriendapply, so set must run before either
 * button is used.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MFriendApply;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.mdx.framework.Frame;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Mysqhy extends BaseItem {
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_mysqhy,
				null);
		view.setTag(new Mysqhy(view));
		return view;
	}

	public Mysqhy(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemmysqhy_imgvhead = (ImageView) contentview
				.findViewById(R.id.itemmysqhy_imgvhead);
		itemmysqhy_tvname = (TextView) contentview
				.findViewById(R.id.itemmysqhy_tvname);
		itemmysqhy_tvdis = (TextView) contentview
				.findViewById(R.id.itemmysqhy_tvdis);
		itemmysqhy_btnagree = (Button) contentview
				.findViewById(R.id.itemmysqhy_btnagree);
		itemmysqhy_btnrefuse = (Button) contentview
				.findViewById(R.id.itemmysqhy_btnrefuse);
		// This holder receives both button clicks and tells them apart by view id in onClick.
		itemmysqhy_btnagree.setOnClickListener(this);
		itemmysqhy_btnrefuse.setOnClickListener(this);

	}

	/**
	 * The request currently bound to the row; setApply reads its cId as the target.
	 */
	public MFriendApply mFriendapply;

	public void set(MFriendApply item) {
		mFriendapply = item;
		x.image().bind(itemmysqhy_imgvhead,
				F.ImageUrl + item.getfImg());
		// State is checked for null before comparing, since unboxing a null Integer would throw;
		// only state 0 writes the text meaning "requests to be added as friend".
		if (item.getState() != null && item.getState() == 0) {
			itemmysqhy_tvdis.setText("请求加为好友");
		}
		itemmysqhy_tvname.setText(item.getfName());
	}

	@Override
	public void onClick(View v) {
		// Agree sends type "2" and refuse sends type "3"; any other view id does nothing.
		if (v.getId() == R.id.itemmysqhy_btnagree) {
			setApply("2");
		} else if (v.getId() == R.id.itemmysqhy_btnrefuse) {
			setApply("3");
		}
	}

	/**
	 * Sends the device id, user id and verify token from F along with the applicant's cId and the
	 * chosen type.
	 */
	public void setApply(final String type) {
		RequestParams params = new RequestParams(F.Url
				+ "methodno=MFriendOper");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		params.addQueryStringParameter("target", mFriendapply.getcId());
		params.addQueryStringParameter("type", type);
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
				// The reply has two layers: MRent's errorCode must be 0, and then its data is
				// parsed as MRet, whose code must be "0". A failure at either layer shows that
				// layer's message.
				MRent mrent = GsonUtil.getMRent(result);
				if (mrent.getErrorCode() == 0) {
					Gson gson = new Gson();
					MRet mret = gson.fromJson(mrent.getData(), MRet.class);
					if (mret.getCode().equals("0")) {
						if (type.equals("2")) {
							Toast.makeText(context, "已同意", Toast.LENGTH_LONG)
									.show();
						} else if (type.equals("3")) {
							Toast.makeText(context, "已拒绝", Toast.LENGTH_LONG)
									.show();
						}
						Frame.HANDLES.sentAll("FrgMyhysq", 1001, "");
					} else {
						Toast.makeText(context, mret.getMsg(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, mrent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	public ImageView itemmysqhy_imgvhead;
	public TextView itemmysqhy_tvname, itemmysqhy_tvdis;
	public Button itemmysqhy_btnagree, itemmysqhy_btnrefuse;
}
