/*
 * A settings screen with four rows and a logout button, all dispatched in onClick. Logout clears
 * the credentials held in F and on disk, logs out through LoginSampleHelper, tells FrgMain with
 * message 1001 and closes the screen. The other rows clear the image cache, start sharing, or open
 * the about-us web page or the feedback screen.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.mdx.framework.Frame;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 其他设置
 */
public class FrgQitasetting extends BaseFrg {

	private String pageName = "FrgQitasetting";

	public Headlayout head;
	public RelativeLayout qitasetting_qlhc, qitasetting_rjfx, qitasetting_gywm,qitasetting_yjfk;
	public Button qitasetting_btncancle;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_qitasetting);
		initView();
		loaddata();
	}

	private void initView() {
		head = (Headlayout) findViewById(R.id.head);
		qitasetting_qlhc = (RelativeLayout) findViewById(R.id.qitasetting_qlhc);
		qitasetting_rjfx = (RelativeLayout) findViewById(R.id.qitasetting_rjfx);
		qitasetting_gywm = (RelativeLayout) findViewById(R.id.qitasetting_gywm);
		qitasetting_yjfk = (RelativeLayout) findViewById(R.id.qitasetting_yjfk);
		qitasetting_btncancle = (Button) findViewById(R.id.qitasetting_btncancle);

		head.setTitle("其他设置");
		head.setLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		qitasetting_btncancle.setOnClickListener(this);
		qitasetting_qlhc.setOnClickListener(this);
		qitasetting_rjfx.setOnClickListener(this);
		qitasetting_gywm.setOnClickListener(this);
		qitasetting_yjfk.setOnClickListener(this);
	}

	/**
	 * Has no body; create calls it after initView.
	 */
	public void loaddata() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.qitasetting_btncancle) {
			// The in-memory id and token are cleared first, then the saved values are overwritten
			// with empty strings and 0.
			F.UserId = "";
			F.Verify = "";
			F.saveInfo(getActivity(), "", "", 0);
			LoginSampleHelper.getInstance().loginOut_Sample();
			F.saveIdPasswordToLocal(getActivity(), "", "");
			// Sent only after every credential is cleared, so FrgMain gets it with the user
			// already logged out.
			Frame.HANDLES.sentAll("FrgMain", 1001, "");
			getActivity().finish();
		} else if (v.getId() == R.id.qitasetting_qlhc) {
			// Clears the framework's image cache, then confirms with a toast.
			Frame.IMAGECACHE.clean();
			Toast.makeText(getActivity(), "清理完成", Toast.LENGTH_LONG).show();
		} else if (v.getId() == R.id.qitasetting_rjfx) {
			// Starts sharing through F.initUMShare with the app's promotional line as the text.
			F.initUMShare(getActivity(), "邮币卡投资，有示例通就够了。", "", 1);
		} else if (v.getId() == R.id.qitasetting_gywm) {
			// Reuses the shared web view screen, choosing the about-us page with from=aboutus.
			Helper.startActivity(getActivity(), FrgWebviewall.class,
					NoTitleAct.class, "from", "aboutus");
		} else if (v.getId() == R.id.qitasetting_yjfk) {
			Helper.startActivity(getActivity(), FrgFeedback.class,
					NoTitleAct.class);
		}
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
