/*
 * Serializable customer bean whose identity rests on plateNo alone. equals and hashCode ignore
 * every other field, so two copies with the same plateNo count as one customer in lists, sets and
 * maps.
 */
package com.syrara.app.model;

import java.io.Serializable;

/**
 * One customer: a row of the customer list or of the served-customer list (Act_UserList),
 * carried as the "CUSTOMER" extra.
 */
public class CustomerInfo implements Serializable {
	/**
	 * Changing plateNo while the object sits in a HashSet or HashMap changes its hash, and the
	 * entry can then no longer be found.
	 */
	private String plateNo;
	private String vin;
	private String series;
	private String model;
	private String seats;
	private String emissionStd;
	private String insuranceNo;
	private String transmission;
	private String fuelType;
	private String engineNo;
	private String ownerName;
	// No reply carries the fields below; their getters return the defaults.
	private String brand;
	private String registerDate;
	private String mileage;
	private boolean newCar;

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getEmissionStd() {
		return emissionStd;
	}

	public void setEmissionStd(String emissionStd) {
		this.emissionStd = emissionStd;
	}

	public String getInsuranceNo() {
		return insuranceNo;
	}

	public void setInsuranceNo(String insuranceNo) {
		this.insuranceNo = insuranceNo;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getBrand() {
		return brand;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public String getMileage() {
		return mileage;
	}

	public boolean isNewCar() {
		return newCar;
	}

	/**
	 * The same customer: plateNo holds its id ("cid"). Act_CustomerList deletes a highlighted copy
	 * from its search results by removing it from the full list (CustomerDeleteTask).
	 */
	@Override
	public boolean equals(Object o) {
		// Both sides need a non-null plateNo. With a null plateNo this instance matches no object,
		// so removing it from a list by equality finds nothing. instanceof also accepts subclasses
		// and rejects null.
		return o instanceof CustomerInfo && plateNo != null && plateNo.equals(((CustomerInfo) o).plateNo);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal objects share plateNo and so share the hash, and a null plateNo
		// hashes to 0. For example, two rows with plateNo "A1" but different vin are equal and
		// hash alike.
		return plateNo == null ? 0 : plateNo.hashCode();
	}
}
