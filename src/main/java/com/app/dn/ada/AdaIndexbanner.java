/*
 * Binds each MFocus banner item to an IndexBanner view, creating the view only when no recycled
 * one is offered.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.IndexBanner;
import com.app.dn.model.MFocus;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaIndexbanner extends MAdapter<MFocus> {

    public AdaIndexbanner(Context context, List<MFocus> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MFocus item = get(position);
        if (convertView == null) {
            convertView = IndexBanner.getView(getContext(), parent);
        }
        // The cast relies on IndexBanner.getView storing its holder as the view's tag, which
        // recycled views keep.
        IndexBanner mIndexBanner = (IndexBanner) convertView.getTag();
        mIndexBanner.setFocus(item);
        return convertView;
    }
}
