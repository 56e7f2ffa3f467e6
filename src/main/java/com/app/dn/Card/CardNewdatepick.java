/*
 * Card of type 8019 that supplies a Newdatepick row, creating one only when no view is offered;
 * item stays unused and nothing is bound to the row.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Newdatepick;
import com.mdx.framework.adapter.Card;

public class CardNewdatepick extends Card<String> {
	public String item;

	public CardNewdatepick() {
		type = 8019;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Newdatepick.getView(context, null);
   
        }
		return contentView;
	}

}
