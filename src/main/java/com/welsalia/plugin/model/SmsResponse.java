/*
 * Adds a card type, an order id and a bind id to the shared response fields.
 */
package com.welsalia.plugin.model;

/**
 * 快捷支付（发送短信验证码）响应
 */
public class SmsResponse extends TokenResponse {
	private String cardType;
	private String orderId;
	private String bindId;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	/**
	 * getStatus and getSignature return the inherited isSuccess and digitalSign under other names,
	 * unchanged.
	 */
	public String getStatus() {
		return getIsSuccess();
	}

	public String getSignature() {
		return getDigitalSign();
	}
}
