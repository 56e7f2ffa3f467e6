/*
 * Binds one child category tag. set shows the category name, highlights the tag when its code
 * equals strCode, and on a tap sends messages with code 1001 to FrgFabu and FrgFabubq.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dn.R;
import com.app.dn.model.MCategory;
import com.mdx.framework.Frame;

/**
 * 发布标签
 * 
 */
public class Fabubqson extends BaseItem {

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(
				R.layout.item_fabubqson, null);
		Fabubqson holder = new Fabubqson(item);
		item.setTag(holder);
		return item;
	}
	
	public TextView fabubqson_tvbq;// 子类标签

	public Fabubqson(View view) {
		this.contentview = view;
		context = this.contentview.getContext();
		initView();
	}

	private void initView() {
		this.contentview.setTag(this);
		fabubqson_tvbq = (TextView) contentview.findViewById(R.id.fabubqson_tvbq);
	}

	public void set(final MCategory item, String strCode) {
		// A null or empty strCode, or a null item code, skips the highlight and leaves the
		// layout's default background and text color.
		if(strCode!=null&&!strCode.equals("")&&item.getCode()!=null&&item.getCode().equals(strCode)){
			fabubqson_tvbq.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bt_biaoqian_h));
			fabubqson_tvbq.setTextColor(context.getResources().getColor(R.color.Ea));
		}
		fabubqson_tvbq.setText(item.getName());
		fabubqson_tvbq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen MCategory goes to the FrgFabu handler first, then FrgFabubq receives
				// an empty string.
				Frame.HANDLES.sentAll("FrgFabu", 1001, item);
				Frame.HANDLES.sentAll("FrgFabubq", 1001, "");
			}
		});
	}

}
