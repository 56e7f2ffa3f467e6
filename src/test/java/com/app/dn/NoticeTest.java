/*
 * Tests the new-product calendar screen reached from a home tile. It checks that days with
 * products are marked, that picking a day lists that day's products, and the subscription-notice
 * tab and list tab, including refresh and load-more failures. It also tests the exchange-notice
 * screen, whose three tabs list notices by type and keep their type after recreate. Tapping a
 * notice row starts FrgWebviewall with from set to gg and the notice id, which opens() checks.
 */
package com.app.dn;

import static com.app.dn.QuoteTest.all;
import static com.app.dn.QuoteTest.page;
import static com.app.dn.QuoteTest.row;
import static com.app.dn.QuoteTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.act.NoTitleAct;

import com.app.dn.frg.FrgNewdatepick;
import com.app.dn.frg.FrgShengougg;
import com.app.dn.frg.FrgShengouylb;
import com.app.dn.frg.FrgWebviewall;
import com.app.dn.frg.FrgWenjiaosuogg;
import com.app.dn.frg.FrgWjsgg;
import com.app.dn.frg.FrgXinpindate;
import com.app.dn.item.Newdatepick;
import com.app.dn.item.Shengougg;
import com.app.dn.item.Wjsgg;
import com.app.dn.model.MNewsCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import datepicker.bizs.calendars.DPCManager;

/** 新品日历（日历、申购公告、一览表）与文交所公告 */
public class NoticeTest extends AppTestBase {

