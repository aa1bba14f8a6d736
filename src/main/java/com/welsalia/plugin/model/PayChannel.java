/*
 * Describes one payment channel as five strings and is Serializable, so lists of it, or of its
 * BankCardInfo subclass, can travel in an Intent as extras.
 */
package com.welsalia.plugin.model;

import java.io.Serializable;

/**
 * 支付渠道
 */
public class PayChannel implements Serializable {
	/**
	 * Fixing the value keeps serialized forms compatible across class changes that keep the same
	 * fields; BankCardInfo declares its own.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String bankCode;
	private String name;
	private String channelCode;
	private String cardType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
