/*
 * Carries one work record as plain values: its number, customer name and phone, plate number,
 * description, technician, workshop and bay, start and end times, status and priority, plus a sort
 * number, a headcount, a cost and a discount. Every field is set and returned as given. The times
 * are strings and are never compared, so an end time before the start time is kept as is.
 */
package com.syrara.app.model;

/**
 * One product of the product list or product detail, with the paging of its page.
 */
public class ProductInfo {
	private String workNo;
	private String customerName;
	private String customerPhone;
	private String plateNo;
	private String workDesc;
	private String technician;
	private String workshop;
	/**
	 * bay and bayNo are two separate fields, and setting one never changes the other.
	 */
	private String bay;
	private String endTime;
	private String startTime;
	private String bayNo;
	private String workStatus;
	private String priority;
	private int sortNo;
	private int headcount;
	/**
	 * cost and discount are independent doubles. Nothing here subtracts the discount, so getCost
	 * returns the figure exactly as it was set.
	 */
	private double cost;
	private double discount;

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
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

	public void setWorkDesc(String workDesc) {
		this.workDesc = workDesc;
	}

	public void setTechnician(String technician) {
		this.technician = technician;
	}

	public void setWorkshop(String workshop) {
		this.workshop = workshop;
	}

	public void setBay(String bay) {
		this.bay = bay;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getBayNo() {
		return bayNo;
	}

	public void setBayNo(String bayNo) {
		this.bayNo = bayNo;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public int getHeadcount() {
		return headcount;
	}

	public void setHeadcount(int headcount) {
		this.headcount = headcount;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}
}
