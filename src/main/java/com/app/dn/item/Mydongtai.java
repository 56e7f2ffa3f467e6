/*
 * Binds one feed entry of the signed-in user into a list row. getView inflates item_mydongtai and
 * attaches a new holder as the view's tag, the constructor caches every child view once, and set
 * fills those views from an MInfomationMini plus the global user fields in F. An adapter can reuse
 * the row by fetching the holder back from the tag and calling set again, so set has to reset any
 * state it changes.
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

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.MInfomationMini;

import org.xutils.x;

public class Mydongtai extends BaseItem {
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_mydongtai, null);
		view.setTag(new Mydongtai(view));
		return view;
	}

	public Mydongtai(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	/**
	 * Looks up each child once so that set can run again and again on a recycled row without
	 * further findViewById calls.
	 */
	private void initView() {
		contentview.setTag(this);
		mydongtai_imgvnew = (ImageView) contentview
				.findViewById(R.id.mydongtai_imgvnew);
		mydongtai_llayouthead = (LinearLayout) contentview
				.findViewById(R.id.mydongtai_llayouthead);
		itemmydongtai_mimagev = (ImageView) contentview
				.findViewById(R.id.itemmydongtai_mimagev);
		itemmydongtai_tvname = (TextView) contentview
				.findViewById(R.id.itemmydongtai_tvname);
		itemmydongtai_tvdisc = (TextView) contentview
				.findViewById(R.id.itemmydongtai_tvdisc);
		mydongtai_mimagev = (ImageView) contentview
				.findViewById(R.id.mydongtai_mimagev);
		mydongtai_tvtitle = (TextView) contentview
				.findViewById(R.id.mydongtai_tvtitle);
		mydongtai_tvcontent = (TextView) contentview
				.findViewById(R.id.mydongtai_tvcontent);
		mydongtai_tvtime = (TextView) contentview
				.findViewById(R.id.mydongtai_tvtime);
		mydongtai_tvyudushu = (TextView) contentview
				.findViewById(R.id.mydongtai_tvyudushu);
		mydongtai_llayoutbq = (LinearLayout) contentview
				.findViewById(R.id.mydongtai_llayoutbq);
		mydongtai_tvbqred = (TextView) contentview
				.findViewById(R.id.mydongtai_tvbqred);
		mydongtai_tvbqorange = (TextView) contentview
				.findViewById(R.id.mydongtai_tvbqorange);
		mydongtai_tvbqblue = (TextView) contentview
				.findViewById(R.id.mydongtai_tvbqblue);

	}

	/**
	 * The header (avatar, name, tag line) comes from the logged-in user's globals in F, not from
	 * the item; only the body below it is item data.
	 */
	public void set(MInfomationMini item) {
		if (!F.HeadImg.equals("")) {
			x.image().bind(itemmydongtai_mimagev,
					F.ImageUrl + F.HeadImg,
					F.imageOptions);
		}
		itemmydongtai_tvname.setText(F.UserName);
		if (!F.UserTags.equals("")) {
			itemmydongtai_tvdisc.setText(F.UserTags);
		}
		// Both branches set visibility because the row may be recycled from an entry that had an
		// image.
		if (item.getImg() != null && !item.getImg().equals("")) {
			mydongtai_mimagev.setVisibility(View.VISIBLE);
			x.image().bind(mydongtai_mimagev,
					F.ImageUrl + item.getImg());
		} else {
			mydongtai_mimagev.setVisibility(View.GONE);
		}
		mydongtai_tvtitle.setText(item.getTitle());
		mydongtai_tvcontent.setText(item.getSummary());
		mydongtai_tvtime.setText(item.getTime());
		// Appends the suffix meaning "people have read", e.g. a read count of 12 shows 12人已阅.
		mydongtai_tvyudushu.setText(item.getReadCnt() + "人已阅");
		// Categories map in order onto the red, orange and blue labels; e.g. two categories show
		// the first in red and the second in orange, and hide blue.
		if (item.getCateList() != null && item.getCateList().size() > 0) {
			mydongtai_llayoutbq.setVisibility(View.VISIBLE);
			if (item.getCateList().size() == 1) {
				mydongtai_tvbqred.setVisibility(View.VISIBLE);
				mydongtai_tvbqorange.setVisibility(View.GONE);
				mydongtai_tvbqblue.setVisibility(View.GONE);
				mydongtai_tvbqred.setText(item.getCateList().get(0).getName());
			} else if (item.getCateList().size() == 2) {
				mydongtai_tvbqred.setVisibility(View.VISIBLE);
				mydongtai_tvbqorange.setVisibility(View.VISIBLE);
				mydongtai_tvbqblue.setVisibility(View.GONE);
				mydongtai_tvbqred.setText(item.getCateList().get(0).getName());
				mydongtai_tvbqorange.setText(item.getCateList().get(1)
						.getName());
			} else if (item.getCateList().size() == 3) {
				mydongtai_tvbqred.setVisibility(View.VISIBLE);
				mydongtai_tvbqorange.setVisibility(View.VISIBLE);
				mydongtai_tvbqblue.setVisibility(View.VISIBLE);
				mydongtai_tvbqred.setText(item.getCateList().get(0).getName());
				mydongtai_tvbqorange.setText(item.getCateList().get(1)
						.getName());
				mydongtai_tvbqblue.setText(item.getCateList().get(2).getName());
			}
		} else {
			mydongtai_llayoutbq.setVisibility(View.GONE);
		}
	}

	public LinearLayout mydongtai_llayouthead;
	public TextView mydongtai_tvtitle, mydongtai_tvcontent, mydongtai_tvtime,
			mydongtai_tvyudushu;
	public ImageView mydongtai_mimagev, mydongtai_imgvnew,
			itemmydongtai_mimagev;
	public LinearLayout mydongtai_llayoutbq;
	public TextView mydongtai_tvbqred, mydongtai_tvbqorange,
			mydongtai_tvbqblue;
	public TextView itemmydongtai_tvname, itemmydongtai_tvdisc;
}
