/*
 * Checks the home feed, its head row, news details, the all-comments page and news search against
 * the test server. Expected values are mostly read with api() from the same server, through the
 * helpers news, greet and greets, so that the tests follow the seed data instead of copying it.
 * Screens load through the looper, so each check waits with await until the rendered rows or the
 * server's counts match. Network failures are made with server.down, and failedLoadMore covers a
 * failed page followed by a retry. rows() and row() count and build adapter rows without the
 * list's own header and footer views.
 */
package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dn.act.NoTitleAct;
import com.app.dn.act.ShisxqNoTitleAct;
import com.app.dn.frg.*;
import com.app.dn.item.IndexBanner;
import com.app.dn.item.Indexhead;
import com.app.dn.item.Indexlist;
import com.app.dn.item.Pinglun;
import com.app.dn.model.MInfoComment;
import com.app.dn.model.MNewsCalendar;
import com.app.dn.widget.PhotoShow;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mdx.framework.activity.IndexAct;
import com.mdx.framework.widget.banner.CirleCurr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/** 首页 and news: the home feed and its header, news details, all comments, news search. */
public class IndexNewsTest extends AppTestBase {

	@Test
	public void homeFeedLoadsPagesAndReloads() {
		// With the first-run flag off, a NoTitleAct started without a fragment starts IndexAct,
		// which follow() then starts.
		F.saveisFist(RuntimeEnvironment.getApplication(), false);
		IndexAct main = follow(start(new Intent(RuntimeEnvironment.getApplication(), NoTitleAct.class)));
		ZrcListView lv = main.findViewById(R.id.index_mlistv);
		// 31 rows: the Indexhead row plus a first page of 30 items, with the list's own header and
		// footer views left out by rows().
		await(() -> rows(lv) == 31);
		assertTrue(row(lv, 0, null).getTag() instanceof Indexhead);
		assertEquals(news(0, "title"), ((Indexlist) row(lv, 1, null).getTag()).itemindexlist_tvtitle.getText().toString());
		failedLoadMore(lv);
		await(() -> rows(lv) == 49); // page 2 holds the last 18 of 48
		lv.setSelection(lv.getCount() - 2);
		idle();
		// Past the last page, the load-more footer's inner view stays GONE even when the list is
		// scrolled to the end.
		assertEquals(View.GONE, ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0).getVisibility());
		lv.setSelection(0);
		idle();
		server.down = true;
		// A pull with the server down ends in 加载失败; a pull with it up reloads from page 1 (31
		// rows), and scrolling to the end pages up to 49 again.
		pull(lv);
		await(() -> "加载失败".equals(listState(lv, false)));
		server.down = false;
		pull(lv);
		await(() -> rows(lv) == 31);
		lv.setSelection(lv.getCount() - 2);
		await(() -> rows(lv) == 49);
	}

	@Test
	public void olderHomeShowsPageOneAndErrorsToast() {
		NoTitleAct a = start(host(FrgIndex.class, NoTitleAct.class));
		ListView lv = fragment(a, FrgIndex.class).index_mlistv;
		await(() -> lv.getAdapter() != null);
		// FrgIndex counts the head row and the 30 items of page 1 in its adapter.
		assertEquals(31, lv.getAdapter().getCount());
		// an address whose api does not know the call: the server answers errorCode 1
		F.Url += "methodno=MNone&x=";
		// With F.Url ending in "methodno=MNone&x=", a request built the way post() builds it reads
		// methodno=MNone, and the screen's own method name ends up in x.
		start(host(FrgIndex3.class, NoTitleAct.class));
		await(() -> "未知接口 MNone".equals(lastToast()));
	}

	@Test
	public void headerPartsOpenTheirScreens() {
		NoTitleAct a = start(host(FrgIndex3.class, NoTitleAct.class));
		// The head row's views exist only after the list is filled, so the test waits until the
		// title's id can be found.
		await(() -> a.findViewById(R.id.itemindexhead_tvtitle) != null);
		TextView topic = a.findViewById(R.id.itemindexhead_tvtitle), cast = a.findViewById(R.id.itemindexhead_tvzhibocontent);
		CirleCurr banner = a.findViewById(R.id.itemindexhead_mCirleCurr);
		// The expected texts come straight from the server: the newest topic and the home cast.
		JsonObject t = api("MTopicList", "page", "1", "limit", "1").getAsJsonArray().get(0).getAsJsonObject(), c = api("MHomeCast").getAsJsonObject();
		String live = c.has("title") ? c.get("title").getAsString() : ""; // none just after midnight
		// The topic title, the cast text and the banner adapter are waited for together, because
		// they may arrive at different times.
		await(() -> topic.length() > 0 && live.equals(cast.getText().toString()) && banner.getAdapter() != null);
		assertEquals(t.get("title").getAsString(), topic.getText().toString());
		opens(a, R.id.itemhead_llayouthuati, FrgHuatidetails.class, "mid", t.get("cId").getAsString());
		opens(a, R.id.indexhead_tvmore, FrgHuatilist.class);
		opens(a, R.id.itemhead_llayoutzhibo, FrgTransactionlive.class);
		opens(a, R.id.indexhead_tvzhibomore, FrgTransactionlive.class);
		// The four category shortcuts pass their code as a string extra, with the leading zero
		// kept in 08 and 09.
		opens(a, R.id.itemindexhead_mllayout_mrbk, FrgFenlei.class, "code", "13");
		opens(a, R.id.itemindexhead_mllayout_xrxt, FrgFenlei.class, "code", "10");
		opens(a, R.id.itemindexhead_mllayout_tjpm, FrgFenlei.class, "code", "08");
		opens(a, R.id.itemindexhead_mllayout_xljt, FrgFenlei.class, "code", "09");
		opens(a, R.id.itemindexhead_mllayout_dns, FrgDaniusay.class);
		opens(a, R.id.itemindexhead_mllayout_jyzd, FrgTransactionlive.class);
		opens(a, R.id.itemindexhead_mllayoutwjsgg, FrgWenjiaosuogg.class);
		opens(a, R.id.itemindexhead_imgv, FrgSearchnews.class);
		opens(a, R.id.itemindexhead_mllayout_zxpz, FrgLogin.class);
		login("13800000001");
		// The same zxpz shortcut opens FrgLogin for a guest and FrgZixuanpz once logged in, on the
		// screen that is already open.
		opens(a, R.id.itemindexhead_mllayout_zxpz, FrgZixuanpz.class);
		// FrgShishihangqing is hosted by ShisxqNoTitleAct, not by NoTitleAct.
		assertEquals(ShisxqNoTitleAct.class.getName(), opens(a, R.id.itemindexhead_mllayout_sshq, FrgShishihangqing.class).getComponent().getClassName());
		click(a.findViewById(R.id.itemindexhead_mllayoutxprl));
		// This shortcut starts its screen only after an answer, so the test waits for the started
		// activity; F.calendarList must then hold only days of the current month.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(FrgXinpindate.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra("className"));
		assertFalse(F.calendarList.isEmpty());
		for (MNewsCalendar day : F.calendarList)
			assertTrue(day.getDay().startsWith(YearMonth.now().toString()));
		// the banner: three pages that turn by themselves, each tap follows its redirectType
		assertEquals(3, banner.getAdapter().getCount());
		// Four seconds of looper time turn the banner by itself once, from page 0 to page 1.
		shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, banner.getCurrentItem());
		List<String> seen = new ArrayList<>();
		// Each banner child's image is tapped: a web target records the URL it loaded, and a news
		// target records its mid extra.
		for (int i = 0; i < banner.getChildCount(); i++) {
			click(((IndexBanner) banner.getChildAt(i).getTag()).itembanner_mimg);
			NoTitleAct b = follow(a);
			FrgWebviewall web = fragment(b, FrgWebviewall.class);
			seen.add(web != null ? shadowOf(web.webviewall_webv).getLastLoadedUrl()
					: fragment(b, FrgNewsdetails.class).getActivity().getIntent().getStringExtra("mid"));
		}
		JsonArray focus = api("MFocusList", "location", "1").getAsJsonArray();
		for (JsonElement f : focus) {
			String to = f.getAsJsonObject().get("redirectContent").getAsString();
			// redirectType 2 is expected as F.WebviewUrl followed by redirectContent; other types
			// are expected as the content itself.
			assertTrue(seen.contains(f.getAsJsonObject().get("redirectType").getAsInt() == 2 ? F.WebviewUrl + to : to));
		}
	}

	@Test
	public void newsDetailsLikeCollectComment() {
		// The id of the first home-feed item in the server's order.
		String mid = news(0, "cId");
		NoTitleAct guest = start(host(FrgNewsdetails.class, NoTitleAct.class, "mid", mid));
		FrgNewsdetails g = fragment(guest, FrgNewsdetails.class);
		await(() -> shown(guest.findViewById(R.id.itemnewsdetailshead_tvtitle)));
		// As a guest, the like box opens the login screen instead of liking.
		g.newsdetails_checkboxzan.performClick();
		assertEquals(FrgLogin.class.getName(), shadowOf(guest).getNextStartedActivity().getStringExtra("className"));
		login("13800000001");
		for (int i = 0; i < 3; i++)
			api("MCommentAdd", "id", mid, "content", "旧评论" + i);
		NoTitleAct a = start(host(FrgNewsdetails.class, NoTitleAct.class, "mid", mid));
		FrgNewsdetails f = fragment(a, FrgNewsdetails.class);
		await(() -> shown(a.findViewById(R.id.itemnewsdetailshead_tvtitle)));
		TextView title = a.findViewById(R.id.itemnewsdetailshead_tvtitle);
		assertEquals(news(0, "title"), title.getText().toString());
		assertEquals(news(0, "time"), ((TextView) a.findViewById(R.id.itemnewsdetailshead_tvtime)).getText().toString());
		assertEquals("财经编辑部", ((TextView) a.findViewById(R.id.itemnewsdetailshead_tvname)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.itemnewsdetailshead_tvcontent)).getText().toString().contains("邮票类品种领涨"));
		ViewGroup imgs = a.findViewById(R.id.itemnewsdetailshead_llayoutimgs);
		// The detail has one image; tapping its layout opens a PhotoShow dialog.
		assertEquals(1, imgs.getChildCount());
		click(imgs);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoShow);
		f.newsdetails_checkboxzan.performClick();
		// The count reads 1 right after the click; await then checks the server's greet.
		assertEquals("1", f.newsdetails_checkboxzan.getText().toString());
		await(() -> greet(mid) == 1);
		// opened again, liked before: unlike and like again
		NoTitleAct b = start(host(FrgNewsdetails.class, NoTitleAct.class, "mid", mid));
		FrgNewsdetails f2 = fragment(b, FrgNewsdetails.class);
		// A reopened screen must read the earlier like from the server and show the box checked.
		await(() -> f2.newsdetails_checkboxzan.isChecked());
		f2.newsdetails_checkboxzan.performClick();
		await(() -> greet(mid) == 0);
		f2.newsdetails_checkboxzan.performClick();
		assertEquals("1", f2.newsdetails_checkboxzan.getText().toString());
		await(() -> greet(mid) == 1);
		f2.head.itemheadlayout_imgvcollect.performClick();
		await(() -> "收藏成功".equals(lastToast()));
		// Collecting and uncollecting are checked on the server through MMyCollect, not only
		// through the toasts.
		assertEquals(mid, api("MMyCollect").getAsJsonArray().get(0).getAsJsonObject().get("cId").getAsString());
		f2.head.itemheadlayout_imgvcollect.performClick();
		await(() -> "取消收藏".equals(lastToast()));
		assertEquals(0, api("MMyCollect").getAsJsonArray().size());
		click(f2.newsdetails_btnallpl);
		// Empty content is refused with a toast.
		assertEquals("请输入内容", lastToast());
		f2.newsdetails_edittxtcontent.setText("说得好");
		click(f2.newsdetails_btnallpl);
		await(() -> "评论成功".equals(lastToast()));
		ListView lv = f2.newsdetails_mlistv;
		// 5 rows: the new comment comes first, at index 1, and index 4 holds the more button.
		await(() -> lv.getAdapter().getCount() == 5 && "说得好".equals(((Pinglun) lv.getAdapter().getView(1, null, lv).getTag()).itempinglun_tvcontent.getText().toString()));
		click(lv.getAdapter().getView(4, null, lv).findViewById(R.id.itemnewsdetailsmore_btnmore));
		Intent more = shadowOf(b).getNextStartedActivity();
		assertEquals(FrgAllcomments.class.getName(), more.getStringExtra("className"));
		// The more button passes mid and type "1" as strings; topics use type "2".
		assertEquals(mid + "/1", more.getStringExtra("mid") + "/" + more.getStringExtra("type"));
		click(f2.head.itemheadlayout_imgvshare);
		// Share opens an alert dialog titled with the news title.
		assertEquals(title.getText().toString(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void allCommentsPageAddAndLikeOnRecycledRows() {
		login("13800000001");
		String mid = news(1, "cId");
		// 31 comments, one more than a page of 30, so page 2 holds one row.
		for (int i = 0; i < 31; i++)
			api("MCommentAdd", "id", mid, "content", "评论" + i);
		server.down = true;
		// The server is down before the screen starts, so its first refresh fails.
		NoTitleAct a = start(host(FrgAllcomments.class, NoTitleAct.class, "mid", mid, "type", "1"));
		FrgAllcomments f = fragment(a, FrgAllcomments.class);
		ZrcListView lv = f.allcomments_mlistv;
		await(() -> "加载失败".equals(listState(lv, false)));
		server.down = false;
		lv.refresh();
		await(() -> rows(lv) == 30);
		failedLoadMore(lv);
		await(() -> rows(lv) == 31);
		// one row view rebound to other comments, as the list recycles it
		View v = row(lv, 0, null);
		CheckBox zan = ((Pinglun) v.getTag()).itempinglun_checkboxzan;
		zan.performClick();
		row(lv, 2, v);
		// The same view rebound to comment 2 must show that comment's 0, not the like just made on
		// comment 0; liking there and rebinding to 0 shows 1.
		assertEquals("0", zan.getText().toString());
		zan.performClick();
		row(lv, 0, v);
		assertEquals("1", zan.getText().toString());
		// The three newest comments now read [1, 0, 1]: the first and the third were liked.
		await(() -> greets(mid).equals("[1, 0, 1]"));
		f.allcommentss_edittxtcontent.setText("新评论");
		click(f.allcomments_btnsend);
		// Sending reloads page one: 30 rows with the new comment first.
		await(() -> "评论成功".equals(lastToast()) && rows(lv) == 30);
		assertEquals("新评论", ((Pinglun) row(lv, 0, null).getTag()).itempinglun_tvcontent.getText().toString());
		// a comment liked before: unlike, like again
		CheckBox liked = ((Pinglun) row(lv, 1, null).getTag()).itempinglun_checkboxzan;
		liked.performClick();
		// The newest three are now the new comment and the two before it; row 1, liked above, goes
		// to 0 when unliked.
		await(() -> greets(mid).equals("[0, 0, 0]"));
		liked.performClick();
		assertEquals("1", liked.getText().toString());
		await(() -> greets(mid).equals("[0, 1, 0]"));
		// the same comment in a row bound by setAllComment (AdaPinglun): unlike, like again
		Pinglun p = (Pinglun) Pinglun.getView(a, null).getTag();
		p.setAllComment(new Gson().fromJson(api("MInfoComment", "id", mid, "limit", "3").getAsJsonArray().get(1), MInfoComment.class));
		p.itempinglun_checkboxzan.performClick();
		p.itempinglun_checkboxzan.performClick();
		// Two clicks, an unlike and then a like again, end at 1.
		assertEquals("1", p.itempinglun_checkboxzan.getText().toString());
		// a topic's comment goes among the topic's comments
		String topic = api("MTopicList").getAsJsonArray().get(0).getAsJsonObject().get("cId").getAsString();
		// type "2" adds the comment to the topic; the topic's detail then lists it at index 1 of 3
		// rows.
		FrgAllcomments t = fragment(start(host(FrgAllcomments.class, NoTitleAct.class, "mid", topic, "type", "2")), FrgAllcomments.class);
		t.allcommentss_edittxtcontent.setText("话题评论");
		click(t.allcomments_btnsend);
		await(() -> "评论成功".equals(lastToast()));
		FrgHuatidetails h = fragment(start(host(FrgHuatidetails.class, NoTitleAct.class, "mid", topic)), FrgHuatidetails.class);
		ListView hl = h.newsdetails_mlistv;
		await(() -> hl.getAdapter() != null && hl.getAdapter().getCount() == 3);
		assertEquals("话题评论", ((Pinglun) hl.getAdapter().getView(1, null, hl).getTag()).itempinglun_tvcontent.getText().toString());
	}

	@Test
	public void searchNewsByKey() {
		NoTitleAct a = start(host(FrgSearchnews.class, NoTitleAct.class));
		FrgSearchnews f = fragment(a, FrgSearchnews.class);
		// A field of only spaces counts as empty.
		f.searchnews_editsearch.setText("  ");
		f.searchnews_editsearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入查找信息", lastToast());
		ZrcListView lv = f.searchnews_mlistv;
		for (String key : new String[] { "纪念币", "T+0" }) {
			f.searchnews_editsearch.setText(key);
			// The key label follows the field as it is typed, before the search is sent.
			assertEquals(key, f.searchnews_tvsearchkey.getText().toString());
			f.searchnews_editsearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			int n = api("MInfoList", "location", "2", "key", key).getAsJsonArray().size();
			// n is read from the server for the same key; the test waits for n rows whose last
			// title matches, so a late answer for the previous key can't pass.
			await(() -> rows(lv) == n && ((Indexlist) row(lv, n - 1, null).getTag()).itemindexlist_tvtitle.getText().toString()
					.equals(api("MInfoList", "location", "2", "key", key).getAsJsonArray().get(n - 1).getAsJsonObject().get("title").getAsString()));
		}
		// After the loop the list holds the six results for T+0.
		assertEquals(6, rows(lv));
		Indexlist first = (Indexlist) row(lv, 0, null).getTag();
		assertTrue(first.itemindexlist_tvtitle.getText().toString().contains("交易规则"));
		click(first.itemindexlist_llayout);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(FrgNewsdetails.class.getName(), i.getStringExtra("className"));
		assertEquals(api("MInfoList", "location", "2", "key", "T+0").getAsJsonArray().get(0).getAsJsonObject().get("cId").getAsString(),
				i.getStringExtra("mid"));
		// a network failure: the search again, then its second page again
		f.searchnews_editsearch.setText("。"); // all 48
		server.down = true;
		f.searchnews_editsearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> "加载失败".equals(listState(lv, false)));
		server.down = false;
		f.searchnews_editsearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// 30 rows on the first page, then 48 after the failed load-more and its retry, 30 + 18.
		await(() -> rows(lv) == 30);
		failedLoadMore(lv);
		await(() -> rows(lv) == 48);
	}

	// ---------------------------------------------------------------- helpers

	/** Clicks the view, checks the screen it opens and the extras; returns the intent. */
	private Intent opens(Activity a, int id, Class<?> frg, String... extras) {
		// click() asserts that performClick returned true, i.e. that a click listener ran.
		click(a.findViewById(id));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(frg.getName(), i.getStringExtra("className"));
		for (int k = 0; k < extras.length; k += 2)
			assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
		return i;
	}

	private static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// DOWN at y 5, then MOVE and UP at y 400 on x 50, all with the same time, drag the list's
		// header down far enough for the refresh that the callers wait on.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
	}

	/** List rows without the list's header and footer views. */
	/** The header row is built once the detail's answer has arrived. */
	private static boolean shown(TextView t) {
		// Null until the header row is inflated, and empty until its text is filled.
		return t != null && t.length() > 0;
	}

	private static int rows(ListView lv) {
		// For example, 33 adapter rows with one header and one footer view give 31; a list with no
		// adapter yet counts 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i built by the list's adapter, in the given old row view if not null. */
	private static View row(ListView lv, int i, View old) {
		// i is shifted by the header count, so row 0 is the first adapter item after the list's
		// own headers.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), old, lv);
	}

	private String news(int i, String field) {
		// Reads the home feed's first page from the server on each call, so the value follows what
		// the server holds right then.
		return api("MInfoList", "location", "1").getAsJsonArray().get(i).getAsJsonObject().get(field).getAsString();
	}

	private int greet(String mid) {
		// The item's like count as the server holds it, compared with what the screen shows.
		return api("MInfoDetail", "id", mid).getAsJsonObject().get("greet").getAsInt();
	}

	/** The like counts of the item's three newest comments. */
	private String greets(String mid) {
		List<Integer> l = new ArrayList<>();
		// For example [1, 0, 1] when the newest and the third newest comments are each liked once.
		for (JsonElement c : api("MInfoComment", "id", mid, "limit", "3").getAsJsonArray())
			l.add(c.getAsJsonObject().get("greet").getAsInt());
		return l.toString();
	}

}
