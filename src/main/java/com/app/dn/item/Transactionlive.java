/*
 * Shows one live event row with its time, its title and up to two category tags taken from the
 * item's category list.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dn.R;
import com.app.dn.model.MCastMini;

public class Transactionlive extends BaseItem {
	public TextView itemlive_tvdate, itemlive_tvtitle,itemlive_tvbqred, itemlive_tvbqorange;
	public LinearLayout itemlive_llayoutbq,itemlive_llayout;

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_transactionlive, null);
		view.setTag(new Transactionlive(view));
		return view;
	}

	public Transactionlive(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemlive_tvdate=(TextView) contentview.findViewById(R.id.itemlive_tvdate);
		itemlive_tvtitle=(TextView) contentview.findViewById(R.id.itemlive_tvtitle);
		itemlive_llayoutbq=(LinearLayout) contentview.findViewById(R.id.itemlive_llayoutbq);
		itemlive_llayout=(LinearLayout) contentview.findViewById(R.id.itemlive_llayout);
		itemlive_tvbqred=(TextView) contentview.findViewById(R.id.itemlive_tvbqred);
		itemlive_tvbqorange=(TextView) contentview.findViewById(R.id.itemlive_tvbqorange);
	}

	public void set(final MCastMini item) {
		itemlive_tvdate.setText(item.getTime());
		itemlive_tvtitle.setText(item.getTitle());
		// A null or empty list hides the whole tag row. Otherwise the first name goes in
		// itemlive_tvbqred and the second in itemlive_tvbqorange, and later entries are skipped.
		// For [A], red shows A and the orange tag is hidden; for [A, B, C], red shows A, orange
		// shows B and C is not shown.
		if(item.getCateList()!=null &&item.getCateList().size()>0){
			for (int i = 0; i < item.getCateList().size(); i++) {
				itemlive_llayoutbq.setVisibility(View.VISIBLE);
				if(i==0){
					// Hiding the orange tag here stops a reused row from showing a second tag left
					// over from an earlier item that had two.
					itemlive_tvbqorange.setVisibility(View.GONE);
					itemlive_tvbqred.setVisibility(View.VISIBLE);
					itemlive_tvbqred.setText(item.getCateList().get(i).getName());
				}else if(i==1){
					itemlive_tvbqorange.setVisibility(View.VISIBLE);
					itemlive_tvbqorange.setText(item.getCateList().get(i).getName());
				}
			}
		}else{
			itemlive_llayoutbq.setVisibility(View.GONE);
		}

	}
}
