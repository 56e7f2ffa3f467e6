package zrc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the zrc.widget pull-to-refresh list library, which no registry serves: the plain
 * row that SimpleHeader and SimpleFooter share, a state text with a small circle before it. While
 * hidden its text is gone, so the row takes no height in the list.
 */
abstract class StateView extends LinearLayout {

	final TextView text;
	private final int pad;

	StateView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		pad = (int) (12 * getResources().getDisplayMetrics().density);
		text = new TextView(context);
		text.setTextColor(Color.GRAY);
		text.setCompoundDrawablePadding(pad / 2);
		text.setVisibility(GONE);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** 状态文字前小圆点的颜色 */
	public void setCircleColor(int color) {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(color);
		dot.setBounds(0, 0, pad, pad);
		text.setCompoundDrawables(dot, null, null, null);
	}

	/** 显示状态文字，pull 为下拉的距离 */
	void show(String state, int pull) {
		text.setText(state);
		text.setPadding(0, pad + pull, 0, pad);
		text.setVisibility(VISIBLE);
	}

	void hide() {
		text.setVisibility(GONE);
	}
}
