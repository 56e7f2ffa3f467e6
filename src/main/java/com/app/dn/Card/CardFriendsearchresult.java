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
        // Inflation happens only for a null contentView. Otherwise the cast expects the tag of a
        // Friendsearchresult view.
        if(contentView==null){
        contentView = Friendsearchresult.getView(context, null);
   
        }
         Friendsearchresult mFriendsearchresult = (Friendsearchresult) contentView.getTag();
		return contentView;
	}

}
