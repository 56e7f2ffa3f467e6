/*
 * Inflates item_sortlitview and keeps its catalog, imgv and title views, looked up by id, as
 * public fields so an adapter can fill them. getView tags the inflated view with this holder for
 * later reuse.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dn.R;

public class Sortlitview extends BaseItem{
	public TextView catalog,title;
	public ImageView imgv;
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent){
		View view = LayoutInflater.from(context).inflate(R.layout.item_sortlitview, null);
		view.setTag(new Sortlitview(view));
		return view;
	}
	
	public Sortlitview(View view){
		contentview = view;
		context = contentview.getContext();
		initView();
	}
	
	/**
	 * Setting the tag here too means a holder built directly from a view can also be reached
	 * through that view.
	 */
	private void initView() {
		contentview.setTag(this);
		catalog=(TextView) contentview.findViewById(R.id.catalog);
		imgv=(ImageView) contentview.findViewById(R.id.imgv);
		title=(TextView) contentview.findViewById(R.id.title);
	}
	
	public void set(String item){
	
	}
}
