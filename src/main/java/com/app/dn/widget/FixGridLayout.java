/*
 * Flow layout: onMeasure and onLayout walk the visible children with the same wrapping rule, so
 * the laid-out positions match the measured height. A child starts a new row when it would pass
 * the right edge and is not the first in its row. Each row is as tall as its tallest child.
 */
package com.app.dn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子View从左到右排列，一行放不下时换到下一行
 */
public class FixGridLayout extends ViewGroup {

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = 0, y = 0, rowh = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child may be as wide as the parent but chooses its own height.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// x > 0 keeps a child wider than the whole row on its own row instead of leaving an
			// empty row. Example: width 300 with children of 120, 120, 120 gives rows [120, 120]
			// and [120].
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += rowh;
				rowh = 0;
			}
			x += child.getMeasuredWidth();
			rowh = Math.max(rowh, child.getMeasuredHeight());
		}
		// The height is the sum of the row heights, and resolveSize applies an EXACTLY or AT_MOST
		// limit from the parent.
		setMeasuredDimension(width, resolveSize(y + rowh, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = 0, y = 0, rowh = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowh;
				rowh = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			rowh = Math.max(rowh, h);
		}
	}
}
