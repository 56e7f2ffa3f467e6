package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;

/**
 * Stand-in for the Alibaba IM SDK's kit, which no registry serves: the IM service is not rebuilt.
 * Sign-in records the user and answers success, sign-out forgets it; the conversation list is an
 * empty page; joining a tribe answers success; a tribe's chat is the plain TribeChattingActivity.
 * Answers come on the main thread after the call returns.
 */
public class YWIMKit {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Context context;
	private String userId = "";

	public YWIMKit(Context context) {
		this.context = context.getApplicationContext();
	}

	public void login(String userId, String password, final IWxCallback callback) {
		this.userId = userId;
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public void logout() {
		userId = "";
	}

	/** 已登录的用户，未登录为 "" */
	public String getUserId() {
		return userId;
	}

	/** 会话列表页 */
	public Fragment getConversationFragment() {
		return new ConversationFragment();
	}

	public IYWTribeService getTribeService() {
		return new IYWTribeService() {
			@Override
			public void joinTribe(final IWxCallback callback, final long tribeId) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(tribeId);
					}
				});
			}
		};
	}

	/** 打开群聊的 Intent */
	public Intent getTribeChattingActivityIntent(long tribeId) {
		return new Intent(context, TribeChattingActivity.class)
				.putExtra(TribeChattingActivity.EXTRA_TRIBE_ID, tribeId);
	}

	/** 空的会话列表 */
	public static class ConversationFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView text = new TextView(getActivity());
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.GRAY);
			text.setText("暂无会话");
			return text;
		}
	}
}
