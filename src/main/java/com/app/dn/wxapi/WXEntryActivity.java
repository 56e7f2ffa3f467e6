/*
 * Activity that takes all of its behaviour from WXCallbackActivity and adds nothing of its own.
 */
package com.app.dn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	// 实现类需要继承WXCallbackActivity
	//微信登入生成的activity

}
