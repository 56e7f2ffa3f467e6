/*
 * Adapter binding MMyComment items to Mypingjia rows, creating a row only when no recycled
 * convertView is passed.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Mypingjia;
import com.app.dn.model.MMyComment;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaMypingjia extends MAdapter<MMyComment> {

    public AdaMypingjia(Context context, List<MMyComment> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MMyComment item = get(position);
        if (convertView == null) {
            convertView = Mypingjia.getView(getContext(), parent);
        }
        // The row's tag must be a Mypingjia, or the cast throws ClassCastException; set rebinds
        // the reused holder to this comment.
        Mypingjia mMypingjia = (Mypingjia) convertView.getTag();

        mMypingjia.set(item);
        return convertView;
    }
}
