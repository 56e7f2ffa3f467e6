/*
 * Banner item: an image reference plus a redirect type and content, consumed through
 * IndexBanner.setFocus.
 */
package com.app.dn.model;

public class MFocus {
	private String img;
	private int redirectType;
	private String redirectContent;
	public String getImg() {
		return img;
	}
	public int getRedirectType() {
		return redirectType;
	}
	public String getRedirectContent() {
		return redirectContent;
	}
}
