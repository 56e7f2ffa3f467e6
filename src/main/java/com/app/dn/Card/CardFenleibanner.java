/*
 * Card of type 8008 that shows its constructor string in a Fenleibanner row, reusing a passed-in
 * view.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Fenleibanner;
import com.mdx.framework.adapter.Card;

public class CardFenleibanner extends Card<String> {
	public String item;

	public CardFenleibanner(String mid) {
		type = 8008;
		item = mid;
	}

	@Override
	public View getView(Context context, View contentView) {
        if(contentView==null){
        contentView = Fenleibanner.getView(context, null);
   
        }
         // Binding runs on every call, so recycled rows switch to this card's string.
         Fenleibanner mFenleibanner = (Fenleibanner) contentView.getTag();
         mFenleibanner.set(item);
		return contentView;
	}

}
