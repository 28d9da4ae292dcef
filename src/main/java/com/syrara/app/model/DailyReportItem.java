/*
 * Holds one report row as three strings: a member number, a name and a level. Each is filled
 * through its setter and read back unchanged, and none is checked or derived.
 */
package com.syrara.app.model;

/**
 * One row of the shop daily report list.
 */
public class DailyReportItem {
	private String memberNo;
	private String memberName;
	private String memberLevel;

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}
}
