/*
 * Lets a logged-in user change their password. create inflates the layout, and initView wires the
 * header back button, the submit button and a watcher that greys out and disables the submit
 * button whenever the confirmation field differs from the new-password field. A click on the
 * submit button runs loaddata, which checks the three fields in order and then posts MD5 hashes of
 * the old and new passwords with the device id, user id and verify token from F. A loading dialog
 * is shown for the request and dismissed on error or success. The activity finishes only when both
 * the outer error code and the inner result code report success.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.dialog.LoadingDialog;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.mdx.framework.commons.verify.Md5;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgExchangepassword extends BaseFrg {

	public Headlayout head;
	
	/**
	 * Created once in initView with the full-height style; shown just before the change-password
	 * request and dismissed only in onError or onSuccess.
	 */
	private LoadingDialog mDialog;
	
	public EditText exchange_editoldpassword,exchange_editpassword,exchange_editagapassword;
	public Button exchange_btnend;
	
	/**
	 * Key passed to the analytics page start and end calls in onResume and onPause.
	 */
	private String pageName = "FrgExchangepassword";	
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_exchangepassword);
		initView();
	}
	
	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		exchange_editoldpassword=(EditText) findViewById(R.id.exchange_editoldpassword);
		exchange_editpassword=(EditText) findViewById(R.id.exchange_editpassword);
		exchange_editagapassword=(EditText) findViewById(R.id.exchange_editagapassword);
		exchange_btnend=(Button) findViewById(R.id.exchange_btnend);
		
		
		head.setTitle("修改密码");
		// Finishes the host activity and then passes the header view to F.hideSoftInput to close
		// the keyboard.
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				F.hideSoftInput(getActivity(), head);
			}
		});
		
		// The fragment itself is the listener; onClick matches the view id and calls loaddata.
		exchange_btnend.setOnClickListener(this);
		
		// Only the confirmation field is watched, so editing the new-password field after the
		// confirmation leaves the button state unchanged until the confirmation is edited again.
		exchange_editagapassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The comparison uses trimmed text, so "abc " and "abc" count as equal. An empty
				// confirmation matches an empty new password and enables the button, but
				// loaddata's empty checks then reject the submit.
				if(!exchange_editagapassword.getText().toString().trim().equals(exchange_editpassword.getText().toString().trim())){
					exchange_btnend.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bt_grey_n));
					exchange_btnend.setClickable(false);
				}else {
					exchange_btnend.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bt_red_n));
					exchange_btnend.setClickable(true);
				}
			}
		});
		
		mDialog = new LoadingDialog(getActivity(), R.style.FullHeightDialog);
		
	}
	
	/**
	 * Stops at the first failing check, in this order: old password empty, new password empty,
	 * confirmation empty, then mismatch. Each shows its own toast, and a request is sent only when
	 * every check passes.
	 */
	public void loaddata() {
		if(exchange_editoldpassword.getText().toString().trim().equals("")){
			Toast.makeText(getActivity(), "请输入原密码", Toast.LENGTH_LONG).show();
			
		}else if(exchange_editpassword.getText().toString().trim().equals("")){
			Toast.makeText(getActivity(), "请输入新密码", Toast.LENGTH_LONG).show();
			
		}else if(exchange_editagapassword.getText().toString().trim().equals("")){
			Toast.makeText(getActivity(), "请再次输入新密码", Toast.LENGTH_LONG).show();
			
		}else if(!exchange_editagapassword.getText().toString().trim().equals(exchange_editpassword.getText().toString().trim())){
			Toast.makeText(getActivity(), "密码输入不一致", Toast.LENGTH_LONG).show();
			
		}else {
			// Identity goes in the query string and the hashed passwords go in the POST body. Both
			// hashes are taken from trimmed text, so spaces typed around a password are not part
			// of what is hashed.
			RequestParams params = new RequestParams(F.Url + "methodno=MChangePassword");
			try {
			params.addQueryStringParameter("deviceid", F.deviceid);
			params.addQueryStringParameter("userid", F.UserId);
			params.addQueryStringParameter("verify", F.Verify);
			params.addBodyParameter("oldPwd", Md5.md5(exchange_editoldpassword.getText().toString().trim()));
			params.addBodyParameter("newPwd", Md5.md5(exchange_editpassword.getText().toString().trim()));
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			mDialog.show();
			// onCancelled and onFinished are empty, so the loading dialog is closed only by
			// onError or onSuccess.
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					mDialog.dismiss();
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					// The response has two levels. A non-zero MRent error code shows its error
					// message. Otherwise its data string is parsed again as an MRet, where code
					// "0" means the password was changed and any other code shows that MRet's msg.
					MRent rent = GsonUtil.getMRent(result);
					mDialog.dismiss();
					if (rent.getErrorCode() == 0) {
						F.hideSoftInput(getActivity(), head);
						Gson gson = new Gson();
						MRet ret = gson.fromJson(rent.getData(), MRet.class);
						if(ret.getCode().equals("0")){
							Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_LONG).show();
							getActivity().finish();
						}else {
							Toast.makeText(getActivity(), ret.getMsg(), Toast.LENGTH_LONG).show();
						}
						
					} else {
						Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
					}
				}
			});
		
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.exchange_btnend){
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
