/*
 * Card of type 8020 that shows its constructor string in a Newsdetailshead row, reusing any
 * passed-in view.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Newsdetailshead;
import com.mdx.framework.adapter.Card;

public class CardNewsdetailshead extends Card<String> {
	public String item;

	public CardNewsdetailshead(String mid) {
		type = 8020;
		item = mid;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Newsdetailshead.getView(context, null);
   
        }
         // Binding happens on every call, so recycled rows switch to this card's string.
         Newsdetailshead mNewsdetailshead = (Newsdetailshead) contentView.getTag();
         mNewsdetailshead.set(item);
		return contentView;
	}

}
