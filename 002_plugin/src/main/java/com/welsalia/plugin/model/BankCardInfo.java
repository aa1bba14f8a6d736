package com.welsalia.plugin.model;

import java.io.Serializable;

/**
 * 支持的银行渠道，随Intent传递
 */
public class BankCardInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String id;
	private String bankCode;
	private String cardType;
	private String channelCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
}
