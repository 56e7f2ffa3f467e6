/*
 * Holds one list row that summarises an info item. set(item) fills the creator's avatar, name and
 * tags, an optional cover image, the title, summary, time, read count and up to three category
 * labels. Each call resets every field it touches, so a reused row drops the data of its earlier
 * item. set also replaces two click listeners. Tapping the avatar opens FrgDaniuinfo, and tapping
 * the item area opens FrgDaniuSaydetails. Both screens are hosted in NoTitleAct and receive an id
 * under the extra "mid".
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.frg.FrgDaniuSaydetails;
import com.app.dn.frg.FrgDaniuinfo;
import com.app.dn.model.MInfomationMini;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

import org.xutils.x;

public class Daniusay extends BaseItem {

	/**
	 * The layout is inflated with a null root, and the holder is stored as the view's tag so a
	 * caller can reuse it.
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_daniusay, null);
		convertView.setTag(new Daniusay(convertView));
		return convertView;
	}

	public Daniusay(View view) {
		this.contentview = view;
		context = contentview.getContext();
		initView();
	}

	public ImageView daniusay_imgvnew;
	public LinearLayout daniusay_llayouthead;
	public ImageView itemdaniusay_mimagev;
	public TextView itemdaniusay_tvname;
	public TextView itemdaniusay_tvdisc;
	public ImageView daniusay_mimagev;
	public TextView daniusay_tvtitle;
	public TextView daniusay_tvcontent;
	public TextView daniusay_tvtime;
	public TextView daniusay_tvyudushu;
	public LinearLayout daniusay_llayoutbq;
	public TextView daniusay_tvbqred;
	public TextView daniusay_tvbqorange;
	public TextView daniusay_tvbqblue;
	public RelativeLayout daniusay_relaLayout;
	public LinearLayout daniusay_llayoutitem;

	private void initView() {
		// The tag is set again here, so any view given to the constructor carries this holder.
		contentview.setTag(this);
		daniusay_imgvnew = (ImageView) contentview
				.findViewById(R.id.daniusay_imgvnew);
		daniusay_llayouthead = (LinearLayout) contentview
				.findViewById(R.id.daniusay_llayouthead);
		itemdaniusay_mimagev = (ImageView) contentview
				.findViewById(R.id.itemdaniusay_mimagev);
		itemdaniusay_tvname = (TextView) contentview
				.findViewById(R.id.itemdaniusay_tvname);
		itemdaniusay_tvdisc = (TextView) contentview
				.findViewById(R.id.itemdaniusay_tvdisc);
		daniusay_mimagev = (ImageView) contentview
				.findViewById(R.id.daniusay_mimagev);
		daniusay_tvtitle = (TextView) contentview
				.findViewById(R.id.daniusay_tvtitle);
		daniusay_tvcontent = (TextView) contentview
				.findViewById(R.id.daniusay_tvcontent);
		daniusay_tvtime = (TextView) contentview
				.findViewById(R.id.daniusay_tvtime);
		daniusay_tvyudushu = (TextView) contentview
				.findViewById(R.id.daniusay_tvyudushu);
		daniusay_llayoutbq = (LinearLayout) contentview
				.findViewById(R.id.daniusay_llayoutbq);
		daniusay_tvbqred = (TextView) contentview
				.findViewById(R.id.daniusay_tvbqred);
		daniusay_tvbqorange = (TextView) contentview
				.findViewById(R.id.daniusay_tvbqorange);
		daniusay_tvbqblue = (TextView) contentview
				.findViewById(R.id.daniusay_tvbqblue);
		daniusay_relaLayout = (RelativeLayout) contentview
				.findViewById(R.id.daniusay_relayout);
		daniusay_llayoutitem = (LinearLayout) contentview
				.findViewById(R.id.daniusay_llayoutitem);
	}

	public void set(final MInfomationMini item) {
		// The creator avatar is bound only for a non-empty path. Otherwise the image view is
		// emptied, so a reused row shows no earlier avatar.
		if (item.getCreater().getHeadImg() != null
				&& !item.getCreater().getHeadImg().equals("")) {
			x.image().bind(itemdaniusay_mimagev,
					F.ImageUrl + item.getCreater().getHeadImg(),
					F.imageOptions);
		} else {
			itemdaniusay_mimagev.setImageDrawable(null);
		}
		itemdaniusay_tvname.setText(item.getCreater().getName());
		// Tags are shown in parentheses, e.g. "(a)". When tags are null or empty, the text is
		// emptied.
		if (item.getCreater().getTags() != null
				&& !item.getCreater().getTags().equals("")) {
			itemdaniusay_tvdisc.setText("(" + item.getCreater().getTags() + ")");
		} else {
			itemdaniusay_tvdisc.setText("");
		}
		// The cover image is hidden when its path is null or empty. Unlike the avatar, it is bound
		// without F.imageOptions.
		if (item.getImg() != null && !item.getImg().equals("")) {
			daniusay_mimagev.setVisibility(View.VISIBLE);
			x.image().bind(daniusay_mimagev, F.ImageUrl + item.getImg());
		} else {
			daniusay_mimagev.setVisibility(View.GONE);
		}
		daniusay_tvtitle.setText(item.getTitle());
		daniusay_tvcontent.setText(item.getSummary());
		daniusay_tvtime.setText(item.getTime());
		// The read count comes first and a fixed suffix follows it, so 5 becomes "5人已阅".
		daniusay_tvyudushu.setText(item.getReadCnt() + "人已阅");
		// With one category only the red label shows, with two red and orange show, and with three
		// all labels show. A count above three matches no branch, so the labels keep their text
		// and visibility from the previous binding. A null or empty list hides the whole
		// container.
		if (item.getCateList() != null && item.getCateList().size() > 0) {
			daniusay_llayoutbq.setVisibility(View.VISIBLE);
			if (item.getCateList().size() == 1) {
				daniusay_tvbqred.setVisibility(View.VISIBLE);
				daniusay_tvbqorange.setVisibility(View.GONE);
				daniusay_tvbqblue.setVisibility(View.GONE);
				daniusay_tvbqred.setText(item.getCateList().get(0).getName());
			} else if (item.getCateList().size() == 2) {
				daniusay_tvbqred.setVisibility(View.VISIBLE);
				daniusay_tvbqorange.setVisibility(View.VISIBLE);
				daniusay_tvbqblue.setVisibility(View.GONE);
				daniusay_tvbqred.setText(item.getCateList().get(0).getName());
				daniusay_tvbqorange
						.setText(item.getCateList().get(1).getName());
			} else if (item.getCateList().size() == 3) {
				daniusay_tvbqred.setVisibility(View.VISIBLE);
				daniusay_tvbqorange.setVisibility(View.VISIBLE);
				daniusay_tvbqblue.setVisibility(View.VISIBLE);
				daniusay_tvbqred.setText(item.getCateList().get(0).getName());
				daniusay_tvbqorange
						.setText(item.getCateList().get(1).getName());
				daniusay_tvbqblue.setText(item.getCateList().get(2).getName());
			}
		} else {
			daniusay_llayoutbq.setVisibility(View.GONE);
		}
		// A new listener is set on each call and captures the current item, so a reused row opens
		// its latest item.
		itemdaniusay_mimagev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The creator's id is passed to the profile screen under "mid".
				Helper.startActivity(context, FrgDaniuinfo.class,
						NoTitleAct.class, "mid", item.getCreater().getId());
			}
		});
		daniusay_llayoutitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item's cId is passed under the same key "mid".
				Helper.startActivity(context, FrgDaniuSaydetails.class,
						NoTitleAct.class, "mid", item.getcId());
			}
		});
	}

}
