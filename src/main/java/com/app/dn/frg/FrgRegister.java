/*
 * First step of phone sign-up and password recovery: the user enters a phone number, and a
 * successful SMS-code request opens FrgRegisterend. The intent extra type picks the mode, 1 for
 * registration and 2 for forgot password. It sets the title, is sent with the request and is
 * passed forward. A text watcher colours and enables the next button only at exactly 11
 * characters, and a click goes through onClick to loaddata. disposeMsg lets the next screen close
 * this activity once that screen succeeds.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgRegister extends BaseFrg {
	private String pageName = "FrgRegister";
	private int type;

	public Headlayout head;
	public EditText register_editphone;
	public Button register_btnnext;
	public CheckBox register_checkbty;
	public TextView register_tvyhxy;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_register);
		initView();
	}

	private void initView() {
		// A missing extra defaults to 1, registration; values other than 1 or 2 leave the title
		// unset.
		type = getActivity().getIntent().getIntExtra("type", 1);
		head = (Headlayout) findViewById(R.id.head);
		register_editphone = (EditText) findViewById(R.id.register_editphone);
		register_btnnext = (Button) findViewById(R.id.register_btnnext);
		register_checkbty = (CheckBox) findViewById(R.id.register_checkbty);
		register_tvyhxy = (TextView) findViewById(R.id.register_tvyhxy);
		// setOnClickListener also makes the button clickable, so it can be pressed before the
		// first edit; loaddata's own length check handles that case.
		register_btnnext.setOnClickListener(this);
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
		register_editphone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts raw characters without trimming: ten digits plus a trailing space make 11
				// and enable the button, while loaddata trims that to 10 and shows the prompt.
				if (s.length() == 11) {
					register_btnnext
							.setBackgroundDrawable(getActivity().getResources()
									.getDrawable(R.drawable.bt_red_n));
					register_btnnext.setClickable(true);
				} else {
					register_btnnext
							.setBackgroundDrawable(getActivity().getResources()
									.getDrawable(R.drawable.bt_grey_n));
					register_btnnext.setClickable(false);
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
		// A trimmed length below 11 shows the prompt; anything of 11 or more characters is sent as
		// typed, after trimming.
		if (register_editphone.getText().toString().trim().length() < 11) {
			Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_LONG)
					.show();
		} else {
			RequestParams params = new RequestParams(F.Url + "methodno=MGetMobileMsg");
			params.addQueryStringParameter("deviceid", F.deviceid);
			params.addQueryStringParameter("phone", register_editphone.getText()
					.toString().trim());
			params.addQueryStringParameter("type", String.valueOf(type));
			// Only onSuccess reports anything to the user; the other callbacks are empty.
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
						// There are two levels of status: an MRent error code of 0 means the call
						// went through, and the decoded MRet code must then be the string "0". Any
						// other MRet code ends here without a message.
						if (mret.getCode().equals("0")) {
							// Opens FrgRegisterend inside NoTitleAct and hands over the server
							// message under "code", the trimmed phone number and the mode.
							Helper.startActivity(getActivity(),
									FrgRegisterend.class, NoTitleAct.class,
									"code", mret.getMsg(), "phone",
									register_editphone.getText().toString()
											.trim(), "type", type);
							F.hideSoftInput(getActivity(), head);
						}
					} else {
						Toast.makeText(getActivity(), mrent.getErrorMsg(),
								Toast.LENGTH_LONG).show();
					}
				}

			});
		}

	}

	@Override
	public void disposeMsg(int what, Object msg) {
		// FrgRegisterend broadcasts 1001 to "FrgRegister" after a successful registration or
		// reset, so this first step closes along with it.
		if (what == 1001) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_btnnext) {
			loaddata();
		}
	}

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
