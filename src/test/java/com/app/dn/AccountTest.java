/*
 * Drives the account screens end to end against the test server. Registration and password reset
 * share setPassword, and login is checked for each validation toast and for a server outage.
 * Further tests cover the login surviving a restart, a password change and logout. JobBase adds
 * helpers that wait for toasts, follow started activities, find views by their text and log in
 * through the login screen.
 */
package com.app.dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.mobileim.utility.IMPrefsTools;
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgExchangepassword;
import com.app.dn.frg.FrgHudong;
import com.app.dn.frg.FrgLogin;
import com.app.dn.frg.FrgMain;
import com.app.dn.frg.FrgPersoninfo;
import com.app.dn.frg.FrgQitasetting;
import com.app.dn.frg.FrgRegister;
import com.app.dn.frg.FrgRegisterend;
import com.mdx.framework.activity.IndexAct;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** 注册、忘记密码、登录、修改密码、退出登录 */
public class AccountTest extends JobBase {

	/** FrgLogin 右上角或忘记密码 → FrgRegister → FrgRegisterend，验证码由获取验证码填入 */
	private void setPassword(NoTitleAct loginAct, boolean register, String phone, String pwd) {
		FrgLogin login = fragment(loginAct, FrgLogin.class);
		click(register ? login.head.itemheadlayout_tvregister : login.login_tvforget);
		NoTitleAct regAct = follow(loginAct);
		FrgRegister reg = fragment(regAct, FrgRegister.class);
		// Dropping the first digit leaves ten digits, which must keep the next button unclickable
		// until the full number is typed.
		reg.register_editphone.setText(phone.substring(1));
		assertFalse(reg.register_btnnext.isClickable());
		reg.register_editphone.setText(phone);
		assertTrue(reg.register_btnnext.isClickable());
		click(reg.register_btnnext);
		NoTitleAct endAct = next(regAct);
		FrgRegisterend end = fragment(endAct, FrgRegisterend.class);
		click(end.registerend_tvgetcode);
		// Waits until fetching the code has filled a six-character code; after that, the button
		// must show the resend label with 60.
		await(() -> end.registerend_editcode.length() == 6);
		assertEquals("重新发送  60", end.registerend_tvgetcode.getText().toString());
		end.registerend_editpassword.setText(pwd);
		end.registerend_editagapassword.setText(pwd);
		// Changing the first field after both match makes them differ. That toast is asserted
		// immediately rather than awaited, so it must not depend on the network.
		end.registerend_editpassword.setText(pwd + "0");
		click(end.registerend_btnend);
		assertEquals("密码输入不一致", lastToast());
		end.registerend_editpassword.setText(pwd);
		String code = end.registerend_editcode.getText().toString();
		// A wrong code must be rejected before the saved code is put back for the successful
		// submit.
		end.registerend_editcode.setText("0");
		click(end.registerend_btnend);
		toast("验证码错误");
		end.registerend_editcode.setText(code);
		click(end.registerend_btnend);
		toast(register ? "注册成功" : "修改成功");
		// Success must close both the code screen and the phone screen.
		assertTrue(endAct.isFinishing());
		assertTrue(regAct.isFinishing());
	}

	@Test
	public void register() {
		NoTitleAct loginAct = start(host(FrgLogin.class, NoTitleAct.class));
		// This first pass only checks that an already registered number is refused at the phone
		// step.
		click(fragment(loginAct, FrgLogin.class).head.itemheadlayout_tvregister);
		FrgRegister used = fragment(follow(loginAct), FrgRegister.class);
		used.register_editphone.setText("13800000001");
		click(used.register_btnnext);
		toast("该手机号已注册");
		setPassword(loginAct, true, "13900000000", "123456");
		login("13900000000");
		assertFalse(F.UserId.isEmpty());
	}

