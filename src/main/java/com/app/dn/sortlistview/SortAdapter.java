/*
 * Binds SortModel rows to Sortlitview holders, showing each row's name and avatar, and shows the
 * letter header only on the first row of each letter group. The list must already be sorted, for
 * example with PinyinComparator, for each group to be contiguous.
 */
package com.app.dn.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.dn.F;
import com.app.dn.item.Sortlitview;
import com.mdx.framework.adapter.MAdapter;

import org.xutils.x;

import java.util.List;

/**
 * 联系人列表：每组第一行显示字母标题
 */
public class SortAdapter extends MAdapter<SortModel> {

	public SortAdapter(Context context, List<SortModel> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		SortModel item = get(position);
		if (convertView == null) {
			convertView = Sortlitview.getView(getContext(), parent);
		}
		Sortlitview mSortlitview = (Sortlitview) convertView.getTag();
		// A row heads its group when it is the first index whose sortLetters starts with the same
		// character; rows A, A, B get headers at 0 and 2. The scan starts from the top for every
		// row, so binding cost grows with list size.
		if (position == getPositionForSection(item.getSortLetters().charAt(0))) {
			mSortlitview.catalog.setVisibility(View.VISIBLE);
			mSortlitview.catalog.setText(item.getSortLetters());
		} else {
			mSortlitview.catalog.setVisibility(View.GONE);
		}
		mSortlitview.title.setText(item.getName());
		// The avatar URL is F.ImageUrl followed by the row's imgv id.
		x.image().bind(mSortlitview.imgv, F.ImageUrl + item.getImgv());
		return convertView;
	}

	/**
	 * 某字母第一次出现的位置，没有则为 -1
	 */
	public int getPositionForSection(int section) {
		// Every row needs a non-empty sortLetters, because charAt(0) is read here and in getview.
		for (int i = 0; i < getCount(); i++) {
			if (get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
