/*
 * Read-only quote snapshot. The prices are primitive doubles that default to 0, while totalCount
 * is a Long and totalMoney a BigDecimal, and either may be null. F.getValueconversion needs a
 * non-null BigDecimal, so check totalMoney for null before formatting it with that method.
 */
package com.app.dn.model;

import java.math.BigDecimal;

public class QuotaTemp {
	private String name;
	private double curPrice;
	private double openPrice;
	private double highPrice;
	private double lowPrice;
	private double yestPrice;
	private Long totalCount;
	private BigDecimal totalMoney;
	public String getName() {
		return name;
	}
	public double getCurPrice() {
		return curPrice;
	}
	public double getOpenPrice() {
		return openPrice;
	}
	public double getHighPrice() {
		return highPrice;
	}
	public double getLowPrice() {
		return lowPrice;
	}
	public double getYestPrice() {
		return yestPrice;
	}
	public Long getTotalCount() {
		return totalCount;
	}
	public BigDecimal getTotalMoney() {
		return totalMoney;
	}
}
