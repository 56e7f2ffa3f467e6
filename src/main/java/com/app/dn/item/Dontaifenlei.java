/*
 * Builds and fills one list row for an article summary. getView inflates the row, wraps it in a
 * Dontaifenlei holder stored as the view's tag, and the caller later passes an MInfomationMini to
 * set. set shows or hides the picture, then writes the title, summary, time and read count. It
 * shows up to three category tags and makes the head area open the details screen with the item's
 * id. The holder keeps the looked-up child views, so set can run again on a reused row without
 * repeating the lookups.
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

/**
 * 大牛说页面 适配器
 * 
 */
public class Dontaifenlei extends BaseItem {

	/**
	 * Inflates with a null root, which is why the inflate lint warning is suppressed; the row gets
	 * no layout params from a parent at this point.
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(
				R.layout.item_dontaifenlei, null);
		// The constructor already tags the view with this holder, so the tag set here points to
		// the same object.
		Dontaifenlei holder = new Dontaifenlei(item);
		item.setTag(holder);
		return item;
	}

	public LinearLayout itemfenlei_llayouthead;// 头布局
	public ImageView itemfenlei_mimagev;// 图片
	public TextView itemfenlei_tvtitle;// 标题
	public TextView itemfenlei_tvcontent;// 摘要
	public TextView itemfenlei_tvtime;// 时间
	public TextView itemfenlei_tvyudushu;// 已读
	public ImageView daniusay_imgvnew;
	public LinearLayout itemfenlei_llayoutbq;// 标签布局
	public TextView itemfenlei_tvbqred;// 标签
	public TextView itemfenlei_tvbqorange;
	public TextView itemfenlei_tvbqblue;

	public Dontaifenlei(View view) {
		this.contentview = view;
		context = this.contentview.getContext();
		initView();
	}

	private void initView() {
		// Tagging the row with its holder lets an adapter get it back from a recycled view instead
		// of building a new one.
		this.contentview.setTag(this);
		itemfenlei_llayouthead = (LinearLayout) contentview
				.findViewById(R.id.itemfenlei_llayouthead);
		itemfenlei_mimagev = (ImageView) contentview
				.findViewById(R.id.itemfenlei_mimagev);
		itemfenlei_tvtitle = (TextView) contentview
				.findViewById(R.id.itemfenlei_tvtitle);
		itemfenlei_tvcontent = (TextView) contentview
				.findViewById(R.id.itemfenlei_tvcontent);
		itemfenlei_tvtime = (TextView) contentview
				.findViewById(R.id.itemfenlei_tvtime);
		itemfenlei_tvyudushu = (TextView) contentview
				.findViewById(R.id.itemfenlei_tvyudushu);
		daniusay_imgvnew = (ImageView) contentview
				.findViewById(R.id.daniusay_imgvnew);
		itemfenlei_llayoutbq = (LinearLayout) contentview
				.findViewById(R.id.itemfenlei_llayoutbq);
		itemfenlei_tvbqred = (TextView) contentview
				.findViewById(R.id.itemfenlei_tvbqred);// 标签1
		itemfenlei_tvbqorange = (TextView) contentview
				.findViewById(R.id.itemfenlei_tvbqorange);
		itemfenlei_tvbqblue = (TextView) contentview
				.findViewById(R.id.itemfenlei_tvbqblue);// 标签3
	}

	public void set(final MInfomationMini item) {
		// Both a null and an empty image path hide the picture with GONE, so the text takes the
		// freed space; otherwise the path is appended to F.ImageUrl and bound to the image view.
		if (item.getImg() != null && !item.getImg().equals("")) {
			itemfenlei_mimagev.setVisibility(View.VISIBLE);
			x.image().bind(
					itemfenlei_mimagev,
					F.ImageUrl + item.getImg());
		} else {
			itemfenlei_mimagev.setVisibility(View.GONE);
		}

		itemfenlei_tvtitle.setText(item.getTitle());
		itemfenlei_tvcontent.setText(item.getSummary());
		itemfenlei_tvtime.setText(item.getTime());
		// The read count is joined as text, so a count of 12 shows as "12人已阅".
		itemfenlei_tvyudushu.setText(item.getReadCnt() + "人已阅");
		// Tag views are chosen by list size: one category shows only the red tag, two show red and
		// orange, and three show red, orange and blue, each filled in list order. A null or empty
		// list hides the whole tag layout.
		if (item.getCateList() != null && item.getCateList().size() > 0) {
			itemfenlei_llayoutbq.setVisibility(View.VISIBLE);
			// Each branch sets the visibility of all three tags, so a reused row does not keep
			// tags from the previous item.
			if (item.getCateList().size() == 1) {
				itemfenlei_tvbqred.setVisibility(View.VISIBLE);
				itemfenlei_tvbqorange.setVisibility(View.GONE);
				itemfenlei_tvbqblue.setVisibility(View.GONE);
				itemfenlei_tvbqred.setText(item.getCateList().get(0).getName());
			} else if (item.getCateList().size() == 2) {
				itemfenlei_tvbqred.setVisibility(View.VISIBLE);
				itemfenlei_tvbqorange.setVisibility(View.VISIBLE);
				itemfenlei_tvbqblue.setVisibility(View.GONE);
				itemfenlei_tvbqred.setText(item.getCateList().get(0).getName());
				itemfenlei_tvbqorange
						.setText(item.getCateList().get(1).getName());
			} else if (item.getCateList().size() == 3) {
				itemfenlei_tvbqred.setVisibility(View.VISIBLE);
				itemfenlei_tvbqorange.setVisibility(View.VISIBLE);
				itemfenlei_tvbqblue.setVisibility(View.VISIBLE);
				itemfenlei_tvbqred.setText(item.getCateList().get(0).getName());
				itemfenlei_tvbqorange
						.setText(item.getCateList().get(1).getName());
				itemfenlei_tvbqblue.setText(item.getCateList().get(2).getName());
			}
		} else {
			itemfenlei_llayoutbq.setVisibility(View.GONE);
		}

		// A new listener is attached on every set, so a tap always uses the item bound last; its
		// id is passed under the key "mid".
		itemfenlei_llayouthead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.startActivity(context, FrgNewsdetails.class,
						NoTitleAct.class, "mid", item.getcId());
			}
		});
	}

}
