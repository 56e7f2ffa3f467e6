/*
 * Read-only holder of a title, a time, a read count and a list of MCategory, with no setters.
 */
package com.app.dn.model;

import java.util.List;

public class MCastMini {
	private String title;
	private String time;
	private int readCnt;
	private List<MCategory> cateList;
	public String getTitle() {
		return title;
	}
	public String getTime() {
		return time;
	}
	public int getReadCnt() {
		return readCnt;
	}
	public List<MCategory> getCateList() {
		return cateList;
	}
}
