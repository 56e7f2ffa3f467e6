package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Xitongxx;
import com.mdx.framework.adapter.Card;

public class CardXitongxx extends Card<String> {
	public String item;

	public CardXitongxx() {
		type = 8031;
	}

	@Override
	public View getView(Context context, View contentView) {
        // A view offered for reuse is kept and must already hold a Xitongxx tag.
        if(contentView==null){
        contentView = Xitongxx.getView(context, null);
   
        }
         Xitongxx mXitongxx = (Xitongxx) contentView.getTag();
		return contentView;
	}

}
