/*
 * Composes and submits a post with a title, content, a category tag and an optional image. Tapping
 * the tag row opens FrgFabubq in a NoTitleAct and passes it the current tag code; the chosen
 * MCategory comes back through disposeMsg with what 1001, which fills the tag label and strBqcode.
 * Picking a photo shows it at once and uploads it in a multipart request. The id the server
 * returns is kept in strImgId, and isUpload blocks submission while the upload is running.
 * doSubmit, bound to the header's right-hand text, checks the fields and posts them, adding the
 * image id only when one is stored.
 */
package com.app.dn.frg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MCategory;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.mdx.framework.widget.getphoto.PopUpdataPhoto;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgFabu extends BaseFrg {

	public Headlayout head;
	
	public EditText fabu_edittitle,fabu_editcontent;
	public ImageView fabu_imgvpic,fabu_imgdele,fabu_imgvent;
	public TextView fabu_tvbq;
	public RelativeLayout fabu_relayoutbq;
	
	/**
	 * Server id of the uploaded image; empty means no image, and doSubmit then leaves out the img
	 * parameter. It is set only by a successful upload response and cleared by the delete icon or
	 * a failed upload.
	 */
	private String strImgId = "";
	/**
	 * Category code chosen on the tag page; it is sent as the code query parameter and is also
	 * handed to FrgFabubq as the current selection.
	 */
	private String strBqcode = "";
	/**
	 * Set to true when a photo is picked and reset in the upload's onFinished, whatever the
	 * outcome.
	 */
	private boolean isUpload = false;
	
	private String pageName = "FrgFabu";	
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_fabu);
		initView();
	}
	
	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		fabu_edittitle=(EditText) findViewById(R.id.fabu_edittitle);
		fabu_editcontent=(EditText) findViewById(R.id.fabu_editcontent);
		fabu_imgvpic=(ImageView) findViewById(R.id.fabu_imgvpic);
		fabu_imgdele=(ImageView) findViewById(R.id.fabu_imgdele);
		fabu_tvbq=(TextView) findViewById(R.id.fabu_tvbq);
		fabu_imgvent=(ImageView) findViewById(R.id.fabu_imgvent);
		fabu_relayoutbq=(RelativeLayout) findViewById(R.id.fabu_relayoutbq);
		
		head.setTitle("发布");
		head.setLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				F.hideSoftInput(getActivity(), head);
			}
		});
		fabu_relayoutbq.setOnClickListener(this);
		fabu_imgvpic.setOnClickListener(this);
		fabu_imgdele.setOnClickListener(this);
		// The submit action is the header's right-hand text rather than a button in the layout.
		head.setRightTvClick("发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
	}
	
	public void doSubmit() {
		if(fabu_edittitle.getText().toString().trim().equals("")){
			Toast.makeText(getActivity(), "请输入标题", Toast.LENGTH_LONG).show();
			
		}else if(fabu_editcontent.getText().toString().trim().equals("")){
			Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_LONG).show();
			
		}else if(fabu_tvbq.getText().toString().trim().equals("")){
			Toast.makeText(getActivity(), "请选择分类标签", Toast.LENGTH_LONG).show();
			
		}else if(isUpload){
			Toast.makeText(getActivity(), "图片上传中，请稍候", Toast.LENGTH_LONG).show();
			
		}else {
			RequestParams params = new RequestParams(F.Url + "methodno=MInfoAdd");
			params.addQueryStringParameter("deviceid", F.deviceid);
			params.addQueryStringParameter("userid", F.UserId);
			params.addQueryStringParameter("verify", F.Verify);
			params.addQueryStringParameter("code", strBqcode);
			params.addBodyParameter("title", fabu_edittitle.getText().toString().trim());
			params.addBodyParameter("content", fabu_editcontent.getText().toString().trim());
			
			if(!strImgId.equals("")){
				params.addBodyParameter("img", strImgId);
			}
			// No loading dialog is shown here, and onCancelled, onError and onFinished are empty,
			// so only onSuccess produces a toast.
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
					// Same two-level response as the other screens: error code 0 followed by inner
					// code "0" means the post was accepted, and the activity finishes.
					MRent rent = GsonUtil.getMRent(result);
					
					if (rent.getErrorCode() == 0) {
						Gson gson = new Gson();
						MRet ret = gson.fromJson(rent.getData(), MRet.class);
						if (ret.getCode().equals("0")) {
							Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
							getActivity().finish();
							F.hideSoftInput(getActivity(), head);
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
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.fabu_relayoutbq){
			// Hosts FrgFabubq in NoTitleAct and puts strBqcode under the extra key "code", which
			// FrgFabubq reads in its initView.
			Helper.startActivity(getActivity(), FrgFabubq.class,NoTitleAct.class,"code",strBqcode);
			
		}else if(v.getId()==R.id.fabu_imgvpic){
			// The context is cast to Activity to anchor the popup on its decor view. The keyboard
			// is hidden from the clicked view's window before pop.show() runs at the end of this
			// branch.
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
			PopUpdataPhoto pop = new PopUpdataPhoto(getContext(), ((Activity) getContext()).getWindow().getDecorView());
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			pop.setOnReceiverPhoto(new PopUpdataPhoto.OnReceiverPhoto() {
				@Override
				public void onReceiverPhoto(String photoPath, int w, int h) {
					// A null path means no photo was delivered, so the preview, the delete icon
					// and isUpload stay as they were.
					if (photoPath == null)
						return;
					fabu_imgdele.setVisibility(View.VISIBLE);
					// The preview is bound from the local file before the upload finishes; if the
					// upload later fails, onError clears it.
					x.image().bind(fabu_imgvpic, "file://" + photoPath);
					isUpload = true;
					
					RequestParams params = new RequestParams(F.Url + "methodno=MUploadFile");
					params.addQueryStringParameter("deviceid", F.deviceid);
					params.addQueryStringParameter("userid", F.UserId);
					params.addQueryStringParameter("verify", F.Verify);
					// Multipart mode carries the file. It is sent under the form field "files"
					// with the fixed file name a.png, whatever the picked file's format.
					params.setMultipart(true);
					params.addBodyParameter("files", new File(photoPath), "a.png");
					
					x.http().post(params, new Callback.CommonCallback<String>() {
						@Override
						public void onCancelled(Callback.CancelledException cex) {
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							// Returns if the fragment has been detached while the upload ran,
							// because the toast needs an activity.
							if (getActivity() == null) return;
							Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_LONG).show();
							fabu_imgvpic.setImageDrawable(null);
							fabu_imgdele.setVisibility(View.GONE);
							strImgId = "";
						}

						@Override
						public void onFinished() {
							// Runs after success, error or cancel, so submission is unblocked in
							// every case.
							isUpload = false;
						}

						@Override
						public void onSuccess(String result) {
							MRent rent = GsonUtil.getMRent(result);
							
							if (rent.getErrorCode() == 0) {
								Gson gson = new Gson();
								MRet ret = gson.fromJson(rent.getData(), MRet.class);
								if(ret.getCode().equals("0")){
									// On success the msg field carries the uploaded image id
									// rather than message text.
									strImgId = ret.getMsg();
								}else {
									Toast.makeText(getActivity(), ret.getMsg(), Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			});
			pop.show();
		}else if(v.getId()==R.id.fabu_imgdele){
			// Acts only when an image id is stored. While an upload is still running strImgId is
			// empty, so the icon does nothing until the upload succeeds.
			if(!strImgId.equals("")){
				fabu_imgvpic.setImageDrawable(null);
				fabu_imgdele.setVisibility(View.GONE);
				strImgId = "";
			}
		}
	}
	
	@Override
	public void disposeMsg(int what, Object obj) {
		// 1001 carries the category chosen on FrgFabubq; obj is cast to MCategory for its display
		// name and code.
		if(what==1001){
			fabu_tvbq.setText(((MCategory)obj).getName());
			strBqcode=((MCategory)obj).getCode();
		}
	}
	
	@Override
	public void onDestroy() {
		// Hides the keyboard again when the page is destroyed, which also covers exits other than
		// the back button.
		super.onDestroy();
		F.hideSoftInput(getActivity(), head);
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
