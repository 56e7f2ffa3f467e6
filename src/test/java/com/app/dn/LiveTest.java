/*
 * Drives the trading live screen under Robolectric, opened the way a user opens it from the home
 * header tile. The tests check the date label, the participant count, polling for newer casts,
 * reloading for another day, recovery after a failed load, restoring after recreate, an exchange
 * page with no casts, the shared room link, and that nothing is logged under a given tag once the
 * screen is destroyed. open() stores the activity controller in live so that closeLive can destroy
 * it after each test. Polling runs on a real timer, so awaitReal waits on wall-clock time and
 * keeps draining the main looper while it waits.
 */
package com.app.dn;

import static com.app.dn.QuoteTest.page;
import static com.app.dn.QuoteTest.row;
import static com.app.dn.QuoteTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgSecondlive;
import com.app.dn.frg.FrgTransactionlive;
import com.app.dn.item.Indexhead;
import com.app.dn.item.Transactionlive;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** 交易直播：直播按服务器启动后的真实秒数播出，轮询用 Timer，所以这里按真实时间等 */
public class LiveTest extends AppTestBase {

	/**
	 * Loops until cond holds or the wall-clock limit passes, so seconds=20 allows up to 20000 ms.
	 * Each round runs 50 ms of main-looper work and then sleeps 20 ms, which lets the timer thread
	 * really fire in between.
	 */
	private static void awaitReal(BooleanSupplier cond, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			// Draining the paused main looper delivers callbacks that the timer posted, so new
			// rows actually reach the list views.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checks cond once more after the loop, so a condition that turned true in the final round
		// still passes; otherwise the test fails with "timed out".
		assertTrue("timed out", cond.getAsBoolean());
	}

	private static String top(FrgSecondlive p) {
		// Builds row 0 of the page's list and reads its title through the Transactionlive holder
		// stored in the row view's tag.
		return ((Transactionlive) row(p.secondlive_listv, 0).getTag()).itemlive_tvtitle.getText().toString();
	}

	/** 每个测试关掉自己开的直播界面，免得它的 Timer 在后面的测试里还在轮询 */
	private ActivityController<NoTitleAct> live;

	@After
	public void closeLive() {
		// live can be null because pollingStopsWhenScreenCloses destroys the screen itself and
		// clears the field.
		if (live != null)
			live.destroy();
	}

	private FrgTransactionlive open() {
		// Taps the live tile on the home header, takes the intent it started, and builds
		// NoTitleAct from that intent, as the app would.
		Intent i = shadowOf(QuoteTest.tile(h -> h.itemindexhead_mllayout_jyzd)).getNextStartedActivity();
		live = Robolectric.buildActivity(NoTitleAct.class, i).setup();
		FrgTransactionlive f = fragment(live.get(), FrgTransactionlive.class);
		// Returns only after the pager has created its page at index 1.
		await(() -> page(f.getActivity(), R.id.transactionlive_viewpager, 1) != null);
		return f;
	}

