/*
 * Makes the action bar transparent so it floats over the content. The top and bottom spacers and
 * the content container's margins are set to the status and navigation bar heights, so content
 * fills the space between the system bars and sits under the bar.
 */
package com.mdx.framework.activity;

import android.graphics.Color;
import android.widget.RelativeLayout;

/**
 * 标题栏透明的界面：ActionBar 浮在内容上，内容只让开状态栏、导航栏的占位
 */
public abstract class TitleTransparentAct extends BaseActivity {

	@Override
	protected void actionBarInit() {
		actionbar.setBackgroundColor(Color.TRANSPARENT);
		actionbarh = actionbar.getLayoutParams().height;
		topWidget.getLayoutParams().height = statush;
		bottomWidget.getLayoutParams().height = navigationbarh;
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) defaultContainer
				.getLayoutParams();
		rlp.topMargin = statush;
		rlp.bottomMargin = navigationbarh;
		defaultContainer.setLayoutParams(rlp);
	}
}
