package com.taobao.openimui.feature.contact.component;

/**
 * An entry that SearchSpellComparator can order by its shown name.
 */
public interface ISearchable {

	String getShowName();

	boolean isFirstCharChinese();
}
