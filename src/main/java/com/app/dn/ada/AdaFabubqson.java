/*
 * Adapter turning MCategory items into Fabubqson rows. The strCode fixed at construction is handed
 * unchanged to each row.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Fabubqson;
import com.app.dn.model.MCategory;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaFabubqson extends MAdapter<MCategory> {
    private String strCode;

    public AdaFabubqson(Context context, List<MCategory> items,String strCode) {
        super(context, items);
        this.strCode=strCode;
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MCategory item = get(position);
        if (convertView == null) {
            convertView = Fabubqson.getView(getContext(), parent);
        }
        // The row's tag must be a Fabubqson, or the cast throws ClassCastException.
        Fabubqson mFabubqson = (Fabubqson) convertView.getTag();

        // The same strCode reaches every row, while the category differs per position.
        mFabubqson.set(item,this.strCode);
        return convertView;
    }
}
