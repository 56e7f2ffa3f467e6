/*
 * Adapter binding MQuotaMini items to Shishihq rows, creating a row only when no recycled
 * convertView is passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Shishihq;
import com.app.dn.model.MQuotaMini;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaShishihq extends MAdapter<MQuotaMini> {

    public AdaShishihq(Context context, List<MQuotaMini> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MQuotaMini item = get(position);
        if (convertView == null) {
            convertView = Shishihq.getView(getContext(), parent);
        }
        // The row's tag must be a Shishihq, or the cast throws ClassCastException; set rebinds the
        // reused holder to this item.
        Shishihq mShishihq = (Shishihq) convertView.getTag();

        mShishihq.set(item);
        return convertView;
    }
}
