package com.mdx.framework.adapter;

import android.content.Context;
import android.view.View;

/**
 * CardAdapter 的一行：type 区分行的视图种类，getView 建或复用同种类的视图
 */
public abstract class Card<T> {
	/** 视图种类，同 type 的行互相复用视图 */
	public int type;
	/** 这一行的数据 */
	protected T data;

	public void setData(T data) {
		this.data = data;
	}

	/** contentView 为 null 或同 type 的旧视图 */
	public abstract View getView(Context context, View contentView);
}
