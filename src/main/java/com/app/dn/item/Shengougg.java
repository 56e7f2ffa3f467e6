/*
 * Shows one notice row with an image, title, source name and time. Tapping the whole row opens the
 * notice in FrgWebviewall hosted in NoTitleAct. getView stores the holder as the view's tag for
 * reuse.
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

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.frg.FrgWebviewall;
import com.app.dn.model.MNotice;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

import org.xutils.x;

public class Shengougg extends BaseItem {
	public ImageView itemshengougg_imgv;
	public TextView itemshengougg_tvtitle,itemshengou_tvfrom,itemshengou_tvtime;
	public RelativeLayout itemshengougg_relayout;

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_shengougg, null);
		view.setTag(new Shengougg(view));
		return view;
	}

	public Shengougg(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemshengougg_imgv=(ImageView) contentview.findViewById(R.id.itemshengougg_imgv);
		itemshengougg_tvtitle=(TextView) contentview.findViewById(R.id.itemshengougg_tvtitle);
		itemshengou_tvfrom=(TextView) contentview.findViewById(R.id.itemshengou_tvfrom);
		itemshengou_tvtime=(TextView) contentview.findViewById(R.id.itemshengou_tvtime);
		itemshengougg_relayout=(RelativeLayout) contentview.findViewById(R.id.itemshengougg_relayout);
	}

	public void set(final MNotice item) {
		// The image is loaded from F.ImageUrl plus eImg only when eImg is non-null and non-empty;
		// otherwise itemshengougg_imgv is not touched.
		if(item.geteImg()!=null&&!item.geteImg().equals("")){
			x.image().bind(itemshengougg_imgv, F.ImageUrl + item.geteImg());
		}
		
		itemshengou_tvfrom.setText(item.geteName());
		itemshengou_tvtime.setText(item.getTime());
		itemshengougg_tvtitle.setText(item.getTitle());
		
		// The listener goes on itemshengougg_relayout rather than on the single text views, and
		// each bind replaces it with one for the current notice.
		itemshengougg_relayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the notice id as mid and the fixed value gg as from.
				Helper.startActivity(context, FrgWebviewall.class, NoTitleAct.class, "mid",item.getId(),"from","gg");

			}
		});
	}
}
