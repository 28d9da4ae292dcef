/*
 * Holds one goods record as plain values: name, code, colour, size, brand, model, status, creator,
 * order number and remark, plus a sort order, a count and a weight. Each field is stored and read
 * back as given. Size is a string, so values such as "XL" and "42" both fit, and nothing checks
 * the code for uniqueness.
 */
package com.syrara.app.model;

/**
 * One question or answer of the ask screens, with the paging of its page.
 */
public class QuestionInfo {
	private String goodsName;
	private String goodsCode;
	private String color;
	private String size;
	private String brand;
	private String model;
	private String status;
	private String creator;
	private String orderNo;
	private String remark;
	private int sortOrder;
	private int count;
	/**
	 * A double with no unit kept. A new object holds 0.0, which can't be told apart from a weight
	 * set to zero.
	 */
	private double weight;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
