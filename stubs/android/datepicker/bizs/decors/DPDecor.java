package datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the datepicker calendar library, which no registry serves: draws the mark of a
 * decorated day. DatePicker calls drawDecorBG for each day listed in DPCManager's decor list,
 * with the day's cell and a fresh paint, before it writes the day's number.
 */
public abstract class DPDecor {

	public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
	}
}
