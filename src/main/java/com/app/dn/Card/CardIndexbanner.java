/*
 * Card of type 8012 that supplies an IndexBanner row, inflating one only when contentView is null
 * and binding no data to it.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.IndexBanner;
import com.mdx.framework.adapter.Card;

public class CardIndexbanner extends Card<String> {
	public String item;

	public CardIndexbanner() {
		type = 8012;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = IndexBanner.getView(context, null);
   
        }
		return contentView;
	}

}
