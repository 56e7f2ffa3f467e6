/*
 * Adapter binding MUser search results to Friendsearchresult rows, inflating a row only when no
 * recycled convertView is supplied.
 */
package com.app.dn.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.item.Friendsearchresult;
import com.app.dn.model.MUser;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaFriendsearchresult extends MAdapter<MUser> {

    public AdaFriendsearchresult(Context context, List<MUser> items) {
        super(context, items);
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        MUser item = get(position);
        if (convertView == null) {
            convertView = Friendsearchresult.getView(getContext(), parent);
        }
        // A reused row must still hold a Friendsearchresult in its tag, or this cast throws
        // ClassCastException; set then overwrites it with this user.
        Friendsearchresult mFriendsearchresult = (Friendsearchresult) convertView.getTag();

        mFriendsearchresult.set(item);
        return convertView;
    }
}
