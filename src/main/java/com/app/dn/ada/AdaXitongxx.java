/*
 * Adapter binding MNotify items to Xitongxx rows, creating a row only when no recycled convertView
 * is passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Xitongxx;
import com.app.dn.model.MNotify;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaXitongxx extends MAdapter<MNotify> {

    public AdaXitongxx(Context context, List<MNotify> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MNotify item = get(position);
        if (convertView == null) {
            convertView = Xitongxx.getView(getContext(), parent);
        }
        // The row's tag must be a Xitongxx, or the cast throws ClassCastException; set rebinds the
        // reused holder to this item.
        Xitongxx mXitongxx = (Xitongxx) convertView.getTag();

        mXitongxx.set(item);
        return convertView;
    }
}
