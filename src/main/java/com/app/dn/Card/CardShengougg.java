/*
 * Card of type 8025 that returns a Shengougg row, inflated only for a null contentView; item is
 * never read and nothing is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Shengougg;
import com.mdx.framework.adapter.Card;

public class CardShengougg extends Card<String> {
	public String item;

	public CardShengougg() {
		type = 8025;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Shengougg.getView(context, null);
   
        }
		return contentView;
	}

}
