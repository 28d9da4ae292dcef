/*
 * Holds one booking record as plain values: booking number, customer name and phone, service type,
 * booking date and time, address, remark, status, memo and plate number, plus a duration and two
 * paging numbers. Each field is set and read back unchanged, and no method links one field to
 * another. The date and the time are separate strings and are never combined or parsed here.
 */
package com.syrara.app.model;

/**
 * One message subject or message, with the paging of its page.
 */
public class MessageInfo {
	private String bookingNo;
	private String customerName;
	private String phone;
	private String serviceType;
	private String bookingDate;
	private String bookingTime;
	private String address;
	private String remark;
	private String status;
	private String memo;
	private String plateNo;
	/**
	 * An int with no unit kept; a new object holds 0.
	 */
	private int duration;
	private int pageSize;
	/**
	 * A double while pageSize is an int, so a page count derived from them needs explicit
	 * rounding: 45 / 20 gives 2.25, which rounds up to 3 pages.
	 */
	private double totalCount;

	public String getBookingNo() {
		return bookingNo;
	}

	public void setBookingNo(String bookingNo) {
		this.bookingNo = bookingNo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getBookingDate() {
		return bookingDate;
	}

	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public void setDuration(int duration) {
		this.duration = duration;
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
