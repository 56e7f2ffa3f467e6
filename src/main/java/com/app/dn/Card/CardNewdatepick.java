package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Newdatepick;
import com.mdx.framework.adapter.Card;

public class CardNewdatepick extends Card<String> {
	public String item;

	public CardNewdatepick() {
		type = 8019;
	}

	@Override
	public View getView(Context context, View contentView) {
        // Reuse skips inflation, so a supplied contentView must already carry a Newdatepick tag or
        // the cast throws.
        if(contentView==null){
        contentView = Newdatepick.getView(context, null);
   
        }
         Newdatepick mNewdatepick = (Newdatepick) contentView.getTag();
		return contentView;
	}

}
