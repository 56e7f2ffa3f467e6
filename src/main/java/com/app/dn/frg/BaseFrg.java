/*
 * Abstract fragment base that takes view clicks through an empty default handler.
 */
package com.app.dn.frg;

import android.view.View;

import com.mdx.framework.activity.MFragment;

public abstract class BaseFrg extends MFragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}
}
