/*
 * Drives the community screens against the test server and checks what they render and what the
 * server then holds. The paths covered are logging in from the main screen into the FrgHudong
 * pager, the contact list with its side bar, friend search with paging and network failures, a
 * user's profile (follow, block, report, a refused request), accepting a request, and opening a
 * group chat. Each test logs seed users in, through login() or the login screen, and starts
 * screens through host(). It then waits with await or idle until the server's answers are handled
 * before it asserts. The helpers text, contactsOf, contacts, requests and row find views by their
 * text or build list rows from the adapters.
 */
package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.mobileim.TribeChattingActivity;
import com.alibaba.mobileim.YWIMKit;
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgFriendinfo;
import com.app.dn.frg.FrgFriendsearchresult;
import com.app.dn.frg.FrgHudong;
import com.app.dn.frg.FrgJubao;
import com.app.dn.frg.FrgLianxiren;
import com.app.dn.frg.FrgLogin;
import com.app.dn.frg.FrgMain;
import com.app.dn.frg.FrgMyhysq;
import com.app.dn.frg.FrgQunzu;
import com.app.dn.frg.FrgSearchfriends;
import com.app.dn.item.Friendsearchresult;
import com.app.dn.item.Mysqhy;
import com.app.dn.item.Qunzu;
import com.app.dn.item.Sortlitview;
import com.app.dn.model.MUser;
import com.app.dn.sortlistview.SideBar;
import com.google.gson.Gson;
import com.mdx.framework.activity.IndexAct;
import com.mdx.framework.widget.MViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

import java.util.Arrays;

public class CommunityTest extends AppTestBase {

	/** The view under root whose text is text */
	private static View text(View root, String text) {
		// Depth-first and pre-order: the root is tested before its children, and children are
		// tried in index order, so when two views show the same text the one earlier in the tree
		// wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = text(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		// Null when nothing under root matches; the callers here call performClick on the result
		// at once, so a missing label fails with a NullPointerException.
		return null;
	}

