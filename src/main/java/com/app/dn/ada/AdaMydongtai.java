/*
 * Adapter binding MInfomationMini items to Mydongtai rows, inflating through Mydongtai.getView
 * only when no recycled view is given.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Mydongtai;
import com.app.dn.model.MInfomationMini;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaMydongtai extends MAdapter<MInfomationMini> {

    public AdaMydongtai(Context context, List<MInfomationMini> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MInfomationMini item = get(position);
        if (convertView == null) {
            convertView = Mydongtai.getView(getContext(), parent);
        }
        // The tag must be a Mydongtai, else ClassCastException; set then refills the reused holder
        // from the item at position.
        Mydongtai mMydongtai = (Mydongtai) convertView.getTag();

        mMydongtai.set(item);
        return convertView;
    }
}
