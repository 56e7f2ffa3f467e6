package datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import datepicker.bizs.calendars.DPCManager;
import datepicker.bizs.decors.DPDecor;
import datepicker.cons.DPMode;

/**
 * Stand-in for the datepicker calendar library, which no registry serves: a month grid under a
 * title row (‹ 2016年3月 ›). Days listed in DPCManager's decor list are drawn through the DPDecor;
 * in DPMode.SINGLE a tapped day is ringed and reported to the OnDatePickedListener as "y-M-d"
 * without leading zeros.
 */
public class DatePicker extends LinearLayout {

	public interface OnDatePickedListener {
		void onDatePicked(String date);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final TextView title;
	private final MonthView grid;
	private int year;
	/** 1 到 12 */
	private int month;
	/** 本月选中的日，0 为未选 */
	private int picked;
	private DPMode mode;
	private DPDecor decor;
	private OnDatePickedListener listener;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.addView(arrow("‹", -1));
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(16);
		title.setTextColor(0xff333333);
		bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(arrow("›", 1));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		grid = new MonthView(context);
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Calendar today = Calendar.getInstance();
		setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	private TextView arrow(String text, final int step) {
		TextView arrow = new TextView(getContext());
		arrow.setText(text);
		arrow.setTextSize(22);
		arrow.setTextColor(0xff333333);
		arrow.setPadding(40, 10, 40, 10);
		arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setDate(year, month + step);
			}
		});
		return arrow;
	}

	/** 显示 year 年 month 月（1 到 12） */
	public void setDate(int year, int month) {
		Calendar c = firstDay(year, month);
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		picked = 0;
		title.setText(this.year + "年" + this.month + "月");
		grid.invalidate();
	}

	public void setMode(DPMode mode) {
		this.mode = mode;
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		this.listener = listener;
	}

	public void setDPDecor(DPDecor decor) {
		this.decor = decor;
		grid.invalidate();
	}

	private static Calendar firstDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c;
	}

	private String key(int day) {
		return year + "-" + month + "-" + day;
	}

	/** 星期标题一行，日期六行，每行七格 */
	private class MonthView extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Rect cell = new Rect();

		MonthView(Context context) {
			super(context);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			int width = MeasureSpec.getSize(widthSpec);
			if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
				width = (int) (320 * getResources().getDisplayMetrics().density);
			}
			setMeasuredDimension(width, width * 3 / 4);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cw = getWidth() / 7f;
			float rh = getHeight() / 7f;
			paint.setTextSize(rh * 0.4f);
			paint.setColor(Color.GRAY);
			for (int i = 0; i < 7; i++) {
				drawText(canvas, WEEK[i], cw * i + cw / 2, rh / 2);
			}
			Calendar c = firstDay(year, month);
			int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
			int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int d = 1; d <= days; d++) {
				int index = offset + d - 1;
				int side = (int) (Math.min(cw, rh) * 0.85f);
				int cx = (int) (cw * (index % 7) + cw / 2);
				int cy = (int) (rh * (index / 7 + 1) + rh / 2);
				cell.set(cx - side / 2, cy - side / 2, cx - side / 2 + side, cy - side / 2 + side);
				boolean decorated = decor != null && DPCManager.getInstance().isDecorBG(key(d));
				if (decorated) {
					decor.drawDecorBG(canvas, new Rect(cell), new Paint(Paint.ANTI_ALIAS_FLAG));
				}
				if (d == picked) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(3);
					paint.setColor(0xff33bbee);
					canvas.drawCircle(cx, cy, side / 2f + 3, paint);
					paint.setStyle(Paint.Style.FILL);
				}
				paint.setColor(decorated ? Color.WHITE : 0xff333333);
				drawText(canvas, String.valueOf(d), cx, cy);
			}
		}

		private void drawText(Canvas canvas, String text, float cx, float cy) {
			canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (mode != DPMode.SINGLE) {
				return false;
			}
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				int col = (int) (ev.getX() / (getWidth() / 7f));
				int row = (int) (ev.getY() / (getHeight() / 7f));
				Calendar c = firstDay(year, month);
				int day = (row - 1) * 7 + col - (c.get(Calendar.DAY_OF_WEEK) - 1) + 1;
				if (row >= 1 && col >= 0 && col < 7 && day >= 1
						&& day <= c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					picked = day;
					invalidate();
					if (listener != null) {
						listener.onDatePicked(key(day));
					}
				}
			}
			return true;
		}
	}
}
