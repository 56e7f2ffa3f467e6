/*
 * Read-only product entry of id, name, code and excName strings, with getters and no setters.
 */
package com.app.dn.model;

public class MNewProduct {
	private String id;
	private String name;
	private String code;
	private String excName;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getCode() {
		return code;
	}
	public String getExcName() {
		return excName;
	}
}
