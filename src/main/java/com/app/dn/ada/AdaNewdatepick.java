/*
 * Adapter binding MNewProduct items to Newdatepick rows, inflating through Newdatepick.getView
 * only when no recycled view is given.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Newdatepick;
import com.app.dn.model.MNewProduct;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaNewdatepick extends MAdapter<MNewProduct> {

    public AdaNewdatepick(Context context, List<MNewProduct> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MNewProduct item = get(position);
        if (convertView == null) {
            convertView = Newdatepick.getView(getContext(), parent);
        }
        // The tag must be a Newdatepick, else ClassCastException; set then refills the reused
        // holder from the product at position.
        Newdatepick mNewdatepick = (Newdatepick) convertView.getTag();

        mNewdatepick.set(item);
        return convertView;
    }
}
