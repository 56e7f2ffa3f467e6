/*
 * Shows another user's profile, identified by the mid Intent extra, and lets the viewer send
 * friend operations about that user. create finds and wires the views, then loaddata posts an
 * MFriendInfo request and fills the avatar, name, sex icon, sign text and add-friend row. onClick
 * routes taps: add-friend and blacklist need a logged-in user and go through addFriend with a type
 * code, report opens FrgJubao, and the blacklist dialog is shown or hidden with the isShow flag.
 * On success, addFriend updates the same views, including the blacklist label text that onClick
 * later reads.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.app.dn.model.MUser;
import com.google.gson.Gson;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 好友/粉丝个人主页信息
 *
 */
public class FrgFriendinfo extends BaseFrg {

	/**
	 * Shared by loaddata and addFriend; each call replaces it with fresh parameters.
	 */
	public RequestParams params; // Post请求

	public Headlayout head;

	public RelativeLayout friendinfo_relayouthead, friendinfo_relayoutheadimg,
			friendinfo_relayoutquguan;
	public TextView friendinfo_tvbq_a, friendinfo_tvbq_b, friendinfo_tvbq_c,
			friendinfo_tvbq_d, friendinfo_tvname, friendinfo_tvfensinum,
			friendinfo_tvjiahaoyou, friendinfo_tvlahei, friendinfo_tvbg,
			friendinfo_tvconfrim, friendinfo_tvcancle;

	public ImageView friendinfo_mimagev, friendinfo_imgvniu,
			friendinfo_imgvsex, friendinfo_imgvjiahaoyou, friendinfo_imgvline1;

	public LinearLayout friendinfo_llayoutguanzhu, friendinfo_llayoutjubao,
			friendinfo_llayoutlahei;

	// Data
	private String mid; // 用户id

	/**
	 * True means the next tap on the blacklist row should show the dialog. Every path that hides
	 * the dialog sets it back to true.
	 */
	private boolean isShow = true;

