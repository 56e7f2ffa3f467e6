/*
 * Startup fragment that opens FrgWelcome or FrgMain depending on F.isFirst, then finishes its own
 * activity so that Back does not return to it.
 */
package com.app.dn.frg;

import android.os.Bundle;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.activity.IndexAct;
import com.mdx.framework.utility.Helper;

/**
 * 启动页：首次启动进引导页，否则进主界面
 */
public class FrgLoading extends BaseFrg {

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_loading);
		if (F.isFirst) {
			Helper.startActivity(getActivity(), FrgWelcome.class, NoTitleAct.class);
		} else {
			Helper.startActivity(getActivity(), FrgMain.class, IndexAct.class);
		}
		getActivity().finish();
	}
}
