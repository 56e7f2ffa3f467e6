/*
 * Card of type 8029 that binds item to a Welcome row, building the row only when none is recycled.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Welcome;
import com.mdx.framework.adapter.Card;

public class CardWelcome extends Card<String> {
	public String item;

	public CardWelcome() {
		type = 8029;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Welcome.getView(context, null);
   
        }
         // item is never assigned here, so set receives null unless the public field is filled
         // beforehand.
         Welcome mWelcome = (Welcome) contentView.getTag();
         mWelcome.set(item);
		return contentView;
	}

}
