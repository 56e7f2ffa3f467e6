/*
 * Holds one banner image for the index page. setFocus loads the image and wires a click that
 * routes by redirect type. Unlike the list items, it keeps its own context and view fields instead
 * of extending BaseItem.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.frg.FrgNewsdetails;
import com.app.dn.frg.FrgWebviewall;
import com.app.dn.model.MFocus;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

import org.xutils.x;

public class IndexBanner {
	private Context context;
	private View contentview;
	public ImageView itembanner_mimg;

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_indexbanner, null);
		convertView.setTag(new IndexBanner(convertView));
		return convertView;
	}

	public IndexBanner(View view) {
		this.contentview = view;
		this.context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itembanner_mimg = (ImageView) contentview
				.findViewById(R.id.itembanner_mimg);
	}

	/**
	 * Types 1 and 2 both open FrgWebviewall and differ only in the "from" value, index1 or index2.
	 * Type 3 opens FrgNewsdetails. Type 0 and any other value make the click do nothing. For
	 * example, type 3 with content "42" opens news details with mid "42".
	 */
	public void setFocus(final MFocus info) {
		x.image().bind(itembanner_mimg, F.ImageUrl + info.getImg());
		
		itembanner_mimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The outer check only skips type 0. Unlisted nonzero types fall through every
				// branch below without starting anything.
				if (info.getRedirectType() != 0) {
					if (info.getRedirectType() == 1) {
						Helper.startActivity(context,
								FrgWebviewall.class, NoTitleAct.class, "from",
								"index1", "mid", info.getRedirectContent());
					} else if (info.getRedirectType() == 2) {
						Helper.startActivity(context,
								FrgWebviewall.class, NoTitleAct.class, "from",
								"index2", "mid", info.getRedirectContent());
					}
					else if (info.getRedirectType() == 3) {
						Helper.startActivity(context,
								FrgNewsdetails.class, NoTitleAct.class,  "mid", info.getRedirectContent());						
					}
				}
			}
		});
	}

}
