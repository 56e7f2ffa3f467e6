/*
 * Binds each String item of the list to a Detailsimgs row, creating a row only when no recycled
 * view is offered.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Detailsimgs;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaDetailsimgs extends MAdapter<String> {

    public AdaDetailsimgs(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        String item = get(position);
        if (convertView == null) {
            convertView = Detailsimgs.getView(getContext(), parent);
        }
        // The cast relies on Detailsimgs.getView storing its holder as the view's tag; recycled
        // views carry the same tag.
        Detailsimgs mDetailsimgs = (Detailsimgs) convertView.getTag();
        mDetailsimgs.set(item);
        return convertView;
    }
}
