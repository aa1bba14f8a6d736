/*
 * Holds five string properties of one bound bank card, each with a plain getter and setter and no
 * validation, so any of them may be null; BankListAdapter shows only the bank name.
 */
package com.welsalia.plugin.model;

/**
 * 已绑定的银行卡
 */
public class BankInfo {
	private String bankCode;
	private String bankName;
	private String actId;
	private String cardType;
	private String bindId;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}
}
