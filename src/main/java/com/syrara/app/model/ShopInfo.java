/*
 * Carries one insurance record as plain values: policy number, insurer, insurance type, start and
 * end dates, agent name and phone, beneficiary, remark, claim number, status and amount, insured
 * name, ID card number, pay status, document URL and payment date, plus a sort number, coverage
 * years and a premium. Every field is stored and returned unchanged. No method links the policy to
 * its claim fields or checks any of them.
 */
package com.syrara.app.model;

/**
 * One shop of the shop list, with the paging of its page.
 */
public class ShopInfo {
	private String policyNo;
	private String insuranceCompany;
	private String insuranceType;
	/**
	 * The dates are strings, so an end date earlier than the start date is accepted.
	 */
	private String startDate;
	private String endDate;
	private String agentName;
	private String agentPhone;
	private String beneficiary;
	private String remark;
	private String claimNo;
	private String claimStatus;
	/**
	 * A string while premium is a double, so the claim text has to be parsed before any
	 * arithmetic: "1200.50" must first become 1200.5.
	 */
	private String claimAmount;
	private String insuredName;
	private String idCard;
	private String payStatus;
	private String documentUrl;
	private String paymentDate;
	private int sortNo;
	/**
	 * Stored on its own and never checked against the start and end dates; a new object holds 0
	 * years.
	 */
	private int coverageYears;
	private double premium;

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getInsuranceCompany() {
		return insuranceCompany;
	}

	public void setInsuranceCompany(String insuranceCompany) {
		this.insuranceCompany = insuranceCompany;
	}

	public void setInsuranceType(String insuranceType) {
		this.insuranceType = insuranceType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentPhone() {
		return agentPhone;
	}

	public void setAgentPhone(String agentPhone) {
		this.agentPhone = agentPhone;
	}

	public void setBeneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setClaimNo(String claimNo) {
		this.claimNo = claimNo;
	}

	public String getClaimStatus() {
		return claimStatus;
	}

	public void setClaimStatus(String claimStatus) {
		this.claimStatus = claimStatus;
	}

	public String getClaimAmount() {
		return claimAmount;
	}

	public void setClaimAmount(String claimAmount) {
		this.claimAmount = claimAmount;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public int getCoverageYears() {
		return coverageYears;
	}

	public void setCoverageYears(int coverageYears) {
		this.coverageYears = coverageYears;
	}

	public double getPremium() {
		return premium;
	}

	public void setPremium(double premium) {
		this.premium = premium;
	}
}
