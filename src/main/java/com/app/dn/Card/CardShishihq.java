/*
 * Card of type 8026 that supplies a Shishihq row, creating it only when none is offered; item is
 * unused and no data is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Shishihq;
import com.mdx.framework.adapter.Card;

public class CardShishihq extends Card<String> {
	public String item;

	public CardShishihq() {
		type = 8026;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Shishihq.getView(context, null);
   
        }
		return contentView;
	}

}