	// 页面统计
	private String pageName = "FrgFriendinfo";

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_friendinfo);
		initView();
		// Runs after initView because it reads mid and writes into the views that initView finds.
		loaddata();
	}

	private void initView() {
		mid = getActivity().getIntent().getStringExtra("mid");

		head = (Headlayout) findViewById(R.id.head);
		friendinfo_relayouthead = (RelativeLayout) findViewById(R.id.friendinfo_relayouthead);
		friendinfo_tvbq_a = (TextView) findViewById(R.id.friendinfo_tvbq_a);
		friendinfo_tvbq_b = (TextView) findViewById(R.id.friendinfo_tvbq_b);
		friendinfo_tvbq_c = (TextView) findViewById(R.id.friendinfo_tvbq_c);
		friendinfo_tvbq_d = (TextView) findViewById(R.id.friendinfo_tvbq_d);
		friendinfo_relayoutheadimg = (RelativeLayout) findViewById(R.id.friendinfo_relayoutheadimg);
		friendinfo_mimagev = (ImageView) findViewById(R.id.friendinfo_mimagev);
		friendinfo_imgvniu = (ImageView) findViewById(R.id.friendinfo_imgvniu);
		friendinfo_tvname = (TextView) findViewById(R.id.friendinfo_tvname);
		friendinfo_imgvsex = (ImageView) findViewById(R.id.friendinfo_imgvsex);
		friendinfo_tvfensinum = (TextView) findViewById(R.id.friendinfo_tvfensinum);
		friendinfo_llayoutguanzhu = (LinearLayout) findViewById(R.id.friendinfo_llayoutguanzhu);
		friendinfo_imgvjiahaoyou = (ImageView) findViewById(R.id.friendinfo_imgvjiahaoyou);
		friendinfo_tvjiahaoyou = (TextView) findViewById(R.id.friendinfo_tvjiahaoyou);
		friendinfo_llayoutjubao = (LinearLayout) findViewById(R.id.friendinfo_llayoutjubao);
		friendinfo_imgvline1 = (ImageView) findViewById(R.id.friendinfo_imgvline1);
		friendinfo_llayoutlahei = (LinearLayout) findViewById(R.id.friendinfo_llayoutlahei);
		friendinfo_relayoutquguan = (RelativeLayout) findViewById(R.id.friendinfo_relayoutquguan);
		friendinfo_tvbg = (TextView) findViewById(R.id.friendinfo_tvbg);
		friendinfo_tvconfrim = (TextView) findViewById(R.id.friendinfo_tvconfrim);
		friendinfo_tvcancle = (TextView) findViewById(R.id.friendinfo_tvcancle);
		friendinfo_tvlahei = (TextView) findViewById(R.id.friendinfo_tvlahei);

		head.setTitle("个人主页");
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// 加好友
		friendinfo_llayoutguanzhu.setOnClickListener(this);
		// 举报
		friendinfo_llayoutjubao.setOnClickListener(this);
		// 拉黑
		friendinfo_llayoutlahei.setOnClickListener(this);

		// 确定
		friendinfo_tvconfrim.setOnClickListener(this);
		// 取消
		friendinfo_tvcancle.setOnClickListener(this);
		// 背景按钮
		friendinfo_tvbg.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// 加关注
		if (v.getId() == R.id.friendinfo_llayoutguanzhu) {
			// An empty F.UserId counts as logged out, and no request is sent.
			if (F.UserId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
				return;
			} else {

				// 添加好友 1
				addFriend("1");
			}

		}
		// 举报
		else if (v.getId() == R.id.friendinfo_llayoutjubao) {
			// Passes mid on to the report screen, which runs inside NoTitleAct.
			Helper.startActivity(getActivity(), FrgJubao.class,
					NoTitleAct.class, "mid", mid);
		}
		// 拉黑
		else if (v.getId() == R.id.friendinfo_llayoutlahei) {
			// Blacklist taps also need login. After that, the label's current text holds the
			// blacklist state and picks the action.
			if (F.UserId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
				return;
			}
			// 未拉黑：切换拉黑确认弹窗
			if (friendinfo_tvlahei.getText().toString().equals("拉黑")) {
				// 开启拉黑弹窗
				friendinfo_relayoutquguan.setVisibility(View.VISIBLE);
				// The dialog has already been made visible just above. If isShow is true it stays
				// shown and the flag turns false; if isShow is false this branch hides it and
				// resets the flag.
				if (isShow) {
					friendinfo_relayoutquguan.setVisibility(View.VISIBLE);
					isShow = false;
				} else {
					friendinfo_relayoutquguan.setVisibility(View.GONE);
					isShow = true;
				}
			}
			// 已拉黑 ---> 操作类型 5
			else if (friendinfo_tvlahei.getText().toString().equals("已拉黑")) {
				addFriend("5");
			}

		}
		// 拉黑确定
		else if (v.getId() == R.id.friendinfo_tvconfrim) {
			// Confirming sends type 4; the dialog closes only when the server reports success.
			addFriend("4");

		}
		// 拉黑取消
		else if (v.getId() == R.id.friendinfo_tvcancle) {
			isShow = true;
			friendinfo_relayoutquguan.setVisibility(View.GONE);
		}

		// 拉黑背景
		else if (v.getId() == R.id.friendinfo_tvbg) {
			// A tap on friendinfo_tvbg acts the same as cancel.
			isShow = true;
			friendinfo_relayoutquguan.setVisibility(View.GONE);
		}
	}

	/**
	 * 好友操作
	 */
	public void addFriend(final String type) {

		// Every operation sends the viewer's F.UserId and F.Verify plus the target mid; type
		// selects the operation.
		params = new RequestParams(F.Url + "methodno=MFriendOper");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		params.addQueryStringParameter("target", mid); // 对方用户ID
		params.addQueryStringParameter("type", type);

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
				// Success needs a zero error code in the envelope and a code of "0" in the MRet
				// data; otherwise the message from the layer that failed is shown.
				if (rent.getErrorCode() == 0) {

					Gson gs = new Gson();
					MRet ret = gs.fromJson(rent.getData(), MRet.class);
					if (ret.getCode().equals("0")) {
						// The same toast text is shown for every type.
						Toast.makeText(getActivity(), "申请已提交",
								Toast.LENGTH_LONG).show();
						if (type.equals("1")) {
							// A successful add hides the add row and its divider, as loaddata does
							// for a user with a non-empty BigV list.
							friendinfo_llayoutguanzhu.setVisibility(View.GONE);
							friendinfo_imgvline1.setVisibility(View.GONE);
						}
						// Blacklisting closes its dialog and the label turns to 已拉黑, so the next
						// tap on it unblocks (type 5), which turns it back.
						if (type.equals("4")) {
							isShow = true;
							friendinfo_relayoutquguan.setVisibility(View.GONE);
							friendinfo_tvlahei.setText("已拉黑");
						} else if (type.equals("5")) {
							friendinfo_tvlahei.setText("拉黑");
						}
					} else {
						Toast.makeText(getActivity(), ret.getMsg(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * 获取用户信息
	 */
	public void loaddata() {
		// 加载数据
		params = new RequestParams(F.Url + "methodno=MFriendInfo");

		params.addQueryStringParameter("deviceid", F.deviceid);
		// 用户ID
		params.addQueryStringParameter("id", mid);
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
				// Parse the result of string

				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode() == 0) {

					Gson gs = new Gson();
					MUser user = gs.fromJson(rent.getData(), MUser.class);
					if (user.getHeadImg() != null
							&& !user.getHeadImg().equals("")) {
						// The image path is appended to F.ImageUrl; a null or empty path skips
						// loading and leaves the layout's image.
						x.image().bind(
								friendinfo_mimagev,
								F.ImageUrl + user.getHeadImg(),
								F.imageOptions);

					}

					friendinfo_tvname.setText(user.getNickName());

					// Sex 0 and 1 pick one of two icons; null or any other value leaves the icon
					// unset.
					if (user.getSex() != null && user.getSex() == 0) {
						friendinfo_imgvsex.setBackgroundDrawable(getActivity()
								.getResources().getDrawable(R.drawable.ic_nv));
					} else if (user.getSex() != null && user.getSex() == 1) {
						friendinfo_imgvsex.setBackgroundDrawable(getActivity()
								.getResources().getDrawable(R.drawable.ic_nan));
					}

					// A non-empty BigV list hides the add-friend row and its divider; null or
					// empty shows them.
					if (user.getBigV() != null && user.getBigV().size() > 0) {
						friendinfo_llayoutguanzhu.setVisibility(View.GONE);
						friendinfo_imgvline1.setVisibility(View.GONE);
					} else {
						friendinfo_llayoutguanzhu.setVisibility(View.VISIBLE);
						friendinfo_imgvline1.setVisibility(View.VISIBLE);
					}

					// The user's sign text goes into friendinfo_tvfensinum.
					friendinfo_tvfensinum.setText(user.getSign());

				} else {
					Toast.makeText(getActivity(), rent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with onPageStart in onResume under the same pageName.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());
	}
}
