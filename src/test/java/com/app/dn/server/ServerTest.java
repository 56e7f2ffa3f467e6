/*
 * Starts the backend Server before each test and stops it after, then calls it over HTTP: login
 * with an MD5-hashed password, a user call that checks the verify token, paging of the news list,
 * and adding then listing a comment. Each reply is an MRent whose error code is 0 on success and
 * whose data is decoded with Gson.
 */
package com.app.dn.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfoComment;
import com.app.dn.model.MInfomationMini;
import com.app.dn.model.MRent;
import com.app.dn.model.MVerify;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdx.framework.commons.verify.Md5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/** The backend replacement over HTTP, as the app calls it: POST F.Url + "methodno=...", query and form body. */
public class ServerTest {
	private Server server;

	@Before
	public void start() throws IOException {
		// Port 0 is passed and URLs are built from server.port(), so no fixed port is assumed.
		server = Server.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * query is appended after "methodno=", so it starts with the method name and carries the other
	 * parameters as "&k=v"; the body is sent as a UTF-8 form and the reply text is parsed by
	 * GsonUtil.getMRent.
	 */
	private MRent post(String query, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
				+ "/app/api.do?methodno=" + query).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return GsonUtil.getMRent(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private MVerify login(String password) throws IOException {
		MRent r = post("MLogin&deviceid=d&phone=13800000001&password=" + Md5.md5(password), "");
		// A failed login fails the test with the server's error message.
		assertEquals(r.getErrorMsg(), 0, r.getErrorCode());
		return new Gson().fromJson(r.getData(), MVerify.class);
	}

	/**
	 * Returns the cIds of one page of news in the server's order, always with location=1.
	 */
	private List<String> news(String query) throws IOException {
		List<MInfomationMini> l = new Gson().fromJson(post("MInfoList&location=1&" + query, "").getData(),
				new TypeToken<List<MInfomationMini>>() {}.getType());
		return l.stream().map(MInfomationMini::getcId).collect(Collectors.toList());
	}

	@Test
	public void loginGivesVerifyOnlyForTheRightPassword() throws IOException {
		assertFalse(login("123456").getVerify().isEmpty());
		MRent wrong = post("MLogin&phone=13800000001&password=" + Md5.md5("654321"), "");
		assertNotEquals(0, wrong.getErrorCode());
		assertEquals("密码错误", wrong.getErrorMsg());
	}

	@Test
	public void callNeedingUserRefusesWrongVerify() throws IOException {
		MVerify v = login("123456");
		assertEquals(0, post("MUserInfo&userid=" + v.getId() + "&verify=" + v.getVerify(), "").getErrorCode());
		// The verify token with "x" prepended must be refused with "请先登录".
		MRent r = post("MUserInfo&userid=" + v.getId() + "&verify=x" + v.getVerify(), "");
		assertNotEquals(0, r.getErrorCode());
		assertEquals("请先登录", r.getErrorMsg());
	}

	@Test
	public void pagingHonoursPageAndLimitAndTheFirstRepeatedValue() throws IOException {
		// Ten ids from page 1; read by first values, the repeated query is page 1 with limit 5, so
		// it must give the first five of them.
		List<String> ten = news("page=1&limit=10");
		assertEquals(10, ten.size());
		// a repeated parameter counts once, by its first value
		assertEquals(ten.subList(0, 5), news("page=1&limit=5&page=2&limit=5"));
	}

	@Test
	public void addedCommentIsListed() throws IOException {
		MVerify v = login("123456");
		String id = news("page=1&limit=1").get(0), user = "&userid=" + v.getId() + "&verify=" + v.getVerify();
		// The comment text is URL-encoded as UTF-8 in the form body; the news id and user go in
		// the query.
		assertEquals(0, post("MCommentAdd&id=" + id + user, "content=" + URLEncoder.encode("看好后市", "UTF-8")).getErrorCode());
		List<MInfoComment> l = new Gson().fromJson(post("MInfoComment&page=1&limit=3&id=" + id + user, "").getData(),
				new TypeToken<List<MInfoComment>>() {}.getType());
		// The new comment comes back first, credited to the logged-in user "张三".
		assertEquals("看好后市", l.get(0).getContent());
		assertEquals("张三", l.get(0).getCreater().getName());
	}
}
