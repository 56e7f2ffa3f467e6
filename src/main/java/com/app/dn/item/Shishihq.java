/*
 * Shows one live quote row with name, code, exchange name, price and change, and colours the price
 * and change by the sign of the change. Tapping the row opens FrgShishixqdetals in NoTitleAct with
 * the quote's code and eId. getView inflates the layout and tags it with the holder so adapters
 * can get it back.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dn.R;
import com.app.dn.frg.FrgShishixqdetals;
import com.app.dn.model.MQuotaMini;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

public class Shishihq extends BaseItem {
	public TextView itemshishihq_tvtitle, itemshishihq_tvcode, itemshishihq_tvexcname, itemshishihq_tvprice, itemshishihq_tvzhangfu;
	public LinearLayout itemshishihq_llayout;

	/**
	 * 获取实时行情分类视图
	 * @param context
	 * @param parent
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_shishihq, null);
		view.setTag(new Shishihq(view));
		return view;
	}

	public Shishihq(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itemshishihq_llayout=(LinearLayout) contentview.findViewById(R.id.itemshishihq_llayout);
		itemshishihq_tvtitle = (TextView) contentview.findViewById(R.id.itemshishihq_tvtitle);
		itemshishihq_tvcode = (TextView) contentview.findViewById(R.id.itemshishihq_tvcode);
		itemshishihq_tvexcname = (TextView) contentview.findViewById(R.id.itemshishihq_tvexcname);
		itemshishihq_tvprice = (TextView) contentview.findViewById(R.id.itemshishihq_tvprice);
		itemshishihq_tvzhangfu = (TextView) contentview.findViewById(R.id.itemshishihq_tvzhangfu);
	}

	public void set(final MQuotaMini item) {
		itemshishihq_tvtitle.setText(item.getName());
		itemshishihq_tvcode.setText(item.getCode());
		itemshishihq_tvexcname.setText(item.geteName());
		// A leading minus picks colour E7, a value that parses to zero picks E4, and anything else
		// picks Ea. For example, -1.20 gives E7, 0.00 gives E4 and 2.5 gives Ea; -0.00 still gives
		// E7 because the minus is checked first. A gain that is not negative must parse as a
		// float, or this throws.
		if (item.getGain().startsWith("-")) {
			itemshishihq_tvprice.setTextColor(context.getResources().getColor(R.color.E7));
			itemshishihq_tvzhangfu.setTextColor(context.getResources().getColor(R.color.E7));
		} else if (Float.valueOf(item.getGain()) == 0) {
			itemshishihq_tvprice.setTextColor(context.getResources().getColor(R.color.E4));
			itemshishihq_tvzhangfu.setTextColor(context.getResources().getColor(R.color.E4));
		} else {
			itemshishihq_tvprice.setTextColor(context.getResources().getColor(R.color.Ea));
			itemshishihq_tvzhangfu.setTextColor(context.getResources().getColor(R.color.Ea));
		}
		itemshishihq_tvprice.setText(item.getPrice());
		// The percent sign is added here, so getGain holds the bare number.
		itemshishihq_tvzhangfu.setText(item.getGain() + "%");
		
		itemshishihq_llayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extras are code then eId, the reverse of the order in Searchsshq, with the
				// same keys.
				Helper.startActivity(context, FrgShishixqdetals.class, NoTitleAct.class, "code",item.getCode(),"eId",item.geteId());
			}
		});
	}

}
