/*
 * Card of type 8013 that binds its constructor string to a Huatidetailshead row and also passes
 * that string to Card's setData.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Huatidetailshead;
import com.mdx.framework.adapter.Card;

public class CardHuatidetailshead extends Card<String> {
    public String item;

    public CardHuatidetailshead(String mid) {
        type = 8013;
        item = mid;
        setData(mid);
    }

    @Override
    public View getView(Context context, View contentView) {
        if (contentView == null) {
            contentView = Huatidetailshead.getView(context, null);

        }
        // The row's tag supplies the Huatidetailshead holder; set is called on every getView, so
        // reused rows are rebound.
        Huatidetailshead mHuatidetailshead = (Huatidetailshead) contentView.getTag();
        mHuatidetailshead.set(item);
        return contentView;
    }

}
