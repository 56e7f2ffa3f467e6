/*
 * Binds one topic summary row. set writes the optional cover image, title, summary and participant
 * count, and makes the row open the topic detail screen for that item. Views are looked up once in
 * initView, so set can be called again on a recycled row.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.frg.FrgHuatidetails;
import com.app.dn.model.MInfomationMini;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

import org.xutils.x;

public class Huatilist extends BaseItem {
	public LinearLayout itemhuatilist_llayouthuati;
	public ImageView itemhuatilist_mimagev;
	public TextView itemhuatilist_tvtitle;
	public TextView itemhuatilist_tvcontent;
	public TextView itemhuatilist_tvcanyushu;

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_huatilist, null);
		convertView.setTag(new Huatilist(convertView));
		return convertView;
	}

	public Huatilist(View view) {
		this.contentview = view;
		this.context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemhuatilist_llayouthuati = (LinearLayout) contentview
				.findViewById(R.id.itemhuatilist_llayouthuati);
		itemhuatilist_mimagev = (ImageView) contentview
				.findViewById(R.id.itemhuatilist_mimagev);
		itemhuatilist_tvtitle = (TextView) contentview
				.findViewById(R.id.itemhuatilist_tvtitle);
		itemhuatilist_tvcontent = (TextView) contentview
				.findViewById(R.id.itemhuatilist_tvcontent);
		itemhuatilist_tvcanyushu = (TextView) contentview
				.findViewById(R.id.itemhuatilist_tvcanyushu);

	}

	public void set(final MInfomationMini item) {
		// The image is hidden for null or empty values. The else branch matters for recycled rows
		// that showed an image before.
		if (item.getImg() != null && !item.getImg().equals("")) {
			itemhuatilist_mimagev.setVisibility(View.VISIBLE);
			x.image().bind(itemhuatilist_mimagev, F.ImageUrl + item.getImg());
		}else {
			itemhuatilist_mimagev.setVisibility(View.GONE);
		}
		
		itemhuatilist_tvtitle.setText(item.getTitle());
		itemhuatilist_tvcontent.setText(item.getSummary());
		// The read count is followed by a fixed label, so 25 gives "25人参与".
		itemhuatilist_tvcanyushu.setText(item.getReadCnt() + "人参与");
		// The listener is replaced on every set, so a recycled row opens the item bound to it
		// last.
		itemhuatilist_llayouthuati.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens FrgHuatidetails inside NoTitleAct, passing the item's cId under the key
				// "mid".
				Helper.startActivity(context, FrgHuatidetails.class, NoTitleAct.class, "mid", item.getcId());
			}
		});
	}

}
