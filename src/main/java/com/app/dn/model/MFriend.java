/*
 * Read-only friend entry with an id, a name and an image, exposed only through getters.
 */
package com.app.dn.model;

public class MFriend {
	private String fId;
	private String fName;
	private String fImg;
	public String getfId() {
		return fId;
	}
	public String getfName() {
		return fName;
	}
	public String getfImg() {
		return fImg;
	}
}
