/*
 * Adapter binding MInfoComment items to Pinglun rows. Unlike its sibling adapters, it fills rows
 * through setAllComment.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Pinglun;
import com.app.dn.model.MInfoComment;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaPinglun extends MAdapter<MInfoComment> {

    public AdaPinglun(Context context, List<MInfoComment> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MInfoComment item = get(position);
        if (convertView == null) {
            convertView = Pinglun.getView(getContext(), parent);
        }
        // The row's tag must be a Pinglun, or the cast throws ClassCastException; setAllComment
        // then rebinds the reused holder to this comment.
        Pinglun mPinglun = (Pinglun) convertView.getTag();

        mPinglun.setAllComment(item);
        return convertView;
    }
}
