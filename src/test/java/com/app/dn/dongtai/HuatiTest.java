/*
 * Tests the topic list FrgHuatilist and topic details FrgHuatidetails. The list shows four topics
 * and stops paging on an empty page, and a topic opens its details with its cId as "mid". Logged
 * in, four comments each appear first in the list, a comment and the topic can be liked, the share
 * dialog carries the web link, and the likes still show on reopening; logged out, commenting and
 * liking start FrgLogin.
 */
package com.app.dn.dongtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.dn.AppTestBase;
import com.app.dn.Card.CardPinglun;
import com.app.dn.F;
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgHuatidetails;
import com.app.dn.frg.FrgHuatilist;
import com.app.dn.frg.FrgLogin;
import com.app.dn.item.Huatidetailshead;
import com.app.dn.item.Huatilist;
import com.app.dn.item.Pinglun;
import com.app.dn.model.MInfomationMini;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HuatiTest extends AppTestBase {

	/** 话题列表的第一个话题打开详情 */
	FrgHuatidetails openFirstTopic() {
		// Item 1 is the first topic, after the header row. Details count as loaded once the list's
		// first child, the header, holds a non-empty title.
		NoTitleAct act = start(host(FrgHuatilist.class, NoTitleAct.class));
		FrgHuatilist l = fragment(act, FrgHuatilist.class);
		await(() -> l.huatilist_mlistv.getAdapter().getCount() > 2);
		click(((Huatilist) l.huatilist_mlistv.getAdapter().getView(1, null, l.huatilist_mlistv).getTag()).itemhuatilist_llayouthuati);
		FrgHuatidetails d = fragment(follow(act), FrgHuatidetails.class);
		await(() -> d.newsdetails_mlistv.getChildCount() > 0
				&& ((Huatidetailshead) d.newsdetails_mlistv.getChildAt(0).getTag()).itemnewsdetailshead_tvtitle.length() > 0);
		return d;
	}

	@Test
	public void topicListPagesAndOpens() {
		NoTitleAct act = start(host(FrgHuatilist.class, NoTitleAct.class));
		FrgHuatilist l = fragment(act, FrgHuatilist.class);
		await(() -> l.huatilist_mlistv.getAdapter().getCount() > 2);
		ListAdapter a = l.huatilist_mlistv.getAdapter();
		// 头、4 个话题、尾；第 2 页为空，停止加载
		assertEquals(6, a.getCount());
		failedRefreshAndLoadMore(l.huatilist_mlistv);
		TextView more = (TextView) ((LinearLayout) a.getView(5, null, l.huatilist_mlistv)).getChildAt(0);
		// setSelection(4) shows the last topic and triggers the load-more request; the footer text
		// at row 5 then hides.
		l.huatilist_mlistv.setSelection(4);
		await(() -> more.getVisibility() == View.GONE);
		assertEquals(6, a.getCount());
		MInfomationMini t = (MInfomationMini) a.getItem(1);
		Huatilist row = (Huatilist) a.getView(1, null, l.huatilist_mlistv).getTag();
		assertEquals("你看好今年的纪念币行情吗？", row.itemhuatilist_tvtitle.getText().toString());
		assertEquals("128人参与", row.itemhuatilist_tvcanyushu.getText().toString());
		click(row.itemhuatilist_llayouthuati);
		FrgHuatidetails d = fragment(follow(act), FrgHuatidetails.class);
		assertEquals(t.getcId(), d.getActivity().getIntent().getStringExtra("mid"));
	}

	@Test
	public void topicDetailsCommentLikeShare() {
		login("13800000001");
		FrgHuatidetails d = openFirstTopic();
		Huatidetailshead h = (Huatidetailshead) d.newsdetails_mlistv.getChildAt(0).getTag();
		assertEquals("财经编辑部", h.itemnewsdetailshead_tvname.getText().toString());
		assertEquals(1, h.itemnewsdetailshead_llayoutimgs.getChildCount());
		// A fresh topic starts with zero likes.
		assertEquals("0", d.newsdetails_checkboxzan.getText().toString());
		click(d.newsdetails_btnallpl);
		assertEquals("请输入内容", lastToast());
		// Each comment must show as item 1 before the next is sent, so the newest is always first;
		// after the loop item 1 is "看法4" and item 2 is "看法3".
		for (int n = 1; n <= 4; n++) {
			d.newsdetails_edittxtcontent.setText("看法" + n);
			click(d.newsdetails_btnallpl);
			String c = "看法" + n;
			await(() -> d.newsdetails_mlistv.getAdapter().getCount() > 2
					&& c.equals(((CardPinglun) d.newsdetails_mlistv.getAdapter().getItem(1)).item.getContent()));
		}
		assertEquals("评论成功", lastToast());
		ListAdapter a = d.newsdetails_mlistv.getAdapter();
		// Row 2, "看法3", gets the comment like.
		assertEquals(5, a.getCount());
		((Pinglun) a.getView(2, null, d.newsdetails_mlistv).getTag()).itempinglun_checkboxzan.performClick();
		d.newsdetails_checkboxzan.performClick();
		assertEquals("1", d.newsdetails_checkboxzan.getText().toString());
		// The share dialog's title is the topic title and its text ends with F.WebviewUrl followed
		// by the topic's mid.
		click(d.head.itemheadlayout_imgvshare);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		String mid = d.getActivity().getIntent().getStringExtra("mid");
		assertEquals("你看好今年的纪念币行情吗？", shadowOf(share).getTitle().toString());
		assertTrue(((TextView) shadowOf(share).getView()).getText().toString().endsWith(F.WebviewUrl + mid));
		// 再次打开：话题的赞和第 2 条评论的赞都记下了
		FrgHuatidetails again = openFirstTopic();
		await(() -> again.newsdetails_checkboxzan.isChecked());
		assertEquals("1", again.newsdetails_checkboxzan.getText().toString());
		ListAdapter b = again.newsdetails_mlistv.getAdapter();
		Pinglun c2 = (Pinglun) b.getView(2, null, again.newsdetails_mlistv).getTag();
		assertTrue(c2.itempinglun_checkboxzan.isChecked());
		assertEquals("1", c2.itempinglun_checkboxzan.getText().toString());
		assertTrue(!((Pinglun) b.getView(1, null, again.newsdetails_mlistv).getTag()).itempinglun_checkboxzan.isChecked());
	}

	@Test
	public void loggedOutCommentAndLikeOpenLogin() {
		// No login call comes first here, so the comment and like are made logged out.
		FrgHuatidetails d = openFirstTopic();
		d.newsdetails_edittxtcontent.setText("看法");
		click(d.newsdetails_btnallpl);
		// getNextStartedActivity removes the intent it returns, so the second call sees the
		// activity started by the like click.
		assertEquals(FrgLogin.class.getName(), shadowOf(d.getActivity()).getNextStartedActivity().getStringExtra("className"));
		d.newsdetails_checkboxzan.performClick();
		assertEquals(FrgLogin.class.getName(), shadowOf(d.getActivity()).getNextStartedActivity().getStringExtra("className"));
	}
}
