/*
 * Card of type 8028 that returns a Transactionlive row, inflating it only when contentView is
 * null; item is never read, so the row gets no data.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Transactionlive;
import com.mdx.framework.adapter.Card;

public class CardTransactionlive extends Card<String> {
    public String item;

    public CardTransactionlive() {
        type = 8028;
    }

    @Override
    public View getView(Context context, View contentView) {
        if (contentView == null) {
            contentView = Transactionlive.getView(context, null);

        }
        return contentView;
    }

}
