/*
 * Holds one payment record as plain values: payment number, method, trade number, bank, time,
 * payer, account number, payer phone, note, reference, invoice URL, refund number and refund
 * reason, plus a sort number, an installment count and an amount. Each field is set and read back
 * unchanged. The refund fields sit beside the payment fields, and setting them marks nothing as
 * refunded.
 */
package com.syrara.app.model;

/**
 * One standard product (case) of the case list, with the paging of its page.
 */
public class StandardProduct {
	private String payNo;
	private String payMethod;
	private String tradeNo;
	private String bankName;
	private String payTime;
	private String payer;
	private String accountNo;
	private String payerPhone;
	private String note;
	private String reference;
	private String invoiceUrl;
	private String refundNo;
	private String refundReason;
	private int sortNo;
	/**
	 * Kept apart from amount, and nothing divides one by the other: 300.0 over 3 installments
	 * yields no per-installment 100.0 here.
	 */
	private int installmentCount;
	private double amount;

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setInvoiceUrl(String invoiceUrl) {
		this.invoiceUrl = invoiceUrl;
	}

	public void setRefundNo(String refundNo) {
		this.refundNo = refundNo;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public int getInstallmentCount() {
		return installmentCount;
	}

	public void setInstallmentCount(int installmentCount) {
		this.installmentCount = installmentCount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
