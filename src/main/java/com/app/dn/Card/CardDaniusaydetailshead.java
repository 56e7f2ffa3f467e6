/*
 * Card of type 8003 that binds its constructor string to a Daniusaydetailshead row, creating the
 * row only when contentView is null.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Daniusaydetailshead;
import com.mdx.framework.adapter.Card;

public class CardDaniusaydetailshead extends Card<String> {
	public String item;

	public CardDaniusaydetailshead(String mid) {
		type = 8003;
		item = mid;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Daniusaydetailshead.getView(context, null);
   
        }
         // set runs for new and reused rows alike, so a recycled row shows this card's string.
         Daniusaydetailshead mDaniusaydetailshead = (Daniusaydetailshead) contentView.getTag();
         mDaniusaydetailshead.set(item);
		return contentView;
	}

}
