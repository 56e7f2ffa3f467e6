/*
 * A one-field editor opened from FrgPersoninfo with the intent extra "from" set to "name", "phone"
 * or "sign". The extra picks the title and the message code (1001, 1002, 1003). When "完成" is
 * tapped with non-blank input, that code and the trimmed text go to FrgPersoninfo through
 * Frame.HANDLES, then the keyboard is hidden and the activity finishes. Blank input only shows a
 * toast.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.mdx.framework.Frame;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人资料修改
 */
public class FrgPersoninfoedit extends BaseFrg {

	private String pageName = "FrgPersoninfoedit";
	/**
	 * Read in initView; equals is called on it directly, so the opener must supply the extra.
	 */
	private String strFrom;
	public Headlayout head;
	public EditText personinfoedit_edittv;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_personinfoedit);
		initView();
	}

	private void initView() {
		strFrom = getActivity().getIntent().getStringExtra("from");
		head = (Headlayout) findViewById(R.id.head);
		personinfoedit_edittv = (EditText) findViewById(R.id.personinfoedit_edittv);
		head.setLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Any other value leaves the title unset; tapping "完成" then sends nothing but still closes
		// the screen.
		if (strFrom.equals("name")) {
			head.setTitle("修改昵称");
		} else if (strFrom.equals("phone")) {
			head.setTitle("修改电话");
		} else if (strFrom.equals("sign")) {
			head.setTitle("修改签名");
		}

		head.setRightTvClick("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means input made only of spaces counts as empty.
				if (personinfoedit_edittv.getText().toString().trim()
						.equals("")) {
					Toast.makeText(getActivity(), "请输入...", Toast.LENGTH_LONG)
							.show();
				} else {
					if (strFrom.equals("name")) {
						Frame.HANDLES
								.sentAll(
										"FrgPersoninfo",
										1001,
										personinfoedit_edittv.getText()
												.toString().trim());
					} else if (strFrom.equals("phone")) {
						Frame.HANDLES
								.sentAll(
										"FrgPersoninfo",
										1002,
										personinfoedit_edittv.getText()
												.toString().trim());
					} else if (strFrom.equals("sign")) {
						Frame.HANDLES
								.sentAll(
										"FrgPersoninfo",
										1003,
										personinfoedit_edittv.getText()
												.toString().trim());
					}
					// The keyboard is hidden before finishing, using the header view.
					F.hideSoftInput(getActivity(), head);
					getActivity().finish();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also runs on destroy, which covers leaving by the back arrow.
		F.hideSoftInput(getActivity(), head);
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
