/*
 * Robolectric checks that each screen's layout inflates and is shown in its host activity with the
 * extras its callers pass, and that a recreated host shows its restored screen exactly once. open
 * starts a host with the given extras, finds the fragment and asserts that it exists and that its
 * view is shown. Each failure message names the fragment class, so a failing screen can be told
 * apart from the others in the same test.
 */
package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.Card.CardHeadlayout;
import com.app.dn.act.NoTitleAct;
import com.app.dn.act.ShisxqNoTitleAct;
import com.app.dn.frg.FrgFenlei;
import com.app.dn.frg.FrgHuatilist;
import com.app.dn.frg.FrgLianxiren;
import com.app.dn.frg.FrgNewsdetails;
import com.app.dn.frg.FrgShishihangqing;
import com.app.dn.frg.FrgShishixqdetals;
import com.app.dn.frg.FrgXinpindate;
import com.app.dn.item.Headlayout;
import com.mdx.framework.activity.IndexAct;
import com.mdx.framework.activity.MFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** Issue 5: the screens' layouts inflate in their hosts, with the extras their callers pass. */
public class ScreensTest extends AppTestBase {

	private <T extends MFragment> T open(Class<T> frg, Class<?> act, Object... extras) {
		Activity a = start(host(frg, act, extras));
		T f = fragment(a, frg);
		assertNotNull(frg.getSimpleName(), f);
		assertTrue(frg.getSimpleName(), f.getView().isShown());
		return f;
	}

	@Test
	public void screensShowInTheirHosts() {
		final FrgHuatilist topics = open(FrgHuatilist.class, NoTitleAct.class); // ZrcListView
		await(() -> topics.huatilist_mlistv.getChildCount() > 2);

		final FrgShishihangqing quotes = open(FrgShishihangqing.class, ShisxqNoTitleAct.class); // TabPageIndicator
		await(() -> quotes.shishihq_viewpager.getAdapter() != null);
		assertEquals(4, quotes.shishihq_viewpager.getAdapter().getCount());
		assertTrue(quotes.shishihq_indicator.isShown());

		FrgFenlei cats = open(FrgFenlei.class, NoTitleAct.class, "code", "13");
		assertTrue(cats.fenlei_indicator.isShown());

		FrgXinpindate cal = open(FrgXinpindate.class, NoTitleAct.class); // FrgNewdatepick on its first page
		assertTrue(cal.getView().findViewById(R.id.newdatepick_datepick).isShown());

		// The news id is taken from the first item of the MInfoList answer for location 1, so the
		// details screen opens on an id that the server knows.
		String mid = api("MInfoList", "location", "1").getAsJsonArray().get(0).getAsJsonObject().get("cId").getAsString();
		FrgNewsdetails details = open(FrgNewsdetails.class, NoTitleAct.class, "mid", mid);
		assertTrue(details.newsdetails_mlistv.isShown());
		// Given no view to reuse, CardHeadlayout must build a new Headlayout row.
		assertTrue(new CardHeadlayout().getView(details.getActivity(), null) instanceof Headlayout); // a new row

		// chart images come from the server setting
		final FrgShishixqdetals quote = open(FrgShishixqdetals.class, NoTitleAct.class, "code", "600001", "eId", "1");
		// The chart image view gets a drawable only once its image has loaded, so the test waits
		// for it.
		await(() -> quote.shishixqdetails_imgvfenshi.getDrawable() != null);

		// The contacts screen is opened only after login; its side bar must show and its list must
		// hold four entries.
		login("13800000001");
		final FrgLianxiren contacts = open(FrgLianxiren.class, NoTitleAct.class);
		assertTrue(contacts.sortlistview_sidrbar.isShown());
		await(() -> contacts.sortlistview_listv.getAdapter() != null);
		assertEquals(4, contacts.sortlistview_listv.getAdapter().getCount());
	}

	/** After a rotation a host shows the screen that it restored, once. */
	@Test
	public void recreatedHostsShowTheirScreenOnce() {
		ActivityController<NoTitleAct> plain = Robolectric.buildActivity(NoTitleAct.class,
				host(FrgHuatilist.class, NoTitleAct.class)).setup().recreate();
		assertEquals(1, ((ViewGroup) plain.get().findViewById(R.id.container)).getChildCount());
		ActivityController<IndexAct> index = Robolectric.buildActivity(IndexAct.class,
				host(FrgHuatilist.class, IndexAct.class)).setup().recreate();
		assertEquals(1, ((ViewGroup) index.get().findViewById(R.id.default_container)).getChildCount());
		idle();
	}
}
