/*
 * Data holder that pairs a day string with a list of MNewProduct entries, each read and written
 * through a getter and setter.
 */
package com.app.dn.model;

import java.util.List;

public class MNewsCalendar {
	private String day;
	private List<MNewProduct> products;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public List<MNewProduct> getProducts() {
		return products;
	}

	public void setProducts(List<MNewProduct> products) {
		this.products = products;
	}

	
}
