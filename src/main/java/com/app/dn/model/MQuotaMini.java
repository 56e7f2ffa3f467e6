/*
 * Read-only quote row. price and gain are kept as strings, so any formatting or arithmetic must
 * parse them first.
 */
package com.app.dn.model;

public class MQuotaMini {
	private String eId;
	private String eName;
	private String code;
	private String name;
	private String price;
	private String gain;
	public String geteId() {
		return eId;
	}
	public String geteName() {
		return eName;
	}
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getGain() {
		return gain;
	}
}
