/*
 * Builds the row that holds a single button under a news item and, once set has been called, opens
 * the full comment list for that item. getView inflates item_newsdetailsmore without a parent and
 * tags the view with its holder, so an adapter can get the holder back from a reused view.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.dn.R;
import com.app.dn.frg.FrgAllcomments;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

public class Newsdetailsmore extends BaseItem{
	public Button itemnewsdetailsmore_btnmore;
	/**
	 * 获取新闻更多视图
	 * @param context
	 * @param parent
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent){
		View  view = LayoutInflater.from(context).inflate(R.layout.item_newsdetailsmore, null);
		view.setTag(new Newsdetailsmore(view));
		return view;
	}
	
	public Newsdetailsmore(View view){
		contentview = view;
		context = contentview.getContext();
		initView();
	}
	
	private void initView() {
		contentview.setTag(this);
		itemnewsdetailsmore_btnmore=(Button) contentview.findViewById(R.id.itemnewsdetailsmore_btnmore);
	}
	
	/**
	 * Each call replaces the click listener, so a reused row always opens the comments for the
	 * last item and type passed in.
	 */
	public void set(final String item,final String type){
		itemnewsdetailsmore_btnmore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.startActivity(context, FrgAllcomments.class, NoTitleAct.class, "mid",item,"type",type);
			}
		});
	}
}
