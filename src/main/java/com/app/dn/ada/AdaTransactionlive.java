/*
 * Adapter binding MCastMini items to Transactionlive rows, inflating through
 * Transactionlive.getView only when no recycled view is given.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Transactionlive;
import com.app.dn.model.MCastMini;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaTransactionlive extends MAdapter<MCastMini> {

    public AdaTransactionlive(Context context, List<MCastMini> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MCastMini item = get(position);
        if (convertView == null) {
            convertView = Transactionlive.getView(getContext(), parent);
        }
        // The tag must be a Transactionlive, else ClassCastException; set then refills the reused
        // holder from the item at position.
        Transactionlive mTransactionlive = (Transactionlive) convertView.getTag();

        mTransactionlive.set(item);
        return convertView;
    }
}
