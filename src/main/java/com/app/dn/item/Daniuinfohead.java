/*
 * Builds the header of a user profile and fills it from the server. getView inflates the layout,
 * and the constructor looks up every subview once. set(mid) posts an MFriendInfo request that
 * carries F's device, user and verify values plus the given id. When the reply has error code 0,
 * its data is parsed into an MUser that fills the avatar, name, sex icon, badge labels, counts and
 * sign, and the follow flag is then sent to other handlers. onError, onCancelled and onFinished
 * have empty bodies, so a failed or cancelled request leaves the header as it was.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MUser;
import com.google.gson.Gson;
import com.mdx.framework.Frame;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Daniuinfohead extends BaseItem {

	/**
	 * The layout is inflated with a null root, so it is not attached to parent. The holder is
	 * reached later through the view's tag.
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_daniuinfohead, null);
		convertView.setTag(new Daniuinfohead(convertView));
		return convertView;
	}

	public Daniuinfohead(View view) {
		this.contentview = view;
		context = contentview.getContext();
		initView();
	}

	public TextView daniuinfo_tvbq_a;
	public TextView daniuinfo_tvbq_b;
	public TextView daniuinfo_tvbq_c;
	public TextView daniuinfo_tvbq_d;
	public RelativeLayout daniuinfo_relayoutheadimg;
	public ImageView daniuinfo_mimagev;
	public ImageView daniuinfo_imgvniu;
	public TextView daniuinfo_tvname;
	public ImageView daniuinfo_imgvsex;
	public TextView daniuinfo_tvfensinum;
	public TextView daniuinfo_tvnum;
	
	public TextView daniuinfo_tvsign;

	private void initView() {
		// The tag is set here as well, so a view passed straight to the constructor also carries
		// its holder. getView then sets the same object again.
		contentview.setTag(this);
		daniuinfo_tvbq_a = (TextView) contentview
				.findViewById(R.id.daniuinfo_tvbq_a);
		daniuinfo_tvbq_b = (TextView) contentview
				.findViewById(R.id.daniuinfo_tvbq_b);
		daniuinfo_tvbq_c = (TextView) contentview
				.findViewById(R.id.daniuinfo_tvbq_c);
		daniuinfo_tvbq_d = (TextView) contentview
				.findViewById(R.id.daniuinfo_tvbq_d);
		daniuinfo_relayoutheadimg = (RelativeLayout) contentview
				.findViewById(R.id.daniuinfo_relayoutheadimg);
		daniuinfo_mimagev = (ImageView) contentview
				.findViewById(R.id.daniuinfo_mimagev);
		daniuinfo_imgvniu = (ImageView) contentview
				.findViewById(R.id.daniuinfo_imgvniu);
		daniuinfo_tvname = (TextView) contentview
				.findViewById(R.id.daniuinfo_tvname);
		daniuinfo_imgvsex = (ImageView) contentview
				.findViewById(R.id.daniuinfo_imgvsex);
		daniuinfo_tvfensinum = (TextView) contentview
				.findViewById(R.id.daniuinfo_tvfensinum);
		daniuinfo_tvnum = (TextView) contentview
				.findViewById(R.id.daniuinfo_tvnum);
		daniuinfo_tvsign = (TextView) contentview
				.findViewById(R.id.daniuinfo_tvsign);
	}

	/**
	 * Each call to set builds a new request and replaces the one kept here.
	 */
	public RequestParams params;

	public void set(String mid) {
		// The method name goes into the query string that is added to F.Url. The other values are
		// appended as query parameters.
		params = new RequestParams(F.Url + "methodno=MFriendInfo");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		params.addQueryStringParameter("id", mid);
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
				// Error code 0 means success. Any other code shows the server message as a long
				// toast instead.
				if (rent.getErrorCode() == 0) {
					Gson gson=new Gson();
					MUser user=gson.fromJson(rent.getData(), MUser.class);
					// The avatar is bound only for a non-empty path. Otherwise the image view
					// keeps whatever it already showed.
					if (user.getHeadImg()!=null&&!user.getHeadImg().equals("")) {
						x.image().bind(daniuinfo_mimagev, F.ImageUrl+user.getHeadImg(),F.imageOptions);
					}
					daniuinfo_tvname.setText(user.getNickName());
					// A sex of 0 picks ic_nv and 1 picks ic_nan. A null or any other value leaves
					// the background unchanged.
					if (user.getSex()!=null&&user.getSex()==0) {
						daniuinfo_imgvsex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_nv));
					}else if (user.getSex()!=null&&user.getSex()==1) {
						daniuinfo_imgvsex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_nan));
					}
					// The badge slots are filled by count. Two badges use slots a and c and skip
					// b, so ["x","y"] gives a="x" and c="y". A count above four matches no branch
					// and leaves the labels as laid out.
					if (user.getBigV().size()>0) {
						if (user.getBigV().size()==1) {
							daniuinfo_tvbq_a.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_b.setVisibility(View.GONE);
							daniuinfo_tvbq_c.setVisibility(View.GONE);
							daniuinfo_tvbq_d.setVisibility(View.GONE);
							daniuinfo_tvbq_a.setText(user.getBigV().get(0));
						}else if (user.getBigV().size()==2) {
							daniuinfo_tvbq_a.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_b.setVisibility(View.GONE);
							daniuinfo_tvbq_c.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_d.setVisibility(View.GONE);
							daniuinfo_tvbq_a.setText(user.getBigV().get(0));
							daniuinfo_tvbq_c.setText(user.getBigV().get(1));
						}else if (user.getBigV().size()==3) {
							daniuinfo_tvbq_a.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_b.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_c.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_d.setVisibility(View.GONE);
							daniuinfo_tvbq_a.setText(user.getBigV().get(0));
							daniuinfo_tvbq_b.setText(user.getBigV().get(1));
							daniuinfo_tvbq_c.setText(user.getBigV().get(2));
						}else if (user.getBigV().size()==4) {
							daniuinfo_tvbq_a.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_b.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_c.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_d.setVisibility(View.VISIBLE);
							daniuinfo_tvbq_a.setText(user.getBigV().get(0));
							daniuinfo_tvbq_b.setText(user.getBigV().get(1));
							daniuinfo_tvbq_c.setText(user.getBigV().get(2));
							daniuinfo_tvbq_d.setText(user.getBigV().get(3));
						}
					}
					// The follower count follows the label and two spaces.
					daniuinfo_tvfensinum.setText("粉丝  "+user.getFocusCnt());
					daniuinfo_tvsign.setText(user.getSign());
					// The info count is wrapped in parentheses, so 12 becomes "(12)".
					daniuinfo_tvnum.setText("("+user.getInfoCnt()+")");
                    // The follow flag is sent with message code 1001 to the handlers registered
                    // under "FrgDaniuinfo".
                    Frame.HANDLES.sentAll("FrgDaniuinfo", 1001,	user.getIsFocus());
				} else {
					Toast.makeText(context, rent.getErrorMsg(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
