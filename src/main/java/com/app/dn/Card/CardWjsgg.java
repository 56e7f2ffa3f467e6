/*
 * Card of type 8030 that returns a Wjsgg row, inflated only for a null contentView; item is never
 * read and nothing is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Wjsgg;
import com.mdx.framework.adapter.Card;

public class CardWjsgg extends Card<String> {
	public String item;

	public CardWjsgg() {
		type = 8030;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Wjsgg.getView(context, null);
   
        }
		return contentView;
	}

}
