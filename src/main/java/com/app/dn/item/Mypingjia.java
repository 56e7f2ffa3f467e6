/*
 * Holder for a row in the user's comment list. getView inflates item_mypingjia and tags it with
 * this holder, initView caches the child views once, and set writes one MMyComment into them. The
 * commenter shown is the logged-in user from F, while the comment text and the commented article's
 * title and summary come from the item.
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
import com.app.dn.model.MMyComment;

import org.xutils.x;

public class Mypingjia extends BaseItem {
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_mypingjia, null);
		view.setTag(new Mypingjia(view));
		return view;
	}

	public Mypingjia(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemmypingjia_mimagev = (ImageView) contentview
				.findViewById(R.id.itemmypingjia_mimagev);
		itemmypingjia_tvname = (TextView) contentview
				.findViewById(R.id.itemmypingjia_tvname);
		itemypingjia_tvcontent = (TextView) contentview
				.findViewById(R.id.itemypingjia_tvcontent);
		itemmypingjia_llayoutimgvbq = (LinearLayout) contentview
				.findViewById(R.id.itemmypingjia_llayoutimgvbq);
		itemmypingjia_tvnewstitle = (TextView) contentview
				.findViewById(R.id.itemmypingjia_tvnewstitle);
		itemmypingjia_tvnewscontent = (TextView) contentview
				.findViewById(R.id.itemmypingjia_tvnewscontent);
	}

	/**
	 * The avatar is loaded only when F.HeadImg is non-empty, using the shared F.imageOptions;
	 * otherwise no bind call is made.
	 */
	public void set(MMyComment item) {
		if (!F.HeadImg.equals("")) {
			x.image().bind(itemmypingjia_mimagev,
					F.ImageUrl + F.HeadImg,
					F.imageOptions);
		}
		itemmypingjia_tvname.setText(F.UserName);
		// The comment text comes first; title and summary describe the article it was posted on.
		itemypingjia_tvcontent.setText(item.getContent());
		itemmypingjia_tvnewstitle.setText(item.getTitle());
		itemmypingjia_tvnewscontent.setText(item.getSummary());
	}

	public TextView itemmypingjia_tvname, itemypingjia_tvcontent;
	public LinearLayout itemmypingjia_llayoutimgvbq;
	public TextView itemmypingjia_tvnewstitle, itemmypingjia_tvnewscontent;
	public ImageView itemmypingjia_mimagev;
}
