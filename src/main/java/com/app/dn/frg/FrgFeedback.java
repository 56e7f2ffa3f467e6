/*
 * Sends a free-text feedback message. The confirm button is wired to this fragment's onClick,
 * which calls loaddata. loaddata rejects empty trimmed text with a toast; otherwise it posts the
 * text in the body, with the device id, user id and verify token in the query string. The page
 * closes with a thank-you toast only when the envelope error code is 0 and the inner result code
 * is "0"; otherwise the matching error message is shown.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgFeedback extends BaseFrg {

	public Headlayout head;
	
	public EditText feedback_editconten;
	public Button feedback_btnconfrim;
	
	private String pageName = "FrgFeedback";	
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_feedback);
		initView();
	}
	
	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		feedback_editconten=(EditText) findViewById(R.id.feedback_editconten);
		feedback_btnconfrim=(Button) findViewById(R.id.feedback_btnconfrim);
		
		feedback_btnconfrim.setOnClickListener(this);
		head.setTitle("意见反馈");
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				F.hideSoftInput(getActivity(), head);
			}
		});
	}
	
	public void loaddata() {
		if(feedback_editconten.getText().toString().trim().equals("")){
			Toast.makeText(getActivity(), "请输入反馈", Toast.LENGTH_LONG).show();
			
		}else {
			RequestParams params = new RequestParams(F.Url + "methodno=MFeedback");
			// Sets UTF-8 for the request so non-ASCII feedback text is encoded as UTF-8.
			params.setCharset("utf-8");
			
			params.addQueryStringParameter("deviceid", F.deviceid);
			params.addQueryStringParameter("userid", F.UserId);
			params.addQueryStringParameter("verify", F.Verify);
			// Whitespace-only input was already rejected by the empty check, and leading or
			// trailing spaces are not sent.
			params.addBodyParameter("content", feedback_editconten.getText().toString().trim());
			
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					// Returns early if the fragment was detached before the response arrived,
					// because every branch below uses the activity.
					if (getActivity() == null) return;
					MRent rent = GsonUtil.getMRent(result);
					
					if (rent.getErrorCode() == 0) {
						Gson gson = new Gson();
						MRet ret = gson.fromJson(rent.getData(), MRet.class);
						if (ret.getCode().equals("0")) {
							getActivity().finish();
							F.hideSoftInput(getActivity(), head);
							Toast.makeText(getActivity(), "谢谢反馈", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), ret.getMsg(), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity(), rent.getErrorMsg(),
								Toast.LENGTH_LONG).show();
					}
				}
			});
		
		}
	}
	
	/**
	 * Only the confirm button is registered with this listener; the id check routes it to
	 * loaddata.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.feedback_btnconfrim){
			loaddata();
		}
	}
	
	/**
	 * onResume and onPause bracket the page with the same pageName, so analytics records time
	 * spent on this screen.
	 */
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
