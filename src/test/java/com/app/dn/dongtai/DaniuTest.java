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
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgDaniuSaydetails;
import com.app.dn.frg.FrgDaniuinfo;
import com.app.dn.frg.FrgDaniusay;
import com.app.dn.item.Daniusay;
import com.app.dn.item.Daniusaydetailshead;
import com.app.dn.item.Newsdetailsmore;
import com.app.dn.item.Pinglun;
import com.app.dn.Card.CardPinglun;
import com.app.dn.frg.FrgAllcomments;
import com.app.dn.model.MInfomationMini;

import org.junit.Test;

public class DaniuTest extends AppTestBase {

	static MInfomationMini post(ListAdapter a, int i) {
		return (MInfomationMini) a.getItem(i);
	}

	@Test
	public void daniusayFiltersAndOpens() {
		NoTitleAct act = start(host(FrgDaniusay.class, NoTitleAct.class));
		FrgDaniusay ds = fragment(act, FrgDaniusay.class);
		assertEquals(View.GONE, ds.daniusay_imgv.getVisibility());
		ListAdapter[] a = { null };
		await(() -> (a[0] = ds.daniusay_mlistv.getAdapter()).getCount() > 2);
		// 头、两位大牛的 18 条、尾
		assertEquals(20, a[0].getCount());
		TextView more = (TextView) ((LinearLayout) a[0].getView(19, null, ds.daniusay_mlistv)).getChildAt(0);
		ds.daniusay_mlistv.setSelection(18);
		await(() -> more.getVisibility() == View.GONE);
		assertEquals(20, ds.daniusay_mlistv.getAdapter().getCount());
		click(ds.head.itemheadlayout_imgvshare);
		assertEquals(View.VISIBLE, ds.daniusay_relayoutshaixuan.getVisibility());
		click(ds.daniusay_tvguanzhu);
		assertEquals("您还未登录", lastToast());
		assertEquals(View.VISIBLE, ds.daniusay_relayoutshaixuan.getVisibility());
		login("13800000001");
		click(ds.daniusay_tvguanzhu);
		assertEquals(View.GONE, ds.daniusay_relayoutshaixuan.getVisibility());
		await(() -> ds.daniusay_mlistv.getAdapter().getCount() == 14);
		for (int i = 1; i < 13; i++)
			assertEquals("李大牛", post(ds.daniusay_mlistv.getAdapter(), i).getCreater().getName());
		click(ds.head.itemheadlayout_imgvshare);
		click(ds.daniusay_tvquanbu);
		await(() -> ds.daniusay_mlistv.getAdapter().getCount() == 20);
		MInfomationMini p = post(ds.daniusay_mlistv.getAdapter(), 1);
		Daniusay row = (Daniusay) ds.daniusay_mlistv.getAdapter().getView(1, null, ds.daniusay_mlistv).getTag();
		click(row.itemdaniusay_mimagev);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(FrgDaniuinfo.class.getName(), next.getStringExtra("className"));
		assertEquals(p.getCreater().getId(), next.getStringExtra("mid"));
		click(row.daniusay_llayoutitem);
		next = shadowOf(act).getNextStartedActivity();
		assertEquals(FrgDaniuSaydetails.class.getName(), next.getStringExtra("className"));
		assertEquals(p.getcId(), next.getStringExtra("mid"));
	}

	/** 大牛说的第一条（李大牛带图的帖子）打开详情 */
	FrgDaniuSaydetails openFirstPost() {
		NoTitleAct say = start(host(FrgDaniusay.class, NoTitleAct.class));
		FrgDaniusay ds = fragment(say, FrgDaniusay.class);
		await(() -> ds.daniusay_mlistv.getAdapter().getCount() > 2);
		click(((Daniusay) ds.daniusay_mlistv.getAdapter().getView(1, null, ds.daniusay_mlistv).getTag()).daniusay_llayoutitem);
		FrgDaniuSaydetails d = fragment(follow(say), FrgDaniuSaydetails.class);
		await(() -> d.newsdetails_mlistv.getChildCount() > 0
				&& ((Daniusaydetailshead) d.newsdetails_mlistv.getChildAt(0).getTag()).itemdaniusaydetailshead_tvtitle.length() > 0);
		return d;
	}

	@Test
	public void bigVPostDetails() {
		login("13800000001");
		FrgDaniuSaydetails d = openFirstPost();
		Daniusaydetailshead h = (Daniusaydetailshead) d.newsdetails_mlistv.getChildAt(0).getTag();
		assertEquals("李大牛：量价背离下的操作策略", h.itemdaniusaydetailshead_tvtitle.getText().toString());
		assertEquals("李大牛", h.itemdaniusaydetailshead_tvname.getText().toString());
		assertEquals(1, h.itemdaniusaydetailshead_llayoutimgs.getChildCount());
		assertEquals("0", d.newsdetails_checkboxzan.getText().toString());
		d.newsdetails_checkboxzan.performClick();
		assertEquals("1", d.newsdetails_checkboxzan.getText().toString());
		click(d.newsdetails_btnallpl);
		assertEquals("请输入内容", lastToast());
		for (int n = 1; n <= 4; n++) {
			d.newsdetails_edittxtcontent.setText("评论" + n);
			click(d.newsdetails_btnallpl);
			String c = "评论" + n;
			await(() -> d.newsdetails_mlistv.getAdapter().getCount() > 2
					&& c.equals(((CardPinglun) d.newsdetails_mlistv.getAdapter().getItem(1)).item.getContent()));
		}
		assertEquals("评论成功", lastToast());
		ListAdapter a = d.newsdetails_mlistv.getAdapter();
		assertEquals(5, a.getCount());
		assertEquals("评论2", ((CardPinglun) a.getItem(3)).item.getContent());
		((Pinglun) a.getView(1, null, d.newsdetails_mlistv).getTag()).itempinglun_checkboxzan.performClick();
		click(((Newsdetailsmore) a.getView(4, null, d.newsdetails_mlistv).getTag()).itemnewsdetailsmore_btnmore);
		Intent next = shadowOf(d.getActivity()).getNextStartedActivity();
		assertEquals(FrgAllcomments.class.getName(), next.getStringExtra("className"));
		assertEquals("1", next.getStringExtra("type"));
		// 再次打开：帖子和评论的赞都记下了
		FrgDaniuSaydetails again = openFirstPost();
		await(() -> "1".equals(again.newsdetails_checkboxzan.getText().toString()));
		assertTrue(again.newsdetails_checkboxzan.isChecked());
		await(() -> again.newsdetails_mlistv.getAdapter() != null);
		Pinglun c = (Pinglun) again.newsdetails_mlistv.getAdapter().getView(1, null, again.newsdetails_mlistv).getTag();
		assertEquals("1", c.itempinglun_checkboxzan.getText().toString());
		assertTrue(c.itempinglun_checkboxzan.isChecked());
	}
}
