/*
 * Tree node holding a code and a name, with child categories of the same type in sons.
 */
package com.app.dn.model;

import java.util.List;

public class MCategory {
	private String code;
	private String name;
	private List<MCategory> sons;
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public List<MCategory> getSons() {
		return sons;
	}
}
