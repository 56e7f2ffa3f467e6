/*
 * Adapter binding MInfomationMini items to Indexlist rows, inflating through Indexlist.getView
 * only when no recycled view is given.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Indexlist;
import com.app.dn.model.MInfomationMini;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaIndexlist extends MAdapter<MInfomationMini> {

    public AdaIndexlist(Context context, List<MInfomationMini> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MInfomationMini item = get(position);
        if (convertView == null) {
            convertView = Indexlist.getView(getContext(), parent);
        }
        // The tag must be an Indexlist, else ClassCastException; set then refills the reused
        // holder from the item at position.
        Indexlist mIndexlist = (Indexlist) convertView.getTag();

        mIndexlist.set(item);
        return convertView;
    }
}
