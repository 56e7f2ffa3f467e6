/*
 * Abstract MActivity base that implements View.OnClickListener with an empty onClick for
 * subclasses to override.
 */
package com.app.dn.act;

import android.view.View;

import com.mdx.framework.activity.MActivity;

public abstract class BaseAct extends MActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
