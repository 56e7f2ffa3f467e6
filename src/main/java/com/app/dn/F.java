/*
 * Holds process-wide state in static fields: server addresses derived from one root, the device
 * id, the saved login and the first-launch flag, plus small helpers. The address fields start
 * empty, so init must run before any of them is read. saveInfo and saveisFist write the same
 * preference keys that init reads back on the next start. The helpers hide the keyboard, open a
 * share panel, and format numbers to two decimals with 万/亿 units.
 */
package com.app.dn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alibaba.mobileim.utility.IMPrefsTools;
import com.app.dn.model.MNewsCalendar;
import com.umeng.socialize.ShareAction;

import org.xutils.image.ImageOptions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态与常用方法
 */
public class F {
	/** 服务器根地址，来自 R.string.server */
	public static String Server = "";
	/** 接口地址，后面接 "methodno=..." */
	public static String Url = "";
	/** 图片地址，后面接图片id */
	public static String ImageUrl = "";
	/** 网页地址，后面接id */
	public static String WebviewUrl = "";

	/**
	 * ANDROID_ID read in init, or an empty string when the system returns null.
	 */
	public static String deviceid = "";
	/**
	 * Login id and verify token loaded in init; both are empty strings when nothing was saved.
	 */
	public static String UserId = "";
	public static String Verify = "";
	/**
	 * 0 when no value was ever saved.
	 */
	public static int isBigV = 0;
	public static String HeadImg = "";
	public static String UserName = "";
	public static String UserTags = "";
	/** 主界面是否在前台 */
	public static boolean isFrameFragment = false;
	/** 首次启动，FrgWelcome 里 saveisFist(false) 后为 false */
	public static boolean isFirst = true;
	public static List<MNewsCalendar> calendarList = new ArrayList<MNewsCalendar>();
	/** 圆形头像 */
	public static ImageOptions imageOptions = new ImageOptions.Builder()
			.setCircular(true).setImageScaleType(ImageView.ScaleType.FIT_XY).build();

	/**
	 * Preference file shared by init, saveInfo and saveisFist; renaming it loses every saved login
	 * and the first-launch flag.
	 */
	private static final String PREFS = "dn";

	/**
	 * 启动时调用：服务器地址、设备id，以及保存的登录信息
	 */
	public static void init(Context context) {
		// setServer joins paths directly onto this value, so the resource must end with a slash
		// for the derived URLs to be well formed.
		setServer(context.getString(R.string.server));
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		deviceid = id == null ? "" : id;
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// These keys must match the ones written by saveInfo and saveisFist.
		UserId = sp.getString("userid", "");
		Verify = sp.getString("verify", "");
		isBigV = sp.getInt("isBigV", 0);
		isFirst = sp.getBoolean("isFirst", true);
	}

	public static void setServer(String server) {
		Server = server;
		// A root S gives Url S + "app/api.do?", so callers append "methodno=..." parameters
		// straight after the question mark.
		Url = server + "app/api.do?";
		ImageUrl = server + "app/download.do?id=";
		WebviewUrl = server + "app/page.do?id=";
	}

	public static void saveInfo(Context context, String userid, String verify, int bigV) {
		// commit writes synchronously, so the values are on disk when the method returns and init
		// finds them at the next start; the static fields are not updated here.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("userid", userid).putString("verify", verify)
				.putInt("isBigV", bigV).commit();
	}

	public static void saveisFist(Context context, boolean first) {
		// The static field is updated too, so FrgLoading sees the new value in this process
		// without a restart.
		isFirst = first;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", first).commit();
	}

	/**
	 * IM 登录成功后保存账号，FrgHudong 用 IMPrefsTools 读 "userId"
	 */
	public static void saveIdPasswordToLocal(Context context, String userid, String password) {
		// These go through IMPrefsTools, not the "dn" preferences, so init never loads them.
		IMPrefsTools.setStringPrefs(context, "userId", userid);
		IMPrefsTools.setStringPrefs(context, "password", password);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * IM 的 kit 在启动时（App）已建好，按用户无需再准备
	 */
	public static void initOpenIm(String userid) {
	}

	/**
	 * 分享：type 小于 100（1 新闻、2 话题）时 id 为其id，接在 WebviewUrl 后；100 起 id 即网址
	 */
	public static void initUMShare(Activity activity, String title, String id, int type) {
		// The title is used as both share title and text. Example: type 1 with id "42" shares
		// WebviewUrl + "42"; type 100 shares id unchanged.
		new ShareAction(activity).withTitle(title).withText(title)
				.withTargetUrl(type >= 100 ? id : WebviewUrl + id).open();
	}

	/**
	 * 保留两位小数，如 0.5 得 "0.50"
	 */
	public static String getValue(double value) {
		// The pattern forces two decimals and a leading zero; DecimalFormat rounds HALF_EVEN by
		// default, so 0.125 gives "0.12".
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 金额：过亿用"亿"，过万用"万"，保留两位小数
	 */
	public static String getValueconversion(BigDecimal value) {
		// value must be non-null. The unit is chosen by exact BigDecimal comparison, but division
		// goes through double. Example: 123456789 gives "1.23亿", 56789 gives "5.68万", and 9999
		// stays "9999.00".
		if (value.compareTo(new BigDecimal(100000000)) >= 0) {
			return getValue(value.doubleValue() / 100000000) + "亿";
		} else if (value.compareTo(new BigDecimal(10000)) >= 0) {
			return getValue(value.doubleValue() / 10000) + "万";
		}
		return getValue(value.doubleValue());
	}
}
