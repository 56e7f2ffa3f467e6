/*
 * Title-less host for BaseActivity's fragment: actionBarInit is emptied and act_main is inflated.
 * When F.isFrameFragment is set, the activity finishes only on a second back press within 2000 ms.
 * Resume and pause are forwarded to JPushInterface.
 */
package com.app.dn.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.dn.F;
import com.app.dn.R;

public class NoTitleAct extends BaseActivity {
    /**
     * Time of the previous qualifying back press; 0 means none yet.
     */
    long timestart = 0;// 按返回
    long timeend = 0;// 按返回

    @Override
    @SuppressLint("InlinedApi")
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.act_main);
    }

    @Override
    protected void actionBarInit() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && F.isFrameFragment) {
            timeend = System.currentTimeMillis();
            // E.g. presses at 10000 and 11500 ms differ by 1500, so the second press finishes the
            // activity; a wider gap shows the toast again and restarts the window.
            if (timestart != 0 && timeend - timestart <= 2000) {
                finish();
            } else {
                Toast.makeText(getApplication(), "再次点击返回键退出程序", Toast.LENGTH_LONG).show();
            }
            timestart = timeend;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
