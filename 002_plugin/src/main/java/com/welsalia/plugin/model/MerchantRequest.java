package com.welsalia.plugin.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * 商家请求参数，用于生成签名串和请求报文
 */
public class MerchantRequest {
	private String merchantCode;
	private String notifyUrl;
	private String interfaceVersion;
	private String orderNo;
	private String orderTime;
	private String orderAmount;
	private String productName;
	private String redoFlag;
	private String productCode;
	private String productNum;
	private String productDesc;
	private String extraReturnParam;
	private String extendParam;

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

	public void setExtendParam(String extendParam) {
		this.extendParam = extendParam;
	}

	/**
	 * 参与签名的参数，按参数名排序（空值由调用方跳过）
	 */
	public Map<String, String> getParams() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("merchant_code", merchantCode);
		params.put("notify_url", notifyUrl);
		params.put("interface_version", interfaceVersion);
		params.put("order_no", orderNo);
		params.put("order_time", orderTime);
		params.put("order_amount", orderAmount);
		params.put("product_name", productName);
		params.put("redo_flag", redoFlag);
		params.put("product_code", productCode);
		params.put("product_num", productNum);
		params.put("product_desc", productDesc);
		params.put("extra_return_param", extraReturnParam);
		params.put("extend_param", extendParam);
		return params;
	}
}
