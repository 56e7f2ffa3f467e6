/*
 * Card of type 8031 that supplies a Xitongxx row, creating it only when none is offered; item is
 * unused and no data is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Xitongxx;
import com.mdx.framework.adapter.Card;

public class CardXitongxx extends Card<String> {
	public String item;

	public CardXitongxx() {
		type = 8031;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Xitongxx.getView(context, null);
   
        }
		return contentView;
	}

}
