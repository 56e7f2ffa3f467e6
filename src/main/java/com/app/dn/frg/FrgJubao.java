/*
 * Lets the user pick one of four reasons from a radio group and submit it for the item whose id
 * arrives as the activity's "mid" intent extra. The group's listener keeps strContent in step with
 * the checked button, and the header's right-hand action posts that text through loaddata. Success
 * needs both the outer errorCode and the inner MRet code to be zero; only then does it show a
 * confirmation and close the activity. Any other response shows a toast and leaves the screen
 * open.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * 举报
 * 
 */
public class FrgJubao extends BaseFrg{

	public Headlayout head;
	public RadioGroup jubao_radiog;
	public RadioButton jubao_radiobtn_ljgg;
	public RadioButton jubao_radiobtn_wfsq;
	public RadioButton jubao_radiobtn_xjxx;
	public RadioButton jubao_radiobtn_qt;
	
	private String pageName="FrgJubao";
	/**
	 * Holds the reason text that is sent as the request body's content.
	 */
	private String strContent="";
	private String mid;

	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_jubao);
		initView();
	}

	private void initView() {
		// Taken from the hosting activity's intent and sent as the request's id query parameter.
		mid=getActivity().getIntent().getStringExtra("mid");
		head=(Headlayout) findViewById(R.id.head);
		jubao_radiog=(RadioGroup) findViewById(R.id.jubao_radiog);
		jubao_radiobtn_ljgg=(RadioButton) findViewById(R.id.jubao_radiobtn_ljgg);
		jubao_radiobtn_wfsq=(RadioButton) findViewById(R.id.jubao_radiobtn_wfsq);
		jubao_radiobtn_xjxx=(RadioButton) findViewById(R.id.jubao_radiobtn_xjxx);
		jubao_radiobtn_qt=(RadioButton) findViewById(R.id.jubao_radiobtn_qt);

		// Starts as the first option's text, so a submit without touching the group still sends a
		// reason.
		strContent="垃圾广告";
		
		head.setTitle("举报");
		
		head.setLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back closes the whole hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
		
		jubao_radiog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id outside these four leaves the previous text unchanged.
				if (checkedId==R.id.jubao_radiobtn_ljgg) {
					strContent="垃圾广告";
				}else if (checkedId==R.id.jubao_radiobtn_wfsq) {
					strContent="违法色情";
				}else if (checkedId==R.id.jubao_radiobtn_xjxx) {
					strContent="虚假信息";
				}else if (checkedId==R.id.jubao_radiobtn_qt) {
					strContent="其他";
				}
			}
		});
		
		head.setRightCancleTvClick("完成", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends whatever strContent holds at the moment of the tap, which is the most
				// recently checked reason.
				loaddata(strContent);
				
			} 
		});
		
	}

	public void loaddata(String content){
		RequestParams params = new RequestParams(F.Url + "methodno=MUserAccussation");
		// UTF-8 is set so the non-ASCII reason text in the body is encoded that way.
		params.setCharset("UTF-8");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		params.addQueryStringParameter("id", mid);
        // The reason goes in the POST body, while the device, user, verify and item ids go in the
        // query string.
        params.addBodyParameter("content", content);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {

				MRent rent = GsonUtil.getMRent(result);
				if (rent.getErrorCode()==0) {
					Gson gson = new Gson();
					MRet mRet = gson.fromJson(rent.getData(), MRet.class);

					// The inner code is compared as the string "0"; when it differs, the toast
					// still shows the outer response's message.
					if (mRet.getCode().equals("0")) {
						Toast.makeText(getActivity(), "举报成功", Toast.LENGTH_LONG).show();
					    getActivity().finish();
					}else{
					   Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();	
					}
					
				}else{
				   Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();	
				}
				

			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(getActivity()); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());

	}
}
