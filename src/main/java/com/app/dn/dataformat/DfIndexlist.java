/*
 * Implements DataFormat over a card list fixed at construction. The constructor casts the given
 * view to MPageListView and binds a CardAdapter over that list, so the view must be an
 * MPageListView. getAdapter ignores the response and page number and wraps the same list again.
 */
package com.app.dn.dataformat;

import android.content.Context;
import android.view.View;

import com.mdx.framework.adapter.Card;
import com.mdx.framework.adapter.CardAdapter;
import com.mdx.framework.adapter.MAdapter;
import com.mdx.framework.server.api.Son;
import com.mdx.framework.widget.MPageListView;
import com.mdx.framework.widget.util.DataFormat;

import java.util.List;

public class DfIndexlist implements DataFormat {

	private View view;
	private List<Card<?>> listCards;
	int size = 1;

	public DfIndexlist(Context context, View v, List<Card<?>> list) {
		this.view = v;
		this.listCards = list;
		((MPageListView) view).setAdapter(new CardAdapter(context, listCards));
	}

	@Override
	public MAdapter<?> getAdapter(Context context, Son son, int page) {
		return new CardAdapter(context, listCards);
	}

	@Override
	public String[][] getPageNext() {
		return null;
	}

	@Override
	public boolean hasNext() {
		// The field starts at 1, so this reports more pages only after something raises size to 30
		// or more.
		if (size >= 30) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void reload() {
	}

}
