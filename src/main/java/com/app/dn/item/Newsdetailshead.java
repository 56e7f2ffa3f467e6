/*
 * Header of a news detail page that loads its own data. set posts an MInfoDetail request for the
 * given id, and on success fills in the title, author avatar and name, time, image strip and body
 * text. It then sends two messages to FrgNewsdetails through Frame.HANDLES: 1001 with the greet
 * count and flags, and 1002 with the title. imgsList holds the image paths and is shared with the
 * click listener that opens PhotoShow.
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
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Newsdetailshead extends BaseItem {
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_newsdetailshead, null);
		view.setTag(new Newsdetailshead(view));
		return view;
	}

	public Newsdetailshead(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemnewsdetailshead_mimagev = (ImageView) contentview
				.findViewById(R.id.itemnewsdetailshead_mimagev);
		itemnewsdetailshead_tvname = (TextView) contentview
				.findViewById(R.id.itemnewsdetailshead_tvname);
		itemnewsdetailshead_tvtitle = (TextView) contentview
				.findViewById(R.id.itemnewsdetailshead_tvtitle);
		itemnewsdetailshead_tvtime = (TextView) contentview
				.findViewById(R.id.itemnewsdetailshead_tvtime);
		itemnewsdetailshead_llayoutimgs = (LinearLayout) contentview
				.findViewById(R.id.itemnewsdetailshead_llayoutimgs);
		itemnewsdetailshead_tvcontent = (TextView) contentview
				.findViewById(R.id.itemnewsdetailshead_tvcontent);
		
		// Author avatars are drawn circular and scaled with FIT_XY, and GIFs are not skipped.
		imageOptions = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setCircular(true)
				.setImageScaleType(ImageView.ScaleType.FIT_XY).build();
	}

	/**
	 * Image paths from the last loaded detail; the strip's click listener reads this field when
	 * tapped.
	 */
	private List<String> imgsList;
	private ImageOptions imageOptions;

	/**
	 * Nothing is drawn until the response arrives; each call starts a new request.
	 */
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
				MRent mrent = GsonUtil.getMRent(result);
				if (mrent.getErrorCode() == 0) {
					Gson gson = new Gson();
					MInfomation item = gson.fromJson(mrent.getData(),
							MInfomation.class);
					itemnewsdetailshead_tvtitle.setText(item.getTitle());
					// A null head image hides the avatar instead of binding F.ImageUrl plus null.
					if (item.getCreater().getHeadImg() == null) {
						itemnewsdetailshead_mimagev.setVisibility(View.GONE);
					} else {
						itemnewsdetailshead_mimagev.setVisibility(View.VISIBLE);
						x.image()
								.bind(itemnewsdetailshead_mimagev,
										F.ImageUrl
												+ item.getCreater().getHeadImg(),imageOptions);
					}
					itemnewsdetailshead_tvname.setText(item.getCreater()
							.getName());
					itemnewsdetailshead_tvtime.setText(item.getTime());
					// Clears images from an earlier call so that a second load does not append to
					// the first set.
					if (itemnewsdetailshead_llayoutimgs != null
							&& itemnewsdetailshead_llayoutimgs.getChildCount() > 0) {
						itemnewsdetailshead_llayoutimgs.removeAllViews();
					}
					if (item.getImg().length() > 0) {
						// The img field is a comma-separated list; e.g. "a.jpg,b.jpg" yields two
						// entries and two child views built by AdaDetailsimgs.
						String[] arr_item_image = item.getImg().split(",");
						imgsList = Arrays.asList(arr_item_image);

						AdaDetailsimgs adaImgs = new AdaDetailsimgs(context,
								imgsList);
						for (int i = 0; i < imgsList.size(); i++) {
							itemnewsdetailshead_llayoutimgs
									.addView(adaImgs.getDropDownView(i, null,
											null));
						}

						// One listener on the whole strip opens PhotoShow with all the images,
						// whichever one was tapped.
						itemnewsdetailshead_llayoutimgs
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										PhotoShow ps = new PhotoShow(context,
												imgsList);
										ps.show();
									}
								});
					}
					// Three leading spaces indent the first line of the body.
					itemnewsdetailshead_tvcontent.setText("   "
							+ item.getContent());
					// The 1001 payload is a comma-joined string, e.g. greet 5, isGreet 1 and
					// isCollect 0 give "5,1,0".
					Frame.HANDLES.sentAll("FrgNewsdetails", 1001,
							item.getGreet() + "," + item.getIsGreet() + ","
									+ item.getIsCollect());
					Frame.HANDLES.sentAll("FrgNewsdetails", 1002,
							item.getTitle());
				} else {
					Toast.makeText(context, mrent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	public ImageView itemnewsdetailshead_mimagev;
	public LinearLayout itemnewsdetailshead_llayoutimgs;
	public TextView itemnewsdetailshead_tvname, itemnewsdetailshead_tvtitle,
			itemnewsdetailshead_tvtime;
	public TextView itemnewsdetailshead_tvdisc, itemnewsdetailshead_tvcontent;
}
