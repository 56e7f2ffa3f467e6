/*
 * Each test starts a host activity with a fragment named in the className extra, then follows a
 * path through the framework. These paths are an int extra reaching FrgRegister and
 * Helper.startActivity opening a web page, a message sent by fragment name through Frame.HANDLES,
 * and a back key that the host passes to its fragment.
 */
package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgIndex3;
import com.app.dn.frg.FrgLogin;
import com.app.dn.frg.FrgRegister;
import com.app.dn.frg.FrgWebviewall;
import com.google.gson.JsonObject;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.IndexAct;
import com.mdx.framework.utility.Helper;

import org.junit.Test;


/** Issue 3: the fragment hosts, Frame's messages, the back key. */
public class FrameworkTest extends AppTestBase {

	@Test
	public void hostsShowTheNamedFragmentWithItsExtras() throws Exception {
		NoTitleAct login = start(host(FrgLogin.class, NoTitleAct.class));
		click(fragment(login, FrgLogin.class).login_tvforget); // "type", 2 as an int
		NoTitleAct reg = follow(login);
		// The title 忘记密码 shows that the int type extra reached FrgRegister.
		assertEquals("忘记密码", fragment(reg, FrgRegister.class).head.itemheadlayout_tvtitle.getText().toString());

		JsonObject notice = api("MNoticeList", "type", "3").getAsJsonArray().get(0).getAsJsonObject();
		String id = notice.get("id").getAsString();
		// The extras go as name/value pairs; the web view must load F.Server + "app/notice/" + id,
		// and the test server's page for it must contain the notice's title.
		Helper.startActivity(reg, FrgWebviewall.class, IndexAct.class, "mid", id, "from", "gg");
		IndexAct index = follow(reg);
		String url = shadowOf(fragment(index, FrgWebviewall.class).webviewall_webv).getLastLoadedUrl();
		assertEquals(F.Server + "app/notice/" + id, url);
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page.contains(notice.get("title").getAsString()));
	}

	@Test
	public void sentAllReachesTheFragment() {
		NoTitleAct reg = start(host(FrgRegister.class, NoTitleAct.class, "type", 1));
		Frame.HANDLES.sentAll("FrgRegister", 1001, ""); // as FrgRegisterend does when done
		// Handling message 1001 finishes the activity at once, with no idling of the looper.
		assertTrue(reg.isFinishing());
	}

	@Test
	public void backKeyReachesTheFragment() {
		// With F.isFrameFragment false and from=welcome, back must finish the login screen and
		// start a host showing FrgIndex3.
		F.isFrameFragment = false;
		NoTitleAct login = start(host(FrgLogin.class, NoTitleAct.class, "from", "welcome"));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertNotNull(fragment(follow(login), FrgIndex3.class));
	}
}
