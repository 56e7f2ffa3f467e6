package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MVerify;
import com.app.dn.server.Server;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mdx.framework.commons.verify.Md5;
import com.mdx.framework.Frame;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import zrc.widget.ZrcListView;

/**
 * Starts the backend replacement on a free port and points F at it; helpers to run the main
 * looper until xUtils' answers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Server server;

	@Before
	public void startServer() throws Exception {
		// The seed's casts lie from 25 h before the server starts to 400 s after it: a zone where it is
		// about noon keeps each on its day at any hour of the machine's clock.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
		server = Server.start(0);
		F.setServer("http://127.0.0.1:" + server.port() + "/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until cond holds, for at most 10 s. */
	protected void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Starts the activity that the last startActivity call asked for. */
	protected <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", next != null);
		return start(next);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The fragment a host shows, as the given class (null when another one shows). */
	protected <T extends Fragment> T fragment(Activity act, Class<T> cls) {
		Fragment f = Frame.HANDLES.shown(act);
		return cls.isInstance(f) ? cls.cast(f) : null;
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** What a ZrcListView's pull header (footer false) or load-more footer shows; "" while hidden. */
	protected static String listState(ListView lv, boolean footer) {
		TextView t = (TextView) ((ViewGroup) lv.getAdapter().getView(footer ? lv.getCount() - 1 : 0, null, lv)).getChildAt(0);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/**
	 * With the server down, a load-more at the end of the list fails and its footer offers 加载更多
	 * again; with the server back, a new scroll to the end asks for that page again.
	 */
	protected void failedLoadMore(ListView lv) {
		server.down = true;
		lv.setSelection(lv.getCount() - 2);
		idle();
		await(() -> "加载更多".equals(listState(lv, true)));
		server.down = false;
		lv.setSelection(0);
		idle();
		lv.setSelection(lv.getCount() - 2);
	}

	/**
	 * With the server down a refresh ends with 加载失败. Then a refresh succeeds, the server goes down
	 * as soon as its answer is handled, and the load-more that follows gives its footer back
	 * (加载中..., then 加载更多). Ends with the server up and the list at its top.
	 */
	protected void failedRefreshAndLoadMore(ZrcListView lv) {
		server.down = true;
		lv.refresh();
		await(() -> "加载失败".equals(listState(lv, false)));
		server.down = false;
		lv.refresh();
		runTasksUntil(() -> "加载成功".equals(listState(lv, false))); // one task at a time: down before the load-more goes out
		server.down = true;
		boolean[] asked = { false };
		assertTrue("timed out", runTasksUntil(() -> { // one task at a time: the failure can't hide 加载中...
			if (!(asked[0] |= "加载中...".equals(listState(lv, true))))
				lv.scrollListBy(lv.getHeight());
			return asked[0] && "加载更多".equals(listState(lv, true));
		}));
		server.down = false;
		lv.setSelection(1);
		idle();
	}

	/** Runs the main looper one task at a time until cond holds, for at most 10 s; whether it holds. */
	private static boolean runTasksUntil(BooleanSupplier cond) {
		for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); LockSupport.parkNanos(10000000)) {
			if (System.currentTimeMillis() >= end)
				return false;
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return true;
	}

	protected static void click(View v) {
		assertTrue(v.performClick());
	}

	/** POSTs F.Url + "methodno=" + method as the screens do, as the user in F; the answer's text. */
	protected static String post(String method, String... kv) {
		try {
			StringBuilder q = new StringBuilder(F.Url + "methodno=" + method + "&userid=" + F.UserId
					+ "&verify=" + F.Verify);
			for (int i = 0; i < kv.length; i += 2) {
				q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
			c.setRequestMethod("POST");
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The data of a successful answer. */
	protected static JsonElement api(String method, String... kv) {
		MRent rent = GsonUtil.getMRent(post(method, kv));
		assertEquals(rent.getErrorMsg(), 0, rent.getErrorCode());
		return JsonParser.parseString(rent.getData());
	}

	/**
	 * Logs a seed user in against the server (MLogin, as FrgLogin sends it) and puts the session
	 * into F, as a finished login leaves it. Seed users' password is 123456.
	 */
	protected void login(String phone) {
		MVerify v = new Gson().fromJson(api("MLogin", "phone", phone, "password", Md5.md5("123456")),
				MVerify.class);
		F.UserId = v.getId();
		F.Verify = v.getVerify();
		F.isBigV = v.getIsBigV();
	}

	protected Intent host(Class<?> frg, Class<?> act, Object... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), act);
		i.putExtra("className", frg.getName());
		for (int k = 0; k < extras.length; k += 2) {
			if (extras[k + 1] instanceof Integer) {
				i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			} else {
				i.putExtra((String) extras[k], String.valueOf(extras[k + 1]));
			}
		}
		return i;
	}
}
