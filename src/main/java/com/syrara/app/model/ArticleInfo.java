/*
 * Mutable bean with no logic. Values stay null, 0 or 0.0 until set, and each getter returns the
 * last value set.
 */
package com.syrara.app.model;

/**
 * One article of the article list, with the paging of its page.
 */
public class ArticleInfo {
	private String code;
	private String title;
	private String unit;
	private String spec;
	private int discount;
	private int quantity;
	/**
	 * price is a double, so arithmetic on it carries binary rounding: 0.1 + 0.2 gives
	 * 0.30000000000000004. Round before display or comparison.
	 */
	private double price;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
