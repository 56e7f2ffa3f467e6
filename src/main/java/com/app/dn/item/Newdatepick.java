/*
 * Holder for a new-product row. getView inflates item_newdatepick and tags it with this holder,
 * and set shows an MNewProduct's name and code as the title and its getExcName value as the label.
 * A tap on the row opens a web page screen for that product.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dn.R;
import com.app.dn.frg.FrgWebviewall;
import com.app.dn.model.MNewProduct;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

public class Newdatepick extends BaseItem {

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_newdatepick, null);
		view.setTag(new Newdatepick(view));
		return view;
	}

	public Newdatepick(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		newdatepick_tvtitle = (TextView) contentview
				.findViewById(R.id.newdatepick_tvtitle);
		newdatepick_tvbq = (TextView) contentview
				.findViewById(R.id.newdatepick_tvbq);
		newdatepick_relayout = (RelativeLayout) contentview
				.findViewById(R.id.newdatepick_relayout);
	}

	public void set(final MNewProduct item) {
		// Name and code are joined by one space, e.g. name "Alpha" and code "300001" give "Alpha
		// 300001".
		newdatepick_tvtitle.setText(item.getName() + " " + item.getCode());
		newdatepick_tvbq.setText(item.getExcName());
		newdatepick_relayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens FrgWebviewall inside NoTitleAct with the pairs from/"xp", mid/product id
				// and name/product name.
				Helper.startActivity(context, FrgWebviewall.class,
						NoTitleAct.class, "from", "xp", "mid", item.getId(),
						"name", item.getName());
			}
		});
	}

	public TextView newdatepick_tvtitle, newdatepick_tvbq;
	public RelativeLayout newdatepick_relayout;
}
