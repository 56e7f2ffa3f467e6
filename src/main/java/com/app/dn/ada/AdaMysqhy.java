/*
 * Adapter binding MFriendApply items to Mysqhy rows, creating a row only when no recycled
 * convertView is passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Mysqhy;
import com.app.dn.model.MFriendApply;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaMysqhy extends MAdapter<MFriendApply> {

    public AdaMysqhy(Context context, List<MFriendApply> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MFriendApply item = get(position);
        if (convertView == null) {
            convertView = Mysqhy.getView(getContext(), parent);
        }
        // The row's tag must be a Mysqhy, or the cast throws ClassCastException; set rebinds the
        // reused holder to this entry.
        Mysqhy mMysqhy = (Mysqhy) convertView.getTag();

        mMysqhy.set(item);
        return convertView;
    }
}
