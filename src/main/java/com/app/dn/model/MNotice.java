/*
 * Read-only notice with an id, title and time, plus eName and eImg strings; every field is null
 * until it is filled.
 */
package com.app.dn.model;

public class MNotice {
	private String id;
	private String title;
	private String time;
	private String eName;
	private String eImg;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getTime() {
		return time;
	}
	public String geteName() {
		return eName;
	}
	public String geteImg() {
		return eImg;
	}
}
