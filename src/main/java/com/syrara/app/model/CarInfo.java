/*
 * Mutable Serializable bean with no logic, so the whole object, every field included, can be put
 * into an Intent extra and read back. Strings stay null and age stays 0 until their setters run.
 * No serialVersionUID is declared, so one is computed from the class's members. Adding or changing
 * fields or methods alters that id, and a copy serialized under the earlier shape then fails to
 * read back.
 */
package com.syrara.app.model;

import java.io.Serializable;

/**
 * A brand, series or model of the car picker (also the picked car, YycApplication.selectedCar),
 * or one car of a customer, carried as the "CAR" and "CARMODEL" extras.
 */
public class CarInfo implements Serializable {
	/**
	 * HotBrandAdapter shows this field as a row's text.
	 */
	private String address;
	private String idNumber;
	private String gender;
	private String occupation;
	/**
	 * An unset age reads as 0, the same as a set 0, so this field alone cannot tell the two apart.
	 */
	private int age;
	private String postcode;
	private String priceId;
	private String brandName;
	/**
	 * Stored exactly as given. Nothing in this class checks or loads the URL.
	 */
	private String imageUrl;
	private String birthday;
	private String birthday2;
	private String department;
	private String education;
	private String marital;
	private String hobby;
	private String nationality;
	private String city;
	private String district;
	private String memo;
	private String phone;
	private String company;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBirthday2(String birthday2) {
		this.birthday2 = birthday2;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getMarital() {
		return marital;
	}

	public void setMarital(String marital) {
		this.marital = marital;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
