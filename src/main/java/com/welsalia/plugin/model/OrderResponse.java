/*
 * Adds order details to the shared response fields: merchant code, two order identifiers, amount
 * and a date, all kept as unparsed strings with plain accessors.
 */
package com.welsalia.plugin.model;

/**
 * 订单响应
 */
public class OrderResponse extends TokenResponse {
	private String merchantCode;
	private String orderId;
	private String orderNo;
	private String orderAmount;
	/**
	 * A plain string; no date parsing or format check happens here.
	 */
	private String date;

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
