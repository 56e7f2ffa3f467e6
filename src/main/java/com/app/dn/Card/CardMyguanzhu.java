package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Myguanzhu;
import com.mdx.framework.adapter.Card;

public class CardMyguanzhu extends Card<String> {
	public String item;

	public CardMyguanzhu() {
		type = 8016;
	}

	@Override
	public View getView(Context context, View contentView) {
        // Only a null contentView is inflated. Any other view must carry a Myguanzhu tag for the
        // cast.
        if(contentView==null){
        contentView = Myguanzhu.getView(context, null);
   
        }
         Myguanzhu mMyguanzhu = (Myguanzhu) contentView.getTag();
		return contentView;
	}

}
