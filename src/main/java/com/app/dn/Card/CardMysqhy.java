/*
 * Card of type 8018 that returns a Mysqhy row, inflating it only when contentView is null; item is
 * never set or read, so the row gets no data.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Mysqhy;
import com.mdx.framework.adapter.Card;

public class CardMysqhy extends Card<String> {
    public String item;

    public CardMysqhy() {
        type = 8018;
    }

    @Override
    public View getView(Context context, View contentView) {
        if (contentView == null) {
            contentView = Mysqhy.getView(context, null);

        }
        return contentView;
    }

}
