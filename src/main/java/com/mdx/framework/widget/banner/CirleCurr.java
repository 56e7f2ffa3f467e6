/*
 * Turns a plain Adapter into pages by wrapping it in a PagerAdapter whose pages are the adapter's
 * row views. While the view is attached to a window, a self-reposting Runnable advances one page
 * every INTERVAL milliseconds and wraps to the first page. dispatchDraw paints one dot per page
 * over the children.
 */
package com.mdx.framework.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 轮播图：一页一个适配器的行视图，每 4 秒翻到下一页，底部圆点标出当前页
 */
public class CirleCurr extends ViewPager {
	private static final long INTERVAL = 4000;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int fillColor = Color.WHITE;
	private int pageColor = Color.GRAY;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				// Modulo wraps the last page back to the first: with 3 pages, item 2 goes to 0.
				// The Runnable reposts itself even with one page, so an adapter set later is still
				// picked up.
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			postDelayed(this, INTERVAL);
		}
	};

	public CirleCurr(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 当前页圆点的颜色 */
	public void setFillColor(int color) {
		fillColor = color;
		invalidate();
	}

	/** 其他页圆点的颜色 */
	public void setPageColor(int color) {
		pageColor = color;
		invalidate();
	}

	public void setAdapter(final Adapter adapter) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = adapter.getView(position, null, container);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback ends the timer chain, which would otherwise keep reposting after
		// the view left the window.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (count < 2) {
			return;
		}
		float radius = 3 * getResources().getDisplayMetrics().density;
		float gap = 4 * radius;
		// Adding getScrollX keeps the dots fixed on screen while the pager scrolls its canvas. At
		// density 2 the radius is 6 and the gap 24, so 3 dots on a 300-pixel width sit at 126, 150
		// and 174.
		float x = getScrollX() + (getWidth() - gap * (count - 1)) / 2;
		float y = getHeight() - 3 * radius;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == getCurrentItem() ? fillColor : pageColor);
			canvas.drawCircle(x + i * gap, y, radius, paint);
		}
	}
}
