/*
 * Renders one parent category as a title plus a grid of child tag views. set writes the parent
 * name and clears children left from an earlier bind. It then adds one child view per son, built
 * through AdaFabubqson and passed strCode.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dn.R;
import com.app.dn.ada.AdaFabubqson;
import com.app.dn.model.MCategory;
import com.app.dn.widget.FixGridLayout;

/**
 * 发布标签
 * 
 */
public class Fabubq extends BaseItem {

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(
				R.layout.item_fabubq, null);
		Fabubq holder = new Fabubq(item);
		item.setTag(holder);
		return item;
	}
	
	public TextView fabubq_tvtitle;// 父类标题
	public FixGridLayout fabubq_llayoutbq;//子类布局

	public Fabubq(View view) {
		this.contentview = view;
		context = this.contentview.getContext();
		initView();
	}

	private void initView() {
		this.contentview.setTag(this);
		fabubq_tvtitle = (TextView) contentview.findViewById(R.id.fabubq_tvtitle);
		fabubq_llayoutbq = (FixGridLayout) contentview.findViewById(R.id.fabubq_llayoutbq);
	}

	public void set(final MCategory item, String strCode) {
		fabubq_tvtitle.setText(item.getName());
		// Clearing first keeps a reused row from piling up tags from earlier binds.
		if (fabubq_llayoutbq != null && fabubq_llayoutbq.getChildCount() > 0) {
			fabubq_llayoutbq.removeAllViews();
		}
		if(item.getSons()!=null&&item.getSons().size()>0){
			final AdaFabubqson adason = new AdaFabubqson(context,
					item.getSons(), strCode);
			// Each son position is requested with a null convertView and a null parent, and the
			// views are added to the grid in list order.
			for(int i=0;i<item.getSons().size();i++){
				View viewson = adason.getDropDownView(i, null, null);
				fabubq_llayoutbq.addView(viewson);
			}
		}
	}

}
