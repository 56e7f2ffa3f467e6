package com.app.dn.model;

import com.google.gson.JsonElement;

/**
 * The server's answer envelope; errorCode 0 is success. data may be any JSON value.
 */
public class MRent {
	private int errorCode;
	private String errorMsg;
	private JsonElement data;
	public int getErrorCode() {
		return errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	/**
	 * data as JSON text for fromJson; a JSON string is returned as its content, null stays null.
	 */
	public String getData() {
		if (data == null || data.isJsonNull()) {
			return null;
		}
		return data.isJsonPrimitive() ? data.getAsString() : data.toString();
	}
}
