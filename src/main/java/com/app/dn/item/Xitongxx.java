/*
 * Holds the views of one item_xitongxx row and fills them from an MNotify. getView inflates the
 * layout and tags it with a new Xitongxx, whose constructor finds the row container, title and
 * time views once. set copies the notify's creation time and title into them. Unlike the notice
 * row, this row gets no click handler.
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
import com.app.dn.model.MNotify;

public class Xitongxx extends BaseItem {

	private void initView() {
		// The holder is stored as the view's tag so code that has only the row view can get it
		// back.
		contentview.setTag(this);

		itemxitongxx_relayout = (RelativeLayout) this.contentview
				.findViewById(R.id.itemxitongxx_relayout);
		itemxitongxx_tvtitle = (TextView) this.contentview
				.findViewById(R.id.itemxitongxx_tvtitle);
		itemxitongxx_tvtime = (TextView) this.contentview
				.findViewById(R.id.itemxitongxx_tvtime);
	}

	public Xitongxx(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	public RelativeLayout itemxitongxx_relayout;
	public TextView itemxitongxx_tvtitle;// 标题
	public TextView itemxitongxx_tvtime;// 时间

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.item_xitongxx, null);
		view.setTag(new Xitongxx(view));
		return view;
	}

	public void set(final MNotify item) {
		itemxitongxx_tvtime.setText(item.getCreateTime());
		itemxitongxx_tvtitle.setText(item.getTitle());

	}
}
