/*
 * Card of type 8016 that returns a Myguanzhu row, inflated only for a null contentView; item is
 * never read, so nothing is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Myguanzhu;
import com.mdx.framework.adapter.Card;

public class CardMyguanzhu extends Card<String> {
	public String item;

	public CardMyguanzhu() {
		type = 8016;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Myguanzhu.getView(context, null);
   
        }
		return contentView;
	}

}
