/*
 * Orders searchable contacts for display: null entries sort last, then entries with empty show
 * names, and among named entries those whose first character is Chinese come after the rest.
 * Entries in the same group are compared by a collator for the Chinese locale.
 */
package com.taobao.openimui.feature.contact.component;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SearchSpellComparator implements Comparator<ISearchable> {
	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(ISearchable obj1, ISearchable obj2) {
		int result = 0;
		if (obj1 == null) {
			if (obj2 == null) {
				result = 0;
			} else {
				result = 1;
			}
		} else {
			if (obj2 == null) {
				result = -1;
			} else {
				// Two empty names compare equal, leaving the result at 0.
				if (TextUtils.isEmpty(obj1.getShowName())) {
					if (!TextUtils.isEmpty(obj2.getShowName())) {
						result = 1;
					}
				} else {
					if (TextUtils.isEmpty(obj2.getShowName())) {
						result = -1;
					} else {
						final boolean isChinese1 = obj1.isFirstCharChinese();
						final boolean isChinese2 = obj2.isFirstCharChinese();
						if (isChinese1 && !isChinese2) {
							result = 1;
						} else if (!isChinese1 && isChinese2) {
							result = -1;
						} else {
							result = collator.compare(obj1.getShowName(),
									obj2.getShowName());
						}
					}
				}
			}
		}
		return result;
	}
};
