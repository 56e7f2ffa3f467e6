/*
 * Card of type 8024 that supplies a Searchsshq row, built only when none is recycled; item is
 * unused, so a reused view is returned unchanged.
 */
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
        if (contentView == null) {
            contentView = Searchsshq.getView(context, null);

        }
        return contentView;
    }

}
