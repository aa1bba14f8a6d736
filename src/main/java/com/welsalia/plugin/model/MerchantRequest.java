/*
 * Turns the order's fields into a name-to-value map for signing.
 */
package com.welsalia.plugin.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * 商家请求参数，用于生成签名串和请求报文
 */
public class MerchantRequest extends OrderData {

	/**
	 * 参与签名的参数，按参数名排序（空值由调用方跳过）
	 */
	public Map<String, String> getParams() {
		// A TreeMap keeps keys in ascending string order, so iteration runs extend_param,
		// extra_return_param, interface_version, merchant_code, notify_url, order_amount,
		// order_no, order_time, product_code, product_desc, product_name, product_num, redo_flag
		// whatever the put order below; sign_type and sign are never added, and values may be
		// null.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("merchant_code", getMerchantCode());
		params.put("notify_url", getNotifyUrl());
		params.put("interface_version", getInterfaceVersion());
		params.put("order_no", getOrderNo());
		params.put("order_time", getOrderTime());
		params.put("order_amount", getOrderAmount());
		params.put("product_name", getProductName());
		params.put("redo_flag", getRedoFlag());
		params.put("product_code", getProductCode());
		params.put("product_num", getProductNum());
		params.put("product_desc", getProductDesc());
		params.put("extra_return_param", getExtraReturnParam());
		params.put("extend_param", getExtendParam());
		return params;
	}
}
