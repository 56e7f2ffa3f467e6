package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

/**
 * Stand-in for the Umeng share SDK's share panel, which no registry serves: the share services are
 * not rebuilt, so open() shows a plain dialog with the title, the share targets and the text and
 * link to share; picking a target closes it.
 * Use: new ShareAction(activity).withTitle(t).withText(s).withTargetUrl(url).open()
 */
public class ShareAction {

	private static final String[] TARGETS = { "微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博" };

	private final Activity activity;
	private String title = "";
	private String text = "";
	private String targetUrl = "";

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public void open() {
		TextView content = new TextView(activity);
		content.setText(text + "\n" + targetUrl);
		content.setPadding(40, 20, 40, 20);
		new AlertDialog.Builder(activity).setTitle(title).setItems(TARGETS, null).setView(content)
				.setNegativeButton("取消", null).show();
	}
}
