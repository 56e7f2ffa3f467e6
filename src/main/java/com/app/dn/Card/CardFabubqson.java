/*
 * Card of type 8007 that hands out a Fabubqson row without binding data; item is declared but
 * never read or set here.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Fabubqson;
import com.mdx.framework.adapter.Card;

public class CardFabubqson extends Card<String> {
    public String item;

    public CardFabubqson() {
        type = 8007;
    }

    @Override
    public View getView(Context context, View contentView) {
        // A reused contentView is returned as is.
        if (contentView == null) {
            contentView = Fabubqson.getView(context, null);

        }
        return contentView;
    }

}
