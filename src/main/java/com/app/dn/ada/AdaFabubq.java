/*
 * Adapter turning MCategory items into Fabubq rows. The strCode given at construction is passed
 * unchanged to every row.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Fabubq;
import com.app.dn.model.MCategory;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaFabubq extends MAdapter<MCategory> {
    private String strCode;

    public AdaFabubq(Context context, List<MCategory> items, String strCode) {
        super(context, items);
        this.strCode = strCode;
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MCategory item = get(position);
        if (convertView == null) {
            convertView = Fabubq.getView(getContext(), parent);
        }
        // A recycled or new row must carry a Fabubq tag, or this cast throws ClassCastException.
        Fabubq mFabubq = (Fabubq) convertView.getTag();

        // Each row gets both its own category and the shared strCode.
        mFabubq.set(item, this.strCode);
        return convertView;
    }
}
