/*
 * Card of type 8009 that returns a Friendsearchresult row, inflating it only for a null
 * contentView; item stays unused and no data is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Friendsearchresult;
import com.mdx.framework.adapter.Card;

public class CardFriendsearchresult extends Card<String> {
	public String item;

	public CardFriendsearchresult() {
		type = 8009;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Friendsearchresult.getView(context, null);
   
        }
		return contentView;
	}

}
