package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Alibaba IM SDK's tribe chat screen, which no registry serves: messaging is not
 * rebuilt, so the screen shows the tribe's id and an empty chat.
 */
public class TribeChattingActivity extends Activity {

	public static final String EXTRA_TRIBE_ID = "tribeId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("群聊 " + getIntent().getLongExtra(EXTRA_TRIBE_ID, 0));
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("暂无消息");
		setContentView(text);
	}
}
