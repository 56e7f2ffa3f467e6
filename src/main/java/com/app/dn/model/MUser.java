/*
 * Read-only user profile. Counts mix types: focusCnt is a String while infoCnt is an int. sex and
 * isFriend are Integers that stay null when unset, unlike isFocus, which defaults to 0. bigV is a
 * list of strings rather than a number, and it may be null.
 */
package com.app.dn.model;

import java.util.List;

public class MUser {
	private String id;
	private String nickName;
	private String name;
	private String headImg;
	private String phone;
	private String sign;
	private Integer sex;
	private String tags;
	private List<String> bigV;
	private String focusCnt;
	private int infoCnt;
	private int isFocus;
	private Integer isFriend;
	public String getId() {
		return id;
	}
	public String getNickName() {
		return nickName;
	}
	public String getName() {
		return name;
	}
	public String getHeadImg() {
		return headImg;
	}
	public String getPhone() {
		return phone;
	}
	public String getSign() {
		return sign;
	}
	public Integer getSex() {
		return sex;
	}
	public String getTags() {
		return tags;
	}
	public List<String> getBigV() {
		return bigV;
	}
	public String getFocusCnt() {
		return focusCnt;
	}
	public int getInfoCnt() {
		return infoCnt;
	}
	public int getIsFocus() {
		return isFocus;
	}
	public Integer getIsFriend() {
		return isFriend;
	}
}
