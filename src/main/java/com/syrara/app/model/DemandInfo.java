/*
 * Carries one order-like record as plain values: order number, payment method and status, customer
 * and receiver details, delivery method and address, invoice title and number, a remark, and three
 * figures. Every field is stored and returned as given. Nothing checks that the figures agree, so
 * totalAmount is never computed here from quantity or itemCount.
 */
package com.syrara.app.model;

/**
 * One owner demand of the demand list.
 */
public class DemandInfo {
	private String orderNo;
	private String payMethod;
	private String customerName;
	private String customerPhone;
	/**
	 * receiverAddr and deliveryAddr are separate fields, and setting one never copies into the
	 * other.
	 */
	private String receiverAddr;
	private String payStatus;
	private String deliveryMethod;
	private String receiverName;
	private String invoiceTitle;
	private String invoiceNo;
	private String deliveryAddr;
	private String remark;
	/**
	 * Both counts are 0 on a new object, so a row that never had them set reads as zero rather
	 * than as missing.
	 */
	private int itemCount;
	private int quantity;
	/**
	 * A double, so sums of prices can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double totalAmount;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getReceiverAddr() {
		return receiverAddr;
	}

	public void setReceiverAddr(String receiverAddr) {
		this.receiverAddr = receiverAddr;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public String getDeliveryAddr() {
		return deliveryAddr;
	}

	public void setDeliveryAddr(String deliveryAddr) {
		this.deliveryAddr = deliveryAddr;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
}
