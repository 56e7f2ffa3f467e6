/*
 * Adapter turning a list of MInfomationMini into Daniusay rows, reusing the recycled convertView
 * when one is passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Daniusay;
import com.app.dn.model.MInfomationMini;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaDaniusay extends MAdapter<MInfomationMini> {

    public AdaDaniusay(Context context, List<MInfomationMini> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MInfomationMini item = get(position);
        if (convertView == null) {
            convertView = Daniusay.getView(getContext(), parent);
        }
        // This works only if the row's tag holds a Daniusay, else the cast throws
        // ClassCastException; set then refills the reused holder with the item.
        Daniusay mDaniusay = (Daniusay) convertView.getTag();
        mDaniusay.set(item);
        return convertView;
    }
}
