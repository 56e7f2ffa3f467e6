/*
 * Fullscreen dialog that builds one ImageView per image id, loads each image from F.ImageUrl
 * through xUtils, and pages them with a ViewPager through MyViewPagerAda; tapping any image
 * dismisses it.
 */
package com.app.dn.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.app.dn.F;
import com.app.dn.ada.MyViewPagerAda;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片，左右滑动翻页，点击关闭
 */
public class PhotoShow extends Dialog implements View.OnClickListener {

	public PhotoShow(Context context, List<String> imgs) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		List<View> views = new ArrayList<View>();
		// All images are created and requested up front rather than page by page; an empty list
		// gives an empty pager.
		for (String img : imgs) {
			ImageView imgv = new ImageView(context);
			imgv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgv.setOnClickListener(this);
			x.image().bind(imgv, F.ImageUrl + img);
			views.add(imgv);
		}
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new MyViewPagerAda(context, views));
		setContentView(pager);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
