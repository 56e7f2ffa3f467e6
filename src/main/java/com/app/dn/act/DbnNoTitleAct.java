/*
 * Full-screen variant of TitleTransparentAct with its action bar hidden. create asks for a
 * translucent status bar on KitKat and later and sets the no-title layout. actionBarInit and the
 * two skip methods size defaultContainer's top and bottom margins to the status and navigation bar
 * heights. The margins also serve as state: each skip method acts only when the current margin
 * disagrees with the requested skip.
 */
package com.app.dn.act;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.dn.R;
import com.mdx.framework.activity.TitleTransparentAct;

public class DbnNoTitleAct extends TitleTransparentAct {
    @Override
    @SuppressLint("InlinedApi")
    public void create(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older versions keep the opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView( R.layout.default_act_no_title);
    }

    @SuppressLint("NewApi")
    @Override
    protected void actionBarInit() {
        super.actionBarInit();
        // This cast needs defaultContainer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) this.defaultContainer
                .getLayoutParams();
        // Room is reserved only under enabled bars; e.g. with navigationbarEnable true and
        // navigationbarh 96 the bottom margin is 96, otherwise it is 0.
        rlp.bottomMargin = this.navigationbarEnable ? this.navigationbarh : 0;
        rlp.topMargin = this.statusBarEnable ? this.statush : 0;
        this.defaultContainer.setLayoutParams(rlp);
        this.actionbar.setVisibility(View.GONE);
    }
    @Override
    public void skipNavigation(boolean skip) {
        super.skipNavigation(skip);
        if (this.navigationbarEnable) {
            ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) this.defaultContainer
                    .getLayoutParams();
            // A bottom margin of 0 means the navigation bar is not yet skipped. The top margin is
            // rebuilt from isSkipStatus so the status state is kept.
            if (skip && rlp.bottomMargin == 0) {
                rlp.bottomMargin = this.navigationbarh;
                rlp.topMargin = isSkipStatus ? this.statush : 0;
                this.defaultContainer.setLayoutParams(rlp);
            } else if (!skip && rlp.bottomMargin != 0) {
                rlp.bottomMargin = 0;
                rlp.topMargin = isSkipStatus ? this.statush : 0;
                this.defaultContainer.setLayoutParams(rlp);
            }
        }
    }
    @Override
    public void skipStatus(boolean skip) {
        super.skipStatus(skip);
        if (this.statusBarEnable) {
            ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) this.defaultContainer
                    .getLayoutParams();
            // Mirror of skipNavigation for the top margin; the bottom margin is rebuilt from
            // isSkipNavigation.
            if (skip && rlp.topMargin == 0) {
                rlp.bottomMargin = isSkipNavigation ? this.navigationbarh : 0;
                rlp.topMargin = this.statush;
                this.defaultContainer.setLayoutParams(rlp);
            } else if (!skip && rlp.topMargin != 0) {
                rlp.bottomMargin = isSkipNavigation ? this.navigationbarh : 0;
                rlp.topMargin = 0;
                this.defaultContainer.setLayoutParams(rlp);
            }
        }
    }
}
