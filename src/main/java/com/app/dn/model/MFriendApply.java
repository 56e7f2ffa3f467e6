/*
 * Read-only friend request with an id, a name, an image and a state. state is an Integer, so it is
 * null when unset.
 */
package com.app.dn.model;

public class MFriendApply {
	private String cId;
	private String fName;
	private String fImg;
	private Integer state;
	public String getcId() {
		return cId;
	}
	public String getfName() {
		return fName;
	}
	public String getfImg() {
		return fImg;
	}
	public Integer getState() {
		return state;
	}
}
