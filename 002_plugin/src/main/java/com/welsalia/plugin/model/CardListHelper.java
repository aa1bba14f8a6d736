package com.welsalia.plugin.model;

import java.util.List;

/**
 * 支付渠道（支持银行）列表响应
 */
public class CardListHelper {
	private String isSuccess;
	private String errorCode;
	private String digitalSign;
	private String token;
	private List<BankCardInfo> channels;

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getDigitalSign() {
		return digitalSign;
	}

	public void setDigitalSign(String digitalSign) {
		this.digitalSign = digitalSign;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public List<BankCardInfo> getChannels() {
		return channels;
	}

	public void setChannels(List<BankCardInfo> channels) {
		this.channels = channels;
	}
}