	@Test
	public void hudongShowsPagesAfterFirstLogin() {
		// The main host shows FrgMain with its bottom tabs; root is the window's decor view so
		// that text() can reach the tab labels.
		IndexAct main = start(host(FrgMain.class, IndexAct.class));
		View root = main.getWindow().getDecorView();
		idle();
		// As a guest, 互动 starts a NoTitleAct with the login screen; follow() fails if no activity
		// was started.
		text(root, "互动").performClick();
		idle();
		NoTitleAct login = follow(main);
		FrgLogin frg = fragment(login, FrgLogin.class);
		frg.login_editphone.setText("13800000001");
		frg.login_editpassword.setText("123456");
		click(frg.login_btnlogin);
		// The login answer arrives through the looper, so the test waits until the login activity
		// finishes instead of idling for a fixed time.
		await(() -> login.isFinishing());
		// Leaving 互动 for 首页 and coming back checks that the pager still holds its pages when the
		// tab is shown a second time after login.
		text(root, "互动").performClick();
		idle();
		text(root, "首页").performClick();
		idle();
		text(root, "互动").performClick();
		idle();
		// frame_content is the pager that FrgHudong fills; its adapter must hold three pages in
		// this order: a conversation fragment, FrgLianxiren and FrgQunzu.
		MViewPager pager = (MViewPager) main.findViewById(R.id.frame_content);
		FrgHudong.MFragmentAdapter ada = (FrgHudong.MFragmentAdapter) pager.getAdapter();
		assertEquals(3, ada.getCount());
		assertTrue(ada.getItem(0) instanceof YWIMKit.ConversationFragment);
		assertTrue(ada.getItem(1) instanceof FrgLianxiren);
		assertTrue(ada.getItem(2) instanceof FrgQunzu);
		// The contacts page's view must have this pager as its parent, so it was really built
		// inside it and not only created.
		assertEquals(pager, ada.getItem(1).getView().getParent());
		// 按钮与分页两向同步
		main.findViewById(R.id.hudong_rdiobtnqz).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertTrue(((RadioButton) main.findViewById(R.id.hudong_rdiobtnlxr)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.hudong_rdiobtnqz)).isChecked());
		// 手指横扫里层翻页：翻到群组，底部仍是 互动
		swipeLeft(main, pager);
		assertEquals(2, pager.getCurrentItem());
		// The bottom 互动 tab stays checked, so the swipe moved only the inner pager.
		assertTrue(((RadioButton) text(root, "互动")).isChecked());
		// 另一个用户登录 (FrgLogin 发 FrgHudong 1001)：回到消息页，按钮也是消息
		FrgLogin again = fragment(start(host(FrgLogin.class, NoTitleAct.class)), FrgLogin.class);
		again.login_editphone.setText("13800000002");
		again.login_editpassword.setText("123456");
		click(again.login_btnlogin);
		await(() -> again.getActivity().isFinishing());
		// The second login must reset the pager to page 0, and scrollX 0 shows that page 0 is also
		// the page drawn, not only the current index.
		assertEquals(0, pager.getCurrentItem());
		assertEquals("the page drawn", 0, pager.getScrollX());
		assertTrue(((RadioButton) main.findViewById(R.id.hudong_rdiobtnxx)).isChecked());
	}

	/** 在 v 的中线上从右向左划过六成宽 */
	private void swipeLeft(IndexAct act, View v) {
		// Window coordinates, because the events are dispatched to the decor view, which routes
		// them down to v.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 6; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// x goes from 0.8 of v's width at i=0 (DOWN) by tenths to 0.2 at i=6 (UP); the seven
			// events share downTime t and are 20 ms apart, 120 ms in all.
			float x = at[0] + v.getWidth() * (0.8f - 0.1f * i);
			act.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x, y, 0));
		}
		// Lets the pager finish settling before the caller reads getCurrentItem.
		idle();
	}

	@Test
	public void contactsByPinyinWithSideBar() {
		// Seed user 13800000001 has four contacts: Latin, Chinese and then a name starting with a
		// digit under #, which comes last.
		login("13800000001");
		FrgLianxiren frg = contactsOf();
		assertEquals("A:Alice C:陈静 W:王芳 #:007藏家 ", contacts(frg));
		SideBar bar = frg.sortlistview_sidrbar;
		// Each pair holds a side-bar letter and the list position that touching it must select;
		// the positions 1, 2 and 3 follow the one-name groups A, C, W, #.
		for (Object[] go : new Object[][] { { "W", 2 }, { "#", 3 }, { "C", 1 } }) {
			// The touch point is the middle of the letter's cell: for index k of n letters, y = (k
			// + 0.5) · height / n; a letter missing from SideBar.letters gives k = -1 and a y
			// above the bar.
			float y = (Arrays.asList(SideBar.letters).indexOf(go[0]) + 0.5f) * bar.getHeight() / SideBar.letters.length;
			// Only an ACTION_MOVE is sent, with no DOWN, and the selection must still follow.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, y, 0));
			idle();
			assertEquals(go[1], frg.sortlistview_listv.getSelectedItemPosition());
		}
		// The search icon must open FrgSearchfriends in a new activity.
		click(frg.lianxiren_imgvsearch);
		assertNotNull(fragment(follow(frg.getActivity()), FrgSearchfriends.class));
	}

	/** 当前用户的联系人页，列表已到 */
	private FrgLianxiren contactsOf() {
		// The test treats the adapter being set as the sign that the contacts answer has been
		// handled.
		FrgLianxiren frg = fragment(start(host(FrgLianxiren.class, NoTitleAct.class)), FrgLianxiren.class);
		await(() -> frg.sortlistview_listv.getAdapter() != null);
		return frg;
	}

	/** 联系人列表: 字母标题与名字 */
	private static String contacts(FrgLianxiren frg) {
		ListView lv = frg.sortlistview_listv;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh with a null convertView and read through the Sortlitview
			// holder in its tag; a catalog letter is added only when it is visible, which gives
			// e.g. "A:Alice C:陈静 ".
			Sortlitview row = (Sortlitview) lv.getAdapter().getView(i, null, lv).getTag();
			if (row.catalog.getVisibility() == View.VISIBLE) {
				sb.append(row.catalog.getText()).append(':');
			}
			sb.append(row.title.getText()).append(' ');
		}
		return sb.toString();
	}

	@Test
	public void searchFriends() {
		login("13800000001");
		NoTitleAct act = start(host(FrgSearchfriends.class, NoTitleAct.class));
		FrgSearchfriends frg = fragment(act, FrgSearchfriends.class);
		// A click with nothing typed gives only a toast; the next click, with "1380000" typed,
		// starts the result screen.
		click(frg.searchfriends_llayoutkey);
		assertEquals("请输入查询信息", lastToast());
		frg.searchfriends_editsearch.setText("1380000");
		click(frg.searchfriends_llayoutkey);
		// 断网：刷新失败，头显示 加载失败
		server.down = true;
		// The server goes down before follow() starts the result activity, so that screen's first
		// refresh is the one that fails.
		NoTitleAct found = follow(act);
		ZrcListView lv = fragment(found, FrgFriendsearchresult.class).friendsearchresult_mlistv;
		await(() -> "加载失败".equals(listState(lv, false)));
		server.down = false;
		lv.refresh();
		// The list's own adapter wraps the rows together with the header and footer views; the
		// wrapped adapter counts only result rows.
		ListAdapter ada = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		await(() -> ada.getCount() > 0);
		HeaderViewListAdapter all = (HeaderViewListAdapter) lv.getAdapter();
		// The load-more footer's inner view is taken once here, and its visibility is polled after
		// the load-more.
		View footer = ((ViewGroup) all.getView(all.getCount() - 1, null, lv)).getChildAt(0);
		// 断网时加载更多失败：脚回到 加载更多，网通后再到底又取第 2 页
		failedLoadMore(lv);
		// 8 人一页装下：加载更多取到的第 2 页为空，不重复，加载更多关闭
		await(() -> footer.getVisibility() == View.GONE);
		assertEquals(8, ada.getCount());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ada.getCount(); i++) {
			// Rows of friends show the (好友) mark; rows of other users, when clicked, must start a
			// profile screen whose mid extra is that user's id.
			Friendsearchresult row = (Friendsearchresult) ada.getView(i, null, lv).getTag();
			sb.append(row.itemresult_tvname.getText());
			if (row.itemresult_tvisfriend.getVisibility() == View.VISIBLE) {
				sb.append("(好友)");
			} else {
				click(row.itemresult_relayoutall);
				Intent next = shadowOf(found).getNextStartedActivity();
				// className holds the target fragment's full class name; dropping the package
				// keeps the expected string short.
				sb.append("->").append(next.getStringExtra("className").replace("com.app.dn.frg.", ""));
				assertEquals(((MUser) ada.getItem(i)).getId(), next.getStringExtra("mid"));
			}
			sb.append(' ');
		}
		// Two of the four non-friends open FrgDaniuinfo and the other two FrgFriendinfo, so the
		// screen a row opens depends on the user.
		assertEquals("李大牛->FrgDaniuinfo 王芳(好友) Alice(好友) 陈静(好友) 007藏家(好友) "
				+ "钱老师->FrgDaniuinfo 刘洋->FrgFriendinfo 财经编辑部->FrgFriendinfo ", sb.toString());
		// 行复用给没有头像的人：不留上一个人的头像
		Friendsearchresult first = (Friendsearchresult) ada.getView(0, null, lv).getTag();
		// The first row's avatar must have loaded, so that there is a drawable for the rebinding
		// to clear.
		await(() -> first.itemresult_imgvhead.getDrawable() != null);
		// The same holder is rebound to a user with only a nickName, and no image may remain.
		first.set(new Gson().fromJson("{\"nickName\":\"新用户\"}", MUser.class));
		assertNull(first.itemresult_imgvhead.getDrawable());
	}

	@Test
	public void friendProfile() {
		// The test logs in only to read 刘洋's id, then blanks UserId so the profile opens as a
		// guest.
		login("13800000008");
		String liu = F.UserId;
		F.UserId = "";
		NoTitleAct act = start(host(FrgFriendinfo.class, NoTitleAct.class, "mid", liu));
		FrgFriendinfo frg = fragment(act, FrgFriendinfo.class);
		// The name is filled from the server's answer, so the test waits for it.
		await(() -> frg.friendinfo_tvname.getText().length() > 0);
		assertEquals("刘洋", frg.friendinfo_tvname.getText().toString());
		click(frg.friendinfo_llayoutguanzhu);
		assertEquals("请先登录", lastToast());
		// Resetting the toasts between the two refusals makes the second assertion see a new
		// toast, not the one left by the follow.
		ShadowToast.reset();
		click(frg.friendinfo_llayoutlahei);
		assertEquals("请先登录", lastToast());
		// Now logged in as 张三 on the same open screen: the follow button is hidden once the
		// request has been sent.
		login("13800000001");
		String zhang = F.UserId;
		click(frg.friendinfo_llayoutguanzhu);
		await(() -> frg.friendinfo_llayoutguanzhu.getVisibility() == View.GONE);
		assertEquals("申请已提交", lastToast());
		click(frg.friendinfo_llayoutlahei);
		// The block is confirmed through a second view; resetting first means the awaited toast
		// comes from the block request.
		ShadowToast.reset();
		click(frg.friendinfo_tvconfrim);
		await(() -> lastToast() != null);
		// After the block, friendinfo_relayoutquguan is hidden and the block label reads 已拉黑.
		assertEquals(View.GONE, frg.friendinfo_relayoutquguan.getVisibility());
		assertEquals("已拉黑", frg.friendinfo_tvlahei.getText().toString());
		click(frg.friendinfo_llayoutjubao);
		NoTitleAct report = follow(act);
		FrgJubao jb = fragment(report, FrgJubao.class);
		// FrgJubao needs a reason chosen; the head's itemheadlayout_tvregister then sends the
		// report and finishes the activity.
		jb.jubao_radiobtn_xjxx.performClick();
		click(jb.head.itemheadlayout_tvregister);
		await(() -> report.isFinishing());
		assertEquals("举报成功", lastToast());
		// 刘洋的好友申请里有张三，拒绝；张三已拉黑他，他加不了张三
		login("13800000008");
		FrgMyhysq req = requests();
		Mysqhy row = row(req, 0);
		assertEquals("张三", row.itemmysqhy_tvname.getText().toString());
		click(row.itemmysqhy_btnrefuse);
		// Refusing must remove the request row from the list.
		await(() -> req.mysqhy_listv.getAdapter().getCount() == 0);
		assertEquals("已拒绝", lastToast());
		FrgFriendinfo back = fragment(start(host(FrgFriendinfo.class, NoTitleAct.class, "mid", zhang)), FrgFriendinfo.class);
		click(back.friendinfo_llayoutguanzhu);
		// The refusal comes in the server's answer, so the test waits for the toast instead of
		// asserting it at once.
		await(() -> "对方拒绝添加好友".equals(lastToast()));
	}

	@Test
	public void agreeRequestMakesFriendsBothWays() {
		login("13800000001");
		FrgMyhysq req = requests();
		Mysqhy row = row(req, 0);
		// The row shows the name and its itemmysqhy_tvdis line, here 刘洋 and 请求加为好友.
		assertEquals("刘洋请求加为好友", row.itemmysqhy_tvname.getText() + "" + row.itemmysqhy_tvdis.getText());
		click(row.itemmysqhy_btnagree);
		await(() -> req.mysqhy_listv.getAdapter().getCount() == 0);
		assertEquals("已同意", lastToast());
		// After agreeing, 刘洋 appears in 张三's contacts under L, between C and W.
		assertEquals("A:Alice C:陈静 L:刘洋 W:王芳 #:007藏家 ", contacts(contactsOf()));
		login("13800000008");
		// The friendship holds both ways: 刘洋's own contacts now list 张三 alone.
		assertEquals("Z:张三 ", contacts(contactsOf()));
	}

	@Test
	public void tapGroupJoinsAndOpensChat() {
		login("13800000001");
		NoTitleAct act = start(host(FrgQunzu.class, NoTitleAct.class));
		ListView lv = fragment(act, FrgQunzu.class).qunzu_listv;
		await(() -> lv.getAdapter() != null);
		// The seed gives the user three groups; row 1 is 纪念币投资群.
		assertEquals(3, lv.getAdapter().getCount());
		Qunzu row = (Qunzu) lv.getAdapter().getView(1, null, lv).getTag();
		assertEquals("纪念币投资群", row.itemqunzu_tvname.getText().toString());
		// The test waits for the group image to load before the click.
		await(() -> row.itemqunzu_imgv.getDrawable() != null);
		((View) row.itemqunzu_tvname.getParent()).performClick();
		idle();
		Intent chat = shadowOf(act).getNextStartedActivity();
		assertEquals(TribeChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is TribeChattingActivity with the group's id as a long tribeId extra; a missing
		// extra would read as the default 0.
		assertEquals(1001002L, chat.getLongExtra("tribeId", 0));
	}

	/** 当前用户的好友申请页，列表已到 */
	private FrgMyhysq requests() {
		// Like contactsOf: the test waits until the request list's adapter is set.
		FrgMyhysq frg = fragment(start(host(FrgMyhysq.class, NoTitleAct.class)), FrgMyhysq.class);
		await(() -> frg.mysqhy_listv.getAdapter() != null);
		return frg;
	}

	private static Mysqhy row(FrgMyhysq frg, int i) {
		// Builds row i fresh with a null convertView and returns the Mysqhy holder kept in its
		// tag, so clicks on its buttons act on a live row.
		return (Mysqhy) frg.mysqhy_listv.getAdapter().getView(i, null, frg.mysqhy_listv).getTag();
	}
}
