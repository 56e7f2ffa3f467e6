/*
 * Adapter binding MQuotaMini items to Searchsshq rows, inflating through Searchsshq.getView only
 * when no recycled view is given.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Searchsshq;
import com.app.dn.model.MQuotaMini;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaSearchsshq extends MAdapter<MQuotaMini> {

    public AdaSearchsshq(Context context, List<MQuotaMini> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MQuotaMini item = get(position);
        if (convertView == null) {
            convertView = Searchsshq.getView(getContext(), parent);
        }
        // The tag must be a Searchsshq, else ClassCastException; set then refills the reused
        // holder from the item at position.
        Searchsshq mSearchsshq = (Searchsshq) convertView.getTag();

        mSearchsshq.set(item);
        return convertView;
    }
}
