/*
 * Card of type 8013 that binds item to an Indexhead row, inflated only when none is offered.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Indexhead;
import com.mdx.framework.adapter.Card;

public class CardIndexhead extends Card<String> {
	public String item;

	public CardIndexhead() {
		type = 8013;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Indexhead.getView(context, null);
   
        }
         // item is never assigned in this class, so set receives null unless the public field is
         // filled beforehand.
         Indexhead mIndexhead = (Indexhead) contentView.getTag();
         mIndexhead.set(item);
		return contentView;
	}

}
