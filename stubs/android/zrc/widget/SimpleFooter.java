package zrc.widget;

import android.content.Context;

/**
 * Stand-in for the zrc.widget pull-to-refresh list library, which no registry serves: the
 * load-more footer of ZrcListView, a plain state text (加载更多, 加载中...) shown while load-more is on.
 */
public class SimpleFooter extends StateView {

	public SimpleFooter(Context context) {
		super(context);
	}
}
