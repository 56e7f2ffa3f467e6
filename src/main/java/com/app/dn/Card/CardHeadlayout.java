/*
 * Card of type 8010 whose row is a Headlayout view constructed directly from the context.
 */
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
        if (contentView == null) {
            // No tag is read and no data is bound, so a reused view is returned unchanged.
            contentView = new Headlayout(context);
        }
        return contentView;
    }

}
