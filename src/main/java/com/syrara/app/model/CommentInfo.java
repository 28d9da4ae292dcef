/*
 * Mutable bean with no logic. Strings start null, sortNo and duration start at 0 and cost at 0.0,
 * and each getter returns the last value set.
 */
package com.syrara.app.model;

/**
 * One comment of the comment list, with the paging of its page.
 */
public class CommentInfo {
	private String serviceNo;
	private String serviceName;
	private String serviceType;
	private String description;
	private String remark;
	private int sortNo;
	private int duration;
	/**
	 * cost is a double, so 0.1 * 3 gives 0.30000000000000004. Totals need rounding before they are
	 * shown or compared.
	 */
	private double cost;

	public void setServiceNo(String serviceNo) {
		this.serviceNo = serviceNo;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}
}
