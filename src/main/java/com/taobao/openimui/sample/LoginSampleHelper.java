/*
 * Keeps one eagerly created instance that holds the IM kit, through which login and logout go.
 * mIMKit stays null until initSDK runs, so initSDK must be called first.
 */
package com.taobao.openimui.sample;

import android.content.Context;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * IM 登录帮助类：持有 IM kit，登录、退出都经过它。
 * 应用启动时先调用 initSDK。
 */
public class LoginSampleHelper {

	private static final LoginSampleHelper INSTANCE = new LoginSampleHelper();

	private YWIMKit mIMKit;

	public static LoginSampleHelper getInstance() {
		return INSTANCE;
	}

	public void initSDK(Context context) {
		// Each call replaces the kit and drops the earlier one.
		mIMKit = new YWIMKit(context);
	}

	public YWIMKit getIMKit() {
		return mIMKit;
	}

	/** 登录 IM，结果经 callback 返回 */
	public void login_Sample(String userId, String password, IWxCallback callback) {
		mIMKit.login(userId, password, callback);
	}

	public void loginOut_Sample() {
		mIMKit.logout();
	}
}
