/*
 * Mutable bean with two ways in: the no-argument constructor for rows filled through setters, and
 * the two-argument constructor for name and value items.
 */
package com.syrara.app.model;

/**
 * A cost row (the month is kept as avatar) or, built from a name and a value, one cost item.
 */
public class CostInfo {
	private String name;
	private String value;
	private String nickname;
	private String avatar;
	private String mobile;
	private String email;
	private String token;
	private int score;
	private int pageSize;
	/**
	 * totalCount is a double beside the int pageSize. A page count needs rounding up: 41.0 with
	 * pageSize 20 gives 2.05, which means 3 pages.
	 */
	private double totalCount;

	public CostInfo() {
	}

	/**
	 * name and value have no setters, so this constructor is the only way to fill them. An object
	 * built with the no-argument constructor returns null from getName and getValue.
	 */
	public CostInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setScore(int score) {
		this.score = score;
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
