/*
 * Shows a group row with its image and name. Tapping the row asks the chat kit's tribe service to
 * join the group by its id and then opens that group's chat screen. The service and the chat
 * intent both come from the IM kit of the LoginSampleHelper instance.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.MTribe;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.xutils.x;

public class Qunzu extends BaseItem {
	public ImageView itemqunzu_imgv;
	public TextView itemqunzu_tvname;
	private LinearLayout itemqunzu_llayout;
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_qunzu,
				null);
		view.setTag(new Qunzu(view));
		return view;
	}

	public Qunzu(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemqunzu_imgv = (ImageView) contentview
				.findViewById(R.id.itemqunzu_imgv);
		itemqunzu_tvname = (TextView) contentview
				.findViewById(R.id.itemqunzu_tvname);
		itemqunzu_llayout=(LinearLayout) contentview.findViewById(R.id.itemqunzu_llayout);
	}

	public void set(final MTribe item) {
		// A null or empty image path skips loading into itemqunzu_imgv.
		if (item.getHeadImg() != null && !item.getHeadImg().equals("")) {
			x.image().bind(itemqunzu_imgv,
					F.ImageUrl + item.getHeadImg());
		}
		itemqunzu_tvname.setText(item.getName());
		itemqunzu_llayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final IYWTribeService mIYWTribeService = LoginSampleHelper
						.getInstance().getIMKit().getTribeService();
				// joinTribe reports back through the callback, and the chat screen is started from
				// onSuccess, or from onError when the code is 6. The tribe id must parse as a
				// long, or the click throws NumberFormatException.
				mIYWTribeService.joinTribe(new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						Intent intent = LoginSampleHelper
								.getInstance()
								.getIMKit()
								.getTribeChattingActivityIntent(
										Long.valueOf(item.getTribeId()));
						// The context is the row view's own, taken in the constructor.
						context.startActivity(intent);
					}

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onError(int code, String info) {
						// Error code 6 opens the chat just as success does, and every error,
						// including 6, is logged with its code and message.
						if (code == 6) {
							Intent intent = LoginSampleHelper
									.getInstance()
									.getIMKit()
									.getTribeChattingActivityIntent(
											Long.valueOf(item.getTribeId()));
							context.startActivity(intent);
						}
						Log.e("join " + code, info);
					}

				}, Long.valueOf(item.getTribeId()));

			}
		});
	}
}
