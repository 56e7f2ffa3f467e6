/*
 * Read-only article summary for lists: id, title, summary, image, time, read count, author and
 * categories. creater and cateList stay null when they are not filled, so callers check them
 * before use.
 */
package com.app.dn.model;

import java.util.List;

public class MInfomationMini {
	private String cId;
	private String title;
	private String summary;
	private String img;
	private String time;
	private int readCnt;
	private MUser creater;
	private List<MCategory> cateList;
	public String getcId() {
		return cId;
	}
	public String getTitle() {
		return title;
	}
	public String getSummary() {
		return summary;
	}
	public String getImg() {
		return img;
	}
	public String getTime() {
		return time;
	}
	public int getReadCnt() {
		return readCnt;
	}
	public MUser getCreater() {
		return creater;
	}
	public List<MCategory> getCateList() {
		return cateList;
	}
}
