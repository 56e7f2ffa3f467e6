/*
 * 后端替身: the backend replacement, a stand-in for the app's server (which can't be had here).
 * JDK HTTP server plus Gson; every answer is computed from in-memory state seeded from seed.json
 * beside this class. POST any path with ?methodno=NAME answers the envelope
 * {errorCode, errorMsg, data}; GET serves images (app/download.do?id=), the web pages the app
 * opens by address and the chart images (a plain placeholder: the renderer is not rebuilt).
 * SMS codes come back in MRet.msg (the SMS gateway is not rebuilt).
 */
package com.app.dn.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Server {

	/** 启动在 port 上 (0 取空闲端口) */
	public static Server start(int port) throws IOException {
		return new Server(port);
	}

	/** 单独运行: java com.app.dn.server.Server [port]，默认 8080 */
	public static void main(String[] args) throws IOException {
		Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend replacement: http://127.0.0.1:" + s.port() + "/app/api.do?");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** 为 true 时每个连接不作答即断开，如同断网 */
	public volatile boolean down;

	public void stop() {
		http.stop(0);
	}

	// ---------------------------------------------------------------- state

	static class User {
		String id, phone, password, nickName, headImg = "", sign = "";
		int sex = 2;
		List<String> tags = new ArrayList<>();
		Set<String> follows = new LinkedHashSet<>(), friends = new LinkedHashSet<>(), black = new HashSet<>();
		List<String> collects = new ArrayList<>(), optional = new ArrayList<>();
	}

	/** 资讯与话题 */
	static class Item {
		String id, title, summary, content, img = "", code, author;
		boolean topic;
		long at;
		int readCnt;
		Set<String> likers = new HashSet<>();
		List<Comment> comments = new ArrayList<>();
	}

	static class Comment {
		String id, user, content;
		Item item;
		long at;
		Set<String> likers = new HashSet<>();
	}

	static class Cat {
		String code, name;
		List<Cat> sons = new ArrayList<>();
	}

	static class Focus {
		int location, redirectType;
		String restraint = "", img, redirectContent;
	}

	static class Notice {
		String id, title, eName, eImg = "", content;
		int type, days;
	}

	static class Notify {
		String id, user, title, content;
		long at;
		boolean read;
	}

	static class Exchange {
		String id, name;
		List<Quote> quotes = new ArrayList<>();
	}

	static class Quote {
		String code, name, eId;
		double open, yest, cur, high, low, money;
		long count;
	}

	static class Cast {
		String id, eId, title;
		int sec;
		long at;
		List<String> cates = new ArrayList<>();
	}

	static class Product {
		String id, name, code, eId, intro = "";
		int day;
		transient LocalDate date;
	}

	static class Tribe {
		String id, tribeId, name, headImg = "";
	}

	static class Apply {
		String id, from, to;
		int state;
	}

	/** seed.json */
	static class Seed {
		String about;
		int newsCopies, liveReadCnt;
		List<User> users;
		List<Cat> categories;
		List<Item> news, topics;
		List<Focus> focus;
		List<Notice> notices;
		List<Exchange> exchanges;
		List<Cast> casts;
		List<Product> products;
		List<Tribe> tribes;
		List<Notify> notifies;
		List<String[]> follows, friends, applies;
	}

	private final HttpServer http;
	private final Random random = new Random();
	private long seq = 100;
	private final String about;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>(), sms = new HashMap<>();
	private final List<Cat> cats;
	private final Map<String, Item> items = new LinkedHashMap<>();
	private final Map<String, Comment> comments = new HashMap<>();
	private final List<Focus> focus;
	private final List<Notice> notices;
	private final List<Notify> notifies = new ArrayList<>();
	private final List<Exchange> exchanges;
	/** 直播间是一个：参与人数是基数加看过直播的设备，各交易所、首页、每条直播同一个数 */
	private final int liveReadCnt;
	private final Set<String> liveViewers = new HashSet<>();
	private final List<Cast> casts;
	private final List<Product> products;
	private final List<Tribe> tribes;
	private final List<Apply> applies = new ArrayList<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final List<String> feedbacks = new ArrayList<>(), reports = new ArrayList<>();

	private Server(int port) throws IOException {
		Seed s;
		try (InputStream in = seed()) {
			s = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
		}
		long now = System.currentTimeMillis();
		about = s.about;
		for (User u : s.users) {
			u.id = next();
			u.password = md5(u.password);
			users.put(u.id, u);
		}
		for (String[] f : s.follows)
			byPhone(f[0]).follows.add(byPhone(f[1]).id);
		for (String[] f : s.friends) {
			byPhone(f[0]).friends.add(byPhone(f[1]).id);
			byPhone(f[1]).friends.add(byPhone(f[0]).id);
		}
		for (String[] f : s.applies)
			apply(byPhone(f[0]).id, byPhone(f[1]).id);
		cats = s.categories;
		// 资讯由模板循环生成，第 0 轮最新
		List<Item> news = new ArrayList<>();
		for (int r = 0; r < s.newsCopies; r++)
			for (Item t : s.news) {
				Item it = new Item();
				it.title = r == 0 ? t.title : t.title + "（" + (r + 1) + "）";
				it.summary = t.summary;
				it.content = t.content;
				it.img = r % 2 == 0 ? t.img : "";
				it.code = t.code;
				it.author = byPhone(t.author).id;
				it.readCnt = t.readCnt + 7 * r;
				it.at = now - (news.size() + 1) * 90 * 60000L;
				news.add(add(it));
			}
		List<Item> topics = new ArrayList<>();
		for (Item t : s.topics) {
			t.topic = true;
			t.author = byPhone(t.author).id;
			t.at = now - (topics.size() + 1) * 86400000L;
			topics.add(add(t));
		}
		focus = s.focus;
		for (Focus f : focus) {
			String[] ref = f.redirectContent.split(":");
			if (ref[0].equals("news"))
				f.redirectContent = news.get(Integer.parseInt(ref[1])).id;
			else if (ref[0].equals("topic"))
				f.redirectContent = topics.get(Integer.parseInt(ref[1])).id;
		}
		notices = s.notices;
		for (Notice n : notices)
			n.id = next();
		for (Notify n : s.notifies)
			notify(byPhone(n.user).id, n.title, n.content);
		exchanges = s.exchanges;
		liveReadCnt = s.liveReadCnt;
		for (Exchange e : exchanges)
			for (Quote q : e.quotes)
				q.eId = e.id;
		// 直播按相对加载时刻的秒数排布，正数的在之后陆续"播出"
		casts = s.casts;
		for (Cast c : casts) {
			c.id = next();
			c.at = now + c.sec * 1000L;
		}
		products = s.products;
		for (Product p : products) {
			p.id = next();
			p.date = LocalDate.now().plusDays(p.day);
		}
		tribes = s.tribes;
		for (Tribe t : tribes)
			t.id = next();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** seed.json: 类路径上本类旁边，否则工程根下 stubs/server/... */
	private static InputStream seed() throws IOException {
		InputStream in = Server.class.getResourceAsStream("seed.json");
		return in != null ? in : Files.newInputStream(Paths.get("stubs/server/com/app/dn/server/seed.json"));
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private Item add(Item it) {
		it.id = next();
		items.put(it.id, it);
		return it;
	}

	private Apply apply(String from, String to) {
		Apply a = new Apply();
		a.id = next();
		a.from = from;
		a.to = to;
		applies.add(a);
		return a;
	}

	private void notify(String user, String title, String content) {
		Notify n = new Notify();
		n.id = next();
		n.user = user;
		n.title = title;
		n.content = content;
		n.at = System.currentTimeMillis();
		notifies.add(n);
	}

	// ---------------------------------------------------------------- http

	/** 出错时的回答: errorCode 1 与 errorMsg */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (down)
				return;
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[][] file = new byte[1][];
			if (type != null && type.toLowerCase().startsWith("multipart/"))
				multipart(body, type, p, file);
			else if (body.length > 0)
				form(new String(body, StandardCharsets.UTF_8), p);
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
			String path = ex.getRequestURI().getPath();
			if (p.containsKey("methodno")) {
				JsonObject env = new JsonObject();
				synchronized (this) {
					try {
						JsonElement data = api(p.get("methodno"), p, file[0], base);
						env.addProperty("errorCode", 0);
						env.addProperty("errorMsg", "");
						env.add("data", data);
					} catch (Fail f) {
						env.addProperty("errorCode", 1);
						env.addProperty("errorMsg", f.getMessage());
					}
				}
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/download.do")) {
				byte[] img;
				synchronized (this) {
					img = images.get(p.getOrDefault("id", ""));
				}
				send(ex, 200, img != null ? imageType(img) : "image/png", img != null ? img : png(p.getOrDefault("id", ""), 200, 200));
			} else if (path.endsWith("/grailImg")) {
				send(ex, 200, "image/png", png("chart" + p.get("type"), 600, 300));
			} else {
				String html;
				synchronized (this) {
					html = page(path, p, base);
				}
				send(ex, html != null ? 200 : 404, "text/html;charset=UTF-8",
						(html != null ? html : html("未找到", "页面不存在")).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	/** a=1&a=2: 先出现的值为准 */
	private static void form(String s, Map<String, String> p) {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty())
				continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\""),
			FILENAME = Pattern.compile("filename=\"([^\"]*)\""), BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

	/** multipart/form-data: 带 filename 或名为 files 的段是上传的文件，段的 Content-Type 不论 */
	private static void multipart(byte[] body, String type, Map<String, String> p, byte[][] file) {
		Matcher b = BOUNDARY.matcher(type);
		if (!b.find())
			return;
		byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2, next = indexOf(body, delim, start);
			if (next < 0 || body[pos + delim.length] == '-')
				break;
			int head = indexOf(body, blank, start);
			if (head > 0 && head < next) {
				String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
				Matcher n = NAME.matcher(headers);
				String name = n.find() ? n.group(1) : "";
				if (FILENAME.matcher(headers).find() || name.equals("files"))
					file[0] = data;
				else
					p.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- api

	private JsonElement api(String m, Map<String, String> p, byte[] file, String base) {
		String id = s(p, "id"), type = s(p, "type");
		switch (m) {
		case "MLogin": {
			User u = byPhone(s(p, "phone"));
			if (u == null)
				throw new Fail("该手机号未注册");
			if (!u.password.equalsIgnoreCase(s(p, "password")))
				throw new Fail("密码错误");
			return signIn(u);
		}
		case "MGetMobileMsg": {
			String phone = phone(s(p, "phone"));
			if (type.equals("2") && byPhone(phone) == null)
				throw new Fail("该手机号未注册");
			if (!type.equals("2") && byPhone(phone) != null)
				throw new Fail("该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			sms.put(type + ":" + phone, code);
			return ret("0", code);
		}
		case "MRegist": {
			String phone = phone(s(p, "phone"));
			if (byPhone(phone) != null)
				throw new Fail("该手机号已注册");
			if (s(p, "password").isEmpty())
				throw new Fail("请设置密码");
			checkCode(p, "1", phone);
			User u = new User();
			u.id = next();
			u.phone = phone;
			u.password = s(p, "password").toLowerCase();
			u.nickName = "用户" + phone.substring(7);
			users.put(u.id, u);
			notify(u.id, "欢迎加入", "注册成功，欢迎使用。");
			return signIn(u);
		}
		case "MForgetPassword": {
			User u = byPhone(s(p, "phone"));
			if (u == null)
				throw new Fail("该手机号未注册");
			if (s(p, "password").isEmpty())
				throw new Fail("请设置密码");
			checkCode(p, "2", u.phone);
			u.password = s(p, "password").toLowerCase();
			return signIn(u);
		}
		case "MChangePassword": {
			User u = need(p);
			if (!u.password.equalsIgnoreCase(s(p, "oldPwd")))
				throw new Fail("原密码错误");
			if (s(p, "newPwd").isEmpty())
				throw new Fail("请输入新密码");
			u.password = s(p, "newPwd").toLowerCase();
			return ret("0", "修改成功");
		}
		case "MUserInfo": {
			User u = need(p);
			return user(u, u);
		}
		case "MUpdateUser": {
			User u = need(p);
			String phone = s(p, "phone");
			if (!phone.isEmpty() && !phone.equals(u.phone)) {
				if (byPhone(phone(phone)) != null)
					throw new Fail("该手机号已注册");
				u.phone = phone;
			}
			if (!s(p, "nickName").isEmpty())
				u.nickName = s(p, "nickName");
			if (!s(p, "headImg").isEmpty())
				u.headImg = s(p, "headImg");
			if (!s(p, "sex").isEmpty())
				u.sex = num(s(p, "sex"), 2);
			if (p.containsKey("sign"))
				u.sign = s(p, "sign");
			return user(u, u);
		}
		case "MUploadFile": {
			need(p);
			if (file == null || file.length == 0)
				throw new Fail("请选择图片");
			String img = "img" + next();
			images.put(img, file);
			return ret("0", img);
		}
		case "MCountNotify": {
			User u = need(p);
			String n = String.valueOf(notifies.stream().filter(x -> x.user.equals(u.id) && !x.read).count());
			return ret(n, n);
		}
		case "MNotifyList": {
			User u = need(p);
			List<Notify> l = page(newest(notifies.stream().filter(x -> x.user.equals(u.id)), x -> x.at), p);
			JsonArray a = new JsonArray();
			for (Notify n : l) {
				a.add(o("id", n.id, "title", n.title, "content", n.content, "createTime", time(n.at), "isRead", n.read ? 1 : 0));
				n.read = true;
			}
			return a;
		}
		case "MFeedback":
		case "MUserAccussation": {
			User u = opt(p);
			if (s(p, "content").isEmpty())
				throw new Fail("请输入内容");
			if (m.equals("MUserAccussation") && !users.containsKey(id))
				throw new Fail("用户不存在");
			(m.equals("MFeedback") ? feedbacks : reports).add((u != null ? u.id : "") + ":" + id + ":" + s(p, "content"));
			return ret("0", "提交成功");
		}
		case "MInfoList": {
			Stream<Item> l = news();
			if (s(p, "location").equals("2")) {
				String code = s(p, "code"), key = s(p, "key");
				l = l.filter(it -> code.isEmpty() || code.equals(it.code) || code.equals(parent(it.code)))
						.filter(it -> (it.title + it.summary + it.content).contains(key));
			} else if (s(p, "location").equals("3"))
				l = l.filter(it -> it.author.equals(id));
			else if (s(p, "location").equals("4")) {
				User u = need(p);
				l = l.filter(it -> it.author.equals(u.id));
			}
			return minis(l, p);
		}
		case "MBigVSay": {
			Stream<Item> l = news().filter(it -> !users.get(it.author).tags.isEmpty());
			if (type.equals("2")) {
				User u = need(p);
				l = l.filter(it -> u.follows.contains(it.author));
			}
			return minis(l, p);
		}
		case "MTopicList":
			return minis(items.values().stream().filter(it -> it.topic).sorted(Comparator.comparingLong(it -> -it.at)), p);
		case "MInfoDetail":
		case "MTopicDetail": {
			Item it = item(id, m.equals("MTopicDetail"));
			if (!it.topic)
				it.readCnt++;
			User u = opt(p);
			JsonObject o = mini(it);
			o.addProperty("content", it.content);
			o.addProperty("img", it.img);
			o.addProperty("isGreet", u != null && it.likers.contains(u.id) ? 1 : 0);
			o.addProperty("isCollect", u != null && u.collects.contains(it.id) ? 1 : 0);
			return o;
		}
		case "MInfoComment":
		case "MTopicComment": {
			Item it = item(id, m.equals("MTopicComment"));
			User u = opt(p);
			JsonArray a = new JsonArray();
			for (Comment c : page(newest(it.comments.stream(), c -> c.at), p))
				a.add(o("cId", c.id, "content", c.content, "time", time(c.at), "greet", c.likers.size(),
						"isGreet", u != null && c.likers.contains(u.id) ? 1 : 0, "creater", creater(users.get(c.user))));
			return a;
		}
		case "MCommentAdd":
		case "MTopicCommentAdd": {
			User u = need(p);
			Item it = item(id, m.equals("MTopicCommentAdd"));
			if (s(p, "content").isEmpty())
				throw new Fail("请输入内容");
			Comment c = new Comment();
			c.id = next();
			c.user = u.id;
			c.item = it;
			c.content = s(p, "content");
			c.at = System.currentTimeMillis();
			it.comments.add(c);
			comments.put(c.id, c);
			if (!it.author.equals(u.id))
				notify(it.author, u.nickName + "评论了《" + it.title + "》", c.content);
			return ret("0", "评论成功");
		}
		case "MGreet": {
			User u = need(p);
			Set<String> likers;
			if (type.equals("1") || type.equals("2")) {
				Comment c = comments.get(id);
				if (c == null)
					throw new Fail("评论不存在");
				likers = c.likers;
			} else
				likers = item(id, type.equals("4") ? Boolean.TRUE : type.equals("3") ? null : Boolean.FALSE).likers;
			if (s(p, "oper").equals("2"))
				likers.remove(u.id);
			else
				likers.add(u.id);
			return ret("0", String.valueOf(likers.size()));
		}
		case "MAddCollect": {
			User u = need(p);
			Item it = item(id, null);
			u.collects.remove(it.id);
			if (!type.equals("2"))
				u.collects.add(it.id);
			return ret("0", type.equals("2") ? "取消收藏" : "收藏成功");
		}
		case "MMyCollect": {
			User u = need(p);
			List<String> l = new ArrayList<>(u.collects);
			Collections.reverse(l);
			return minis(l.stream().map(items::get), p);
		}
		case "MMyComment": {
			User u = need(p);
			JsonArray a = new JsonArray();
			for (Comment c : page(newest(comments.values().stream().filter(c -> c.user.equals(u.id))
					.filter(c -> !type.equals("2") || c.item.topic), c -> c.at), p))
				a.add(o("cId", c.id, "id", c.item.id, "content", c.content, "time", time(c.at),
						"title", c.item.title, "summary", c.item.summary, "img", first(c.item.img)));
			return a;
		}
		case "MInfoAdd": {
			User u = need(p);
			if (s(p, "title").isEmpty())
				throw new Fail("请输入标题");
			if (s(p, "content").isEmpty())
				throw new Fail("请输入内容");
			if (cat(s(p, "code")) == null)
				throw new Fail("请选择分类标签");
			Item it = new Item();
			it.title = s(p, "title");
			it.content = s(p, "content");
			it.summary = it.content.length() > 40 ? it.content.substring(0, 40) + "…" : it.content;
			it.img = s(p, "img");
			it.code = s(p, "code");
			it.author = u.id;
			it.at = System.currentTimeMillis();
			add(it);
			return ret("0", it.id);
		}
		case "MFocusList": {
			JsonArray a = new JsonArray();
			for (Focus f : focus)
				if (String.valueOf(f.location).equals(s(p, "location")) && (f.location != 2 || f.restraint.equals(s(p, "restraint"))))
					a.add(o("img", f.img, "redirectType", f.redirectType, "redirectContent",
							f.redirectType == 1 && !f.redirectContent.startsWith("http") ? base + f.redirectContent : f.redirectContent));
			return a;
		}
		case "MCategory": {
			Cat c = cat(s(p, "code"));
			return GSON.toJsonTree(c != null ? c.sons : cats);
		}
		case "MAddFocus": {
			User u = need(p);
			User t = target(id);
			if (t == u)
				throw new Fail("不能关注自己");
			if (type.equals("2"))
				u.follows.remove(t.id);
			else if (u.follows.add(t.id))
				notify(t.id, u.nickName + "关注了你", "");
			return ret("0", type.equals("2") ? "取消关注" : "关注成功");
		}
		case "MMyFocus":
			return friends(need(p).follows, p);
		case "MFriendList":
			return friends(need(p).friends, p);
		case "MFriendInfo":
			return user(target(id), opt(p));
		case "MFriendOper": {
			User u = need(p);
			String t = s(p, "target");
			if (type.equals("2") || type.equals("3")) {
				Apply a = applies.stream().filter(x -> x.id.equals(t) && x.to.equals(u.id) && x.state == 0).findFirst()
						.orElseThrow(() -> new Fail("申请不存在"));
				a.state = type.equals("2") ? 1 : 2;
				if (a.state == 1) {
					u.friends.add(a.from);
					users.get(a.from).friends.add(u.id);
					notify(a.from, u.nickName + "同意了你的好友申请", "");
				}
				return ret("0", a.state == 1 ? "已同意" : "已拒绝");
			}
			User f = target(t);
			if (f == u)
				throw new Fail("不能添加自己");
			if (type.equals("1")) {
				if (u.friends.contains(f.id))
					throw new Fail("你们已经是好友");
				if (f.black.contains(u.id))
					throw new Fail("对方拒绝添加好友");
				if (applies.stream().noneMatch(x -> x.from.equals(u.id) && x.to.equals(f.id) && x.state == 0)) {
					apply(u.id, f.id);
					notify(f.id, u.nickName + "申请加你为好友", "");
				}
				return ret("0", "申请已提交");
			}
			if (type.equals("4")) {
				u.black.add(f.id);
				u.friends.remove(f.id);
				f.friends.remove(u.id);
				return ret("0", "已拉黑");
			}
			if (type.equals("5")) {
				u.black.remove(f.id);
				return ret("0", "已取消拉黑");
			}
			throw new Fail("操作类型错误");
		}
		case "MFriendApply": {
			User u = need(p);
			JsonArray a = new JsonArray();
			for (Apply x : applies)
				if (x.to.equals(u.id) && x.state == 0) {
					User f = users.get(x.from);
					a.add(o("cId", x.id, "fId", f.id, "fName", f.nickName, "fImg", f.headImg, "state", x.state));
				}
			return a;
		}
		case "MChatSearch": {
			User u = opt(p);
			String key = s(p, "key");
			if (key.isEmpty())
				throw new Fail("请输入查询信息");
			JsonArray a = new JsonArray();
			for (User x : page(users.values().stream().filter(x -> x != u)
					.filter(x -> x.nickName.contains(key) || x.phone.contains(key)).collect(Collectors.toList()), p))
				a.add(user(x, u));
			return a;
		}
		case "MTribeList":
			return GSON.toJsonTree(tribes);
		case "MHomeCast": {
			liveViewers.add(s(p, "deviceid")); // 首页的直播行也在看直播间
			Cast c = visible(null, LocalDate.now()).findFirst().orElse(null);
			return c != null ? cast(c) : new JsonObject();
		}
		case "MExcCast": {
			Exchange e = exchange(s(p, "eId"));
			liveViewers.add(s(p, "deviceid"));
			JsonArray a = new JsonArray();
			visible(e.id, date(s(p, "time"))).forEach(c -> a.add(cast(c)));
			return o("list", a, "readCnt", readCnt(), "forntUrl", base + "app/live.do?t=");
		}
		case "MNewCast": {
			Exchange e = exchange(s(p, "eId"));
			LocalTime after;
			try {
				after = LocalTime.parse(s(p, "time"));
			} catch (Exception x) {
				after = LocalTime.MIN;
			}
			LocalTime t = after;
			JsonArray a = new JsonArray();
			visible(e.id, LocalDate.now()).filter(c -> local(c.at).toLocalTime().withNano(0).isAfter(t)).forEach(c -> a.add(cast(c)));
			return a;
		}
		case "MNewsCalendar": {
			YearMonth ym;
			try {
				String[] ymd = s(p, "month").split("-");
				ym = YearMonth.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]));
			} catch (Exception x) {
				throw new Fail("月份格式错误");
			}
			Map<LocalDate, JsonArray> days = new TreeMap<>();
			for (Product x : products)
				if (YearMonth.from(x.date).equals(ym))
					days.computeIfAbsent(x.date, d -> new JsonArray()).add(product(x));
			JsonArray a = new JsonArray();
			days.forEach((d, l) -> a.add(o("day", d.toString(), "products", l)));
			return a;
		}
		case "MNewsProList": {
			JsonArray a = new JsonArray();
			for (Product x : page(products.stream().sorted(Comparator.comparing((Product y) -> y.date).reversed())
					.collect(Collectors.toList()), p))
				a.add(product(x));
			return a;
		}
		case "MNoticeList": {
			JsonArray a = new JsonArray();
			for (Notice n : page(notices.stream().filter(n -> String.valueOf(n.type).equals(type))
					.sorted(Comparator.comparingInt(n -> n.days)).collect(Collectors.toList()), p))
				a.add(o("id", n.id, "type", n.type, "title", n.title, "time", LocalDate.now().minusDays(n.days).toString(),
						"eName", n.eName, "eImg", n.eImg));
			return a;
		}
		case "MExcList": {
			JsonArray a = new JsonArray();
			for (Exchange e : exchanges)
				a.add(ret(e.id, e.name));
			return a;
		}
		case "MExcData":
			return quotes(exchange(s(p, "eId")).quotes.stream(), p);
		case "MGrailSearch": {
			String key = s(p, "key");
			if (key.isEmpty())
				throw new Fail("请输入查找信息");
			return quotes(exchanges.stream().flatMap(e -> e.quotes.stream())
					.filter(q -> q.name.contains(key) || q.code.contains(key)), p);
		}
		case "MProDetail": {
			Quote q = quote(s(p, "eId"), s(p, "code"));
			User u = opt(p);
			JsonObject o = o("code", q.code, "name", q.name, "eId", q.eId, "eName", exchange(q.eId).name,
					"curPrice", q.cur, "yestPrice", q.yest, "openPrice", q.open, "highPrice", q.high, "lowPrice", q.low,
					"totalCount", q.count, "totalMoney", q.money);
			return o("quota", o, "inOpt", u != null && u.optional.contains(q.eId + "/" + q.code) ? 1 : 0);
		}
		case "MOptional": {
			User u = need(p);
			Quote q = quote(s(p, "eId"), s(p, "code"));
			String key = q.eId + "/" + q.code;
			u.optional.remove(key);
			if (!type.equals("2"))
				u.optional.add(0, key);
			return ret("0", type.equals("2") ? "取消自选" : "加自选");
		}
		case "MMyOptional": {
			User u = need(p);
			return quotes(u.optional.stream().map(k -> k.split("/", 2)).map(k -> quote(k[0], k[1])), p);
		}
		default:
			throw new Fail("未知接口 " + m);
		}
	}

	// ---------------------------------------------------------------- helpers

	private static String s(Map<String, String> p, String k) {
		return p.getOrDefault(k, "").trim();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String phone(String phone) {
		if (!phone.matches("\\d{11}"))
			throw new Fail("请输入正确的手机号");
		return phone;
	}

	/** 短信验证码: 用过即作废 */
	private void checkCode(Map<String, String> p, String type, String phone) {
		if (s(p, "code").isEmpty())
			throw new Fail("请输入验证码");
		if (!s(p, "code").equals(sms.get(type + ":" + phone)))
			throw new Fail("验证码错误");
		sms.remove(type + ":" + phone);
	}

	private User byPhone(String phone) {
		return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
	}

	private JsonObject signIn(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u.id);
		return o("id", u.id, "verify", token, "isBigV", u.tags.isEmpty() ? 0 : 1);
	}

	/** 已登录用户: userid 与 verify 相符 */
	private User opt(Map<String, String> p) {
		String id = s(p, "userid");
		return !id.isEmpty() && id.equals(sessions.get(s(p, "verify"))) ? users.get(id) : null;
	}

	private User need(Map<String, String> p) {
		User u = opt(p);
		if (u == null)
			throw new Fail("请先登录");
		return u;
	}

	private User target(String id) {
		User u = users.get(id);
		if (u == null)
			throw new Fail("用户不存在");
		return u;
	}

	/** topic: TRUE 只找话题，FALSE 只找资讯，null 都找 */
	private Item item(String id, Boolean topic) {
		Item it = items.get(id);
		if (it == null || topic != null && it.topic != topic)
			throw new Fail(Boolean.TRUE.equals(topic) ? "话题不存在" : "资讯不存在");
		return it;
	}

	private Stream<Item> news() {
		return items.values().stream().filter(it -> !it.topic).sorted(Comparator.comparingLong(it -> -it.at));
	}

	private Cat cat(String code) {
		for (Cat c : cats) {
			if (c.code.equals(code))
				return c;
			for (Cat s : c.sons)
				if (s.code.equals(code))
					return s;
		}
		return null;
	}

	private String parent(String code) {
		for (Cat c : cats)
			for (Cat s : c.sons)
				if (s.code.equals(code))
					return c.code;
		return null;
	}

	/** 分类标签; withParent: 子标签前加上父类 */
	private JsonArray cateList(List<String> codes, boolean withParent) {
		JsonArray a = new JsonArray();
		for (String code : codes) {
			String parent = withParent ? parent(code) : null;
			for (String c : parent != null ? List.of(parent, code) : List.of(code))
				if (cat(c) != null)
					a.add(o("code", c, "name", cat(c).name));
		}
		return a;
	}

	private static <T> List<T> newest(Stream<T> s, ToLongFunction<T> at) {
		return s.sorted(Comparator.comparingLong(at).reversed()).collect(Collectors.toList());
	}

	/** page 从 1 起，limit 默认 30 */
	private static <T> List<T> page(List<T> l, Map<String, String> p) {
		int limit = Math.max(1, num(s(p, "limit"), 30)), from = (Math.max(1, num(s(p, "page"), 1)) - 1) * limit;
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + limit));
	}

	private JsonArray minis(Stream<Item> s, Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (Item it : page(s.collect(Collectors.toList()), p))
			a.add(mini(it));
		return a;
	}

	private JsonObject mini(Item it) {
		// 话题的 readCnt 是参与人数: 基数加评论过的人
		int read = it.topic ? it.readCnt + (int) it.comments.stream().map(c -> c.user).distinct().count() : it.readCnt;
		return o("cId", it.id, "title", it.title, "summary", it.summary, "img", first(it.img), "time", time(it.at),
				"readCnt", read, "greet", it.likers.size(), "cateList", cateList(it.code != null ? List.of(it.code) : List.of(), true),
				"creater", creater(users.get(it.author)));
	}

	private static String first(String imgs) {
		return imgs == null || imgs.isEmpty() ? "" : imgs.split(",")[0];
	}

	private static JsonObject creater(User u) {
		return o("id", u.id, "name", u.nickName, "headImg", u.headImg, "tags", String.join(",", u.tags));
	}

	private JsonObject user(User u, User me) {
		return o("id", u.id, "phone", u.phone, "nickName", u.nickName, "headImg", u.headImg, "sex", u.sex, "sign", u.sign,
				"bigV", u.tags, "isBigV", u.tags.isEmpty() ? 0 : 1,
				"focusCnt", String.valueOf(users.values().stream().filter(x -> x.follows.contains(u.id)).count()),
				"infoCnt", news().filter(it -> it.author.equals(u.id)).count(),
				"isFocus", me != null && me.follows.contains(u.id) ? 1 : 0,
				"isFriend", me != null && me.friends.contains(u.id) ? 1 : 0);
	}

	private JsonArray friends(Collection<String> ids, Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (String id : page(new ArrayList<>(ids), p)) {
			User f = users.get(id);
			a.add(o("fId", f.id, "fName", f.nickName, "fImg", f.headImg));
		}
		return a;
	}

	private Exchange exchange(String id) {
		return exchanges.stream().filter(e -> e.id.equals(id)).findFirst().orElseThrow(() -> new Fail("交易所不存在"));
	}

	private int readCnt() {
		return liveReadCnt + liveViewers.size();
	}

	private Quote quote(String eId, String code) {
		return exchange(eId).quotes.stream().filter(q -> q.code.equals(code)).findFirst().orElseThrow(() -> new Fail("品种不存在"));
	}

	private JsonArray quotes(Stream<Quote> s, Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (Quote q : page(s.collect(Collectors.toList()), p)) {
			BigDecimal gain = BigDecimal.valueOf((q.cur - q.yest) * 100 / q.yest).setScale(2, RoundingMode.HALF_UP);
			a.add(o("code", q.code, "name", q.name, "eId", q.eId, "eName", exchange(q.eId).name,
					"price", BigDecimal.valueOf(q.cur).setScale(2, RoundingMode.HALF_UP).toPlainString(),
					"gain", gain.signum() == 0 ? "0.00" : gain.toPlainString()));
		}
		return a;
	}

	/** 某交易所 (null 为全部) 某日已播出的直播，新的在前 */
	private Stream<Cast> visible(String eId, LocalDate day) {
		long now = System.currentTimeMillis();
		return casts.stream().filter(c -> (eId == null || c.eId.equals(eId)) && c.at <= now && local(c.at).toLocalDate().equals(day))
				.sorted(Comparator.comparingLong((Cast c) -> c.at).reversed());
	}

	private JsonObject cast(Cast c) {
		return o("cId", c.id, "eId", c.eId, "title", c.title, "time", local(c.at).format(DateTimeFormatter.ofPattern("HH:mm:ss")),
				"day", local(c.at).toLocalDate().toString(), "readCnt", readCnt(), "cateList", cateList(c.cates, false));
	}

	private JsonObject product(Product x) {
		return o("id", x.id, "name", x.name, "code", x.code, "eId", x.eId, "excName", exchange(x.eId).name, "day", x.date.toString());
	}

	/** "2024-3-5" 或 "2024-03-05" */
	private static LocalDate date(String s) {
		try {
			String[] d = s.split("-");
			return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
		} catch (Exception e) {
			throw new Fail("日期格式错误");
		}
	}

	private static LocalDateTime local(long at) {
		return Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).toLocalDateTime();
	}

	private static String time(long at) {
		return local(at).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	private static JsonObject ret(String code, String msg) {
		return o("code", code, "msg", msg);
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- images and pages

	private static final int[] COLORS = {0x90CAF9, 0xA5D6A7, 0xFFCC80, 0xCE93D8, 0xEF9A9A, 0x80CBC4, 0xB0BEC5};

	/** 占位图: 一种纯色，颜色随 id 而定 */
	private static byte[] png(String id, int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int c = COLORS[Math.floorMod(id.hashCode(), COLORS.length)];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, c);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String imageType(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "image/jpeg";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return "image/gif";
		return b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png" : "application/octet-stream";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String html(String title, String... paras) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>");
		for (String s : paras)
			b.append(s.startsWith("<") ? s : "<p>" + esc(s) + "</p>");
		return b.append("</body></html>").toString();
	}

	/** app 按地址打开的网页: 新品 app/newpro/ID，公告 app/notice/ID，F.WebviewUrl app/page.do?id=ID，关于、申购计算器、直播 */
	private String page(String path, Map<String, String> p, String base) {
		String id = path.startsWith("/app/newpro/") || path.startsWith("/app/notice/") ? path.substring(12) : s(p, "id");
		if (path.startsWith("/app/newpro/") || path.endsWith("/page.do"))
			for (Product x : products)
				if (x.id.equals(id))
					return html(x.name + " " + x.code, "交易所：" + exchange(x.eId).name, "申购日期：" + x.date, x.intro);
		if (path.startsWith("/app/notice/") || path.endsWith("/page.do"))
			for (Notice n : notices)
				if (n.id.equals(id))
					return html(n.title, n.eName + "  " + LocalDate.now().minusDays(n.days), n.content);
		if (path.endsWith("/page.do") && items.containsKey(id)) {
			Item it = items.get(id);
			return html(it.title, users.get(it.author).nickName + "  " + time(it.at), it.content);
		}
		if (path.equals("/app/singlePage/about"))
			return html("关于我们", about);
		if (path.equals("/sgjsq/index.html"))
			return html("申购计算器", "<p>申购价 <input id=\"p\" value=\"1.00\"> 申购数量 <input id=\"n\" value=\"1000\">"
					+ " <button onclick=\"r.innerText=(p.value*n.value).toFixed(2)\">计算</button></p><p>所需资金：<span id=\"r\"></span></p>");
		if (path.endsWith("/live.do")) {
			// 直播间：各交易所今天的直播
			StringBuilder b = new StringBuilder();
			for (Exchange e : exchanges) {
				b.append("<h4>").append(esc(e.name)).append("</h4><ul>");
				visible(e.id, LocalDate.now()).forEach(c -> b.append("<li>").append(local(c.at).toLocalTime().withNano(0))
						.append(" ").append(esc(c.title)).append("</li>"));
				b.append("</ul>");
			}
			return html("交易直播", b.toString());
		}
		return null;
	}
}
