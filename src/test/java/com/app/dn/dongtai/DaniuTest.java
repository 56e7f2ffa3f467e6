/*
 * Robolectric tests cover the big-V screens: the post list with its all and following filters,
 * post details with likes and comments, a profile with follow and unfollow, and the report screen.
 * openFirstPost and openProfile both start the post list and open its first data row, the first by
 * the row body and the second by the avatar, then wait until the target shows text.
 * assertFollowing checks the following list and the filtered post count together. Several results
 * are checked again on freshly opened screens, which shows that they last beyond the screen that
 * made them.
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
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgDaniuSaydetails;
import com.app.dn.frg.FrgDaniuinfo;
import com.app.dn.frg.FrgDaniusay;
import com.app.dn.item.Daniusay;
import com.app.dn.frg.FrgJubao;
import com.app.dn.F;
import java.util.List;
import com.app.dn.frg.FrgMyguanzhu;
import com.app.dn.model.MFriend;
import com.app.dn.R;
import com.app.dn.item.Daniusaydetailshead;
import com.app.dn.item.Newsdetailsmore;
import com.app.dn.item.Pinglun;
import com.app.dn.Card.CardPinglun;
import com.app.dn.frg.FrgAllcomments;
import com.app.dn.model.MInfomationMini;

import org.junit.Test;

public class DaniuTest extends AppTestBase {

	static MInfomationMini post(ListAdapter a, int i) {
		// Index 0 is the header, so the posts start at index 1.
		return (MInfomationMini) a.getItem(i);
	}

	@Test
	public void daniusayFiltersAndOpens() {
		NoTitleAct act = start(host(FrgDaniusay.class, NoTitleAct.class));
		FrgDaniusay ds = fragment(act, FrgDaniusay.class);
		assertEquals(View.GONE, ds.daniusay_imgv.getVisibility());
		ListAdapter[] a = { null };
		// The one-element array lets the lambda keep the adapter it read for the assertions that
		// follow.
		await(() -> (a[0] = ds.daniusay_mlistv.getAdapter()).getCount() > 2);
		// 头、两位大牛的 18 条、尾
		assertEquals(20, a[0].getCount());
		failedRefreshAndLoadMore(ds.daniusay_mlistv);
		// Position 19 is the footer, and its first child is the load-more text.
		TextView more = (TextView) ((LinearLayout) a[0].getView(19, null, ds.daniusay_mlistv)).getChildAt(0);
		// Scrolling near the end: the footer hiding while the count stays at 20 shows that the
		// list stopped without adding rows.
		ds.daniusay_mlistv.setSelection(18);
		await(() -> more.getVisibility() == View.GONE);
		assertEquals(20, ds.daniusay_mlistv.getAdapter().getCount());
		click(ds.head.itemheadlayout_imgvshare);
		assertEquals(View.VISIBLE, ds.daniusay_relayoutshaixuan.getVisibility());
		// While logged out, the following filter only shows a toast and leaves the filter panel
		// open.
		click(ds.daniusay_tvguanzhu);
		assertEquals("您还未登录", lastToast());
		assertEquals(View.VISIBLE, ds.daniusay_relayoutshaixuan.getVisibility());
		login("13800000001");
		click(ds.daniusay_tvguanzhu);
		assertEquals(View.GONE, ds.daniusay_relayoutshaixuan.getVisibility());
		// Under the following filter, 14 is the header, twelve posts and the footer, and all
		// twelve are by 李大牛.
		await(() -> ds.daniusay_mlistv.getAdapter().getCount() == 14);
		for (int i = 1; i < 13; i++)
			assertEquals("李大牛", post(ds.daniusay_mlistv.getAdapter(), i).getCreater().getName());
		click(ds.head.itemheadlayout_imgvshare);
		click(ds.daniusay_tvquanbu);
		await(() -> ds.daniusay_mlistv.getAdapter().getCount() == 20);
		MInfomationMini p = post(ds.daniusay_mlistv.getAdapter(), 1);
		Daniusay row = (Daniusay) ds.daniusay_mlistv.getAdapter().getView(1, null, ds.daniusay_mlistv).getTag();
		// The avatar and the row body both pass an id in the mid extra: the author's id for the
		// profile, the post's cId for the details.
		click(row.itemdaniusay_mimagev);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(FrgDaniuinfo.class.getName(), next.getStringExtra("className"));
		assertEquals(p.getCreater().getId(), next.getStringExtra("mid"));
		click(row.daniusay_llayoutitem);
		next = shadowOf(act).getNextStartedActivity();
		assertEquals(FrgDaniuSaydetails.class.getName(), next.getStringExtra("className"));
		assertEquals(p.getcId(), next.getStringExtra("mid"));
		// 复用的行换成没有标签、头像的作者：不留上一行的
		await(() -> row.itemdaniusay_mimagev.getDrawable() != null);
		// Gson's lenient parsing accepts the unquoted keys and single quotes. The model has only
		// an author name, so the label and avatar must be emptied rather than kept from the
		// earlier post.
		row.set(new com.google.gson.Gson().fromJson("{creater:{name:'新人'}}", MInfomationMini.class));
		assertEquals("", row.itemdaniusay_tvdisc.getText().toString());
		assertEquals(null, row.itemdaniusay_mimagev.getDrawable());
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
		// An empty comment is refused with a toast.
		assertEquals("请输入内容", lastToast());
		for (int n = 1; n <= 4; n++) {
			d.newsdetails_edittxtcontent.setText("评论" + n);
			click(d.newsdetails_btnallpl);
			String c = "评论" + n;
			// Each new comment is awaited at position 1, right after the header, so the list puts
			// the newest comment first.
			await(() -> d.newsdetails_mlistv.getAdapter().getCount() > 2
					&& c.equals(((CardPinglun) d.newsdetails_mlistv.getAdapter().getItem(1)).item.getContent()));
		}
		assertEquals("评论成功", lastToast());
		ListAdapter a = d.newsdetails_mlistv.getAdapter();
		// The five rows are the header, the three newest comments (评论4, 评论3, 评论2) and the more
		// row, so 评论1 appears only in the full comment list.
		assertEquals(5, a.getCount());
		assertEquals("评论2", ((CardPinglun) a.getItem(3)).item.getContent());
		((Pinglun) a.getView(1, null, d.newsdetails_mlistv).getTag()).itempinglun_checkboxzan.performClick();
		// The more row opens all comments with type 1.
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

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 我的关注里的名字，和大牛说“关注”筛选下的帖子数 */
	void assertFollowing(String name, int posts) {
		FrgMyguanzhu my = fragment(start(host(FrgMyguanzhu.class, NoTitleAct.class)), FrgMyguanzhu.class);
		// The condition compares having more than two rows with whether a name is expected. With a
		// null name it waits for a list that holds only its header and footer rows.
		await(() -> my.myguanzhu_mlistv.getAdapter().getCount() > 2 == (name != null));
		if (name != null)
			assertEquals(name, ((MFriend) my.myguanzhu_mlistv.getAdapter().getItem(1)).getfName());
		FrgDaniusay ds = fragment(start(host(FrgDaniusay.class, NoTitleAct.class)), FrgDaniusay.class);
		await(() -> ds.daniusay_mlistv.getAdapter().getCount() > 2);
		click(ds.head.itemheadlayout_imgvshare);
		click(ds.daniusay_tvguanzhu);
		// posts + 2 adds the header and footer rows of the post list.
		await(() -> ds.daniusay_mlistv.getAdapter().getCount() == posts + 2);
	}

	/** 大牛说第一条的头像打开李大牛的主页 */
	FrgDaniuinfo openProfile() {
		NoTitleAct say = start(host(FrgDaniusay.class, NoTitleAct.class));
		FrgDaniusay ds = fragment(say, FrgDaniusay.class);
		await(() -> ds.daniusay_mlistv.getAdapter().getCount() > 2);
		click(((Daniusay) ds.daniusay_mlistv.getAdapter().getView(1, null, ds.daniusay_mlistv).getTag()).itemdaniusay_mimagev);
		FrgDaniuinfo f = fragment(follow(say), FrgDaniuinfo.class);
		View l = f.daniuinfo_mlistv;
		// The profile header is a list row, so it is looked up inside the list and waited for
		// until its name is filled.
		await(() -> l.findViewById(R.id.daniuinfo_tvname) != null && text(l, R.id.daniuinfo_tvname).length() > 0);
		return f;
	}

	@Test
	public void reportSendsChosenReason() {
		login("13800000001");
		FrgDaniuinfo f = openProfile();
		// 张三已关注李大牛：主页取回的 isFocus 经消息 1001 显示
		await(() -> "已关注".equals(f.daniuinfo_tvguanzhu.getText().toString()));
		String mid = f.getActivity().getIntent().getStringExtra("mid");
		// The server's recorded reports are read in the order they were sent.
		List<?> reports = (List<?>) FabuTest.field(server, "reports");
		click(f.daniuinfo_llayoutjubao);
		NoTitleAct j = follow(f.getActivity());
		// Sending without choosing sends the default reason 垃圾广告, recorded as user id, reported id
		// and reason joined with colons; the report screen then finishes.
		click(fragment(j, FrgJubao.class).head.itemheadlayout_tvregister);
		await(() -> "举报成功".equals(lastToast()));
		assertTrue(j.isFinishing());
		assertEquals(F.UserId + ":" + mid + ":垃圾广告", reports.get(0));
		click(f.daniuinfo_llayoutjubao);
		j = follow(f.getActivity());
		FrgJubao jb = fragment(j, FrgJubao.class);
		// Choosing 虚假信息 changes the reason that is sent.
		jb.jubao_radiobtn_xjxx.performClick();
		click(jb.head.itemheadlayout_tvregister);
		await(() -> reports.size() == 2);
		assertEquals(F.UserId + ":" + mid + ":虚假信息", reports.get(1));
		// 被举报的用户不存在：提示，留在本页
		NoTitleAct bad = start(host(FrgJubao.class, NoTitleAct.class, "mid", "0"));
		click(fragment(bad, FrgJubao.class).head.itemheadlayout_tvregister);
		await(() -> "用户不存在".equals(lastToast()));
		assertTrue(!bad.isFinishing());
	}

	@Test
	public void bigVProfileFollow() {
		// User 13800000003 does not follow 李大牛 yet, so the button starts at 加关注.
		login("13800000003");
		FrgDaniuinfo f = openProfile();
		View l = f.daniuinfo_mlistv;
		assertEquals("李大牛", text(l, R.id.daniuinfo_tvname));
		assertEquals(R.drawable.ic_nan, shadowOf(l.findViewById(R.id.daniuinfo_imgvsex).getBackground()).getCreatedFromResId());
		assertEquals("技术分析", text(l, R.id.daniuinfo_tvbq_c));
		assertEquals("粉丝  1", text(l, R.id.daniuinfo_tvfensinum));
		assertEquals("十年邮币卡老兵", text(l, R.id.daniuinfo_tvsign));
		assertEquals("(12)", text(l, R.id.daniuinfo_tvnum));
		ListAdapter a = f.daniuinfo_mlistv.getAdapter();
		// 头、资料、12 条、尾；第 2 页为空，停止加载
		assertEquals(15, a.getCount());
		failedRefreshAndLoadMore(f.daniuinfo_mlistv);
		// Position 14 is the footer. Scrolling to 13 asks for page 2, which is empty, so the
		// footer hides and the count stays at 15.
		TextView more = (TextView) ((LinearLayout) a.getView(14, null, f.daniuinfo_mlistv)).getChildAt(0);
		f.daniuinfo_mlistv.setSelection(13);
		await(() -> more.getVisibility() == View.GONE);
		assertEquals(15, a.getCount());
		assertEquals("加关注", f.daniuinfo_tvguanzhu.getText().toString());
		click(f.daniuinfo_tvguanzhu);
		await(() -> "关注成功".equals(lastToast()));
		assertEquals("已关注", f.daniuinfo_tvguanzhu.getText().toString());
		// Both the following list and the filtered post list reflect the new follow.
		assertFollowing("李大牛", 12);
		click(f.daniuinfo_tvguanzhu);
		// Clicking 已关注 first shows a confirm panel, and the unfollow happens on its confirm
		// button.
		assertEquals(View.VISIBLE, f.daniuinfo_relayoutquguan.getVisibility());
		click(f.daniuinfo_tvconfrim);
		await(() -> "取消关注".equals(lastToast()));
		assertEquals("加关注", f.daniuinfo_tvguanzhu.getText().toString());
		assertEquals(View.GONE, f.daniuinfo_relayoutquguan.getVisibility());
		// After unfollowing, both lists are empty again.
		assertFollowing(null, 0);
	}
}
