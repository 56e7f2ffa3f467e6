/*
 * Adapter binding MFriend items to Myguanzhu rows, creating a row only when no recycled
 * convertView is passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Myguanzhu;
import com.app.dn.model.MFriend;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaMyguanzhu extends MAdapter<MFriend> {

    public AdaMyguanzhu(Context context, List<MFriend> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MFriend item = get(position);
        if (convertView == null) {
            convertView = Myguanzhu.getView(getContext(), parent);
        }
        // The row's tag must be a Myguanzhu, or the cast throws ClassCastException; set rebinds
        // the reused holder to this friend.
        Myguanzhu mMyguanzhu = (Myguanzhu) convertView.getTag();

        mMyguanzhu.set(item);
        return convertView;
    }
}
