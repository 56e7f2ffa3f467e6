package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgFriendsearchresult;
import com.app.dn.frg.FrgHudong;
import com.app.dn.frg.FrgLianxiren;
import com.app.dn.frg.FrgLogin;
import com.app.dn.frg.FrgMain;
import com.app.dn.frg.FrgQunzu;
import com.app.dn.frg.FrgSearchfriends;
import com.app.dn.item.Friendsearchresult;
import com.app.dn.item.Sortlitview;
import com.app.dn.model.MUser;
import com.app.dn.sortlistview.SideBar;
import com.mdx.framework.activity.IndexAct;
import com.mdx.framework.widget.MViewPager;

import org.junit.Test;

import zrc.widget.ZrcListView;

import java.util.Arrays;

public class CommunityTest extends AppTestBase {

	/** The view under root whose text is text */
	private static View text(View root, String text) {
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
		return null;
	}

	@Test
	public void hudongShowsPagesAfterFirstLogin() {
		IndexAct main = start(host(FrgMain.class, IndexAct.class));
		View root = main.getWindow().getDecorView();
		idle();
		text(root, "互动").performClick();
		idle();
		NoTitleAct login = follow(main);
		FrgLogin frg = fragment(login, FrgLogin.class);
		frg.login_editphone.setText("13800000001");
		frg.login_editpassword.setText("123456");
		click(frg.login_btnlogin);
		await(() -> login.isFinishing());
		text(root, "互动").performClick();
		idle();
		text(root, "首页").performClick();
		idle();
		text(root, "互动").performClick();
		idle();
		MViewPager pager = (MViewPager) main.findViewById(R.id.frame_content);
		FrgHudong.MFragmentAdapter ada = (FrgHudong.MFragmentAdapter) pager.getAdapter();
		assertEquals(3, ada.getCount());
		assertTrue(ada.getItem(0) instanceof YWIMKit.ConversationFragment);
		assertTrue(ada.getItem(1) instanceof FrgLianxiren);
		assertTrue(ada.getItem(2) instanceof FrgQunzu);
		assertEquals(pager, ada.getItem(1).getView().getParent());
		// 按钮与分页两向同步
		main.findViewById(R.id.hudong_rdiobtnqz).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertTrue(((RadioButton) main.findViewById(R.id.hudong_rdiobtnlxr)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.hudong_rdiobtnqz)).isChecked());
	}

	@Test
	public void contactsByPinyinWithSideBar() {
		login("13800000001");
		NoTitleAct act = start(host(FrgLianxiren.class, NoTitleAct.class));
		FrgLianxiren frg = fragment(act, FrgLianxiren.class);
		await(() -> frg.sortlistview_listv.getAdapter() != null);
		assertEquals("A:Alice C:陈静 W:王芳 #:007藏家 ", contacts(frg));
		SideBar bar = frg.sortlistview_sidrbar;
		for (String letter : new String[] { "W", "#", "C" }) {
			float y = (Arrays.asList(SideBar.b).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.b.length;
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, y, 0));
			idle();
			assertEquals(letter, "WC#".indexOf(letter) == 0 ? 2 : letter.equals("#") ? 3 : 1, frg.sortlistview_listv.getSelectedItemPosition());
		}
		click(frg.lianxiren_imgvsearch);
		assertNotNull(fragment(follow(act), FrgSearchfriends.class));
	}

	/** 联系人列表: 字母标题与名字 */
	private static String contacts(FrgLianxiren frg) {
		ListView lv = frg.sortlistview_listv;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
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
		click(frg.searchfriends_llayoutkey);
		assertEquals("请输入查询信息", lastToast());
		frg.searchfriends_editsearch.setText("1380000");
		click(frg.searchfriends_llayoutkey);
		NoTitleAct found = follow(act);
		ZrcListView lv = fragment(found, FrgFriendsearchresult.class).friendsearchresult_mlistv;
		ListAdapter ada = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		await(() -> ada.getCount() > 0);
		lv.setSelection(lv.getCount() - 2);
		idle();
		idle();
		// 8 人一页装下：加载更多取到的第 2 页为空，不重复，加载更多关闭
		assertEquals(8, ada.getCount());
		HeaderViewListAdapter all = (HeaderViewListAdapter) lv.getAdapter();
		View footer = ((ViewGroup) all.getView(all.getCount() - 1, null, lv)).getChildAt(0);
		assertEquals(View.GONE, footer.getVisibility());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ada.getCount(); i++) {
			Friendsearchresult row = (Friendsearchresult) ada.getView(i, null, lv).getTag();
			sb.append(row.itemresult_tvname.getText());
			if (row.itemresult_tvisfriend.getVisibility() == View.VISIBLE) {
				sb.append("(好友)");
			} else {
				click(row.itemresult_relayoutall);
				Intent next = shadowOf(found).getNextStartedActivity();
				sb.append("->").append(next.getStringExtra("className").replace("com.app.dn.frg.", ""));
				assertEquals(((MUser) ada.getItem(i)).getId(), next.getStringExtra("mid"));
			}
			sb.append(' ');
		}
		assertEquals("李大牛->FrgDaniuinfo 王芳(好友) Alice(好友) 陈静(好友) 007藏家(好友) "
				+ "钱老师->FrgDaniuinfo 刘洋->FrgFriendinfo 财经编辑部->FrgFriendinfo ", sb.toString());
	}
}
