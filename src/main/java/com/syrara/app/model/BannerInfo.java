/*
 * Mutable three-string bean with no logic. Each getter returns the last value set, or null if its
 * setter never ran.
 */
package com.syrara.app.model;

/**
 * One home banner: name is its title, address the link URL, phone the image URL.
 */
public class BannerInfo {
	private String name;
	private String address;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
