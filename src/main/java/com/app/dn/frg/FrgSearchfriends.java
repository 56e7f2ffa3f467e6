/*
 * Search entry screen for finding friends: typed text is mirrored into a tappable row, and tapping
 * that row opens FrgFriendsearchresult with the trimmed text under "key". The cancel label closes
 * the activity and hides the keyboard. No request is made here; the result screen receives only
 * the key.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;

public class FrgSearchfriends extends BaseFrg {
	private String pageName = "FrgSearchfriends";

	public EditText searchfriends_editsearch;
	public TextView searchfriends_tvcancle;
	public LinearLayout searchfriends_llayoutkey;
	public TextView searchfriends_tvsearchkey;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_searchfriends);
		initView();
	}

	private void initView() {
		searchfriends_editsearch = (EditText) findViewById(R.id.searchfriends_editsearch);
		searchfriends_tvcancle = (TextView) findViewById(R.id.searchfriends_tvcancle);
		searchfriends_llayoutkey = (LinearLayout) findViewById(R.id.searchfriends_llayoutkey);
		searchfriends_tvsearchkey = (TextView) findViewById(R.id.searchfriends_tvsearchkey);
		searchfriends_tvcancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() does not destroy the activity synchronously, so the edit text is still
				// attached when the keyboard is hidden against it.
				getActivity().finish();
				F.hideSoftInput(getActivity(), searchfriends_editsearch);
			}
		});

		searchfriends_editsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Uses the raw length, so whitespace-only input such as two spaces shows the row,
				// and the tap handler below then rejects it after trimming.
				if (s.length() > 0) {
					searchfriends_llayoutkey.setVisibility(View.VISIBLE);
					searchfriends_tvsearchkey.setText(s);
				} else {
					searchfriends_llayoutkey.setVisibility(View.GONE);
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

		searchfriends_llayoutkey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is empty after trimming shows a prompt instead of opening the result
				// screen.
				if (searchfriends_editsearch.getText().toString().trim()
						.equals("")) {
					Toast.makeText(getActivity(), "请输入查询信息",
							Toast.LENGTH_LONG).show();
				} else {
					// The key is the trimmed edit text read at tap time, which can differ from the
					// untrimmed text mirrored into the row.
					Helper.startActivity(getActivity(),
							FrgFriendsearchresult.class, NoTitleAct.class,
							"key", searchfriends_editsearch.getText().toString()
									.trim());
				}
			}
		});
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
