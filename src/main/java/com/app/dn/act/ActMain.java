/*
 * Main screen: create inflates act_main, caches its FrameLayout and then calls loaddata, whose
 * body is empty.
 */
package com.app.dn.act;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.app.dn.R;

public class ActMain extends BaseAct {
    public FrameLayout container;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.act_main);
        // initView runs first, so container is already set when loaddata runs.
        initView();

        loaddata();
    }

    private void initView() {

        container = (FrameLayout) findViewById(R.id.container);
    }

    public void loaddata() {
    }

}
