/*
 * Card of type 8001 that shows its constructor string in a Daniuinfohead row, inflating the row
 * only when no view is recycled.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Daniuinfohead;
import com.mdx.framework.adapter.Card;

public class CardDaniuinfohead extends Card<String> {
	public String item;

	public CardDaniuinfohead(String mid) {
		type = 8001;
		item = mid;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Daniuinfohead.getView(context, null);
   
        }
         // The tag must be a Daniuinfohead, or the cast throws; set refreshes reused rows too.
         Daniuinfohead mDaniuinfohead = (Daniuinfohead) contentView.getTag();
         mDaniuinfohead.set(item);
		return contentView;
	}

}
