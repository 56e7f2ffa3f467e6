/*
 * Covers the 我的 area against the test server: editing personal info and the avatar, the 我的 page
 * header and where its rows lead, the personal lists with paging, load more and pull-to-refresh
 * (including offline failures), the other-settings screen, and the URLs the web screen loads.
 * Tests log in as numbered phone users and create data through api calls before opening screens.
 * They then check both the views and the record the server keeps. The list helpers work on
 * ZrcListView and count only data rows, skipping header and footer views.
 */
package com.app.dn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mdx.framework.activity.IndexAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import zrc.widget.ZrcListView;

/** 我的：个人资料、我的页、我的列表、其他设置、网页 */
public class MyTest extends JobBase {

	/**
	 * Starts the fragment in NoTitleAct and waits for exactly that many data rows. With fewer than
	 * 30 rows, it also waits for the footer to hide and checks that the count did not grow, which
	 * shows that the second page came back empty instead of repeating the first.
	 */
	private ZrcListView open(Class<?> frg, int listId, int rows) {
		ZrcListView lv = (ZrcListView) start(host(frg, NoTitleAct.class)).findViewById(listId);
		await(() -> rows(lv) == rows);
		// 不满一页：加载更多取到的第 2 页为空，不重复第 1 页
		if (rows < 30) {
			// The footer is the last adapter position; its first child is the load-more view,
			// which turns GONE when there is nothing more to load.
			View footer = ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
			await(() -> footer.getVisibility() == View.GONE);
			assertEquals(rows, rows(lv));
		}
		return lv;
	}

