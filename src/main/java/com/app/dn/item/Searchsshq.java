/*
 * Shows a quote's name as a search result. Tapping the name opens FrgShishixqdetals hosted in
 * NoTitleAct for that quote. getView tags the view with its holder so an adapter can reuse it.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dn.R;
import com.app.dn.frg.FrgShishixqdetals;
import com.app.dn.model.MQuotaMini;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

public class Searchsshq extends BaseItem{
	public TextView itemsearchsshq_tvname;
	/**
	 * 获取实时行情标题视图
	 * @param context
	 * @param parent
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent){
		// The view is inflated without a parent, which the lint suppression above allows.
		View view = LayoutInflater.from(context).inflate(R.layout.item_searchsshq, null);
		view.setTag(new Searchsshq(view));
		return view;
	}
	
	public Searchsshq(View view){
		contentview = view;
		context = contentview.getContext();
		initView();
	}
	
	private void initView() {
		contentview.setTag(this);
		itemsearchsshq_tvname=(TextView) contentview.findViewById(R.id.itemsearchsshq_tvname);
	}
	
	public void set(final MQuotaMini item){
		itemsearchsshq_tvname.setText(item.getName());
		// Only the name text takes the click, and the extras passed are eId and code from the
		// item, in that order.
		itemsearchsshq_tvname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.startActivity(context, FrgShishixqdetals.class, NoTitleAct.class, "eId",item.geteId(),"code",item.getCode());
			}
		});
	}
}
