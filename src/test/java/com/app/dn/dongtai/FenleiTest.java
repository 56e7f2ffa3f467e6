package com.app.dn.dongtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dn.AppTestBase;
import com.app.dn.R;
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgFenlei;
import com.app.dn.frg.FrgFenlei2;
import com.app.dn.frg.FrgNewsdetails;

import org.junit.Test;

public class FenleiTest extends AppTestBase {

	@Test
	public void tileOpensItsCategoryTab() {
		NoTitleAct act = start(host(FrgFenlei.class, NoTitleAct.class, "code", "10"));
		FrgFenlei frg = fragment(act, FrgFenlei.class);
		await(() -> frg.fenlei_viewpager.getAdapter() != null);
		idle();
		assertEquals(View.VISIBLE, frg.head.getVisibility());
		assertEquals("动态信息", frg.head.itemheadlayout_tvtitle.getText().toString());
		LinearLayout tabs = (LinearLayout) frg.fenlei_indicator.getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("新人学堂", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals(1, frg.fenlei_viewpager.getCurrentItem());
		FrgFenlei2 page = (FrgFenlei2) act.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.fenlei_viewpager + ":1");
		await(() -> page.fenlei2_mlistv.getAdapter() != null && page.fenlei2_mlistv.getAdapter().getCount() > 5);
		System.out.println("COUNT " + page.fenlei2_mlistv.getAdapter().getCount());
	}
}
