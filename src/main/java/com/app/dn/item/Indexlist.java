/*
 * Holds the views of one news-list row and fills them from an MInfomationMini. getView inflates
 * the row and stores the holder as its tag, and the constructor looks up all child views. set()
 * then binds an item's image, text, read count and up to three category tags. It also makes the
 * row open that item's detail screen.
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
import com.app.dn.frg.FrgNewsdetails;
import com.app.dn.model.MInfomationMini;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

import org.xutils.x;

public class Indexlist extends BaseItem {
	public Indexlist(View contentview) {
		this.contentview = contentview;
		this.context = contentview.getContext();
		initView();
	}

	/**
	 * Inflates without a parent. The new holder, whose constructor already ran initView, is stored
	 * as the view's tag so an adapter can reuse it for recycled rows.
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup root) {
		View contentview = LayoutInflater.from(context).inflate(
				R.layout.item_indexlist, null);
		contentview.setTag(new Indexlist(contentview));
		return contentview;
	}

	public LinearLayout itemindexlist_llayout;
	// 列表图片
	public ImageView itemindexlist_mimagev;
	// 列表标题
	public TextView itemindexlist_tvtitle;
	// 列表详情
	public TextView itemindexlist_tvcontent;
	// 列表时间
	public TextView itemindexlist_tvtime;
	// 阅读数
	public TextView itemindexlist_tvyudushu;
	// 标签
	public LinearLayout itemindexlist_llayoutbq;
	// 标签1
	public TextView itemindexlist_tvbqred;
	// 标签2
	public TextView itemindexlist_tvbqorange;
	// 标签3
	public TextView itemindexlist_tvbqblue;

	private void initView() {
		contentview.setTag(this);
		itemindexlist_mimagev = (ImageView) contentview
				.findViewById(R.id.itemindexlist_mimagev);
		itemindexlist_tvtitle = (TextView) contentview
				.findViewById(R.id.itemindexlist_tvtitle);
		itemindexlist_tvcontent = (TextView) contentview
				.findViewById(R.id.itemindexlist_tvcontent);
		itemindexlist_tvtime = (TextView) contentview
				.findViewById(R.id.itemindexlist_tvtime);
		itemindexlist_tvyudushu = (TextView) contentview
				.findViewById(R.id.itemindexlist_tvyudushu);
		itemindexlist_llayoutbq = (LinearLayout) contentview
				.findViewById(R.id.itemindexlist_llayoutbq);
		itemindexlist_tvbqred = (TextView) contentview
				.findViewById(R.id.itemindexlist_tvbqred);
		itemindexlist_tvbqorange = (TextView) contentview
				.findViewById(R.id.itemindexlist_tvbqorange);
		itemindexlist_tvbqblue = (TextView) contentview
				.findViewById(R.id.itemindexlist_tvbqblue);
		itemindexlist_llayout = (LinearLayout) contentview
				.findViewById(R.id.itemindexlist_llayout);
	}

	/**
	 * Safe to call again on a recycled row. Every visibility it touches is set explicitly in each
	 * branch, and the click listener is replaced with one bound to this item.
	 */
	public void set(final MInfomationMini item) {
		// Rows without an image collapse the image view with GONE rather than keeping an empty
		// slot. A non-empty path is prefixed with F.ImageUrl.
		if (item.getImg() != null && !item.getImg().equals("")) {
			itemindexlist_mimagev.setVisibility(View.VISIBLE);
			x.image().bind(itemindexlist_mimagev,
					F.ImageUrl + item.getImg());
		} else {
			itemindexlist_mimagev.setVisibility(View.GONE);
		}
		itemindexlist_tvtitle.setText(item.getTitle());
		itemindexlist_tvcontent.setText(item.getSummary());
		itemindexlist_tvtime.setText(item.getTime());
		itemindexlist_tvyudushu.setText(item.getReadCnt() + "人已阅");
		// Category names fill the tags in order: red, then orange, then blue. For example, two
		// categories show red and orange and hide blue. A null or empty list hides the whole tag
		// row.
		if (item.getCateList() != null && item.getCateList().size() > 0) {
			itemindexlist_llayoutbq.setVisibility(View.VISIBLE);
			if (item.getCateList().size() == 1) {
				itemindexlist_tvbqred.setVisibility(View.VISIBLE);
				itemindexlist_tvbqorange.setVisibility(View.GONE);
				itemindexlist_tvbqblue.setVisibility(View.GONE);
				itemindexlist_tvbqred.setText(item.getCateList().get(0)
						.getName());
			} else if (item.getCateList().size() == 2) {
				itemindexlist_tvbqred.setVisibility(View.VISIBLE);
				itemindexlist_tvbqorange.setVisibility(View.VISIBLE);
				itemindexlist_tvbqblue.setVisibility(View.GONE);
				itemindexlist_tvbqred.setText(item.getCateList().get(0)
						.getName());
				itemindexlist_tvbqorange.setText(item.getCateList().get(1)
						.getName());
			} else if (item.getCateList().size() == 3) {
				itemindexlist_tvbqred.setVisibility(View.VISIBLE);
				itemindexlist_tvbqorange.setVisibility(View.VISIBLE);
				itemindexlist_tvbqblue.setVisibility(View.VISIBLE);
				itemindexlist_tvbqred.setText(item.getCateList().get(0)
						.getName());
				itemindexlist_tvbqorange.setText(item.getCateList().get(1)
						.getName());
				itemindexlist_tvbqblue.setText(item.getCateList().get(2)
						.getName());
			}
		} else {
			itemindexlist_llayoutbq.setVisibility(View.GONE);
		}
		// The item is captured as final so the listener opens details for this row's cId, even
		// after the holder is rebound to another item.
		itemindexlist_llayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.startActivity(context, FrgNewsdetails.class,
						NoTitleAct.class, "mid", item.getcId());
			}
		});
	}
}
