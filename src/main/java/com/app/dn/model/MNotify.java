/*
 * Read-only holder of a title and its creation time string.
 */
package com.app.dn.model;

public class MNotify {
	private String title;
	private String createTime;
	public String getTitle() {
		return title;
	}
	public String getCreateTime() {
		return createTime;
	}
}
