/*
 * Card of type 8011 that yields a Huatilist row with no per-card binding; item is never assigned
 * or read, and an offered view is returned unchanged.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Huatilist;
import com.mdx.framework.adapter.Card;

public class CardHuatilist extends Card<String> {
	public String item;

	public CardHuatilist() {
		type = 8011;
	}

	@Override
	public View getView(Context context, View contentView) {
        // Only a null contentView is inflated.
        if(contentView==null){
        contentView = Huatilist.getView(context, null);
   
        }
		return contentView;
	}

}
