/*
 * Card of type 8014 that holds one MInfomationMini record and draws it with an Indexlist row.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Indexlist;
import com.app.dn.model.MInfomationMini;
import com.mdx.framework.adapter.Card;

public class CardIndexlist extends Card<MInfomationMini> {
    public MInfomationMini item;

    public CardIndexlist(MInfomationMini info) {
        type = 8014;
        item = info;

        // The record goes both to item, read by getView, and to Card's setData.
        setData(info);
    }

    @Override
    public View getView(Context context, View contentView) {
        if (contentView == null) {
            contentView = Indexlist.getView(context, null);

        }
        // A recycled view's tag must be an Indexlist; set rebinds it to this record.
        Indexlist mIndexlist = (Indexlist) contentView.getTag();
        mIndexlist.set(item);
        return contentView;
    }

}
