/*
 * Card of type 8023 that returns a Qunzu row, inflating it only when contentView is null; item is
 * never read, so no data is bound.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Qunzu;
import com.mdx.framework.adapter.Card;

public class CardQunzu extends Card<String> {
    public String item;

    public CardQunzu() {
        type = 8023;
    }

    @Override
    public View getView(Context context, View contentView) {
        if (contentView == null) {
            contentView = Qunzu.getView(context, null);

        }
        return contentView;
    }

}
