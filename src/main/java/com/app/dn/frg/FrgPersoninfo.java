/*
 * Shows the signed-in user's profile (avatar, nickname, sex, phone, signature) and lets the user
 * edit and save it. On creation, loaddata posts MUserInfo and fills the views from the reply.
 * Edits come from three places: the inline sex chooser; the photo picker, which uploads the image
 * at once and keeps the returned id in strImgId; and FrgPersoninfoedit, which sends back messages
 * 1001 to 1003 that disposeMsg handles. Edits reveal the header's "完成" button, which calls
 * updateData to post the current view text with MUpdateUser. On success it notifies FrgMy and
 * hides the button again. Every request carries F.deviceid, F.UserId and F.Verify as query
 * parameters.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.dialog.LoadingDialog;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.app.dn.model.MUser;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.mdx.framework.widget.getphoto.PopUpdataPhoto;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料
 */
public class FrgPersoninfo extends BaseFrg {

	/**
	 * Key passed to the analytics page start and end calls in onResume and onPause.
	 */
	private String pageName = "FrgPersoninfo";
	public Headlayout head;
	public RelativeLayout personinfo_relayoutname, personinfo_relayoutsex,
			personinfo_relayoutphone, personinfo_relayoutqm,
			personinfo_relayoutpassword, personinfo_relayoutchoicesex;
	public TextView personinfo_tvname, personinfo_tvsex, personinfo_tvphone,
			personinfo_tvqmtitle, personinfo_tvqm, personinfo_tvnan,
			personinfo_tvnv, personinfo_tvbg, personinfo_tvcancle;
	public ImageView personinfo_mimagev, personinfo_imgvtxenter,
			personinfo_imgvncenter, personinfo_imgvsexenter,
			personinfo_imgvphoneenter, personinfo_imgvqmenter;
	/**
	 * Stays null until loaddata succeeds; updateData uses it only as a sign that the profile has
	 * loaded.
	 */
	private MUser userinfo;
	/**
	 * Server id of the avatar uploaded in this session; empty means no new avatar, so updateData
	 * leaves headImg out of the request.
	 */
	private String strImgId = "";
	private LoadingDialog mDialog;
	
	/**
	 * True while the sex chooser is hidden, meaning the next tap on the sex row opens it; every
	 * path that closes the chooser sets it back to true so the toggle stays in step.
	 */
	private boolean isSexShow=true;

	@SuppressLint("NewApi")
	@Override
	protected void create(Bundle savedInstanceState) {
		// The layout must exist before initView looks up views, and initView must run before
		// loaddata, which shows the mDialog created there.
		setContentView(R.layout.frg_personinfo);
		initView();
		loaddata();
	}

	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		personinfo_mimagev = (ImageView) findViewById(R.id.personinfo_mimagev);
		personinfo_imgvtxenter = (ImageView) findViewById(R.id.personinfo_imgvtxenter);
		personinfo_relayoutname = (RelativeLayout) findViewById(R.id.personinfo_relayoutname);
		personinfo_tvname = (TextView) findViewById(R.id.personinfo_tvname);
		personinfo_imgvncenter = (ImageView) findViewById(R.id.personinfo_imgvncenter);
		personinfo_relayoutsex = (RelativeLayout) findViewById(R.id.personinfo_relayoutsex);
		personinfo_tvsex = (TextView) findViewById(R.id.personinfo_tvsex);
		personinfo_imgvsexenter = (ImageView) findViewById(R.id.personinfo_imgvsexenter);
		personinfo_relayoutphone = (RelativeLayout) findViewById(R.id.personinfo_relayoutphone);
		personinfo_tvphone = (TextView) findViewById(R.id.personinfo_tvphone);
		personinfo_imgvphoneenter = (ImageView) findViewById(R.id.personinfo_imgvphoneenter);
		personinfo_relayoutqm = (RelativeLayout) findViewById(R.id.personinfo_relayoutqm);
		personinfo_tvqmtitle = (TextView) findViewById(R.id.personinfo_tvqmtitle);
		personinfo_tvqm = (TextView) findViewById(R.id.personinfo_tvqm);
		personinfo_imgvqmenter = (ImageView) findViewById(R.id.personinfo_imgvqmenter);
		personinfo_relayoutpassword = (RelativeLayout) findViewById(R.id.personinfo_relayoutpassword);
		personinfo_relayoutchoicesex = (RelativeLayout) findViewById(R.id.personinfo_relayoutchoicesex);
		personinfo_tvnan = (TextView) findViewById(R.id.personinfo_tvnan);
		personinfo_tvnv = (TextView) findViewById(R.id.personinfo_tvnv);
		personinfo_tvbg = (TextView) findViewById(R.id.personinfo_tvbg);
		personinfo_tvcancle = (TextView) findViewById(R.id.personinfo_tvcancle);

