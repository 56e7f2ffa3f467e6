/*
 * Data holder that pairs a list of MCastMini entries with an int readCnt and a forntUrl string,
 * each with a getter and setter. readCnt stays 0 until it is set.
 */
package com.app.dn.model;

import java.util.List;

public class MCastList {
	private List<MCastMini> list;
	private int readCnt;
	private String forntUrl;
	public List<MCastMini> getList() {
		return list;
	}
	public void setList(List<MCastMini> list) {
		this.list = list;
	}
	public int getReadCnt() {
		return readCnt;
	}
	public void setReadCnt(int readCnt) {
		this.readCnt = readCnt;
	}
	public String getForntUrl() {
		return forntUrl;
	}
	public void setForntUrl(String forntUrl) {
		this.forntUrl = forntUrl;
	}
}
