/*
 * Read-only pair of a code string and a message string.
 */
package com.app.dn.model;

public class MRet {
	private String code;
	private String msg;
	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
}
