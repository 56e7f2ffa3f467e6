/*
 * Card of type 8002 that returns a bare Daniusay row; item is never assigned or read, so no data
 * is bound to the view here.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Daniusay;
import com.mdx.framework.adapter.Card;

public class CardDaniusay extends Card<String> {
	public String item;

	public CardDaniusay() {
		type = 8002;
	}

	@Override
	public View getView(Context context, View contentView) {
        // A view is inflated only when none is offered.
        if(contentView==null){
        contentView = Daniusay.getView(context, null);
   
        }
		return contentView;
	}

}