		// The fragment itself is the listener, so every tap on these views goes through the id
		// dispatch in onClick.
		personinfo_relayoutname.setOnClickListener(this);
		personinfo_relayoutsex.setOnClickListener(this);
		personinfo_relayoutphone.setOnClickListener(this);
		personinfo_relayoutqm.setOnClickListener(this);
		personinfo_relayoutpassword.setOnClickListener(this);
		personinfo_mimagev.setOnClickListener(this);
		personinfo_tvnan.setOnClickListener(this);
		personinfo_tvnv.setOnClickListener(this);
		personinfo_tvcancle.setOnClickListener(this);
		personinfo_tvbg.setOnClickListener(this);

		head.setTitle("个人资料");
		head.setLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		head.setRightTvClick("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateData();
			}
		});
		// The save button starts hidden and is shown only after an edit, so an untouched profile
		// can't be resubmitted.
		head.isRightTvVis(false);
		// One dialog is shared by loaddata and updateData; each shows it before posting and
		// dismisses it in its callbacks.
		mDialog = new LoadingDialog(getActivity(), R.style.FullHeightDialog);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.personinfo_mimagev) {

			// 输入法管理器
			final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The popup is anchored to the activity's decor view, and the cast requires the
			// fragment's context to be an Activity.
			PopUpdataPhoto pop = new PopUpdataPhoto(getContext(),
					((Activity) getContext()).getWindow().getDecorView());
			// 隐藏输入法
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			pop.setOnReceiverPhoto(new PopUpdataPhoto.OnReceiverPhoto() {

				@Override
				public void onReceiverPhoto(String FilePath, int requestCode,
						int resultCode) {
					// A null path means no photo came back, and nothing changes.
					if (FilePath != null) {
						// The save button appears as soon as a photo is picked, before the upload
						// reply arrives.
						head.isRightTvVis(true);
						// Credentials go in the query string; the file goes as a multipart body
						// part named "files" with the file name "a.png".
						RequestParams params = new RequestParams(F.Url
								+ "methodno=MUploadFile");
						params.addQueryStringParameter("deviceid",
								F.deviceid);
						params.addQueryStringParameter("userid",
								F.UserId);
						params.addQueryStringParameter("verify",
								F.Verify);
						params.setMultipart(true);
						params.addBodyParameter("files", new File(FilePath),
								"a.png");
						x.http().post(params, new Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String data) {
								// The reply has two layers: an MRent envelope whose error code 0
								// means the call went through, and inside it an MRet whose code
								// "0" means success and whose msg holds the new image id.
								MRent mRent = GsonUtil.getMRent(data);
								if (mRent.getErrorCode() == 0) {
									MRet mRet = new Gson().fromJson(
											mRent.getData(), MRet.class);
									if (mRet.getCode().equals("0")) {
										strImgId = mRet.getMsg();
										// The preview URL is F.ImageUrl followed by the id, so an
										// id "123" loads F.ImageUrl + "123".
										x.image()
												.bind(personinfo_mimagev,
														F.ImageUrl
																+ strImgId,
														F.imageOptions);
									} else {
										Toast.makeText(getActivity(),
												mRet.getMsg(),
												Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(getActivity(),
											mRent.getErrorMsg(),
											Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onFinished() {

							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
							}

							@Override
							public void onCancelled(Callback.CancelledException cex) {
							}
						});
					}

				}
			});
			pop.show();
		} else if (v.getId() == R.id.personinfo_relayoutname) {
			// The name, phone and signature rows open FrgPersoninfoedit with the extra "from",
			// which sets that screen's title and the message code it sends back.
			Helper.startActivity(getActivity(), FrgPersoninfoedit.class,
					NoTitleAct.class, "from", "name");
		} else if (v.getId() == R.id.personinfo_relayoutsex) {
			// Each tap on the sex row flips the chooser between shown and hidden.
			if (isSexShow) {
				personinfo_relayoutchoicesex.setVisibility(View.VISIBLE);
				isSexShow=false;
			} else {
				isSexShow=true;
				personinfo_relayoutchoicesex.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.personinfo_relayoutphone) {
			Helper.startActivity(getActivity(), FrgPersoninfoedit.class,
					NoTitleAct.class, "from", "phone");
		} else if (v.getId() == R.id.personinfo_relayoutqm) {
			Helper.startActivity(getActivity(), FrgPersoninfoedit.class,
					NoTitleAct.class, "from", "sign");
		} else if (v.getId() == R.id.personinfo_relayoutpassword) {
			Helper.startActivity(getActivity(), FrgExchangepassword.class,
					NoTitleAct.class);
		} else if (v.getId() == R.id.personinfo_tvnan) {
			// Picking a sex only changes the shown text; updateData later reads it back into the
			// sex code.
			personinfo_tvsex.setText("男");
			personinfo_relayoutchoicesex.setVisibility(View.GONE);
			head.isRightTvVis(true);
			isSexShow=true;
		} else if (v.getId() == R.id.personinfo_tvnv) {
			personinfo_tvsex.setText("女");
			head.isRightTvVis(true);
			personinfo_relayoutchoicesex.setVisibility(View.GONE);
			isSexShow=true;
		} else if (v.getId() == R.id.personinfo_tvcancle) {
			// Cancel and the background tap both close the chooser and leave the sex as it was.
			personinfo_relayoutchoicesex.setVisibility(View.GONE);
			isSexShow=true;
		} else if (v.getId() == R.id.personinfo_tvbg) {
			isSexShow=true;
			personinfo_relayoutchoicesex.setVisibility(View.GONE);
		}
	}

	@Override
	public void disposeMsg(int what, Object obj) {
		// Codes from FrgPersoninfoedit: 1001 nickname, 1002 phone, 1003 signature. Empty text
		// leaves the shown value unchanged.
		if (what == 1001) {
			if (!obj.toString().equals(""))
				personinfo_tvname.setText(obj.toString());
		} else if (what == 1002) {
			if (!obj.toString().equals(""))
				personinfo_tvphone.setText(obj.toString());
		} else if (what == 1003) {
			if (!obj.toString().equals(""))
				personinfo_tvqm.setText(obj.toString());
		}
		// Runs for every message code, including empty text, so any message reveals the save
		// button.
		head.isRightTvVis(true);
	}

	/**
	 * 加载个人资料
	 */
	public void loaddata() {
		RequestParams params = new RequestParams(F.Url
				+ "methodno=MUserInfo");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		// Shown before the post; onSuccess or onError dismisses it.
		mDialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String data) {
				MRent mRent = GsonUtil.getMRent(data);
				mDialog.dismiss();
				if (mRent.getErrorCode() == 0) {
					// Stored so that updateData knows the profile has loaded.
					userinfo = new Gson().fromJson(mRent.getData(), MUser.class);
					if (userinfo.getHeadImg() != null)
						x.image().bind(personinfo_mimagev,
								F.ImageUrl + userinfo.getHeadImg(),
								F.imageOptions);
					personinfo_tvname.setText(userinfo.getNickName());

					// Server sex codes map as 0 to 女, 1 to 男 and anything else to blank;
					// updateData maps them back, and a blank becomes 2.
					if (userinfo.getSex().intValue() == 0) {
						personinfo_tvsex.setText("女");
					} else if (userinfo.getSex().intValue() == 1) {
						personinfo_tvsex.setText("男");
					} else {
						personinfo_tvsex.setText("");
					}
					personinfo_tvphone.setText(userinfo.getPhone());
					personinfo_tvqm.setText(userinfo.getSign());
				} else {
					Toast.makeText(getActivity(), mRent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// If the fragment is no longer attached, it returns before touching the dialog or
				// showing a toast.
				if (getActivity() == null) return;
				mDialog.dismiss();
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
	}

	/**
	 * 修改个人资料
	 */
	public void updateData() {
		// Unloaded fields would save as empty over the stored profile.
		if (userinfo == null) {
			Toast.makeText(getActivity(), "资料未加载", Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams(F.Url
				+ "methodno=MUpdateUser");
		// UTF-8 so the Chinese nickname and signature in the body are encoded as expected.
		params.setCharset("UTF-8");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		// The nickname and signature go as body parameters; the other fields go in the query
		// string.
		params.addBodyParameter("nickName", personinfo_tvname.getText()
				.toString().trim());
		// headImg is sent only after a successful upload in this session, so the stored avatar is
		// otherwise left out of the request.
		if (!strImgId.equals(""))
			params.addQueryStringParameter("headImg", strImgId);
		// Example: the view shows "男" and sends sex=1; "女" sends 0; blank or any other text sends
		// 2.
		if (personinfo_tvsex.getText().toString().trim().equals("女"))
			params.addQueryStringParameter("sex", "0");
		else if (personinfo_tvsex.getText().toString().trim().equals("男"))
			params.addQueryStringParameter("sex", "1");
		else
			params.addQueryStringParameter("sex", "2");
		params.addBodyParameter("sign", personinfo_tvqm.getText().toString()
				.trim());
		params.addQueryStringParameter("phone",
				personinfo_tvphone.getText().toString().trim());
		mDialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String data) {
				mDialog.dismiss();
				MRent mRent = GsonUtil.getMRent(data);
				if (mRent.getErrorCode() == 0) {
					// Tells FrgMy, with code 1001, that the profile changed.
					Frame.HANDLES.sentAll("FrgMy", 1001, "");
					Toast.makeText(getActivity(), "资料修改成功",
							Toast.LENGTH_LONG).show();
					// Hiding the button again means the next save needs a new edit.
					head.isRightTvVis(false);
				} else {
					Toast.makeText(getActivity(), mRent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (getActivity() == null) return;
				mDialog.dismiss();
				Toast.makeText(getActivity(), "资料修改失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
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
		MobclickAgent.onPageEnd(pageName); // （仅有Activity的应用中SDK自动调用，不需要单独写）保证
											// onPageEnd 在onPause 之前调
		MobclickAgent.onPause(getActivity()); // 统计时长
	}
}
