/*
 * Base of every response type here: four strings for the success flag, error code, token and
 * signature, each stored and returned as given, with no parsing.
 */
package com.welsalia.plugin.model;

/**
 * TOKEN（获取验证码）响应；各网关响应共有的是否成功、错误码、token和签名
 */
public class TokenResponse {
	/**
	 * Kept as a string, not a boolean, so callers compare its text themselves.
	 */
	private String isSuccess;
	private String errorCode;
	private String token;
	private String digitalSign;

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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDigitalSign() {
		return digitalSign;
	}

	public void setDigitalSign(String digitalSign) {
		this.digitalSign = digitalSign;
	}
}
