/*
 * Mutable bean with no logic of its own. Each field holds null, 0 or 0.0 until its setter runs,
 * and each getter returns the last value set.
 */
package com.syrara.app.model;

/**
 * One account history row, with the paging of its page.
 */
public class AccountEntry {
	private String itemName;
	private String unit;
	private String spec;
	private String quoteNo;
	private int discount;
	private int pageSize;
	/**
	 * A page count from these needs rounding up: totalCount 45.0 with pageSize 20 gives 2.25,
	 * which means 3 pages.
	 */
	private double totalCount;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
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

	public String getQuoteNo() {
		return quoteNo;
	}

	public void setQuoteNo(String quoteNo) {
		this.quoteNo = quoteNo;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public double getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(double totalCount) {
		this.totalCount = totalCount;
	}
}
