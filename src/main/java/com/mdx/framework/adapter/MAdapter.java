/*
 * Base list adapter that owns a private copy of its rows and forwards BaseAdapter.getView to the
 * subclass's getview. It calls notifyDataSetChanged after every mutation so the attached list
 * redraws.
 */
package com.mdx.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：保存自己的一份行数据，子类在 getview 里建行视图
 */
public abstract class MAdapter<T> extends BaseAdapter {
	private final Context context;
	private final List<T> list;

	public MAdapter(Context context, List<T> list) {
		this.context = context;
		// The rows are copied, so later changes to the caller's list never reach the adapter; a
		// null list starts empty.
		this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}

	public abstract View getview(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getview(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so after an insertion or a clear an id follows the slot, not the
		// row.
		return position;
	}

	public T get(int position) {
		return list.get(position);
	}

	public Context getContext() {
		return context;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public void AddAll(List<? extends T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	public void add(T item) {
		list.add(item);
		notifyDataSetChanged();
	}

	public void add(int position, T item) {
		list.add(position, item);
		notifyDataSetChanged();
	}
}