	private static int rows(ZrcListView lv) {
		// For example, 32 items with one header and one footer give 30 data rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ZrcListView lv, int i) {
		// Adds the header count so that i=0 is the first data row, and builds a fresh row view
		// with a null convertView.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	/** 点行里的 id 视图，返回打开的界面的 extra */
	private static String open(ZrcListView lv, int i, int id, String extra) {
		// Taps a view inside the row, then reads the extra from the intent that tap started on the
		// list's activity.
		click(row(lv, i).findViewById(id));
		return shadowOf((Activity) lv.getContext()).getNextStartedActivity().getStringExtra(extra);
	}

	/** 在列表顶部下拉后松开 */
	private void pull(ZrcListView lv) {
		// Scrolls to the top and idles first so the drag starts from the top. The events then
		// press at y=5, move to 300 and release at 300, all with the same timestamp and x=10,
		// which is a 295-pixel drag.
		lv.setSelection(0);
		idle();
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } })
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
	}

	private static String s(JsonElement o, String key) {
		// Gson's get returns null for a missing key, so an absent field makes this call fail.
		return o.getAsJsonObject().get(key).getAsString();
	}

	private static byte[] get(String url) throws Exception {
		return new URL(url).openStream().readAllBytes();
	}

	@Test
	public void personalInfo() throws Exception {
		login("13800000001");
		IndexAct main = fromStart();
		tab(main, "我的");
		await(() -> "张三".equals(text(main, R.id.my_tvname)));
		click(main.findViewById(R.id.my_relayoutgrzl));
		NoTitleAct act = follow(main);
		FrgPersoninfo f = fragment(act, FrgPersoninfo.class);
		await(() -> "张三".equals(f.personinfo_tvname.getText().toString()));
		assertEquals("男 13800000001 价值投资，长期持有", f.personinfo_tvsex.getText() + " "
				+ f.personinfo_tvphone.getText() + " " + f.personinfo_tvqm.getText());
		// The three rows are edited in turn. Each tap opens the edit screen, the value is typed,
		// and the header's right button saves it; the edit screen must then be finishing.
		View[] rows = { f.personinfo_relayoutname, f.personinfo_relayoutphone, f.personinfo_relayoutqm };
		String[] values = { "张三丰", "13900000001", "慢慢来" };
		for (int i = 0; i < 3; i++) {
			click(rows[i]);
			NoTitleAct edit = follow(act);
			FrgPersoninfoedit e = fragment(edit, FrgPersoninfoedit.class);
			e.personinfoedit_edittv.setText(values[i]);
			click(e.head.itemheadlayout_tvregister);
			assertTrue(edit.isFinishing());
		}
		// The info screen shows all three new values without being reopened.
		assertEquals("张三丰 13900000001 慢慢来", f.personinfo_tvname.getText() + " "
				+ f.personinfo_tvphone.getText() + " " + f.personinfo_tvqm.getText());
		click(f.personinfo_relayoutsex);
		assertEquals(View.VISIBLE, f.personinfo_relayoutchoicesex.getVisibility());
		click(f.personinfo_tvnv);
		assertEquals(View.GONE, f.personinfo_relayoutchoicesex.getVisibility());
		assertEquals("女", f.personinfo_tvsex.getText().toString());

		// 头像：从相册选一张 PNG（选图是设备的事），上传后显示
		click(f.personinfo_mimagev);
		// Taps the second entry of the popup menu, which starts the image picker for a result.
		click(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1));
		File png = File.createTempFile("avatar", ".png");
		// Writes an 8×8 PNG to a temp file and returns it as the result for the picker intent that
		// is waiting.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		Drawable before = f.personinfo_mimagev.getDrawable();
		shadowOf(act).receiveResult(shadowOf(act).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		// The check compares objects by identity, so any newly set drawable counts as loaded.
		await(() -> f.personinfo_mimagev.getDrawable() != before);
		click(f.head.itemheadlayout_tvregister);
		toast("资料修改成功");
		await(() -> "张三丰".equals(text(main, R.id.my_tvname)));
		// The 我的 page picks up the new name and the female icon once saving is done.
		assertEquals(R.drawable.ic_nv, shadowOf(main.findViewById(R.id.my_imgvsex).getBackground()).getCreatedFromResId());
		JsonElement u = api("MUserInfo");
		// The server record now holds the new phone and sign, and sex is 0 after choosing 女.
		assertEquals("13900000001 慢慢来 0", s(u, "phone") + " " + s(u, "sign") + " " + s(u, "sex"));
		// The avatar the server serves back must match the uploaded file byte for byte.
		assertArrayEquals(Files.readAllBytes(png.toPath()), get(F.ImageUrl + s(u, "headImg")));

		// 断网：保存失败有提示；资料没加载到时不拿空的昵称、手机、签名去保存
		click(f.personinfo_relayoutsex);
		click(f.personinfo_tvnan);
		server.down = true;
		click(f.head.itemheadlayout_tvregister);
		toast("资料修改失败");
		// A fresh info screen opened while the server is down cannot load. Saving it later, after
		// reconnecting, must be refused with 资料未加载 and must not send empty fields.
		FrgPersoninfo off = fragment(start(host(FrgPersoninfo.class, NoTitleAct.class)), FrgPersoninfo.class);
		toast("加载失败");
		server.down = false;
		click(off.personinfo_relayoutsex);
		click(off.personinfo_tvnan);
		click(off.head.itemheadlayout_tvregister);
		toast("资料未加载");
		// Neither failed save reached the server: the sign and sex are still the values saved
		// earlier.
		assertEquals("慢慢来 0", s(api("MUserInfo"), "sign") + " " + s(api("MUserInfo"), "sex"));
	}

	@Test
	public void myPage() {
		login("13800000002");
		String bigV = F.UserId;
		login("13800000007");
		// User 07 follows user 02, and that follow counts in the follower number checked below.
		api("MAddFocus", "id", bigV, "type", "1");
		login("13800000002");
		NoTitleAct act = start(host(FrgMy.class, NoTitleAct.class));
		FrgMy my = fragment(act, FrgMy.class);
		// Waits until the message count reads 1 and the avatar has loaded as a bitmap.
		await(() -> "1".equals(my.my_tvxxnum.getText().toString()) && my.my_mimagev.getDrawable() instanceof BitmapDrawable);
		assertEquals("李大牛 2粉丝 | 十年邮币卡老兵", my.my_tvname.getText() + " " + my.my_tvfensinum.getText());
		assertEquals(R.drawable.ic_nan, shadowOf(my.my_imgvsex.getBackground()).getCreatedFromResId());
		// The three tags are filled and the fourth tag view is hidden.
		assertEquals("股评专家 邮币卡 技术分析 " + View.GONE, my.my_tvbq_a.getText() + " " + my.my_tvbq_b.getText() + " "
				+ my.my_tvbq_c.getText() + " " + my.my_tvbq_d.getVisibility());
		int[] rows = { R.id.my_relayoutgrzl, R.id.my_relayoutwdsc, R.id.my_relayoutwdpj, R.id.my_relayoutwddt,
				R.id.my_relayoutxtxx, R.id.my_relayoutqtsz, R.id.my_relayoutwdgz, R.id.my_relayouthysq };
		Class<?>[] screens = { FrgPersoninfo.class, FrgMycollect.class, FrgMypingjia.class, FrgMydongtai.class,
				FrgXitongxx.class, FrgQitasetting.class, FrgMyguanzhu.class, FrgMyhysq.class };
		// rows and screens are paired by index; each row must open the fragment at the same
		// position.
		for (int i = 0; i < rows.length; i++) {
			click(act.findViewById(rows[i]));
			assertNotNull(fragment(follow(act), (Class) screens[i]));
		}
	}

	@Test
	public void myLists() {
		login("13800000007");
		String teacher = F.UserId;
		login("13800000001");
		// Collects 31 news items, one more than a page, so that the collection list needs load
		// more.
		JsonArray news = api("MInfoList", "location", "1", "page", "1", "limit", "31").getAsJsonArray();
		for (JsonElement n : news)
			api("MAddCollect", "id", s(n, "cId"), "type", "1");
		api("MCommentAdd", "id", s(news.get(0), "cId"), "content", "说得好");
		api("MInfoAdd", "title", "我的第一条动态", "content", "今天开户了", "code", "1001");
		api("MAddFocus", "id", teacher, "type", "1");

		// 我的收藏：新收藏的在前，每页 30，加载更多补上第 31 条，下拉重新加载第 1 页
		ZrcListView lv = open(FrgMycollect.class, R.id.mycollect_mlistv, 30);
		// Row 0 shows news item 30, the last one collected, so the newest collection comes first.
		assertNotNull(find(row(lv, 0), s(news.get(30), "title")));
		// 断网时加载更多失败：脚回到 加载更多，网通后再到底取的仍是第 2 页
		failedLoadMore(lv);
		await(() -> rows(lv) == 31);
		// Type 2 removes the 31st collection; the refresh below then expects 30 rows with news
		// item 29 on top.
		api("MAddCollect", "id", s(news.get(30), "cId"), "type", "2");
		server.down = true;
		pull(lv);
		// A pull while the server is down must end with the list showing 加载失败.
		await(() -> "加载失败".equals(listState(lv, false)));
		server.down = false;
		pull(lv);
		// Pulling again reloads page 1, which replaces the 31 rows with the 30 that remain.
		await(() -> rows(lv) == 30 && find(row(lv, 0), s(news.get(29), "title")) != null);
		assertEquals(s(news.get(29), "cId"), open(lv, 0, R.id.itemindexlist_llayout, "mid"));

		assertNotNull(find(row(open(FrgMydongtai.class, R.id.mydongtai_mlistv, 1), 0), "我的第一条动态"));
		assertNotNull(find(row(open(FrgMypingjia.class, R.id.mypingjia_mlistv, 1), 0), "说得好"));
		ZrcListView sys = open(FrgXitongxx.class, R.id.xitongxx_mlistv, 2);
		// The welcome message can be in either of the two rows, so both are checked.
		assertTrue(find(row(sys, 0), "欢迎加入") != null || find(row(sys, 1), "欢迎加入") != null);
		ZrcListView focus = open(FrgMyguanzhu.class, R.id.myguanzhu_mlistv, 2);
		assertNotNull(find(row(focus, 1), "钱老师"));
		assertEquals(teacher, open(focus, 1, R.id.itemmyguanzu_relayout, "mid"));

		// 断网时下拉刷新失败：头显示 加载失败，不一直转
		server.down = true;
		Class<?>[] lists = { FrgMydongtai.class, FrgMypingjia.class, FrgXitongxx.class, FrgMyguanzhu.class };
		int[] ids = { R.id.mydongtai_mlistv, R.id.mypingjia_mlistv, R.id.xitongxx_mlistv, R.id.myguanzhu_mlistv };
		for (int i = 0; i < lists.length; i++) {
			// Each list opened while the server is down must show 加载失败 rather than keep loading.
			ZrcListView v = (ZrcListView) start(host(lists[i], NoTitleAct.class)).findViewById(ids[i]);
			await(() -> "加载失败".equals(listState(v, false)));
		}
		server.down = false;
	}

	@Test
	public void settings() throws Exception {
		login("13800000001");
		NoTitleAct act = start(host(FrgQitasetting.class, NoTitleAct.class));
		FrgQitasetting s = fragment(act, FrgQitasetting.class);
		// The first two checks cover clearing the cache, which must show the 清理完成 toast, and the
		// share row, which must show a dialog.
		click(s.qitasetting_qlhc);
		assertEquals("清理完成", lastToast());
		click(s.qitasetting_rjfx);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(s.qitasetting_gywm);
		FrgWebviewall web = fragment(follow(act), FrgWebviewall.class);
		// The about row opens the web screen on the about URL, and the server's page for that URL
		// contains 关于我们.
		assertEquals(F.Server + "app/singlePage/about", shadowOf(web.webviewall_webv).getLastLoadedUrl());
		assertTrue(new String(get(F.Server + "app/singlePage/about"), "UTF-8").contains("关于我们"));
		click(s.qitasetting_yjfk);
		NoTitleAct fb = follow(act);
		FrgFeedback f = fragment(fb, FrgFeedback.class);
		// An empty submission is rejected with a toast. After text is entered, the thanks toast
		// shows and the feedback screen closes.
		click(f.feedback_btnconfrim);
		assertEquals("请输入反馈", lastToast());
		f.feedback_editconten.setText("希望增加夜间模式");
		click(f.feedback_btnconfrim);
		toast("谢谢反馈");
		assertTrue(fb.isFinishing());
	}

	@Test
	public void webPages() throws Exception {
		JsonElement n = api("MInfoList", "location", "1").getAsJsonArray().get(0);
		String live = F.Server + "app/live.do?t=", page = F.Server + "app/singlePage/about";
		// Each case gives the from value, the mid value and the expected URL. index2 loads the web
		// URL plus the id, index1 and zb load mid unchanged, and sg ignores mid and loads the
		// calculator page.
		String[][] cases = { { "index2", s(n, "cId"), F.WebviewUrl + s(n, "cId") }, { "index1", page, page }, { "zb", live, live },
				{ "sg", "", F.Server + "sgjsq/index.html" } };
		for (String[] c : cases) {
			NoTitleAct act = start(host(FrgWebviewall.class, NoTitleAct.class, "from", c[0], "mid", c[1], "title", "直播"));
			assertEquals(c[2], shadowOf(fragment(act, FrgWebviewall.class).webviewall_webv).getLastLoadedUrl());
		}
		assertTrue(new String(get(F.WebviewUrl + s(n, "cId")), "UTF-8").contains(s(n, "title")));
		assertTrue(new String(get(F.Server + "sgjsq/index.html"), "UTF-8").contains("申购计算器"));
	}
}
