package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Searchsshq;
import com.mdx.framework.adapter.Card;

public class CardSearchsshq extends Card<String> {
    public String item;

    public CardSearchsshq() {
        type = 8024;
    }

    @Override
    public View getView(Context context, View contentView) {
        // A view offered for reuse skips inflation, and its tag must then be a Searchsshq.
        if (contentView == null) {
            contentView = Searchsshq.getView(context, null);

        }
        Searchsshq mSearchsshq = (Searchsshq) contentView.getTag();
        return contentView;
    }

}
