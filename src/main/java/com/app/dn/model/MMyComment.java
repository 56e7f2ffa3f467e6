/*
 * Read-only holder of content, title and summary strings, exposed only through getters.
 */
package com.app.dn.model;

public class MMyComment {
	private String content;
	private String title;
	private String summary;
	public String getContent() {
		return content;
	}
	public String getTitle() {
		return title;
	}
	public String getSummary() {
		return summary;
	}
}
