/*
 * Tests follow the app from the launcher. A first run passes through the two guide pages to the
 * main screen, and a later run with saved login values goes straight to main. While logged out,
 * the third and fourth tabs open login and leave the tab bar where it was. Two back presses leave
 * the app. launch starts whatever the package manager reports as the launch activity. tabs reaches
 * the main screen's radio group through fixed child positions, so the tab tests depend on that
 * view layout.
 */
package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.app.dn.frg.FrgLogin;
import com.app.dn.frg.FrgMain;
import com.app.dn.frg.FrgWelcome;
import com.mdx.framework.activity.IndexAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: launcher, guide pages, main tabs and their login guard, the exit. */
public class StartTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** As the home screen does: the manifest's MAIN/LAUNCHER activity. */
	private Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private static void back(Activity a) {
		// Only a key-down event is sent, and the back tests pass with that alone.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void firstRunGoesThroughTheGuideToMain() {
		Activity launcher = launch();
		Activity guide = follow(launcher);
		// The launcher finishes itself once it has started the guide.
		assertTrue(launcher.isFinishing());
		ViewPager pages = fragment(guide, FrgWelcome.class).welcome_ViewPager;
		assertEquals(2, pages.getAdapter().getCount());
		pages.setCurrentItem(1);
		idle();
		View go = null;
		// A ViewPager's children need not follow page order, so the start button is taken from
		// whichever page shows it as VISIBLE.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View b = pages.getChildAt(i).findViewById(R.id.itemloading_btnzc);
			go = b.getVisibility() == View.VISIBLE ? b : go;
		}
		click(go);
		assertTrue(guide.isFinishing());
		assertNotNull(fragment(follow(guide), FrgMain.class));
	}

	@Test
	public void laterRunGoesStraightToMainWithTheSavedLogin() {
		login("13800000001");
		// The logged-in id and flags are saved and the first-run flag is cleared, as a finished
		// earlier run would leave them.
		String id = F.UserId;
		F.saveInfo(app, id, F.Verify, F.isBigV);
		F.saveisFist(app, false);
		// a new process: the Application reads the saved values again
		F.UserId = "";
		app.onCreate();
		// After onCreate the server address is pointed at the local test server again.
		F.setServer("http://127.0.0.1:" + server.port() + "/");
		Activity main = follow(launch());
		assertTrue(main instanceof IndexAct);
		assertEquals(id, F.UserId);
		tabs(fragment(main, FrgMain.class)).getChildAt(3).performClick();
		assertNull(shadowOf(main).getNextStartedActivity()); // 我的 opens, no login
	}

	/** SlidingFragment's tab bar: below the pager, in r7's wrapper of the fragment's view */
	private static RadioGroup tabs(FrgMain main) {
		return (RadioGroup) ((ViewGroup) ((ViewGroup) main.mSlidingFragment.getView()).getChildAt(0)).getChildAt(1);
	}

	@Test
	public void loggedOutHudongAndMyOpenLoginOnceAndGoBack() {
		ActivityController<IndexAct> c = Robolectric.buildActivity(IndexAct.class,
				host(FrgMain.class, IndexAct.class)).setup();
		IndexAct main = c.get();
		RadioGroup tabs = tabs(fragment(main, FrgMain.class));
		ViewPager pager = (ViewPager) ((ViewGroup) tabs.getParent()).getChildAt(0);
		// Tab 1 is selected first, so the refused tabs can be seen to leave both the pager and the
		// radio group on it.
		tabs.getChildAt(1).performClick();
		for (int tab : new int[] { 2, 3 }) {
			tabs.getChildAt(tab).performClick();
			// Each refused tab starts exactly one login screen; the second poll finds nothing
			// further.
			assertEquals(FrgLogin.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("className"));
			assertNull(shadowOf(main).getNextStartedActivity());
			assertEquals(1, pager.getCurrentItem());
			assertEquals(tabs.getChildAt(1).getId(), tabs.getCheckedRadioButtonId());
		}
		// back from FrgLogin (main paused under it, as Android does) returns to 首页
		c.pause();
		Activity login = start(host(FrgLogin.class, com.app.dn.act.NoTitleAct.class));
		back(login);
		assertTrue(login.isFinishing());
		// On resume after login was left with back, main falls back to the first tab and page.
		c.resume();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
	}

	@Test
	public void backTwiceOnMainLeavesTheApp() {
		Activity main = start(host(FrgMain.class, IndexAct.class));
		back(main);
		// The first back only shows a toast and keeps main open; the second back finishes it.
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}
}
