/*
 * Keeps static, process-wide UI settings: a mutable list of reply bar items, an app display name,
 * and three click callbacks that receive a user id.
 */
package com.taobao.openimui;

import android.app.Activity;

import com.alibaba.mobileim.aop.model.ReplyBarItem;

import java.util.ArrayList;
import java.util.List;

public class F {

	static public List<ReplyBarItem> replyBarItems = new ArrayList<>();
	public static String appName = "示例应用";
	/**
	 * Each callback stays null until some code assigns a handler.
	 */
	public static OnFriendsApplyClick onFriendsApplyClick;
	public static OnPersonGroupInfoClick onPersonGroupInfoClick;
	public static OnPersonMsgInfoClick onPersonMsgInfoClick;

	public interface OnFriendsApplyClick {
		void OnFriendsApplyClick(Activity activity, String uid);
	}


	public interface OnPersonGroupInfoClick {
		void OnPersonGroupInfoClick(String uid);
	}

	public interface OnPersonMsgInfoClick {
		void OnPersonMsgInfoClick(String uid);
	}

}
