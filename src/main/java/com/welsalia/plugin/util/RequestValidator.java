/*
 * Checks the fields of one OrderData object in a fixed order and stops at the first problem. On
 * failure it returns false and leaves a code naming that problem in the static errorCode. Required
 * text fields fail when null, empty or the literal string "null". Optional ones are skipped in
 * those cases and otherwise checked for length and allowed characters. Amount, order number, time
 * and an optional customer-info field also get format checks.
 */
package com.welsalia.plugin.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import com.welsalia.plugin.constants.PayConstants;
import com.welsalia.plugin.model.OrderData;

/**
 * errorCode is static and shared by all callers, and a successful call does not reset it. It only
 * means something right after validate returns false.
 */
public final class RequestValidator {

    /** 错误消息 */
	public static String errorCode;

	/** 验证支付请求参数的有效性 */
	public static boolean validate(OrderData orderData) {
        // 检查订单数据
		if (orderData == null)
			return false;

        // 验证商户代码的有效性
        String merchantCode = orderData.getMerchantCode();
        if (merchantCode == null || merchantCode.length() == 0
                 || merchantCode.equals("null")) {
            errorCode = "MERCHANT_CODE_IS_NULL";
            return false;
        } else if (merchantCode.length() > 20) {
            errorCode = "MERCHANT_CODE_TOO_LONG";
            return false;
        }

        // 验证通知地址的有效性
        String notifyUrl = orderData.getNotifyUrl();
        if (notifyUrl == null || notifyUrl.length() == 0 || notifyUrl.equals("null")) {
            errorCode = "NOTIFY_URL_IS_NULL";
            return false;
        } else if (notifyUrl.length() > 200) {
            errorCode = "NOTIFY_URL_IS_TOO_LONG";
            return false;
        }

        // 检查接口版本的有效性
        String interfaceVersion = orderData.getInterfaceVersion();
        if (interfaceVersion == null || interfaceVersion.length() == 0
                || interfaceVersion.equals("null")) {
            errorCode = "INTERFACE_VERSION_IS_NULL";
            return false;
        } else if (!PayConstants.interfaceVersion.equals(interfaceVersion)) {
            errorCode = "ILLEGAL_INTERFACE_VERSION";
            return false;
        }

        // 检查签名类型的有效性
        String signType = orderData.getSignType();
        if (signType == null || signType.length() == 0 || signType.equals("null")) {
            errorCode = "SIGN_TYPE_IS_NULL";
            return false;
        }

        // 检查签名数据的有效性
        String sign = orderData.getSign();
        if (sign == null || sign.length() == 0 || sign.equals("null")) {
            errorCode = "SIGN_IS_NULL";
            return false;
        }

        // 检查订单号的有效性
        String orderNo = orderData.getOrderNo();
        if (orderNo == null || orderNo.length() == 0 || orderNo.equals("null")) {
            errorCode = "ORDER_NO_IS_NULL";
            return false;
        } else if (orderNo.length() > 64) {
            errorCode = "ORDER_NO_IS_TOO_LONG";
            return false;
        } else if (!Pattern.compile("^[A-Za-z0-9]{1,64}$").matcher(orderNo).matches()) {
            errorCode = "ORDER_NO_IS_FORMAT";
            return false;
        }

        // 检查下单时间的有效性
        String orderTime = orderData.getOrderTime();
        if (orderTime == null || orderTime.length() == 0 || orderTime.equals("null")) {
            errorCode = "ORDER_TIME_IS_NULL";
            return false;
        } else if (!matchesDateFormat(orderTime, PayConstants.dateTimeFormat)) {
            errorCode = "ILLEGAL_ORDER_TIME_FORMAT";
            return false;
        }

        // 检查订单金额的有效性
        String orderAmount = orderData.getOrderAmount();
        if (orderAmount == null || orderAmount.length() == 0 || orderAmount.equals("null")) {
            errorCode = "ORDER_AMOUNT_IS_NULL";
            return false;
        } else if (!Pattern.compile("^(([1-9]\\d*)|([0]))(\\.\\d{1,2})?$").matcher(orderAmount).matches()) {
            errorCode = "ILLEGAL_ORDER_AMOUNT_FORMAT";
            return false;
        } else if (Double.parseDouble(orderAmount) > 0) {
            if (orderAmount.contains(".")) {
                orderAmount = orderAmount.substring(0, orderAmount.indexOf("."));
            }

            if (orderAmount.length() > 10) {
                errorCode = "ORDER_AMOUNT_IS_TOO_LARGE";
                return false;
            }
        } else {
            errorCode = "ORDER_AMOUNT_ZERO";
            return false;
        }

        // 检查商品名称的有效性
        String productName = orderData.getProductName();
        if (productName == null || productName.length() == 0 || productName.equals("null")) {
            errorCode = "PRODUCT_NAME_IS_NULL";
            return false;
        } else if (productName.length() > 100) {
            errorCode = "PRODUCT_NAME_IS_TOO_LONG";
            return false;
        } else if (!Pattern.compile("[\u4E00-\u9FA5\\w-:/=&@,\\+\\|\\?\\.\\^\\s]*").matcher(productName).matches()) {
            errorCode = "PARAMETER_ILL";
            return false;
        }

        // 检查再来一单标识的有效性
        String redoFlag = orderData.getRedoFlag();
        // Optional: absent, empty or "null" passes; otherwise only "0" or "1" is allowed.
        if (!(redoFlag == null || redoFlag.length() == 0 || redoFlag.equals("null"))
                && !"0".equals(redoFlag)
                && !"1".equals(redoFlag)) {
            errorCode = "ILLEGAL_REDO_FLAG";
            return false;
        }

        // 检查商品代码的有效性
        String productCode = orderData.getProductCode();
        // The empty branch makes the product code optional; the number, description and extra
        // parameter below follow the same rule.
        if (productCode == null || productCode.length() == 0 || productCode.equals("null")) {
        } else if (productCode.length() > 60) {
            errorCode = "PRODUCT_CODE_IS_TOO_LONG";
            return false;
        } else if (!Pattern.compile("[\u4E00-\u9FA5\\w-:/=&@,\\+\\|\\?\\.\\^\\s]*").matcher(productCode).matches()) {
            errorCode = "PARAMETER_ILL";
            return false;
        }

        // 检查商品数量的有效性
        String productNum = orderData.getProductNum();
        if (productNum == null || productNum.length() == 0 || productNum.equals("null")) {
        } else if (!Pattern.compile("^\\d{1,}$").matcher(productNum).matches()) {
            errorCode = "ILLEGAL_PRODUCT_NUM_FORMAT";
            return false;
        } else if (productNum.length() > 10) {
            errorCode = "ILLEGAL_PRODUCT_TOO_LONG";
            return false;
        }

        // 检查商品描述的有效性
        String productDesc = orderData.getProductDesc();
        if (productDesc == null || productDesc.length() == 0 || productDesc.equals("null")) {
        } else if (productDesc.length() > 300) {
            errorCode = "PRODUCT_DESC_IS_TOO_LONG";
            return false;
        } else if (!Pattern.compile("[\u4E00-\u9FA5\\w-:/=&@,\\+\\|\\?\\.\\^\\s]*").matcher(productDesc).matches()) {
            errorCode = "PARAMETER_ILL";
            return false;
        }

        // 检查扩展返回参数的有效性
        String extraReturnParam = orderData.getExtraReturnParam();
        if (extraReturnParam == null || extraReturnParam.length() == 0 || extraReturnParam.equals("null")) {
        } else if (extraReturnParam.length() > 500) {
            errorCode = "EXTRA_RETURN_PARAM_IS_TOO_LONG";
            return false;
        } else if (!Pattern.compile("[\u4E00-\u9FA5\\w-:/=&@,\\+\\|\\?\\.\\^\\s]*").matcher(extraReturnParam).matches()) {
            errorCode = "PARAMETER_ILL";
            return false;
        }

        // 检查或者消费者信息的有效性
        String pattern = orderData.getExtendParam();
        // Expects the form that CommUtils.buildCustomerInfo produces: a name part and an id part
        // joined by '|', with '^' inside each. The labels before '^' are not compared; only the
        // part counts and an 18-character id are checked.
        if (pattern != null && !pattern.trim().equals("")) {
            String[] patternArray = pattern.split("\\|");
            String[] customerName = patternArray[0].split("\\^");
            // Input without a "|" has no customer id part, which counts as an empty one.
            String[] customerId = (patternArray.length > 1 ? patternArray[1] : "").split("\\^");
            // split drops trailing empty strings, so "customer_name^" yields one element and fails
            // as a missing name.
            if (customerName.length <= 1) {
                errorCode = "CONCUMER_NAME_IS_NULL";
                return false;
            } else if (customerId.length <= 1) {
                errorCode = "CONCUMER_IDNO_IS_NULL";
                return false;
            } else if (customerId[1].length() != 18) {
                errorCode = "CONCUMER_IDNO_IS_INVALID";
                return false;
            }
        }
		return true;
	}

	/** 检查输入的时间字符串是不是要求的格式 */
	private static boolean matchesDateFormat(String source, String format) {
		DateFormat df = new SimpleDateFormat(format);
		Date date = null;
		try {
			// Parsing is lenient and may stop before the end of the input, so an out-of-range
			// field or trailing text can still parse. Formatting the date back and comparing
			// rejects both.
			date = df.parse(source);
		} catch (Exception e) {
			// Any parse failure, such as a different layout, counts as not matching.
			return false;
		}

        // 检查日期是否也正确
        return source.equals(df.format(date));
	}
}
