/*
 * Read-only article detail holding a title, content, image, time and author. greet is an Integer
 * and stays null when unset, unlike isGreet and isCollect, which default to 0, so check getGreet
 * for null before unboxing it.
 */
package com.app.dn.model;

public class MInfomation {
	private String title;
	private String content;
	private String img;
	private String time;
	private MUser creater;
	private Integer greet;
	private int isGreet;
	private int isCollect;
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getImg() {
		return img;
	}
	public String getTime() {
		return time;
	}
	public MUser getCreater() {
		return creater;
	}
	public Integer getGreet() {
		return greet;
	}
	public int getIsGreet() {
		return isGreet;
	}
	public int getIsCollect() {
		return isCollect;
	}
}
