/*
 * Plain mutable row for the contact list. sortLetters drives grouping in SortAdapter, which reads
 * its first character, and ordering in PinyinComparator, which compares it whole, so both need it
 * to be non-null.
 */
package com.app.dn.sortlistview;

/**
 * 联系人列表的一行：名字、id、头像和拼音首字母
 */
public class SortModel {
	private String name;
	private String id;
	private String imgv;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgv() {
		return imgv;
	}

	public void setImgv(String imgv) {
		this.imgv = imgv;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
