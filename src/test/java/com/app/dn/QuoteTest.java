/*
 * Robolectric tests drive the live-quote pager, the quote search, the quote details screen and the
 * watchlist through their views, and check the rows, texts and colours they show. Small helpers
 * carry the shared steps. rows unwraps a list's header adapter so that counts and row views cover
 * data rows only. all turns an expected row count into a condition for await. page finds a pager's
 * fragment by its FragmentPagerAdapter tag, and tile clicks an entry of the home header. The watch
 * button opens login until login has been called, so the watch tests log in before using it.
 */
package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dn.act.NoTitleAct;
import com.app.dn.act.ShisxqNoTitleAct;
import com.app.dn.frg.FrgLogin;
import com.app.dn.frg.FrgSearchsshq;
import com.app.dn.frg.FrgShishihangqing;
import com.app.dn.frg.FrgShishihqview;
import com.app.dn.frg.FrgShishixqdetals;
import com.app.dn.frg.FrgZixuanpz;
import com.app.dn.item.Indexhead;
import com.app.dn.item.Searchsshq;
import com.app.dn.item.Shishihq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 实时行情、行情搜索、个股详情、自选品种 */
public class QuoteTest extends AppTestBase {

	/** 列表自己的适配器（去掉下拉头和加载更多） */
	static ListAdapter rows(ListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
		// Unwrapping gives counts and indexes of data rows only; a list without them returns its
		// adapter unchanged.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 列表有 n 行，滑到底后加载更多已停（下一页的回答到了，没有重复的行） */
	static java.util.function.BooleanSupplier all(ListView list, int n) {
		return () -> {
			// A count other than n fails at once, so the footer is checked only when the data rows
			// are complete.
			if (rows(list).getCount() != n)
				return false;
			// The position uses the full count, header and footer included, so the list scrolls to
			// the row just before the footer; six rows plus one header and one footer give a count
			// of 8 and a selection of 6.
			list.setSelection(list.getCount() - 2);
			// The last position of the wrapping adapter is the footer, and its first child being
			// GONE is taken to mean that the list has stopped loading more.
			return ((android.view.ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0)
					.getVisibility() == View.GONE;
		};
	}

	static View row(ListView list, int i) {
		// Builds a new view for data row i with no view to reuse, so it works for rows that are
		// off screen; callers read the row's holder from its tag.
		return rows(list).getView(i, null, list);
	}

	/** 翻页里第 pos 页的 fragment（FragmentPagerAdapter 的标签） */
	static <T> T page(Activity act, int pagerId, int pos) {
		// The tag is the one FragmentPagerAdapter gives each page. The lookup returns null until
		// that page has been instantiated, which is why callers wait for a non-null result.
		@SuppressWarnings("unchecked")
		T f = (T) ((FragmentActivity) act).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pagerId + ":" + pos);
		return f;
	}

	/** 首页头部（Indexhead）里点一个入口，返回发起的界面 */
	static Activity tile(java.util.function.Function<Indexhead, View> which) {
		// The home header is inflated on a bare Activity with no view to reuse, and its holder
		// comes from the view's tag. The Activity returned is the one that started the new screen,
		// so follow can pick that screen up.
		Activity home = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		click(which.apply((Indexhead) Indexhead.getView(home, null).getTag()));
		return home;
	}

	static int color(int res) {
		// Resolves a colour resource to the int that getCurrentTextColor returns, so the two can
		// be compared directly.
		return org.robolectric.RuntimeEnvironment.getApplication().getResources().getColor(res);
	}

	private FrgShishixqdetals details(Object code, Object eId) {
		FrgShishixqdetals d = fragment(start(host(FrgShishixqdetals.class, NoTitleAct.class, "code", code, "eId", eId)),
				FrgShishixqdetals.class);
		// The callers click this button next, so each of them gets the screen only after the
		// button is visible.
		await(() -> d.head.itemheadlayout_tvregister.getVisibility() == View.VISIBLE);
		return d;
	}

	@Test
	public void liveQuotesTabPerExchangeColouredRowsSearchIcon() {
		Activity act = follow(tile(h -> h.itemindexhead_mllayout_sshq));
		assertEquals(ShisxqNoTitleAct.class, act.getClass());
		FrgShishihangqing f = fragment(act, FrgShishihangqing.class);
		await(() -> page(act, R.id.shishihq_viewpager, 0) != null);
		// Four exchange tabs; the second tab's title is checked against the expected exchange
		// name.
		assertEquals(4, f.shishihq_viewpager.getAdapter().getCount());
		assertEquals("华东邮币卡", f.shishihq_viewpager.getAdapter().getPageTitle(1));
		FrgShishihqview p = page(act, R.id.shishihq_viewpager, 0);
		await(all(p.shishihqview_mlistv, 6));
		// Colour and change are paired by row: the +5.00% row uses Ea, the -3.13% row uses E7 and
		// the flat 0.00% row uses E4.
		int[] colors = { R.color.Ea, R.color.E7, R.color.E4 };
		String[] gains = { "5.00%", "-3.13%", "0.00%" };
		for (int i = 0; i < 3; i++) {
			Shishihq h = (Shishihq) row(p.shishihqview_mlistv, i).getTag();
			assertEquals(gains[i], h.itemshishihq_tvzhangfu.getText().toString());
			assertEquals(color(colors[i]), h.itemshishihq_tvprice.getCurrentTextColor());
		}
		failedRefreshAndLoadMore(p.shishihqview_mlistv);
		// The second page is read without swiping, because a ViewPager keeps the page next to the
		// current one instantiated.
		FrgShishihqview p2 = page(act, R.id.shishihq_viewpager, 1);
		await(all(p2.shishihqview_mlistv, 5));
		// Opening the third row of the second exchange leads to its details screen, titled with
		// that quote's name.
		click(((Shishihq) row(p2.shishihqview_mlistv, 2).getTag()).itemshishihq_llayout);
		FrgShishixqdetals d = fragment(follow(act), FrgShishixqdetals.class);
		await(() -> d.head.itemheadlayout_tvtitle.getText().toString().equals("航天纪念钞"));
		// The header's share image serves as the search entry on this screen.
		click(f.head.itemheadlayout_imgvshare);
		assertNotNull(fragment(follow(act), FrgSearchsshq.class));
		// 旋转后重建的每页仍是它的交易所
		ActivityController<ShisxqNoTitleAct> c = Robolectric.buildActivity(ShisxqNoTitleAct.class,
				host(FrgShishihangqing.class, ShisxqNoTitleAct.class)).setup();
		// A separate host is built so that recreate can rebuild it. After recreation the second
		// page must again hold the second exchange's five rows, not the rows of another exchange.
		await(() -> page(c.get(), R.id.shishihq_viewpager, 1) != null);
		c.recreate();
		await(() -> page(c.get(), R.id.shishihq_viewpager, 1) != null);
		await(all(QuoteTest.<FrgShishihqview>page(c.get(), R.id.shishihq_viewpager, 1).shishihqview_mlistv, 5));
	}

	@Test
	public void searchNeedsKeyAndShowsOnlyItsOwnResults() {
		Activity act = start(host(FrgSearchsshq.class, NoTitleAct.class));
		FrgSearchsshq f = fragment(act, FrgSearchsshq.class);
		// A search with an empty key only shows a toast.
		f.searchsshq_editsearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入查找信息", lastToast());
		f.searchsshq_editsearch.setText("生肖");
		f.searchsshq_editsearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(all(f.searchsshq_mlistv, 2));
		f.searchsshq_editsearch.setText("8000");
		// Clicking the key layout starts a search too, like the keyboard's search action.
		click(f.searchsshq_llayoutkey);
		await(all(f.searchsshq_mlistv, 4));
		failedRefreshAndLoadMore(f.searchsshq_mlistv);
		// A key of one space ends in the failed state, yet the rows from the 8000 search stay,
		// with 牡丹卡片 still the fourth row.
		f.searchsshq_editsearch.setText(" ");
		click(f.searchsshq_llayoutkey);
		await(() -> "加载失败".equals(listState(f.searchsshq_mlistv, false)));
		Searchsshq r = (Searchsshq) row(f.searchsshq_mlistv, 3).getTag();
		assertEquals("牡丹卡片", r.itemsearchsshq_tvname.getText().toString());
		click(r.itemsearchsshq_tvname);
		FrgShishixqdetals d = fragment(follow(act), FrgShishixqdetals.class);
		await(() -> d.head.itemheadlayout_tvtitle.getText().toString().equals("牡丹卡片"));
	}

	@Test
	public void detailsShowSignedChangeAndWatchButtonSendsWhatItOffers() {
		FrgShishixqdetals d = details("600001", "1");
		assertEquals("生肖鼠邮票", d.head.itemheadlayout_tvtitle.getText().toString());
		TextView[] v = { d.shishixqdetails_tvxjm, d.shishixqdetais_tvjrkp, d.shishixqdetais_tvzgjg, d.shishixqdetais_tvzrzgjg,
				d.shishixqdetais_tvzrkp, d.shishixqdetais_tvcjzl, d.shishixqdetais_tvzrcjje, d.shishixqdetails_tvzf, d.shishixqdetails_tvzfbl };
		// The change compares the current 10.5 with the 10.0 field: +0.50, which is +5.00% of
		// 10.0. The expected 131.25万 is 1312500, the same as 125000 × 10.5.
		String[] want = { "10.5", "10.1", "10.8", "9.9", "10.0", "125000", "131.25万", "+0.50", "+5.00%" };
		for (int i = 0; i < v.length; i++)
			assertEquals(want[i], v[i].getText().toString());
		assertEquals(color(R.color.Ea), d.shishixqdetails_tvzfbl.getCurrentTextColor());
		TextView watch = d.head.itemheadlayout_tvregister;
		assertEquals("加自选", watch.getText().toString());
		// While logged out, the watch button opens the login screen.
		click(watch);
		assertNotNull(fragment(follow(d.getActivity()), FrgLogin.class));
		login("13800000001");
		// After login, one click adds the quote and the next removes it again, with the toast
		// 取消自选.
		click(watch);
		await(() -> watch.getText().toString().equals("已自选"));
		click(watch);
		await(() -> watch.getText().toString().equals("加自选"));
		assertEquals("取消自选", lastToast());
		// A newly opened details screen for the same quote reads 加自选 as well, so the removal holds
		// beyond the earlier screen.
		assertEquals("加自选", details("600001", "1").head.itemheadlayout_tvregister.getText().toString());
	}

	@Test
	public void detailsFallingAndFlatQuotes() {
		FrgShishixqdetals d = details("600002", "1");
		assertEquals("-0.80", d.shishixqdetails_tvzf.getText().toString());
		assertEquals("-3.13%", d.shishixqdetails_tvzfbl.getText().toString());
		// Falling quotes use E7 for the change; the flat quote 800003 shows 0.00% and colours its
		// current price with E4.
		assertEquals(color(R.color.E7), d.shishixqdetails_tvzf.getCurrentTextColor());
		d = details("800003", "3");
		assertEquals("0.00%", d.shishixqdetails_tvzfbl.getText().toString());
		assertEquals(color(R.color.E4), d.shishixqdetails_tvxjm.getCurrentTextColor());
	}

	@Test
	public void watchlistListsAddedQuotesNewestFirst() {
		// While logged out, the watchlist entry opens login.
		assertNotNull(fragment(follow(tile(h -> h.itemindexhead_mllayout_zxpz)), FrgLogin.class));
		login("13800000001");
		for (String[] q : new String[][] { { "600001", "1" }, { "700003", "2" } }) {
			TextView watch = details(q[0], q[1]).head.itemheadlayout_tvregister;
			click(watch);
			await(() -> watch.getText().toString().equals("已自选"));
		}
		Activity act = follow(tile(h -> h.itemindexhead_mllayout_zxpz));
		FrgZixuanpz z = fragment(act, FrgZixuanpz.class);
		await(all(z.zixuanpz_mlistv, 2));
		failedRefreshAndLoadMore(z.zixuanpz_mlistv);
		// Row 1, the second data row, holds 600001, the quote added first, so the list runs newest
		// first. Clicking it starts a screen with code 600001.
		Shishihq h = (Shishihq) row(z.zixuanpz_mlistv, 1).getTag();
		assertEquals("生肖鼠邮票", h.itemshishihq_tvtitle.getText().toString());
		click(h.itemshishihq_llayout);
		assertEquals("600001", shadowOf(act).getNextStartedActivity().getStringExtra("code"));
	}
}