	@Test
	public void todayPollsNewerCastsAndAnotherDayReloads() {
		FrgTransactionlive f = open();
		// The date label starts at today's date, formatted like 2024年05月01日.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), f.transactionlive_tvdata.getText().toString());
		FrgSecondlive p = page(f.getActivity(), R.id.transactionlive_viewpager, 0);
		await(() -> p.secondlive_listv.getAdapter() != null);
		assertEquals("京剧脸谱卡午后走强", top(p));
		assertTrue(f.transactionlive_tvperple.getText().toString().matches("\\d+人正在参与直播"));
		// This title appears only after a poll brings in a newer cast, so the test waits up to 20
		// real seconds.
		awaitReal(() -> top(p).equals("最新：梅花小版张出现大单买入"), 20);
		click(f.transactionlive_llayoutdate);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar y = Calendar.getInstance();
		y.add(Calendar.DAY_OF_MONTH, -1);
		// Sets the picker to yesterday's date before confirming.
		dlg.getDatePicker().updateDate(y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
		click(dlg.getButton(DialogInterface.BUTTON_POSITIVE));
		await(() -> top(p).equals("昨日午盘：纪念钞成交放量"));
		// Records the row count, then lets 6 real seconds pass. A day other than today must not
		// poll, so the count has to stay the same.
		int n = rows(p.secondlive_listv).getCount();
		long end = System.currentTimeMillis() + 6000;
		// The condition is only the clock passing end, so this is a real-time wait that keeps the
		// looper running.
		awaitReal(() -> System.currentTimeMillis() > end, 8);
		assertEquals("no polling on another day", n, rows(p.secondlive_listv).getCount());
		// 断网时选回今天：报加载失败，网通后轮询补上今天的直播
		server.down = true;
		click(f.transactionlive_llayoutdate);
		Calendar t = Calendar.getInstance();
		// Uses the dialog captured earlier, so this step relies on the date tap showing the same
		// DatePickerDialog instance again; here it is set to today.
		dlg.getDatePicker().updateDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
		click(dlg.getButton(DialogInterface.BUTTON_POSITIVE));
		await(() -> "加载失败".equals(lastToast()));
		server.down = false;
		// After the network comes back, only polling can refill today's list, so the test waits
		// for rows whose top title starts with 最新.
		awaitReal(() -> rows(p.secondlive_listv).getCount() > 0 && top(p).startsWith("最新"), 12);
		live.recreate(); // 转屏：恢复的页仍列这家交易所今天的直播
		// Recreating builds a new fragment, so the page is looked up again from the new activity
		// rather than reusing p.
		FrgSecondlive r = page(live.get(), R.id.transactionlive_viewpager, 0);
		await(() -> r.secondlive_listv.getAdapter() != null);
		int last = rows(r.secondlive_listv).getCount() - 1;
		assertEquals("开盘：生肖鼠邮票高开两个点", ((Transactionlive) row(r.secondlive_listv, last).getTag()).itemlive_tvtitle.getText().toString());
	}

	/** 分享面板里的链接，去掉末尾的时刻 */
	private static String shared(View share) {
		// Taps the share button, checks the panel title, takes the second line of the panel's
		// text, and strips trailing digits, so a link ending in 12345 comes back without those
		// digits and two panels can be compared.
		click(share);
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("交易直播，随时随地查看盘面最新动态。", panel.getTitle());
		return ((TextView) panel.getView()).getText().toString().split("\n")[1].replaceAll("\\d+$", "");
	}

	@Test
	public void emptyExchangeKeepsEmptyViewAndSharesTheOneRoom() throws Exception {
		FrgTransactionlive f = open();
		// Page 3 is the exchange that has no casts, so its empty view must show.
		f.transactionlive_viewpager.setCurrentItem(3);
		await(() -> page(f.getActivity(), R.id.transactionlive_viewpager, 3) != null);
		FrgSecondlive p = page(f.getActivity(), R.id.transactionlive_viewpager, 3);
		await(() -> p.secondlive_listv.getAdapter() != null);
		assertEquals(View.VISIBLE, p.secondlive_llayoutnull.getVisibility());
		// 直播间只有一个：标题的人数与首页直播行的相同，标题和页里分享的是同一个直播间网页，有各交易所的直播
		Indexhead home = (Indexhead) Indexhead.getView(f.getActivity(), null).getTag();
		home.set(null); // as CardIndexhead binds the home list's header
		await(() -> home.itemindexhead_tvzhibocanyu.length() > 0);
		assertEquals(home.itemindexhead_tvzhibocanyu.getText() + "直播", f.transactionlive_tvperple.getText().toString());
		String room = shared(f.transactionlive_imgbtnshare);
		assertEquals(room, shared(p.secondlive_imgbtnshare));
		// Fetches the shared room page over HTTP from the test server; it must contain casts from
		// more than one exchange.
		String html = new String(new URL(room).openStream().readAllBytes(), "UTF-8");
		assertTrue(html.contains("京剧脸谱卡午后走强") && html.contains("和字书法币震荡走低"));
		// Six real seconds of polling must still leave the empty view visible.
		long end = System.currentTimeMillis() + 6000;
		awaitReal(() -> System.currentTimeMillis() > end, 8);
		assertEquals(View.VISIBLE, p.secondlive_llayoutnull.getVisibility());
	}

	@Test
	public void pollingStopsWhenScreenCloses() {
		FrgTransactionlive f = open();
		FrgSecondlive p = page(f.getActivity(), R.id.transactionlive_viewpager, 1);
		await(() -> p.secondlive_listv.getAdapter() != null);
		// 关得快：新开两页的 MExcCast 回答在界面关闭之后才到
		f.transactionlive_viewpager.setCurrentItem(3);
		// Destroys the screen right after switching pages, then clears live so closeLive does not
		// destroy it a second time.
		live.destroy();
		live = null;
		// Clears the log so that only entries written after the destroy are counted.
		ShadowLog.clear();
		long end = System.currentTimeMillis() + 7000;
		awaitReal(() -> System.currentTimeMillis() > end, 9);
		// No line may be logged under the tag time22 during the 7 seconds after the screen closes.
		assertEquals(0, ShadowLog.getLogsForTag("time22").size());
	}
}
