package zrc.widget;

import android.content.Context;

/**
 * Stand-in for the zrc.widget pull-to-refresh list library, which no registry serves: the
 * pull-down refresh header of ZrcListView, a plain state text (下拉刷新, 松开刷新, 加载中...).
 */
public class SimpleHeader extends StateView {

	public SimpleHeader(Context context) {
		super(context);
	}

	public void setTextColor(int color) {
		text.setTextColor(color);
	}
}
