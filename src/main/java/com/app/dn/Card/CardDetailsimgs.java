/*
 * Card of type 8004 that binds item to a Detailsimgs row, inflated only when none is recycled.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Detailsimgs;
import com.mdx.framework.adapter.Card;

public class CardDetailsimgs extends Card<String> {
	public String item;

	public CardDetailsimgs() {
		type = 8004;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Detailsimgs.getView(context, null);
   
        }
         // No constructor assigns item, so set gets null unless a caller fills the public field
         // first.
         Detailsimgs mDetailsimgs = (Detailsimgs) contentView.getTag();
         mDetailsimgs.set(item);
		return contentView;
	}

}
