/*
 * Card of type 8015 that returns a Mydongtai row, built only when no view is recycled; item is
 * never used, so no data is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Mydongtai;
import com.mdx.framework.adapter.Card;

public class CardMydongtai extends Card<String> {
	public String item;

	public CardMydongtai() {
		type = 8015;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Mydongtai.getView(context, null);
   
        }
		return contentView;
	}

}
