/*
 * Read-only comment holding an id, text, time, an MUser author, a greet count and isGreet. Both
 * ints default to 0 when unset.
 */
package com.app.dn.model;

public class MInfoComment {
	private String cId;
	private String content;
	private String time;
	private MUser creater;
	private int greet;
	private int isGreet;
	public String getcId() {
		return cId;
	}
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
	public MUser getCreater() {
		return creater;
	}
	public int getGreet() {
		return greet;
	}
	public int getIsGreet() {
		return isGreet;
	}
}
