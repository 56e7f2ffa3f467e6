/*
 * Second step of sign-up and password recovery: the user enters the SMS code and a password twice,
 * and the screen posts either MRegist or MForgetPassword depending on the type extra. strPhone and
 * type come from the intent that FrgRegister filled, and every request uses them. onClick sends
 * the finish button to loaddata, which checks the fields in order and then dispatches. The resend
 * label starts a 60-second TimeCount and calls getCode. On success the screen tells FrgRegister to
 * close through message 1001 and then finishes its own activity.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.commons.verify.Md5;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgRegisterend extends BaseFrg {
	private String pageName = "FrgRegisterend";
	private String strPhone;
	private int type;

	public Headlayout head;

	public EditText registerend_editcode;
	public TextView registerend_tvgetcode;
	public ImageView registerend_imgvline;
	public EditText registerend_editpassword;
	public EditText registerend_editagapassword;
	public Button registerend_btnend;
	private TimeCount timeCount;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_registerend);
		initView();
	}

	private void initView() {
		// The phone extra has no default, so strPhone stays null if the intent lacks it.
		strPhone = getActivity().getIntent().getStringExtra("phone");
		type = getActivity().getIntent().getIntExtra("type", 1);
		head = (Headlayout) findViewById(R.id.head);
		registerend_editcode = (EditText) findViewById(R.id.registerend_editcode);
		registerend_tvgetcode = (TextView) findViewById(R.id.registerend_tvgetcode);
		registerend_imgvline = (ImageView) findViewById(R.id.registerend_imgvline);
		registerend_editpassword = (EditText) findViewById(R.id.registerend_editpassword);
		registerend_editagapassword = (EditText) findViewById(R.id.registerend_editagapassword);
		registerend_btnend = (Button) findViewById(R.id.registerend_btnend);
		registerend_btnend.setOnClickListener(this);
		registerend_tvgetcode.setOnClickListener(this);
		// A total of 60000 ms with a 1000 ms tick gives a 60-second lockout before the code can be
		// requested again.
		timeCount = new TimeCount(60000, 1000);
		if (type == 1) {
			head.setTitle("注册");
		} else if (type == 2) {
			head.setTitle("忘记密码");
		}
		head.setLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}

		});
		// Only edits to the confirmation field recompute the button state; changing the first
		// password afterwards leaves the button as it was, and loaddata compares the two again
		// before sending.
		registerend_editagapassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both sides are trimmed, so "abc " and "abc" count as equal, and an empty
				// confirmation against an empty password also enables the button.
				if (!registerend_editagapassword.getText().toString().trim()
						.equals(registerend_editpassword.getText().toString()
								.trim())) {
					registerend_btnend.setBackgroundDrawable(getActivity()
							.getResources().getDrawable(R.drawable.bt_grey_n));
					registerend_btnend.setClickable(false);
				} else {
					registerend_btnend.setBackgroundDrawable(getActivity()
							.getResources().getDrawable(R.drawable.bt_red_n));
					registerend_btnend.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void loaddata() {
		// Checks run in a fixed order and stop at the first failure: code, password, confirmation,
		// then equality. For example, an empty code with mismatched passwords shows only the code
		// prompt.
		if (registerend_editcode.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (registerend_editpassword.getText().toString().trim()
				.equals("")) {
			Toast.makeText(getActivity(), "请设置密码", Toast.LENGTH_LONG).show();
		} else if (registerend_editagapassword.getText().toString().trim()
				.equals("")) {
			Toast.makeText(getActivity(), "请再次输入密码", Toast.LENGTH_LONG).show();
		} else if (!registerend_editagapassword.getText().toString().trim()
				.equals(registerend_editpassword.getText().toString().trim())) {
			Toast.makeText(getActivity(), "密码输入不一致", Toast.LENGTH_LONG).show();
		} else {
			// A type other than 1 or 2 passes every check and sends nothing.
			if (type == 1) {
				registerUser();
			} else if (type == 2) {
				forgetPswrd();
			}

		}
	}

	public void forgetPswrd() {
		RequestParams params = new RequestParams(F.Url
				+ "methodno=MForgetPassword");
		// The trimmed password is MD5-hashed and sent as a body parameter, while the other values
		// go in the query string. If anything in this block throws, the stack trace is printed and
		// the request is still posted with the parameters added up to that point.
		try {
			params.addQueryStringParameter("deviceid", F.deviceid);
			params.addQueryStringParameter("device", "android");
			params.addQueryStringParameter("phone", strPhone);
			params.addBodyParameter("password",Md5.md5(registerend_editpassword.getText().toString()
					.trim()));
			params.addQueryStringParameter("code", registerend_editcode
					.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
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
				MRent mrent = GsonUtil.getMRent(result);
				if (mrent.getErrorCode() == 0) {
					Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_LONG)
							.show();
					F.hideSoftInput(getActivity(), head);
					// Broadcasts to handlers registered as "FrgRegister"; that fragment's
					// disposeMsg finishes the first-step activity, and the next line finishes this
					// one, so both screens close.
					Frame.HANDLES.sentAll("FrgRegister", 1001, "");
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), mrent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	public void registerUser() {
		// Uses the same parameters and success path as forgetPswrd and differs only in the
		// methodno and the toast text.
		RequestParams params = new RequestParams(F.Url + "methodno=MRegist");
		try {
			params.addQueryStringParameter("deviceid", F.deviceid);
			params.addQueryStringParameter("device", "android");
			params.addQueryStringParameter("phone", strPhone);
			params.addBodyParameter("password", Md5.md5(registerend_editpassword.getText().toString()
					.trim()));
			params.addQueryStringParameter("code", registerend_editcode
					.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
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
				MRent mrent = GsonUtil.getMRent(result);
				if (mrent.getErrorCode() == 0) {
					Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_LONG)
							.show();
					F.hideSoftInput(getActivity(), head);
					Frame.HANDLES.sentAll("FrgRegister", 1001, "");
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), mrent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	/**
	 * Requests a new SMS code for the stored phone and mode. When the MRent error code is 0 and
	 * the MRet code is "0", the MRet message is written straight into the code field.
	 */
	public void getCode() {
		RequestParams params = new RequestParams(F.Url + "methodno=MGetMobileMsg");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("phone", strPhone);
		params.addQueryStringParameter("type", String.valueOf(type));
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
				MRent mrent = GsonUtil.getMRent(result);
				if (mrent.getErrorCode() == 0) {
					Gson gson = new Gson();
					MRet mret = gson.fromJson(mrent.getData(), MRet.class);
					if (mret.getCode().equals("0")) {
						registerend_editcode.setText(mret.getMsg());
					}
				} else {
					Toast.makeText(getActivity(), mrent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.registerend_btnend) {
			loaddata();
		} else if (v.getId() == R.id.registerend_tvgetcode) {
			// The countdown starts before the request is sent and runs whatever the request's
			// outcome.
			timeCount.start();
			getCode();
		}
	}

	@SuppressLint("NewApi")
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// getActivity() returns null once the fragment is detached, and the timer keeps
			// running after that; the catch stops the resulting exception from crashing the app.
			try {
				registerend_tvgetcode.setText("重新发送");
				registerend_tvgetcode
						.setTextColor(getActivity().getResources().getColor(
								R.color.Ea));
				registerend_tvgetcode.setClickable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			try {
				registerend_tvgetcode.setTextColor(getActivity().getResources()
						.getColor(R.color.E4));
				registerend_tvgetcode.setClickable(false);
				// Integer division truncates, so 42999 ms left shows 42.
				registerend_tvgetcode.setText("重新发送  "
						+ millisUntilFinished / 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls use the same pageName so the analytics agent can pair them.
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
