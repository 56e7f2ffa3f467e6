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
        // When the list supplies a view, it is reused as is, so its tag must be a Mypingjia.
        if(contentView==null){
        contentView = Mypingjia.getView(context, null);
   
        }
         Mypingjia mMypingjia = (Mypingjia) contentView.getTag();
		return contentView;
	}

}
