/*
 * Holds a row with one image view. set stretches the image to full width with content height, then
 * loads the given path appended to F.ImageUrl.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.dn.F;
import com.app.dn.R;

import org.xutils.x;

public class Detailsimgs extends BaseItem {

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_detailsimgs, null);
		convertView.setTag(new Detailsimgs(convertView));
		return convertView;
	}

	public Detailsimgs(View view) {
		this.contentview = view;
		context = contentview.getContext();
		initView();
	}

	public ImageView itemdetailsimgs_imgv;

	private void initView() {
		contentview.setTag(this);
		itemdetailsimgs_imgv = (ImageView) contentview
				.findViewById(R.id.itemdetailsimgs_imgv);
	}

	/**
	 * 设置图片
	 */

	public void set(String item) {
		// The layout params are changed in place and then set again, so the new width and height
		// take effect before the image loads.
		android.view.ViewGroup.LayoutParams ps = itemdetailsimgs_imgv
				.getLayoutParams();
		ps.width = ViewGroup.LayoutParams.MATCH_PARENT;
		ps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		itemdetailsimgs_imgv.setLayoutParams(ps);
		x.image().bind(itemdetailsimgs_imgv, F.ImageUrl + item);
	}

}
