/*
 * Shows the user's friends sorted by the first letter of each name's pinyin, with a side letter
 * bar for jumping through the list. create binds the views and listeners and then calls loaddata,
 * which POSTs the MFriendList request using the device id, user id and verify token kept in F.
 * When the response has error code 0, the data is parsed into MFriend objects, turned into
 * SortModel rows by filledData, sorted with PinyinComparator and shown through a new SortAdapter.
 * The side bar reads adapter, which stays null until that first successful response arrives.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MFriend;
import com.app.dn.model.MRent;
import com.app.dn.sortlistview.CharacterParser;
import com.app.dn.sortlistview.PinyinComparator;
import com.app.dn.sortlistview.SideBar;
import com.app.dn.sortlistview.SortAdapter;
import com.app.dn.sortlistview.SortModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @effect 联系人
 */
public class FrgLianxiren extends BaseFrg {
	public ImageButton lianxiren_imgvsearch;
	public ListView sortlistview_listv;
	public TextView sortlistview_dialog;
	public SideBar sortlistview_sidrbar;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Replaced with a new, sorted list on each successful load; the adapter is built on this list.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private RequestParams params;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_lianxiren);
		initView();
		loaddata();
	}

	private void initView() {
		lianxiren_imgvsearch = (ImageButton) findViewById(R.id.lianxiren_imgvsearch);
		sortlistview_listv = (ListView) findViewById(R.id.sortlistview_listv);
		sortlistview_dialog = (TextView) findViewById(R.id.sortlistview_dialog);
		sortlistview_sidrbar = (SideBar) findViewById(R.id.sortlistview_sidrbar);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// 搜索朋友
		lianxiren_imgvsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.startActivity(getActivity(), FrgSearchfriends.class,
						NoTitleAct.class);
			}
		});

		// 文本改变
		sortlistview_sidrbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 列表数据尚未加载
						if (adapter == null) {
							return;
						}
						// The touched letter's first character is used as the section key, and -1
						// means no row has that letter. For example, touching "K" with no K names
						// leaves the list where it is.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							sortlistview_listv.setSelection(position);
						}
					}
				});
		sortlistview_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	public void loaddata() {
		// The method name is appended directly to F.Url, so F.Url must already end in a form that
		// accepts another query parameter.
		params = new RequestParams(F.Url
				+ "methodno=MFriendList");
		params.addQueryStringParameter("deviceid", F.deviceid);
		params.addQueryStringParameter("userid", F.UserId);
		params.addQueryStringParameter("verify", F.Verify);
		params.addQueryStringParameter("type", "1");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Error code 0 is the only success case; any other code shows the server's
				// message, and the list keeps its previous contents.
				MRent mrent = GsonUtil.getMRent(result);
				if (mrent.getErrorCode() == 0) {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic element type at runtime,
					// so Gson builds MFriend objects rather than untyped maps.
					Type type = new TypeToken<ArrayList<MFriend>>() {
					}.getType();
					List<MFriend> friendList = gson.fromJson(mrent.getData(), type);
					SourceDateList = filledData(friendList);
					// The list is sorted before the adapter is built, so the positions the adapter
					// finds for each letter match the rows shown.
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(getActivity(), SourceDateList);
					sortlistview_listv.setAdapter(adapter);
				} else {
					Toast.makeText(getActivity(), mrent.getErrorMsg(),
							Toast.LENGTH_LONG).show();
				}
			}

			// Network errors and cancellation have empty handlers, so they show no message and the
			// list is left unchanged.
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

	/**
	 * 为ListView填充数据
	 */
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<MFriend> friendlist) {
		// Copies each friend's name, id and image into a SortModel and gives it a sort letter. The
		// letter is the uppercased first character of the name's pinyin, or "#" when that
		// character is not A–Z; for example, pinyin starting with "z" gives "Z", and a digit gives
		// "#". getSelling must return at least one character, because substring(0, 1) throws on an
		// empty string.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < friendlist.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(friendlist.get(i).getfName());
			sortModel.setId(friendlist.get(i).getfId());
			sortModel.setImgv(friendlist.get(i).getfImg());
			String pinyin = characterParser.getSelling(friendlist.get(i)
					.getfName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Umeng uses this name to pair the page start in onResume with the page end in onPause.
	 */
	private String pageName = "FrgLianxiren";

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
