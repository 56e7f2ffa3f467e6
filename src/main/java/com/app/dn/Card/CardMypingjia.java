/*
 * Card of type 8017 that supplies a Mypingjia row, building it only when none is recycled; item is
 * unused and no data is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Mypingjia;
import com.mdx.framework.adapter.Card;

public class CardMypingjia extends Card<String> {
	public String item;

	public CardMypingjia() {
		type = 8017;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Mypingjia.getView(context, null);
   
        }
		return contentView;
	}

}
