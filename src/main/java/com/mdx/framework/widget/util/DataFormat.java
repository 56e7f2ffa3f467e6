/*
 * Contract a paged list uses to turn each page's response into an adapter, get the next request's
 * parameters, and tell whether pages remain.
 */
package com.mdx.framework.widget.util;

import android.content.Context;

import com.mdx.framework.adapter.MAdapter;
import com.mdx.framework.server.api.Son;

/**
 * 分页列表的数据格式：把一页返回变成适配器
 */
public interface DataFormat {

	MAdapter<?> getAdapter(Context context, Son son, int page);

	/** 下一页的请求参数 */
	String[][] getPageNext();

	boolean hasNext();

	void reload();
}
