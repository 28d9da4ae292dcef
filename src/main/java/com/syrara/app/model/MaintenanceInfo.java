/*
 * Records one service entry as strings: its number, type, date, mileage, next due date, parts
 * note, operator and remark. Dates and mileage are kept as text, so nothing here parses, compares
 * or validates them, and a next date earlier than the service date is stored as given.
 */
package com.syrara.app.model;

/**
 * One service record of a car.
 */
public class MaintenanceInfo {
	private String maintainNo;
	private String maintainType;
	private String maintainDate;
	private String mileage;
	private String nextDate;
	private String partsNote;
	private String operator;
	private String remark;

	public String getMaintainNo() {
		return maintainNo;
	}

	public void setMaintainNo(String maintainNo) {
		this.maintainNo = maintainNo;
	}

	public void setMaintainType(String maintainType) {
		this.maintainType = maintainType;
	}

	public void setMaintainDate(String maintainDate) {
		this.maintainDate = maintainDate;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public String getPartsNote() {
		return partsNote;
	}

	public void setPartsNote(String partsNote) {
		this.partsNote = partsNote;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
