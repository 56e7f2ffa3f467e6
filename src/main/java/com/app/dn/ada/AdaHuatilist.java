/*
 * Adapter binding MInfomationMini items to Huatilist rows, inflating through Huatilist.getView
 * only when no recycled view is given.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Huatilist;
import com.app.dn.model.MInfomationMini;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaHuatilist extends MAdapter<MInfomationMini> {

    public AdaHuatilist(Context context, List<MInfomationMini> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MInfomationMini item = get(position);
        if (convertView == null) {
            convertView = Huatilist.getView(getContext(), parent);
        }
        // The tag must be a Huatilist, else ClassCastException; set then refills the reused holder
        // from the item at position.
        Huatilist mHuatilist = (Huatilist) convertView.getTag();

        mHuatilist.set(item);
        return convertView;
    }
}
