package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Headlayout;
import com.mdx.framework.adapter.Card;

public class CardHeadlayout extends Card<String> {
    public String item;

    public CardHeadlayout() {
        type = 8010;
    }

    @Override
    public View getView(Context context, View contentView) {
        // A new row is a Headlayout tagged with itself, as getTag expects of a reused row.
        if (contentView == null) {
            contentView = new Headlayout(context);
            contentView.setTag(contentView);
        }
        Headlayout mHeadlayout = (Headlayout) contentView.getTag();
        return contentView;
    }

}
