/*
 * Draws the index letters in equal horizontal bands down the view and reports touches on them.
 * dispatchTouchEvent maps the touch height to a band index and tracks it in chosen. It notifies
 * the listener only when the band changes, and it redraws on every event. onDraw paints the chosen
 * letter red and the others dark gray.
 */
package com.app.dn.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：A-Z 和 #，触摸到的字母交给 OnTouchingLetterChangedListener
 */
public class SideBar extends View {
	/**
	 * Public and mutable; onDraw and the touch mapping both divide by its length, so changing the
	 * array changes each band's height.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no letter is highlighted; it is reset on ACTION_UP.
	 */
	private int chosen = -1;
	private Paint paint = new Paint();

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		// 12sp is converted to pixels with scaledDensity, so the text follows the user's font size
		// setting.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a height of 540 gives 20px per letter, and each letter's baseline sits at the
		// bottom of its band.
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == chosen ? Color.RED : Color.DKGRAY);
			float xPos = getWidth() / 2 - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], xPos, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: y 100 on a 540px bar gives 100/540*27 = 5, letter "F". Indexes outside 0 to 26,
		// from dragging past the bottom or well above the top, are ignored.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			chosen = -1;
		} else if (index != chosen && index >= 0 && index < letters.length) {
			chosen = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			}
		}
		invalidate();
		// Returning true claims the whole gesture, so the later MOVE and UP events also arrive
		// here.
		return true;
	}
}
