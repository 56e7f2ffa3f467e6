package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.IndexBanner;
import com.mdx.framework.adapter.Card;

public class CardIndexbanner extends Card<String> {
	public String item;

	public CardIndexbanner() {
		type = 8012;
	}

	@Override
	public View getView(Context context, View contentView) {
        // A reused contentView must come from IndexBanner.getView, or casting its tag to
        // IndexBanner throws.
        if(contentView==null){
        contentView = IndexBanner.getView(context, null);
   
        }
         IndexBanner mIndexbanner = (IndexBanner) contentView.getTag();
		return contentView;
	}

}
