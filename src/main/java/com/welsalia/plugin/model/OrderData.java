/*
 * Holds the merchant's payment request as fifteen string fields with plain getters and setters.
 * MerchantRequest reads every field except signType and sign to build its signing map. No setter
 * checks its input, and every field except extendParam starts as null.
 */
package com.welsalia.plugin.model;

/**
 * 商家支付请求报文数据
 */
public class OrderData {
	private String merchantCode;
	private String notifyUrl;
	private String interfaceVersion;
	/**
	 * Left out of MerchantRequest.getParams, like sign below.
	 */
	private String signType;
	private String sign;
	private String orderNo;
	private String orderTime;
	/**
	 * Kept as text, not a number, so whatever format the caller sets is passed on unchanged.
	 */
	private String orderAmount;
	private String productName;
	private String redoFlag;
	private String productCode;
	private String productNum;
	private String productDesc;
	private String extraReturnParam;
	/**
	 * The only field with a default: an empty string rather than null, so getParams puts "" under
	 * extend_param unless a caller sets something else.
	 */
	private String extendParam = "";

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getInterfaceVersion() {
		return interfaceVersion;
	}

	public void setInterfaceVersion(String interfaceVersion) {
		this.interfaceVersion = interfaceVersion;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRedoFlag() {
		return redoFlag;
	}

	public void setRedoFlag(String redoFlag) {
		this.redoFlag = redoFlag;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getExtraReturnParam() {
		return extraReturnParam;
	}

	public void setExtraReturnParam(String extraReturnParam) {
		this.extraReturnParam = extraReturnParam;
	}

	public String getExtendParam() {
		return extendParam;
	}

	/**
	 * Passing null here gives back the null that the other fields start with.
	 */
	public void setExtendParam(String extendParam) {
		this.extendParam = extendParam;
	}
}
