/*
 * Holder for a row in the followed-users list. getView inflates item_myguanzhu and tags it with a
 * holder, and initView caches the views. set shows a friend's avatar and name and makes the row
 * open that friend's detail page.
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
import com.app.dn.frg.FrgDaniuinfo;
import com.app.dn.model.MFriend;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

import org.xutils.x;

public class Myguanzhu extends BaseItem {
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_myguanzhu, null);
		view.setTag(new Myguanzhu(view));
		return view;
	}

	public Myguanzhu(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemmyguanzu_imgvhead = (ImageView) contentview
				.findViewById(R.id.itemmyguanzu_imgvhead);
		itemmyguanzu_tvname = (TextView) contentview
				.findViewById(R.id.itemmyguanzu_tvname);
		itemmyguanzu_tvdis = (TextView) contentview
				.findViewById(R.id.itemmyguanzu_tvdis);
		itemmyguanzu_relayout = (RelativeLayout) contentview
				.findViewById(R.id.itemmyguanzu_relayout);
	}

	/**
	 * item is final because the click listener captures it; each call replaces the listener, so a
	 * recycled row opens the friend it currently shows.
	 */
	public void set(final MFriend item) {
		x.image().bind(itemmyguanzu_imgvhead,
				F.ImageUrl + item.getfImg());
		itemmyguanzu_tvname.setText(item.getfName());
		itemmyguanzu_relayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens FrgDaniuinfo hosted in NoTitleAct, passing "mid" followed by the friend
				// id.
				Helper.startActivity(context, FrgDaniuinfo.class,
						NoTitleAct.class, "mid", item.getfId());
			}
		});

	}

	public ImageView itemmyguanzu_imgvhead;
	public TextView itemmyguanzu_tvname, itemmyguanzu_tvdis;
	public RelativeLayout itemmyguanzu_relayout;
}
