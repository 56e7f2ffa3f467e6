/*
 * Data holder that pairs a QuotaTemp with an Integer inOpt. Because inOpt is boxed, it stays null
 * until set.
 */
package com.app.dn.model;

public class MQuotaDetail {
	private QuotaTemp quota;
	private Integer inOpt;
	public QuotaTemp getQuota() {
		return quota;
	}
	public void setQuota(QuotaTemp quota) {
		this.quota = quota;
	}
	public Integer getInOpt() {
		return inOpt;
	}
	public void setInOpt(Integer inOpt) {
		this.inOpt = inOpt;
	}
}
