/*
 * Card of type 8005 that wraps one MInfomationMini record and draws it through a Dontaifenlei row.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Dontaifenlei;
import com.app.dn.model.MInfomationMini;
import com.mdx.framework.adapter.Card;

public class CardDontaifenlei extends Card<MInfomationMini> {
    public MInfomationMini item;

    public CardDontaifenlei(MInfomationMini info) {
        type = 8005;
        item = info;

        // The same record is kept in item for getView and also handed to Card's setData.
        setData(info);
    }

    @Override
    public View getView(Context context, View contentView) {
        if (contentView == null) {
            contentView = Dontaifenlei.getView(context, null);

        }
        // A reused view must carry a Dontaifenlei tag, or the cast throws ClassCastException.
        Dontaifenlei mDontaifenlei = (Dontaifenlei) contentView.getTag();
        mDontaifenlei.set(item);
        return contentView;
    }

}
