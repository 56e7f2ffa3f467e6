/*
 * Fills the header of a topic detail screen. set(id) posts a MTopicDetail request and parses the
 * reply into an MInfomation. It then writes the title, author avatar and name, time, an image
 * strip and the body text into views that initView looks up once. After a successful reply it also
 * broadcasts the greet/collect state and the title to handlers registered under "FrgHuatidetails",
 * so the hosting screen gets them from this request. Create the holder through getView or the
 * constructor before calling set, because set reads the fields that initView assigns.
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

public class Huatidetailshead extends BaseItem {
	/**
	 * Circular avatar options, built once in initView and reused by every avatar bind in set.
	 */
	private ImageOptions imageOptions;
	/**
	 * Images from the latest successful reply. The strip's click listener reads this field when
	 * tapped, so it shows the list from the most recent set call.
	 */
	private List<String> imgsList;

	public ImageView itemnewsdetailshead_mimagev;
	public TextView itemnewsdetailshead_tvname;
	public TextView itemnewsdetailshead_tvtitle;
	public TextView itemnewsdetailshead_tvtime;
	public TextView itemnewsdetailshead_tvdisc;
	public LinearLayout itemnewsdetailshead_llayoutimgs;
	public TextView itemnewsdetailshead_tvcontent;

	/**
	 * Inflates without a parent and tags the root with its holder, so adapters can get the holder
	 * back through getTag.
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_newsdetailshead, null);
		convertView.setTag(new Huatidetailshead(convertView));
		return convertView;
	}

	public Huatidetailshead(View view) {
		this.contentview = view;
		this.context = contentview.getContext();
		initView();
	}

	private void initView() {
		// Tagging here as well means a holder built straight from a view is also reachable through
		// getTag.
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

		imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
				.setCircular(true).setImageScaleType(ImageView.ScaleType.FIT_XY).build();
	}

	/**
	 * The query carries the session fields from F plus the topic id. Nothing changes on screen
	 * until the reply arrives.
	 */
	public void set(String id) {
		RequestParams params = new RequestParams(F.Url
				+ "methodno=MTopicDetail");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		params.addQueryStringParameter("id", id);

		x.http().post(params, new Callback.CommonCallback<String>() {
			// Cancel, error and finish are ignored, so a failed request leaves the header as it
			// was and shows no message.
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
				// Only error code 0 fills the views. Any other code shows the server's message in
				// a long toast.
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					final MInfomation info = gson.fromJson(rent.getData(),
							MInfomation.class);
					itemnewsdetailshead_tvtitle.setText(info.getTitle());

					// Without a creator, the avatar and name keep whatever they showed before. A
					// creator with no head image hides the avatar.
					if (info.getCreater() != null) {
						if(info.getCreater().getHeadImg() == null){
							itemnewsdetailshead_mimagev.setVisibility(View.GONE);
						}else{
							itemnewsdetailshead_mimagev.setVisibility(View.VISIBLE);
							x.image().bind(
									itemnewsdetailshead_mimagev,
									F.ImageUrl
											+ info.getCreater().getHeadImg(),
									imageOptions);
						}

						itemnewsdetailshead_tvname.setText(info.getCreater()
								.getName());

					}
					itemnewsdetailshead_tvtime.setText(info.getTime());

					// Old image views are cleared first, so repeated set calls do not stack
					// strips.
					if (itemnewsdetailshead_llayoutimgs != null
							&& itemnewsdetailshead_llayoutimgs.getChildCount() > 0) {
						itemnewsdetailshead_llayoutimgs.removeAllViews();
					}
					// The images arrive as one comma-separated string. For example, "a.jpg,b.jpg"
					// gives two entries, and each becomes one child view through the adapter's
					// drop-down view, with no parent.
					if (info.getImg().length() > 0) {
						String []imgs = info.getImg().split(",");
						imgsList = Arrays.asList(imgs);
						AdaDetailsimgs adaImgs = new AdaDetailsimgs(context,
								imgsList);
						for (int i = 0; i < imgsList.size(); i++) {
							itemnewsdetailshead_llayoutimgs.addView(adaImgs
									.getDropDownView(i, null, null));
						}
						// One listener on the whole strip opens the photo viewer with every image,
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

					// Three leading spaces indent the first line of the body text.
					itemnewsdetailshead_tvcontent.setText("   "
							+ info.getContent());

					// The payload is the greet count, greet flag and collect flag joined by
					// commas, for example "12,1,0". Receivers must split it in that order.
					Frame.HANDLES.sentAll("FrgHuatidetails", 1001, info.getGreet() + "," + info.getIsGreet() +"," + info.getIsCollect());
					Frame.HANDLES.sentAll("FrgHuatidetails", 1002, info.getTitle());
				} else {
					Toast.makeText(context, rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
