/*
 * Dialog whose only content is an indeterminate ProgressBar; touching outside it does not dismiss
 * it.
 */
package com.app.dn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 转菊花的加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
