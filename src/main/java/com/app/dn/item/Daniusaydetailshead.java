/*
 * Builds the header of a detail screen and fills it from an MInfoDetail request. set(id) posts the
 * request with F's device, user and verify values. When the reply has error code 0, its data is
 * parsed into an MInfomation that fills the title, avatar, name, time, image strip and content.
 * The greet and collect state is then sent to two handler names. imgsList is shared by the success
 * callback, which writes it, and the strip's click listener, which reads it when tapped. An error
 * code other than 0 shows the server message in a long toast. A failed request changes nothing.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaDetailsimgs;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomation;
import com.app.dn.model.MRent;
import com.app.dn.widget.PhotoShow;
import com.google.gson.Gson;
import com.mdx.framework.Frame;

import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Daniusaydetailshead extends BaseItem {

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_daniusaydetailshead, null);
		convertView.setTag(new Daniusaydetailshead(convertView));
		return convertView;
	}

	public Daniusaydetailshead(View view) {
		this.contentview = view;
		context = contentview.getContext();
		initView();
	}

	public ImageView itemdaniusaydetailshead_mimagev;
	public TextView itemdaniusaydetailshead_tvname;
	public TextView itemdaniusaydetailshead_tvdisc;
	public TextView itemdaniusaydetailshead_tvtitle;
	public TextView itemdaniusaydetailshead_tvtime;
	public LinearLayout itemdaniusaydetailshead_llayoutimgs;
	public TextView itemdaniusaydetailshead_tvcontent;

	private void initView() {
		contentview.setTag(this);
		itemdaniusaydetailshead_mimagev = (ImageView) contentview
				.findViewById(R.id.itemdaniusaydetailshead_mimagev);
		itemdaniusaydetailshead_tvname = (TextView) contentview
				.findViewById(R.id.itemdaniusaydetailshead_tvname);
		itemdaniusaydetailshead_tvdisc = (TextView) contentview
				.findViewById(R.id.itemdaniusaydetailshead_tvdisc);
		itemdaniusaydetailshead_tvtitle = (TextView) contentview
				.findViewById(R.id.itemdaniusaydetailshead_tvtitle);
		itemdaniusaydetailshead_tvtime = (TextView) contentview
				.findViewById(R.id.itemdaniusaydetailshead_tvtime);
		itemdaniusaydetailshead_llayoutimgs = (LinearLayout) contentview
				.findViewById(R.id.itemdaniusaydetailshead_llayoutimgs);
		itemdaniusaydetailshead_tvcontent = (TextView) contentview
				.findViewById(R.id.itemdaniusaydetailshead_tvcontent);
	}

	public void set(String id) {
		RequestParams params = new RequestParams(F.Url
				+ "methodno=MInfoDetail");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		params.addQueryStringParameter("id", id);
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
					MInfomation info = gson.fromJson(rent.getData(),
							MInfomation.class);
					itemdaniusaydetailshead_tvtitle.setText(info.getTitle());
					// The avatar is hidden only when the path is null. An empty path is still
					// bound as F.ImageUrl alone.
					if (info.getCreater().getHeadImg() == null) {
						itemdaniusaydetailshead_mimagev.setVisibility(View.GONE);
					} else {
						itemdaniusaydetailshead_mimagev
								.setVisibility(View.VISIBLE);
						x.image()
								.bind(itemdaniusaydetailshead_mimagev,
										F.ImageUrl
												+ info.getCreater()
														.getHeadImg(),
										F.imageOptions);
					}
					itemdaniusaydetailshead_tvname.setText(info.getCreater()
							.getName());
					itemdaniusaydetailshead_tvtime.setText(info.getTime());
					// Old thumbnails are removed before new ones are added, so repeated calls to
					// set do not stack images.
					if (itemdaniusaydetailshead_llayoutimgs != null
							&& itemdaniusaydetailshead_llayoutimgs
									.getChildCount() > 0) {
						itemdaniusaydetailshead_llayoutimgs.removeAllViews();
					}
					// img is a comma-separated list of paths. "a.jpg,b.jpg" splits into two
					// entries, and each becomes a fresh view from AdaDetailsimgs. Tapping the
					// strip opens PhotoShow with the full list. When img is empty, the strip stays
					// empty and no new listener is set.
					if (info.getImg().length()>0) {
						String[] strs=info.getImg().split(",");
						imgsList=Arrays.asList(strs);
						AdaDetailsimgs adaImgs = new AdaDetailsimgs(context, imgsList);
						for (int i = 0; i < imgsList.size(); i++) {
							itemdaniusaydetailshead_llayoutimgs.addView(adaImgs.getDropDownView(i, null, null));
						}
						itemdaniusaydetailshead_llayoutimgs.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PhotoShow ps = new PhotoShow(context, imgsList);
								ps.show();
							}
						});
					}
					// Three leading spaces indent the first line of the content.
					itemdaniusaydetailshead_tvcontent.setText("   "+info.getContent());
					// The same comma-joined state goes to both screens with code 1001. Greet 3,
					// isGreet 1 and isCollect 0 give "3,1,0".
					Frame.HANDLES.sentAll(
							"FrgNewsdetails",
							1001,
							info.getGreet() + "," + info.getIsGreet() + ","
									+ info.getIsCollect());
					Frame.HANDLES.sentAll(
							"FrgDaniuSaydetails",
							1001,
							info.getGreet() + "," + info.getIsGreet() + ","
									+ info.getIsCollect());
				} else {
					Toast.makeText(context, rent.getErrorMsg(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Holds the paths from the latest successful reply, which the strip's click listener reads.
	 */
	private List<String> imgsList;

}
