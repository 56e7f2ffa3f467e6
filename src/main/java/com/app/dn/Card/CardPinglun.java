/*
 * Card of type 8022 for one MInfoComment record plus a string, drawn by a Pinglun row that
 * receives the card itself along with the data. The card also stores a boolean check flag and an
 * int greet, reachable through getters and setters.
 */
package com.app.dn.Card;

import android.content.Context;
import android.view.View;

import com.app.dn.item.Pinglun;
import com.app.dn.model.MInfoComment;
import com.mdx.framework.adapter.Card;

public class CardPinglun extends Card<MInfoComment> {
    public MInfoComment item;
    public String strType;
    /**
     * isCheck and greet start as false and 0 and change only through the public fields or the
     * setters.
     */
    public boolean isCheck;
    public int greet;

    public CardPinglun(MInfoComment info, String res) {
        type = 8022;
        item = info;
        strType = res;

        setData(info);
    }

    @Override
    public View getView(Context context, View contentView) {
        if (contentView == null) {
            contentView = Pinglun.getView(context, null);

        }
        Pinglun mPinglun = (Pinglun) contentView.getTag();
        // Passing this gives the row a reference to the card, so it can reach isCheck and greet.
        mPinglun.set(this, item, strType);
        return contentView;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getGreet() {
        return greet;
    }

    public void setGreet(int greet) {
        this.greet = greet;
    }
}
