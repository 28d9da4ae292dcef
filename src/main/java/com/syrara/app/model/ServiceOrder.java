/*
 * Carries one service order as plain values: order number, customer name and phone, plate number,
 * service item, order and service status, required time, a page index, a quantity and a total
 * price. Each field is set and read back unchanged. orderStatus and serviceStatus are held
 * separately and never derived from each other.
 */
package com.syrara.app.model;

/**
 * One order of the shop order list, with the paging of its page.
 */
public class ServiceOrder {
	private String orderNo;
	private String customerName;
	private String customerPhone;
	private String plateNo;
	private String serviceItem;
	private String orderStatus;
	private String serviceStatus;
	private String requireTime;
	/**
	 * 0 on a new object, so a caller counting pages from 1 has to set it explicitly.
	 */
	private int pageIndex;
	private int quantity;
	/**
	 * Stored as given and not computed from quantity: a quantity of 2 at 30.0 each still needs the
	 * caller to set 60.0.
	 */
	private double totalPrice;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getServiceItem() {
		return serviceItem;
	}

	public void setServiceItem(String serviceItem) {
		this.serviceItem = serviceItem;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public void setRequireTime(String requireTime) {
		this.requireTime = requireTime;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
}
