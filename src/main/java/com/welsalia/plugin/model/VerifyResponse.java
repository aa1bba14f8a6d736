/*
 * Adds the paid order's merchant name, number, extra field, amount and date to the shared response
 * fields.
 */
package com.welsalia.plugin.model;

/**
 * 验证码校验（确认支付）响应
 */
public class VerifyResponse extends TokenResponse {
	/**
	 * All five pay fields are raw strings; nothing here parses the amount or the date.
	 */
	private String payMerchantName;
	private String payOrderNo;
	private String payExtra;
	private String payOrderAmount;
	private String payOrderDate;

	public String getPayMerchantName() {
		return payMerchantName;
	}

	public void setPayMerchantName(String payMerchantName) {
		this.payMerchantName = payMerchantName;
	}

	public String getPayOrderNo() {
		return payOrderNo;
	}

	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}

	public String getPayExtra() {
		return payExtra;
	}

	public void setPayExtra(String payExtra) {
		this.payExtra = payExtra;
	}

	public String getPayOrderAmount() {
		return payOrderAmount;
	}

	public void setPayOrderAmount(String payOrderAmount) {
		this.payOrderAmount = payOrderAmount;
	}

	public String getPayOrderDate() {
		return payOrderDate;
	}

	public void setPayOrderDate(String payOrderDate) {
		this.payOrderDate = payOrderDate;
	}

	/**
	 * The same aliases as in SmsResponse: status is the inherited isSuccess and signature the
	 * inherited digitalSign, both returned unchanged.
	 */
	public String getStatus() {
		return getIsSuccess();
	}

	public String getSignature() {
		return getDigitalSign();
	}
}
