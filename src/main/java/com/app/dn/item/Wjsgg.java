/*
 * Binds one notice row from the item_wjsgg layout to an MNotice. getView inflates the row and
 * stores a new Wjsgg holder as its tag, and the constructor looks up the container, title and time
 * views once. set then fills the title and time and makes a tap on the row open a web page screen
 * for that notice.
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
import com.app.dn.model.MNotice;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

public class Wjsgg extends BaseItem {

	private void initView() {
		// The holder is stored as the view's tag so code that has only the row view can get the
		// holder back without repeating the findViewById calls.
		contentview.setTag(this);

		itemwjsgg_relayout = (RelativeLayout) this.contentview
				.findViewById(R.id.itemwjsgg_relayout);
		itemwjsgg_tvtitle = (TextView) this.contentview
				.findViewById(R.id.itemwjsgg_tvtitle);
		itemwjsgg_tvtime = (TextView) this.contentview
				.findViewById(R.id.itemwjsgg_tvtime);
	}

	public Wjsgg(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	public RelativeLayout itemwjsgg_relayout;
	public TextView itemwjsgg_tvtitle;// 标题
	public TextView itemwjsgg_tvtime;// 时间

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.item_wjsgg, null);
		view.setTag(new Wjsgg(view));
		return view;
	}

	public void set(final MNotice item) {
		itemwjsgg_tvtitle.setText(item.getTitle());
		itemwjsgg_tvtime.setText(item.getTime());
		itemwjsgg_relayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens FrgWebviewall inside NoTitleAct, passing the notice id under "mid" and the
				// literal "gg" under "from". Each call to set replaces the listener, so the row
				// always opens the notice it was last bound to.
				Helper.startActivity(context, FrgWebviewall.class,
						NoTitleAct.class, "mid", item.getId(), "from", "gg");

			}

		});
	}
}
