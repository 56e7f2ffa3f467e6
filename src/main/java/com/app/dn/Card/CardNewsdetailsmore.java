/*
 * Card of type 8021 that carries two strings, item and strType, and passes both to a
 * Newsdetailsmore row.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Newsdetailsmore;
import com.mdx.framework.adapter.Card;

public class CardNewsdetailsmore extends Card<String> {
	public String item;
	/**
	 * Second constructor argument, forwarded unchanged as set's second parameter.
	 */
	public String strType;

	public CardNewsdetailsmore(String mid, String res) {
		type = 8021;
		item = mid;
		strType = res;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Newsdetailsmore.getView(context, null);
   
        }
         // Both values are rebound on each call, including for recycled rows.
         Newsdetailsmore mNewsdetailsmore = (Newsdetailsmore) contentView.getTag();
         mNewsdetailsmore.set(item,strType);
		return contentView;
	}

}
