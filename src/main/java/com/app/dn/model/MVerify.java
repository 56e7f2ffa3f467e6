/*
 * Read-only login result: a user id, a verify token and an int isBigV, the same three values that
 * F.saveInfo stores.
 */
package com.app.dn.model;

public class MVerify {
	private String id;
	private String verify;
	private int isBigV;
	public String getId() {
		return id;
	}
	public String getVerify() {
		return verify;
	}
	public int getIsBigV() {
		return isBigV;
	}
}
