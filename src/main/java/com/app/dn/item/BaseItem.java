/*
 * Base for row holders, keeping the row view and context; clicks are ignored.
 */
package com.app.dn.item;

import android.content.Context;
import android.view.View;

public class BaseItem implements View.OnClickListener {

	protected View contentview;

	protected Context context;
	@Override
	public void onClick(View v) {
	}

}
