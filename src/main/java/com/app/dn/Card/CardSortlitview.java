/*
 * Card of type 8027 that binds item to a Sortlitview row, inflated only when no view is recycled.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Sortlitview;
import com.mdx.framework.adapter.Card;

public class CardSortlitview extends Card<String> {
	public String item;

	public CardSortlitview() {
		type = 8027;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Sortlitview.getView(context, null);
   
        }
         // No constructor assigns item, so set receives null unless a caller fills the public
         // field first.
         Sortlitview mSortlitview = (Sortlitview) contentView.getTag();
         mSortlitview.set(item);
		return contentView;
	}

}
