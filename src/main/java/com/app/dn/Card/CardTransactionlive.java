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
        // Inflation happens only when contentView is null. A reused view is returned directly and
        // must hold a Transactionlive tag.
        if (contentView == null) {
            contentView = Transactionlive.getView(context, null);

        }
        Transactionlive mTransactionlive = (Transactionlive) contentView.getTag();
        return contentView;
    }

}
