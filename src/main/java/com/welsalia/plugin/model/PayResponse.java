/*
 * Carries the gateway's answer to a payment order on top of the shared response fields: a gateway
 * id, a tn string, an order key, the merchant name, trade details and the list of pay channels
 * offered.
 */
package com.welsalia.plugin.model;

import java.util.List;

/**
 * 支付响应，包括支付渠道列表
 */
public class PayResponse extends TokenResponse {
	private String gatewayId;
	private String tn;
	/**
	 * merchantId, tradeNo, tradeTime, tradeSign, txMoney and orderInfo have only setters here; no
	 * getter in this class reads them back.
	 */
	private String merchantId;
	private String tradeNo;
	private String tradeTime;
	private String tradeSign;
	private String txMoney;
	private String orderKey;
	private String orderInfo;
	private String merchantName;
	/**
	 * Stays null until setPayChannels is called; the list is stored as passed, not copied.
	 */
	private List<PayChannel> payChannels;

	public String getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTradeSign(String tradeSign) {
		this.tradeSign = tradeSign;
	}

	public void setTxMoney(String txMoney) {
		this.txMoney = txMoney;
	}

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public List<PayChannel> getPayChannels() {
		return payChannels;
	}

	public void setPayChannels(List<PayChannel> payChannels) {
		this.payChannels = payChannels;
	}
}
