/*
 * Holds the image and two buttons of the item_welcome layout and registers itself as the click
 * listener of both buttons, so their taps arrive in onClick. getView inflates the layout and tags
 * it with this holder.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.app.dn.R;

public class Welcome extends BaseItem {
	public Button itemloading_btnzc,itemloading_btngg;
	public ImageView itemloading_mimg;

	/**
	 * 获取loading视图
	 * @param context
	 * @param parent
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_welcome, null);
		view.setTag(new Welcome(view));
		return view;
	}

	public Welcome(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemloading_mimg = (ImageView) contentview.findViewById(R.id.itemloading_mimg);
		itemloading_btnzc = (Button) contentview.findViewById(R.id.itemloading_btnzc);
		itemloading_btngg = (Button) contentview.findViewById(R.id.itemloading_btngg);
		// Passing this works because the holder is itself a View.OnClickListener, as its onClick
		// override shows.
		itemloading_btnzc.setOnClickListener(this);
		itemloading_btngg.setOnClickListener(this);
	}

	public void set(String item) {

	}

	@Override
	public void onClick(View v) {
		// The two buttons are told apart by view id, and any other view falls to the default case.
		switch (v.getId()) {
		case R.id.itemloading_btnzc:

			break;

		case R.id.itemloading_btngg:

			break;
		
		default:
			break;
		}
	}
}
