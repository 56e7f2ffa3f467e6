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
        // A Qunzu view is inflated only for a null contentView. Reused views must carry its tag.
        if (contentView == null) {
            contentView = Qunzu.getView(context, null);

        }
        Qunzu mQunzu = (Qunzu) contentView.getTag();
        return contentView;
    }

}
