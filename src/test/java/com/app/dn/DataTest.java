/*
 * Three tests, each without a screen. The first posts MInfoList and a bad MLogin to the test
 * server and parses them the way FrgIndex3 does. The second sorts a hand-made list of ISearchable
 * items. The third lays out a pull-to-refresh list by hand, with measure and layout, to count
 * calls to its listener.
 */
package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomationMini;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.openimui.feature.contact.component.ISearchable;
import com.taobao.openimui.feature.contact.component.SearchSpellComparator;
import com.taobao.openimui.feature.contact.view.PullToRefreshAdapterViewBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 2: the envelope and models, the contact sort order, the last-item-visible listener. */
public class DataTest extends AppTestBase {

	@Test
	public void envelopeReadsAsTheScreensParseIt() {
		// FrgIndex3's call and parse
		MRent rent = GsonUtil.getMRent(post("MInfoList", "deviceid", "", "page", "1", "limit", "30",
				"location", "1"));
		// errorCode 0 means success; data is itself a JSON array string, parsed a second time into
		// MInfomationMini.
		assertEquals(0, rent.getErrorCode());
		List<MInfomationMini> list = new Gson().fromJson(rent.getData(),
				new TypeToken<ArrayList<MInfomationMini>>() {}.getType());
		assertFalse(list.isEmpty());
		MInfomationMini first = list.get(0);
		// The first item must carry an id, a title, a creator name and categories, which shows
		// that the model's fields match the server's JSON.
		assertFalse(first.getcId().isEmpty() || first.getTitle().isEmpty()
				|| first.getCreater().getName().isEmpty() || first.getCateList().isEmpty());
		// A wrong password gives errorCode 1 with a message and null data, not an empty string.
		MRent bad = GsonUtil.getMRent(post("MLogin", "phone", "13800000001", "password", "x"));
		assertEquals(1, bad.getErrorCode());
		assertFalse(bad.getErrorMsg().isEmpty());
		assertNull(bad.getData());
	}

	/**
	 * A minimal ISearchable whose isFirstCharChinese checks that the first char's Unicode script
	 * is HAN; charAt(0) throws on "", so the sort passes with named("") only if the comparator
	 * never asks that item.
	 */
	static ISearchable named(final String name) {
		return new ISearchable() {
			public String getShowName() {
				return name;
			}

			public boolean isFirstCharChinese() {
				return Character.UnicodeScript.of(name.charAt(0)) == Character.UnicodeScript.HAN;
			}
		};
	}

	@Test
	public void spellOrderPutsLatinFirstThenChineseThenEmptyThenNull() {
		ISearchable zhang = named("张三"), li = named("李四"), bob = named("Bob"), ali = named("alice"),
				empty = named("");
		List<ISearchable> l = new ArrayList<ISearchable>(Arrays.asList(null, zhang, empty, bob, li, null, ali));
		l.sort(new SearchSpellComparator());
		// Expected order: Latin names ignoring case (alice before Bob, although 'B' < 'a' in plain
		// comparison), then Chinese by spelling (李四 before 张三), then the empty name, then both
		// nulls.
		assertEquals(Arrays.asList(ali, bob, li, zhang, empty, null, null), l);
	}

	/**
	 * The smallest concrete subclass: createRefreshableView keeps the ListView it builds in list
	 * so that the test can reach it.
	 */
	static class PullList extends PullToRefreshAdapterViewBase<ListView> {
		ListView list;

		PullList(Context c) {
			super(c);
		}

		protected ListView createRefreshableView(Context c, AttributeSet a) {
			return list = new ListView(c);
		}

		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return null;
		}
	}

	@Test
	public void lastItemListenerFiresOnlyWhenLastRowShows() {
		Context c = RuntimeEnvironment.getApplication();
		PullList v = new PullList(c);
		// An array, so that the lambda can count its calls.
		final int[] fired = {0};
		v.setOnLastItemVisibleListener(() -> fired[0]++);
		ListView list = v.list;
		list.setAdapter(new ArrayAdapter<String>(c, 0, Arrays.asList("1", "2", "3", "4", "5", "6")) {
			public android.view.View getView(int i, android.view.View old, android.view.ViewGroup p) {
				TextView t = new TextView(getContext());
				// Every row is 100 px high, so in the 500 px height set by layout() exactly five
				// rows fit.
				t.setLayoutParams(new AbsListView.LayoutParams(-1, 100));
				return t;
			}
		});
		layout(v);
		assertEquals(5, list.getChildCount()); // rows 1-5 show, row 6 is hidden
		assertEquals(0, fired[0]);
		// Selecting the last row (index 5) and laying out again brings row 6 into view; the
		// listener must fire once, and not during the first layout.
		list.setSelection(5);
		layout(v);
		assertEquals(1, fired[0]);
	}

	private static void layout(android.view.View v) {
		// EXACTLY specs fix the view at 480×500 px whatever the configured screen is.
		v.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(500, android.view.View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 500);
	}
}
