/*
 * Logs the user in with a phone number and password, then signs in to the instant-messaging
 * service with the returned user id. loaddata checks the inputs, MD5-hashes the password and POSTs
 * to MLogin. On success it stores the id, verify token and big-V flag in F and saved preferences,
 * then calls openImLogin. The screen closes only after that second login succeeds, and it then
 * notifies FrgMy and FrgHudong. The loading dialog is shown before the request and dismissed on
 * each error path and at the end of the IM login. When the "from" extra is "welcome", each way of
 * leaving this screen also starts FrgIndex3.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.dialog.LoadingDialog;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MVerify;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.commons.verify.Md5;
import com.mdx.framework.utility.Helper;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgLogin extends BaseFrg {
	public Headlayout head;
	public EditText login_editphone, login_editpassword;
	public TextView login_tvforget;
	public Button login_btnlogin;
	public TextView login_tvsina, login_tvqq;
	/**
	 * Read from the launching intent; only the value "welcome" changes where the user goes after
	 * this screen closes.
	 */
	private String from;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_login);
		initView();
	}

	public RequestParams params;
	private LoadingDialog mDialog; // 转菊花旋转

	private void initView() {
		from = getActivity().getIntent().getStringExtra("from");
		head = (Headlayout) findViewById(R.id.head);
		login_editphone = (EditText) findViewById(R.id.login_editphone);
		login_editpassword = (EditText) findViewById(R.id.login_editpassword);
		login_tvforget = (TextView) findViewById(R.id.login_tvforget);
		login_btnlogin = (Button) findViewById(R.id.login_btnlogin);
		login_tvsina = (TextView) findViewById(R.id.login_tvsina);
		login_tvqq = (TextView) findViewById(R.id.login_tvqq);
		head.setTitle("登录");
		// 返回
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				F.hideSoftInput(getActivity(), head);
				// Message 1001 makes FrgMain jump back to its first tab.
				Frame.HANDLES.sentAll("FrgMain", 1001, "");
				if (from != null && from.equals("welcome")) {
					Helper.startActivity(getActivity(), FrgIndex3.class,
							NoTitleAct.class);
				}

			}
		});
		head.setRightTvClick("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FrgRegister is opened with type 1 here and with type 2 from the forgot-password
				// link, so the same screen serves both uses.
				Helper.startActivity(getActivity(), FrgRegister.class,
						NoTitleAct.class, "type", 1);
			}
		});
		// 登录
		login_btnlogin.setOnClickListener(this);
		// 去找回密码
		login_tvforget.setOnClickListener(this);
		params = new RequestParams(F.Url
				+ "methodno=MLogin");
		mDialog = new LoadingDialog(getActivity(), R.style.FullHeightDialog);
	}

	public void loaddata() {
		try {
			// Only the trimmed length is checked, so a 10-character entry is rejected while any
			// entry of 11 or more characters passes, digits or not.
			if (login_editphone.getText().toString().trim().length() < 11) {
				Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_LONG)
						.show();
			} else if (login_editpassword.getText().toString().trim()
					.equals("")) {
				Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_LONG).show();
			} else {
				// The password is sent as an MD5 of the trimmed text in the request body, while
				// the phone number goes in the query string.
				String pwd = Md5.md5(login_editpassword.getText().toString()
						.trim());
				mDialog.show();
				// A new RequestParams is built on each attempt, so query parameters from an
				// earlier attempt do not pile up on the same object.
				params = new RequestParams(F.Url
						+ "methodno=MLogin");
				params.addQueryStringParameter("deviceid", F.deviceid);
				params.addQueryStringParameter("device","android");
				params.addQueryStringParameter("phone", login_editphone.getText().toString().trim());
				params.addBodyParameter("password",pwd);
				x.http().post(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						MRent mrent = GsonUtil.getMRent(result);
						if (mrent.getErrorCode() == 0) {
							Gson gson = new Gson();
							MVerify vf = gson.fromJson(mrent.getData(),MVerify.class);
							// These globals are set before the IM login, so other screens'
							// requests read the new id and token even if the IM login later fails.
							F.UserId = vf.getId();
							F.Verify = vf.getVerify();
							F.isBigV = vf.getIsBigV();
							F.saveInfo(getActivity(), vf.getId(),vf.getVerify(), vf.getIsBigV());
							openImLogin(vf.getId());
						} else {
							Toast.makeText(getActivity(), mrent.getErrorMsg(),
									Toast.LENGTH_LONG).show();
							mDialog.dismiss();
						}
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// The callback may arrive after the fragment is detached, when getActivity
						// returns null.
						if (getActivity() == null) return;
						mDialog.dismiss();
						Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}
				});
			}
		} catch (Exception e) {
			// Any exception thrown while building or sending the request is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Calls F.initOpenIm before the login call, and uses the user id as both the IM account and
	 * its password; the same pair is saved locally on success.
	 */
	public void openImLogin(final String userid) {
		F.initOpenIm(userid);
		LoginSampleHelper.getInstance().login_Sample(userid, userid, new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						F.hideSoftInput(getActivity(), head);
						F.saveIdPasswordToLocal(getActivity(),userid, userid);
						getActivity().finish();
						if (from != null && from.equals("welcome")) {
							Helper.startActivity(getActivity(),
									FrgIndex3.class, NoTitleAct.class);
						}
						// Message 1001 tells these two screens to refresh now that a user is
						// logged in.
						Frame.HANDLES.sentAll("FrgMy", 1001, "");
						Frame.HANDLES.sentAll("FrgHudong", 1001, "");
						Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}

					@Override
					public void onError(int code, String error) {
						// 登录失败
						mDialog.dismiss();
						// Codes 1, 2, 6, 41 and 42 show the fixed "登录失败" text; any other code
						// shows the error text from the SDK. For example, code 6 shows the fixed
						// text and code 3 shows the SDK text.
						if (code != 1 && code != 2 && code != 42
								&& code != 41 && code != 6) {
							try {
								Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onProgress(int progress) {
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as the header back button except hiding the soft keyboard, and returns
		// true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回
			getActivity().finish();
			Frame.HANDLES.sentAll("FrgMain", 1001, "");
			if (from != null && from.equals("welcome")) {
				Helper.startActivity(getActivity(), FrgIndex3.class,
						NoTitleAct.class);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Both the login button and the forgot-password link use this fragment as their click
		// listener, so the view id decides the action.
		if (v.getId() == R.id.login_btnlogin) {
			loaddata();
		} else if (v.getId() == R.id.login_tvforget) {
			Helper.startActivity(getActivity(), FrgRegister.class,
					NoTitleAct.class, "type", 2);
		}
	}

	/**
	 * Umeng uses this name to pair the page start and page end events.
	 */
	private String pageName = "FrgLogin";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());
	}
}
