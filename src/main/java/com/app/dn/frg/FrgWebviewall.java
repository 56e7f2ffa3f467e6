/*
 * Opens a WebView page chosen by the launching intent's "from" extra, setting the header title and
 * the URL to load from the "mid" extra or a fixed server path. The intent is read once in
 * initView(); when "from" is missing or matches no case, the title is left unchanged and nothing
 * is loaded.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.umeng.analytics.MobclickAgent;

public class FrgWebviewall extends BaseFrg {
	private String pageName = "FrgWebviewall";
	public WebView webviewall_webv;
	public Headlayout head;
	private String mid,name,from,title;
	/**
	 * Page URLs are built from F.Server; newsUrl and ggUrl take mid appended as an id, while the
	 * other two are complete paths.
	 */
	public String newsUrl = F.Server + "app/newpro/";//新闻webviewUrl
	private String sgUrl=F.Server + "sgjsq/index.html";//申购计算
	private String ggUrl=F.Server + "app/notice/";//公告详情
	public String aboutusUrl=F.Server+"app/singlePage/about";//关于我们

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_webviewall);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mid=getActivity().getIntent().getStringExtra("mid");
		name=getActivity().getIntent().getStringExtra("name");
		from=getActivity().getIntent().getStringExtra("from");
		title=getActivity().getIntent().getStringExtra("title");
		head=(Headlayout) findViewById(R.id.head);
		webviewall_webv=(WebView) findViewById(R.id.webviewall_webv);
		// JavaScript is enabled before any loadUrl() call, so the first page loaded already runs
		// its scripts.
		webviewall_webv.getSettings().setJavaScriptEnabled(true);
		head.setLeftBack(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		if (from != null&& from.equals("sg")) {
			head.setTitle("申购计算器");
			webviewall_webv.loadUrl(sgUrl);
		}
		else if (from != null&& from.equals("xp")) {
			head.setTitle(name);
			// For example, mid "42" loads F.Server + "app/newpro/42".
			webviewall_webv.loadUrl(newsUrl+mid);
		}else if (from != null&& from.equals("gg")) {
			head.setTitle("公告详情");
			webviewall_webv.loadUrl(ggUrl+mid);
		}else if (from != null&& from.equals("index1")) {
			head.setTitle("");
			// In the "index1" and "zb" cases, mid is used as a complete URL rather than as an id.
			webviewall_webv.loadUrl(mid);
		}else if (from != null&& from.equals("index2")) {
			head.setTitle("");
			webviewall_webv.loadUrl(F.WebviewUrl+mid);
		}else if (from != null&& from.equals("aboutus")) {
			head.setTitle("关于我们");
			webviewall_webv.loadUrl(aboutusUrl);
		}else if(from != null&& from.equals("zb")){
			head.setTitle("交易直播");
			webviewall_webv.loadUrl(mid);
			// Only the "zb" case adds a share action; it shares the intent's title and the mid URL
			// with code 100.
			head.setShareClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					F.initUMShare(getActivity(), title, mid, 100);
				}
			});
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
