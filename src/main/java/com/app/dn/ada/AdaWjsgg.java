/*
 * Adapter binding MNotice items to Wjsgg rows, creating a row only when no recycled convertView is
 * passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Wjsgg;
import com.app.dn.model.MNotice;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaWjsgg extends MAdapter<MNotice> {

    public AdaWjsgg(Context context, List<MNotice> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MNotice item = get(position);
        if (convertView == null) {
            convertView = Wjsgg.getView(getContext(), parent);
        }
        // The row's tag must be a Wjsgg, or the cast throws ClassCastException; set rebinds the
        // reused holder to this notice.
        Wjsgg mWjsgg = (Wjsgg) convertView.getTag();

        mWjsgg.set(item);
        return convertView;
    }
}
