/*
 * Card of type 8006 that only supplies a Fabubq row; its item field is never read, so nothing is
 * bound per card.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Fabubq;
import com.mdx.framework.adapter.Card;

public class CardFabubq extends Card<String> {
    public String item;

    public CardFabubq() {
        type = 8006;
    }

    @Override
    public View getView(Context context, View contentView) {
        // A view is inflated only when the list offers none.
        if (contentView == null) {
            contentView = Fabubq.getView(context, null);

        }
        // Since nothing is bound, a reused view keeps whatever it showed before.
        return contentView;
    }

}
