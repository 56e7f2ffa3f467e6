/*
 * Read-only group entry holding a tribeId, a name and a head image reference.
 */
package com.app.dn.model;

public class MTribe {
	private String tribeId;
	private String name;
	private String headImg;
	public String getTribeId() {
		return tribeId;
	}
	public String getName() {
		return name;
	}
	public String getHeadImg() {
		return headImg;
	}
}
