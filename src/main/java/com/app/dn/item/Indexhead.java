/*
 * Builds the home-screen header and fills it from three independent server calls. The header holds
 * a banner carousel, a single featured topic and a live-room preview. Construction through getView
 * inflates the layout, looks up every view in initView and routes every clickable section to
 * onClick. set() then triggers loadData, whose POST requests finish in any order, each updating
 * only its own section. The most recently loaded topic list is kept so a tap on the topic card
 * opens the same topic. The "new products calendar" tile fetches the current month's data into
 * F.calendarList before opening its screen.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.act.ShisxqNoTitleAct;
import com.app.dn.ada.AdaIndexbanner;
import com.app.dn.frg.FrgDaniusay;
import com.app.dn.frg.FrgFenlei;
import com.app.dn.frg.FrgHuatidetails;
import com.app.dn.frg.FrgHuatilist;
import com.app.dn.frg.FrgLogin;
import com.app.dn.frg.FrgSearchnews;
import com.app.dn.frg.FrgShishihangqing;
import com.app.dn.frg.FrgTransactionlive;
import com.app.dn.frg.FrgWenjiaosuogg;
import com.app.dn.frg.FrgXinpindate;
import com.app.dn.frg.FrgZixuanpz;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MCastMini;
import com.app.dn.model.MFocus;
import com.app.dn.model.MInfomationMini;
import com.app.dn.model.MNewsCalendar;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.mdx.framework.widget.banner.CirleCurr;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Indexhead extends BaseItem {
	public Indexhead(View contentview) {
		this.contentview = contentview;
		this.context = contentview.getContext();
		initView();
	}

	/**
	 * Inflates the header layout with no parent and attaches a new Indexhead as the view's tag.
	 * The constructor has already looked up and wired every child view, so callers can later fetch
	 * the holder from the tag.
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup root) {
		View contentview = LayoutInflater.from(context).inflate(
				R.layout.item_indexhead, null);
		contentview.setTag(new Indexhead(contentview));
		return contentview;
	}

	public CirleCurr itemindexhead_mCirleCurr;
	// 搜索图标
	public ImageButton itemindexhead_imgv;
	// 实时行情
	public LinearLayout itemindexhead_mllayout_sshq;
	// 每日报课
	public LinearLayout itemindexhead_mllayout_mrbk;
	// 大牛说
	public LinearLayout itemindexhead_mllayout_dns;
	public LinearLayout itemindexhead_mllayout_xljt;
	// 交易直播间
	public LinearLayout itemindexhead_mllayout_jyzd;
	// 新人学堂
	public LinearLayout itemindexhead_mllayout_xrxt;
	// 特价拼盟
	public LinearLayout itemindexhead_mllayout_tjpm;
	// 自选盘
	public LinearLayout itemindexhead_mllayout_zxpz;
	// 问交所公告
	public LinearLayout itemindexhead_mllayoutwjsgg;
	// 新品日历
	public LinearLayout itemindexhead_mllayoutxprl;
	// 话题LinearLayout
	public LinearLayout itemhead_llayouthuati;
	// 查看更多话题
	public TextView indexhead_tvmore;
	// 话题图片
	public ImageView itemindexhead_mimagev;
	// 话题标题
	public TextView itemindexhead_tvtitle;
	// 话题内容
	public TextView itemindexhead_tvcontent;
	// 话题参与人数
	public TextView itemindexhead_tvcanyushu;
	// 直播标签显示view
	public RelativeLayout itemindexhead_relayoutzhibobq;
	// 直播显示1
	public LinearLayout itemindexhead_mllayoutzhibo;
	// 直播显示2
	public LinearLayout itemhead_llayoutzhibo;
	// 直播查看更多
	public TextView indexhead_tvzhibomore;
	// 直播显示的内容
	public TextView itemindexhead_tvzhibocontent;
	// 直播显示的参与人数
	public TextView itemindexhead_tvzhibocanyu;
	// 直播显示的时间
	public TextView itemindexhead_tvzhibotime;
	// 直播显示的标签
	public TextView itemindexhead_tvzhibored;
	/**
	 * Year and month used for the calendar request, built once in initView. Empty until then.
	 */
	private String strTimes = "";
	private Calendar mcalendar;

	/**
	 * Dispatches taps by view id. Most branches open a fragment inside NoTitleAct, and some pass a
	 * fixed "code" extra that the target screen receives. Only the calendar tile goes through a
	 * network call first, and only the topic card depends on loaded data.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.itemindexhead_mllayout_sshq) {
			Helper.startActivity(context, FrgShishihangqing.class,
					ShisxqNoTitleAct.class);
		} else if (v.getId() == R.id.itemindexhead_mllayout_mrbk) {
			Helper.startActivity(context, FrgFenlei.class, NoTitleAct.class,
					"code", "13");
		} else if (v.getId() == R.id.itemindexhead_mllayout_dns) {
			Helper.startActivity(context, FrgDaniusay.class, NoTitleAct.class);
		} else if (v.getId() == R.id.itemindexhead_mllayout_zxpz) {
			// An empty F.UserId is treated as logged out, so the user is sent to the login screen
			// instead of the watch-list screen.
			if (F.UserId.equals("")) {
				Helper.startActivity(context, FrgLogin.class, NoTitleAct.class);
			} else {
				Helper.startActivity(context, FrgZixuanpz.class,
						NoTitleAct.class);
			}
		} else if (v.getId() == R.id.itemindexhead_mllayout_jyzd) {
			Helper.startActivity(context, FrgTransactionlive.class,
					NoTitleAct.class, "code", "11");
		} else if (v.getId() == R.id.itemindexhead_mllayout_xrxt) {
			Helper.startActivity(context, FrgFenlei.class, NoTitleAct.class,
					"code", "10");
		} else if (v.getId() == R.id.itemindexhead_mllayout_tjpm) {
			Helper.startActivity(context, FrgFenlei.class, NoTitleAct.class,
					"code", "08");
		} else if (v.getId() == R.id.itemindexhead_mllayout_xljt) {
			Helper.startActivity(context, FrgFenlei.class, NoTitleAct.class,
					"code", "09");
		} else if (v.getId() == R.id.itemindexhead_imgv) {
			Helper.startActivity(context, FrgSearchnews.class, NoTitleAct.class);
		} else if (v.getId() == R.id.indexhead_tvmore) {
			Helper.startActivity(context, FrgHuatilist.class, NoTitleAct.class);
		} else if (v.getId() == R.id.itemindexhead_mllayoutwjsgg) {
			Helper.startActivity(context, FrgWenjiaosuogg.class,
					NoTitleAct.class);
		} else if (v.getId() == R.id.itemindexhead_mllayoutxprl) {
			// The calendar screen is not opened here. getDate opens it only after its request
			// succeeds.
			getDate(strTimes);
		} else if (v.getId() == R.id.itemhead_llayouthuati) {
			// topicList stays null until the topic request succeeds, so taps before then, or after
			// an empty result, do nothing.
			if (topicList != null && topicList.size() > 0)
				Helper.startActivity(context, FrgHuatidetails.class,
						NoTitleAct.class, "mid", topicList.get(0).getcId());
		} else if (v.getId() == R.id.indexhead_tvzhibomore) {
			Helper.startActivity(context, FrgTransactionlive.class,
					NoTitleAct.class);
		} else if (v.getId() == R.id.itemhead_llayoutzhibo) {
			Helper.startActivity(context, FrgTransactionlive.class,
					NoTitleAct.class);
		}
	}

	/**
	 * Filled by the MTopicList callback in loadData and read by onClick. Its first entry is the
	 * topic shown on the card.
	 */
	private List<MInfomationMini> topicList;

	/**
	 * Must run before any data arrives, because every callback in loadData writes straight into
	 * these fields without null checks.
	 */
	private void initView() {
		contentview.setTag(this);
		itemindexhead_imgv = (ImageButton) contentview
				.findViewById(R.id.itemindexhead_imgv);
		itemindexhead_mCirleCurr = (CirleCurr) contentview
				.findViewById(R.id.itemindexhead_mCirleCurr);
		itemindexhead_mllayout_sshq = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayout_sshq);
		itemindexhead_mllayout_mrbk = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayout_mrbk);
		itemindexhead_mllayout_dns = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayout_dns);
		itemindexhead_mllayout_xljt = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayout_xljt);
		itemindexhead_mllayout_jyzd = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayout_jyzd);
		itemindexhead_mllayout_xrxt = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayout_xrxt);
		itemindexhead_mllayout_tjpm = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayout_tjpm);
		itemindexhead_mllayout_zxpz = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayout_zxpz);
		itemindexhead_mllayoutwjsgg = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayoutwjsgg);
		itemindexhead_mllayoutxprl = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayoutxprl);
		itemhead_llayouthuati = (LinearLayout) contentview
				.findViewById(R.id.itemhead_llayouthuati);
		indexhead_tvmore = (TextView) contentview
				.findViewById(R.id.indexhead_tvmore);
		itemindexhead_mimagev = (ImageView) contentview
				.findViewById(R.id.itemindexhead_mimagev);
		itemindexhead_tvtitle = (TextView) contentview
				.findViewById(R.id.itemindexhead_tvtitle);
		itemindexhead_tvcontent = (TextView) contentview
				.findViewById(R.id.itemindexhead_tvcontent);
		itemindexhead_tvcanyushu = (TextView) contentview
				.findViewById(R.id.itemindexhead_tvcanyushu);
		itemindexhead_relayoutzhibobq = (RelativeLayout) contentview
				.findViewById(R.id.itemindexhead_relayoutzhibobq);
		itemindexhead_mllayoutzhibo = (LinearLayout) contentview
				.findViewById(R.id.itemindexhead_mllayoutzhibo);
		indexhead_tvzhibomore = (TextView) contentview
				.findViewById(R.id.indexhead_tvzhibomore);
		itemindexhead_tvzhibocontent = (TextView) contentview
				.findViewById(R.id.itemindexhead_tvzhibocontent);
		itemindexhead_tvzhibocanyu = (TextView) contentview
				.findViewById(R.id.itemindexhead_tvzhibocanyu);
		itemindexhead_tvzhibotime = (TextView) contentview
				.findViewById(R.id.itemindexhead_tvzhibotime);
		itemindexhead_tvzhibored = (TextView) contentview
				.findViewById(R.id.itemindexhead_tvzhibored);
		itemhead_llayoutzhibo = (LinearLayout) contentview
				.findViewById(R.id.itemhead_llayoutzhibo);
		itemhead_llayoutzhibo.setOnClickListener(this);
		indexhead_tvzhibomore.setOnClickListener(this);
		itemindexhead_mllayout_sshq.setOnClickListener(this);
		itemindexhead_mllayout_mrbk.setOnClickListener(this);
		itemindexhead_mllayout_dns.setOnClickListener(this);
		itemindexhead_mllayout_zxpz.setOnClickListener(this);
		itemindexhead_mllayout_jyzd.setOnClickListener(this);
		itemindexhead_mllayout_xrxt.setOnClickListener(this);
		itemindexhead_mllayout_tjpm.setOnClickListener(this);
		itemindexhead_mllayout_xljt.setOnClickListener(this);
		itemhead_llayouthuati.setOnClickListener(this);
		itemindexhead_imgv.setOnClickListener(this);
		indexhead_tvmore.setOnClickListener(this);
		itemindexhead_mllayoutwjsgg.setOnClickListener(this);
		itemindexhead_mllayoutxprl.setOnClickListener(this);

		// Calendar.MONTH is zero-based, hence the +1. Month index 2 gives "3", so the string is
		// the year, a dash and an unpadded month number.
		mcalendar = Calendar.getInstance();
		try {
			strTimes = mcalendar.get(Calendar.YEAR) + "-"
					+ (mcalendar.get(Calendar.MONTH) + 1) + "";

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The argument is ignored. Each call simply reloads all three header sections from the server.
	 */
	public void set(String item) {
		loadData();
	}

	/**
	 * Sends three independent POST requests that share F.deviceid. Their cancel, error and finish
	 * callbacks are empty, so a failed request leaves its section showing whatever it showed
	 * before, with no message. Only a reply with a non-zero error code shows a toast.
	 */
	public void loadData() {
		RequestParams params = new RequestParams(F.Url
				+ "methodno=MFocusList");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("location", "1");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				// An error code of 0 means success. In that case the "data" payload is parsed as a
				// JSON array of MFocus.
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MFocus>>() {
					}.getType();
					List<MFocus> fList = gson.fromJson(rent.getData(), type);
					// Indicator colours are set only when there are slides. The adapter is
					// installed either way, so an empty list clears the banner.
					if (fList.size() > 0) {
						itemindexhead_mCirleCurr.setFillColor(context
								.getResources().getColor(R.color.white));
						itemindexhead_mCirleCurr.setPageColor(context
								.getResources().getColor(R.color.indexhui));
					}
					itemindexhead_mCirleCurr.setAdapter(new AdaIndexbanner(
							context, fList));
				} else {
					Toast.makeText(context, rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		RequestParams param = new RequestParams(F.Url
				+ "methodno=MTopicList");
		param.addQueryStringParameter("deviceid", F.deviceid);
		param.addQueryStringParameter("location", "1");
		param.addQueryStringParameter("page", "1");
		// page 1 with limit 1 asks for just one topic, which is all the header card displays.
		param.addQueryStringParameter("limit", "1");
		x.http().post(param, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MInfomationMini>>() {
					}.getType();
					// Kept in the field, so onClick can open the same topic that is shown.
					topicList = gson.fromJson(rent.getData(), type);
					if (topicList.size() > 0) {
						// The image view is hidden when the topic has no image path. Otherwise the
						// path is appended to F.ImageUrl and loaded by xUtils.
						if (topicList.get(0).getImg() != null
								&& !topicList.get(0).getImg().equals("")) {
							itemindexhead_mimagev.setVisibility(View.VISIBLE);
							x.image().bind(
									itemindexhead_mimagev,
									F.ImageUrl
											+ topicList.get(0).getImg());
						} else {
							itemindexhead_mimagev.setVisibility(View.GONE);
						}
						itemindexhead_tvtitle
								.setText(topicList.get(0).getTitle());
						itemindexhead_tvcontent.setText(topicList.get(0)
								.getSummary());
						// The read count is shown followed by the suffix for "people taking part".
						itemindexhead_tvcanyushu.setText(topicList.get(0).getReadCnt() + "人参与");
					}
				} else {
					Toast.makeText(context, rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// 请求直播间
		RequestParams paramsCast = new RequestParams(F.Url
				+ "methodno=MHomeCast");
		paramsCast.addQueryStringParameter("deviceid", F.deviceid);
		x.http().post(paramsCast, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					MCastMini cast = gson.fromJson(rent.getData(),
							MCastMini.class);
					// A live preview is shown only when the returned cast has a non-empty title.
					// Otherwise both live sections are hidden, so a stale preview does not linger
					// after a reload.
					if (cast != null && cast.getTitle() != null
							&& !cast.getTitle().equals("")) {
						itemhead_llayoutzhibo.setVisibility(View.VISIBLE);
						itemindexhead_relayoutzhibobq.setVisibility(View.VISIBLE);
						itemindexhead_tvzhibocontent.setText(cast.getTitle());
						itemindexhead_tvzhibocanyu.setText(cast.getReadCnt()
								+ "人正在参与");
						itemindexhead_tvzhibotime.setText(cast.getTime());
						// Only the first category name is shown, as the single red tag. With no
						// categories the tag is hidden.
						if (cast.getCateList().size() > 0) {
							itemindexhead_tvzhibored.setVisibility(View.VISIBLE);
							itemindexhead_tvzhibored.setText(cast.getCateList()
									.get(0).getName());
						} else {
							itemindexhead_tvzhibored.setVisibility(View.GONE);
						}
					} else {
						itemhead_llayoutzhibo.setVisibility(View.GONE);
						itemindexhead_relayoutzhibobq.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(context, rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Expects the year-month string built in initView. The parsed MNewsCalendar list is stored in
	 * the shared static F.calendarList before FrgXinpindate is started. A failed request opens
	 * nothing, and an error-code reply only shows a toast.
	 */
	public void getDate(String yearmonth){
		RequestParams params = new RequestParams(F.Url
				+ "methodno=MNewsCalendar");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("month", yearmonth);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MNewsCalendar>>() {
					}.getType();
					F.calendarList = gson.fromJson(rent.getData(), type);
					Helper.startActivity(context, FrgXinpindate.class,
							NoTitleAct.class);
				} else {
					Toast.makeText(context, rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
