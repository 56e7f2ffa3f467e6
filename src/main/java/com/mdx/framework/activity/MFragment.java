/*
 * create must call setContentView, since onCreateView returns contentView and findViewById reads
 * it; inflater and container are kept only for that call. Registration in Frame.HANDLES happens
 * after create returns, so messages sent during create do not reach this fragment.
 */
package com.mdx.framework.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mdx.framework.Frame;

/**
 * 界面 fragment 的基类：onCreateView 里调用 create，返回 setContentView 设的视图；
 * 建好视图后到销毁前登记在 Frame.HANDLES，接收 sentAll 发来的消息
 */
public abstract class MFragment extends Fragment {
	private LayoutInflater inflater;
	private ViewGroup container;
	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		create(savedInstanceState);
		Frame.HANDLES.add(this);
		return contentView;
	}

	protected abstract void create(Bundle savedInstanceState);

	public void setContentView(int layoutId) {
		// attachToRoot is false because the framework adds the returned view to container itself.
		contentView = inflater.inflate(layoutId, container, false);
	}

	public View findViewById(int id) {
		// Valid only after setContentView, while contentView is set.
		return contentView.findViewById(id);
	}

	public Context getContext() {
		// Returns null while the fragment is not attached.
		return getActivity();
	}

	/**
	 * support-v4 r7 没有嵌套 fragment：里面的页面交给所在界面的 FragmentManager
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	/** Frame.HANDLES.sentAll 发来的消息 */
	public void disposeMsg(int what, Object obj) {
	}

	/** 界面的按键先到这里，返回 true 表示已处理 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onDestroy() {
		// Removal happens in onDestroy, not onDestroyView, so a fragment whose view is gone stays
		// registered; shown skips it because getView is null.
		Frame.HANDLES.remove(this);
		super.onDestroy();
	}
}
