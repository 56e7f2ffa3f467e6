/*
 * Runs once at process start: sets up xUtils, then F's server addresses and saved login, then the
 * IM SDK.
 */
package com.app.dn;

import android.app.Application;

import com.taobao.openimui.sample.LoginSampleHelper;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils、F 和 IM
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		F.init(this);
		LoginSampleHelper.getInstance().initSDK(this);
	}
}
