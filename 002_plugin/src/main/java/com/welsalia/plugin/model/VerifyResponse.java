package com.welsalia.plugin.model;

/**
 * 验证码校验（确认支付）响应
 */
public class VerifyResponse {
	private String status;
	private String token;
	private String errorCode;
	private String payMerchantName;
	private String payOrderNo;
	private String payExtra;
	private String payOrderAmount;
	private String payOrderDate;
	private String signature;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