	@Test
	public void forgotPassword() {
		NoTitleAct loginAct = start(host(FrgLogin.class, NoTitleAct.class));
		setPassword(loginAct, false, "13800000003", "654321");
		// After the reset, the old password must fail and the new one must succeed.
		uiLogin(loginAct, "13800000003", "123456", "密码错误");
		uiLogin(loginAct, "13800000003", "654321", "登录成功");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loginSurvivesRestart() {
		IndexAct main = fromStart();
		tab(main, "我的");
		NoTitleAct loginAct = follow(main);
		// Validation runs in order: a ten-digit phone, then an empty password, then a wrong one.
		uiLogin(loginAct, "1380000000", "", "请输入正确的手机号");
		uiLogin(loginAct, "13800000001", "", "请输入密码");
		uiLogin(loginAct, "13800000001", "000000", "密码错误");
		server.down = true;
		uiLogin(loginAct, "13800000001", "123456", "登录失败");
		// After a failed request, the latest dialog must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.down = false;
		FrgLogin login = fragment(loginAct, FrgLogin.class);
		uiLogin(loginAct, "13800000001", "123456", "登录成功");
		assertTrue(loginAct.isFinishing());
		// 密码在请求体里，不在地址里
		assertTrue(login.params.getQueryStringParams().stream().noneMatch(kv -> kv.key.equals("password")));
		assertEquals(F.UserId, LoginSampleHelper.getInstance().getIMKit().getUserId());
		// FrgMy loads on the login's 1001, and the home tab settles, behind the login screen
		await(() -> "张三".equals(text(main, R.id.my_tvname)));
		// Lets two seconds of main-looper time pass so that work queued behind the login screen
		// settles.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		tab(main, "我的");
		// With the user logged in, tapping the tab again must show the page instead of opening the
		// login screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue("我的 is drawn", main.findViewById(R.id.my_tvname).getWidth() > 0);

		String id = F.UserId;
		// Blanking the id in memory and re-initializing means the restart can only find the user
		// through what was stored.
		F.UserId = "";
		F.init(RuntimeEnvironment.getApplication());
		F.setServer("http://127.0.0.1:" + server.port() + "/");
		IndexAct again = fromStart();
		assertNotNull(fragment(again, FrgMain.class));
		assertEquals(id, F.UserId);
	}

	@Test
	public void changePassword() {
		login("13800000001");
		NoTitleAct info = start(host(FrgPersoninfo.class, NoTitleAct.class));
		click(fragment(info, FrgPersoninfo.class).personinfo_relayoutpassword);
		NoTitleAct act = follow(info);
		FrgExchangepassword f = fragment(act, FrgExchangepassword.class);
		EditText[] edits = { f.exchange_editoldpassword, f.exchange_editpassword, f.exchange_editagapassword };
		String[] toasts = { "请输入原密码", "请输入新密码", "请再次输入新密码" };
		String[] values = { "000000", "654321", "654320" };
		// Each pass clicks with field i still empty, expects its toast, then fills it; the third
		// value differs from the second.
		for (int i = 0; i < 3; i++) {
			click(f.exchange_btnend);
			assertEquals(toasts[i], lastToast());
			edits[i].setText(values[i]);
		}
		click(f.exchange_btnend);
		assertEquals("密码输入不一致", lastToast());
		f.exchange_editagapassword.setText("654321");
		click(f.exchange_btnend);
		toast("原密码错误");
		f.exchange_editoldpassword.setText("123456");
		click(f.exchange_btnend);
		toast("修改成功");
		assertTrue(act.isFinishing());
		// Logging in again with the new password confirms that the server took the change.
		uiLogin(start(host(FrgLogin.class, NoTitleAct.class)), "13800000001", "654321", "登录成功");
	}

	@Test
	public void logout() {
		IndexAct main = fromStart();
		tab(main, "我的");
		uiLogin(follow(main), "13800000001", "123456", "登录成功");
		tab(main, "我的");
		click(main.findViewById(R.id.my_relayoutqtsz));
		NoTitleAct set = follow(main);
		click(fragment(set, FrgQitasetting.class).qitasetting_btncancle);
		assertTrue(set.isFinishing());
		// Logout must clear the id in memory, in the dn preferences, in the IM kit and in the IM
		// preferences, and it must return to the home tab.
		assertEquals("", F.UserId);
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("", app.getSharedPreferences("dn", 0).getString("userid", ""));
		assertEquals("", LoginSampleHelper.getInstance().getIMKit().getUserId());
		assertEquals("", IMPrefsTools.getStringPrefs(app, "userId", ""));
		assertTrue(((RadioButton) find(main.getWindow().getDecorView(), "首页")).isChecked());
		NoTitleAct hudong = start(host(FrgHudong.class, NoTitleAct.class));
		// A fresh FrgHudong screen must have no list adapter once the user is logged out.
		assertNull(fragment(hudong, FrgHudong.class).frame_content.getAdapter());
	}
}

/** 各测试共用：等 toast、跟随界面、从启动进主界面、界面登录、 */
abstract class JobBase extends AppTestBase {

	protected void toast(String text) {
		// Waits until the latest toast equals text, for toasts that follow a network reply.
		await(() -> text.equals(lastToast()));
	}

	/** 等 from 打开下一个界面（网络回来之后）并跟随 */
	protected <T extends Activity> T next(Activity from) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from);
	}

	/** 从启动器（非首次）到主界面 */
	protected IndexAct fromStart() {
		// Storing false through saveisFist before starting the launcher lets follow land on
		// IndexAct.
		F.saveisFist(RuntimeEnvironment.getApplication(), false);
		return follow(start(new Intent(RuntimeEnvironment.getApplication(), NoTitleAct.class)));
	}

	protected static View find(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
			return v;
		// Depth-first search in child order that returns the first TextView, buttons included,
		// whose text matches exactly; it returns null when none matches.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
				return f;
		}
		return null;
	}

	/** 点底部标签 */
	protected void tab(Activity main, String title) {
		// A view with that title must exist, since the search result is clicked without a null
		// check.
		find(main.getWindow().getDecorView(), title).performClick();
		idle();
	}

	protected static String text(Activity act, int id) {
		return ((android.widget.TextView) act.findViewById(id)).getText().toString();
	}

	/** 在 FrgLogin 里填手机号、密码，点登录，等 toast */
	protected void uiLogin(NoTitleAct loginAct, String phone, String pwd, String toast) {
		FrgLogin login = fragment(loginAct, FrgLogin.class);
		login.login_editphone.setText(phone);
		login.login_editpassword.setText(pwd);
		click(login.login_btnlogin);
		toast(toast);
	}
}
