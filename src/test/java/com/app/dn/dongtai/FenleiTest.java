/*
 * Checks the category screen FrgFenlei in two hosts. As the "动态" tab of FrgMain, its head is
 * hidden, five tabs load, the first is selected and page 0 shows its banner. Opened with code
 * "08", the head reads "动态信息", tab 2 is selected, the banner is hidden, load-more stops on an
 * empty page, a row opens FrgNewsdetails, and the same category reloads after recreate.
 */
package com.app.dn.dongtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.dn.AppTestBase;
import com.app.dn.Card.CardIndexlist;
import com.app.dn.R;
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgFenlei;
import com.app.dn.frg.FrgFenlei2;
import com.app.dn.frg.FrgMain;
import com.app.dn.frg.FrgNewsdetails;
import com.app.dn.item.Indexlist;
import com.mdx.framework.activity.IndexAct;
import com.mdx.framework.widget.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.FragmentActivity;

public class FenleiTest extends AppTestBase {

	/**
	 * Same "android:switcher" tag as FabuTest.PAGE0; null until the pager has created the page at
	 * position i.
	 */
	static FrgFenlei2 page(FragmentActivity act, int i) {
		return (FrgFenlei2) act.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.fenlei_viewpager + ":" + i);
	}

	/**
	 * The indicator's first child is the row holding one view per tab.
	 */
	static LinearLayout tabs(TabPageIndicator ind) {
		return (LinearLayout) ind.getChildAt(0);
	}

	/** 分类页的横幅：列表里的 CirleCurr 取回了 MFocusList */
	void awaitBanner(FrgFenlei2 p) {
		// findViewById searches only views attached to the list, so this waits both for rows past
		// header and banner and for the banner row to be laid out, then for its ViewPager's
		// adapter, set once the banner data arrives.
		await(() -> p != null && p.fenlei2_mlistv.getAdapter().getCount() > 3
				&& p.fenlei2_mlistv.findViewById(R.id.itemfenleihead_mCirleCurr) != null);
		View banner = p.fenlei2_mlistv.findViewById(R.id.itemfenleihead_mCirleCurr);
		await(() -> ((android.support.v4.view.ViewPager) banner).getAdapter() != null);
	}

	@Test
	public void dynamicTabShowsCategories() {
		IndexAct main = start(host(FrgMain.class, IndexAct.class));
		// Finds the bottom tab by its exact text "动态" and clicks it.
		FabuTest.find(main.getWindow().getDecorView(), "动态").performClick();
		TabPageIndicator ind = (TabPageIndicator) main.findViewById(R.id.fenlei_indicator);
		await(() -> tabs(ind).getChildCount() == 5);
		assertEquals(View.GONE, ((View) ind.getParent()).findViewById(R.id.head).getVisibility());
		assertEquals("每日报课", ((TextView) tabs(ind).getChildAt(0)).getText().toString());
		assertTrue(tabs(ind).getChildAt(0).isSelected());
		FrgFenlei2 p = page(main, 0);
		awaitBanner(p);
		assertEquals(View.VISIBLE, p.fenlei2_mlistv.findViewById(R.id.itemfenleihead_mCirleCurr).getVisibility());
		// 标签翻页
		click(tabs(ind).getChildAt(3));
		assertTrue(tabs(ind).getChildAt(3).isSelected());
	}

	@Test
	public void tileOpensItsCategoryTab() {
		// The controller is kept so the activity can be recreated at the end; code "08" is
		// expected to select tab 2.
		ActivityController<NoTitleAct> c = Robolectric.buildActivity(NoTitleAct.class,
				host(FrgFenlei.class, NoTitleAct.class, "code", "08")).setup();
		NoTitleAct act = c.get();
		FrgFenlei frg = fragment(act, FrgFenlei.class);
		await(() -> tabs(frg.fenlei_indicator).getChildCount() == 5);
		assertEquals(View.VISIBLE, frg.head.getVisibility());
		assertEquals("动态信息", frg.head.itemheadlayout_tvtitle.getText().toString());
		assertTrue(tabs(frg.fenlei_indicator).getChildAt(2).isSelected());
		assertEquals(2, frg.fenlei_viewpager.getCurrentItem());
		FrgFenlei2 p = page(act, 2);
		awaitBanner(p);
		assertEquals(View.GONE, p.fenlei2_mlistv.findViewById(R.id.itemfenleihead_mCirleCurr).getVisibility());
		ListAdapter a = p.fenlei2_mlistv.getAdapter();
		// 头、横幅、该类 6 条、尾
		assertEquals(9, a.getCount());
		CardIndexlist card = (CardIndexlist) a.getItem(2);
		assertEquals("特价拼盟", card.item.getCateList().get(0).getName());
		failedRefreshAndLoadMore(p.fenlei2_mlistv);
		// 加载更多：第 2 页为空，不再加载
		TextView more = (TextView) ((LinearLayout) a.getView(8, null, p.fenlei2_mlistv)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		// setSelection(9 - 2 = 7) shows the last post and triggers load more; page 2 is empty, so
		// the text hides and the count stays 9.
		p.fenlei2_mlistv.setSelection(a.getCount() - 2);
		await(() -> more.getVisibility() == View.GONE);
		assertEquals(9, a.getCount());
		Indexlist row = (Indexlist) a.getView(2, null, p.fenlei2_mlistv).getTag();
		click(row.itemindexlist_llayout);
		// A row click starts the details screen by class name, passing the post's cId as "mid".
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(FrgNewsdetails.class.getName(), next.getStringExtra("className"));
		assertEquals(card.item.getcId(), next.getStringExtra("mid"));
		// 旋转后重建的分类页仍是该类（列表可能保持原来的滚动位置，横幅未必在视图里）
		c.recreate();
		FrgFenlei2 q = page(c.get(), 2);
		await(() -> q.fenlei2_mlistv.getAdapter().getCount() == 9);
		assertEquals("特价拼盟", ((CardIndexlist) q.fenlei2_mlistv.getAdapter().getItem(2)).item.getCateList().get(0).getName());
	}
}
