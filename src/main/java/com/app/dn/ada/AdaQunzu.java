/*
 * Adapter binding MTribe items to Qunzu rows, creating a row only when no recycled convertView is
 * passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Qunzu;
import com.app.dn.model.MTribe;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaQunzu extends MAdapter<MTribe> {

    public AdaQunzu(Context context, List<MTribe> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MTribe item = get(position);
        if (convertView == null) {
            convertView = Qunzu.getView(getContext(), parent);
        }
        // The row's tag must be a Qunzu, or the cast throws ClassCastException; set rebinds the
        // reused holder to this item.
        Qunzu mQunzu = (Qunzu) convertView.getTag();

        mQunzu.set(item);
        return convertView;
    }
}