	/** 点日历格子里本月的 day 日（替身 DatePicker 的月格：星期一行，日期六行，每行七格） */
	private static void pick(FrgNewdatepick f, int day) {
		// Child 1 of the date picker is the month grid of 7 rows by 7 cells, where the first row
		// holds weekdays. If the month starts on a Tuesday, DAY_OF_WEEK is 3, so day 10 gives
		// i=11, column 4 and date row 1. That puts x at 4.5 cells and y at 2.5 cells, which skips
		// the weekday row and aims at the cell's centre.
		View grid = ((ViewGroup) f.newdatepick_datepick).getChildAt(1);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int i = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float x = grid.getWidth() / 7f * (i % 7 + 0.5f), y = grid.getHeight() / 7f * (i / 7 + 1.5f);
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String key(Calendar c, int day) {
		// Adds 1 because Calendar months start at 0, and does not pad the day, so March 5 gives
		// "<year>-3-5".
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + day;
	}

	private static void opens(Activity act, String from, String mid) {
		// Checks the next started intent: it must name FrgWebviewall as its className and carry
		// the given from and mid.
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(FrgWebviewall.class.getName(), i.getStringExtra("className"));
		assertEquals(from, i.getStringExtra("from"));
		assertEquals(mid, i.getStringExtra("mid"));
	}

	@Test
	public void calendarTileMarksDaysAndListsPickedDaysProducts() {
		Activity home = QuoteTest.tile(h -> h.itemindexhead_mllayoutxprl);
		// Waits until the tile has started its screen before following it.
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Activity act = follow(home);
		FrgXinpindate x = fragment(act, FrgXinpindate.class);
		FrgNewdatepick d = page(act, R.id.frame_content, 0);
		Calendar now = Calendar.getInstance();
		// empty starts at 1 and is bumped each time an entry's day (the third dash-separated
		// field) matches it, so entries for days 1 and 2, in that order, leave empty at 3.
		int today = now.get(Calendar.DAY_OF_MONTH), empty = 1;
		// Today must be marked in the calendar and the day found above must not be.
		assertTrue(DPCManager.getInstance().isDecorBG(key(now, today)));
		for (MNewsCalendar m : F.calendarList)
			if (Integer.parseInt(m.getDay().split("-")[2]) == empty)
				empty++;
		assertTrue(!DPCManager.getInstance().isDecorBG(key(now, empty)));
		pick(d, today);
		assertEquals(key(now, today) + "申购藏品", d.newdatepick_tvsgcp.getText().toString());
		// Today lists two products under a label built from the same day key.
		assertEquals(2, d.newdatepick_llayoutlist.getChildCount());
		Newdatepick p = (Newdatepick) d.newdatepick_llayoutlist.getChildAt(0).getTag();
		assertEquals("生肖鼠邮票 600001", p.newdatepick_tvtitle.getText().toString());
		click(p.newdatepick_relayout);
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals("xp", i.getStringExtra("from"));
		assertEquals("生肖鼠邮票", i.getStringExtra("name"));
		pick(d, empty);
		// Picking a day without products clears the list and hides the label.
		assertEquals(0, d.newdatepick_llayoutlist.getChildCount());
		assertEquals(View.GONE, d.newdatepick_tvsgcp.getVisibility());

		// The second tab shows page 1 inside frame_content, and the test waits until its list
		// holds 3 rows.
		x.xinpindate_rdiobtngg.performClick();
		FrgShengougg g = page(act, R.id.frame_content, 1);
		await(all(g.shengouygg_mlistv, 3));
		Shengougg s = (Shengougg) row(g.shengouygg_mlistv, 0).getTag();
		assertEquals("关于“生肖鼠”邮票申购的公告", s.itemshengougg_tvtitle.getText().toString());
		click(s.itemshengougg_relayout);
		// The notice id expected in the intent comes from the adapter's first item.
		opens(act, "gg", ((com.app.dn.model.MNotice) rows(g.shengouygg_mlistv).getItem(0)).getId());
		failedRefreshAndLoadMore(g.shengouygg_mlistv);

		x.xinpindate_rdiobtnylb.performClick();
		await(() -> page(act, R.id.frame_content, 2) != null);
		FrgShengouylb y = page(act, R.id.frame_content, 2);
		// The list tab waits for 12 rows, and row 0 must be the 梅花小版张 product.
		await(all(y.shengouylb_mlistv, 12));
		Newdatepick r = (Newdatepick) row(y.shengouylb_mlistv, 0).getTag();
		assertEquals("梅花小版张 600005", r.newdatepick_tvtitle.getText().toString());
		failedRefreshAndLoadMore(y.shengouylb_mlistv);
	}

	@Test
	public void exchangeNoticesThreeTabsByType() {
		Activity home = QuoteTest.tile(h -> h.itemindexhead_mllayoutwjsgg);
		// Peeks rather than takes the intent, so follow can still use it and it can be reused to
		// rebuild the screen later.
		Intent in = shadowOf(home).peekNextStartedActivity();
		Activity act = follow(home);
		FrgWenjiaosuogg f = fragment(act, FrgWenjiaosuogg.class);
		String[] first = { "新品中签结果公告", "托管品种入库公告", "节假日休市安排" };
		View[] tabs = { f.wenjiaosuogg_rdiobtnzq, f.wenjiaosuogg_rdiobtntp, f.wenjiaosuogg_rdiobtnyqt };
		// Goes through the tabs from last to first; each tab's first notice title is at the same
		// index in first.
		for (int k = 2; k >= 0; k--) {
			tabs[k].performClick();
			// A final copy of k for the lambda.
			int pos = k;
			await(() -> page(act, R.id.frame_content, pos) != null);
			FrgWjsgg w = page(act, R.id.frame_content, k);
			await(all(w.wjsgg_mlistv, 2));
			Wjsgg r = (Wjsgg) row(w.wjsgg_mlistv, 0).getTag();
			assertEquals(first[k], r.itemwjsgg_tvtitle.getText().toString());
			click(r.itemwjsgg_relayout);
			opens(act, "gg", ((com.app.dn.model.MNotice) rows(w.wjsgg_mlistv).getItem(0)).getId());
		}
		failedRefreshAndLoadMore(((FrgWjsgg) page(act, R.id.frame_content, 0)).wjsgg_mlistv);
		// 转屏后恢复的页仍按各自的类型列公告
		ActivityController<NoTitleAct> c = Robolectric.buildActivity(NoTitleAct.class, in).setup();
		c.recreate();
		FrgWjsgg w = page(c.get(), R.id.frame_content, 0);
		await(all(w.wjsgg_mlistv, 2));
		assertEquals(first[0], ((Wjsgg) row(w.wjsgg_mlistv, 0).getTag()).itemwjsgg_tvtitle.getText().toString());
		c.destroy();
	}
}
