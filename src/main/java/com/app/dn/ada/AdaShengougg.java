/*
 * Adapter binding MNotice items to Shengougg rows, creating a row only when no recycled
 * convertView is passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Shengougg;
import com.app.dn.model.MNotice;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaShengougg extends MAdapter<MNotice> {

    public AdaShengougg(Context context, List<MNotice> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MNotice item = get(position);
        if (convertView == null) {
            convertView = Shengougg.getView(getContext(), parent);
        }
        // The row's tag must be a Shengougg, or the cast throws ClassCastException; set rebinds
        // the reused holder to this notice.
        Shengougg mShengougg = (Shengougg) convertView.getTag();

        mShengougg.set(item);
        return convertView;
    }
}
