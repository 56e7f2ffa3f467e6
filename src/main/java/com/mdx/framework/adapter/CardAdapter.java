/*
 * Adapts a list of Card rows and lets each card build its own view. Each distinct Card.type maps
 * to a small view-type index, so the list recycles views only between cards of the same type.
 */
package com.mdx.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Card 的列表适配器：每个 Card.type 一种视图，只复用同 type 的视图
 */
public class CardAdapter extends MAdapter<Card<?>> {
	/** 视图种类数，多于一个列表里会有的 Card 种类 */
	private static final int VIEW_TYPES = 32;
	/** 出现过的 Card.type，下标即视图种类 */
	private final List<Integer> types = new ArrayList<Integer>();

	public CardAdapter(Context context, List<Card<?>> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		return get(position).getView(getContext(), convertView);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPES;
	}

	@Override
	public int getItemViewType(int position) {
		// Types get indices in first-seen order and keep them: types 7, 3, 7 map to 0, 1, 0. The
		// 33rd distinct type gets IGNORE_ITEM_VIEW_TYPE, so its views are never recycled.
		Integer type = get(position).type;
		if (!types.contains(type)) {
			types.add(type);
		}
		int index = types.indexOf(type);
		return index < VIEW_TYPES ? index : IGNORE_ITEM_VIEW_TYPE;
	}
}
