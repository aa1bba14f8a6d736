/*
 * Checks RequestValidator field by field. valid() builds an order that passes, and rejects()
 * breaks one field of a fresh copy. It then expects validate to return false with the matching
 * code left in the static RequestValidator.errorCode. Many broken values sit just past a limit,
 * such as a length one over the maximum, so the boundary behind each code is pinned.
 */
package com.welsalia.plugin.util;

import com.welsalia.plugin.model.OrderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RequestValidator's error codes, by field. */
@RunWith(RobolectricTestRunner.class)
public class RequestValidatorTest {

	private static OrderData valid() {
		OrderData order = new OrderData();
		order.setMerchantCode("M1");
		order.setNotifyUrl("http://notify.example/return");
		order.setInterfaceVersion("V3.0");
		order.setSignType("MD5");
		order.setSign("0123456789abcdef0123456789abcdef");
		order.setOrderNo("A1001");
		order.setOrderTime("2026-01-02 03:04:05");
		// The largest amount accepted here has ten integer digits and two decimals; "10000000000"
		// is rejected as too large.
		order.setOrderAmount("9999999999.99");
		// Shows a product name may mix Chinese characters, a space, a hyphen and digits.
		order.setProductName("商品 name-1");
		return order;
	}

	/**
	 * Builds n copies of 'a'. text(21), for example, is the shortest merchant code the tests
	 * reject.
	 */
	private static String text(int length) {
		char[] chars = new char[length];
		Arrays.fill(chars, 'a');
		return new String(chars);
	}

	/**
	 * errorCode is static shared state, so it is read straight after validate. Each call breaks
	 * just one field, so the expected code does not depend on the order in which fields are
	 * checked.
	 */
	private static void rejects(String code, Consumer<OrderData> change) {
		OrderData order = valid();
		change.accept(order);
		assertFalse(code, RequestValidator.validate(order));
		assertEquals(code, RequestValidator.errorCode);
	}

	@Test
	public void aCompleteOrderPasses() {
		assertTrue(RequestValidator.validate(valid()));
		OrderData optional = valid();
		optional.setRedoFlag("1");
		optional.setProductCode("P-1");
		optional.setProductNum("3");
		optional.setProductDesc("desc");
		optional.setExtraReturnParam("a=b&c");
		optional.setExtendParam("customer_name^张三|customer_idNumber^110105194912310021");
		assertTrue(RequestValidator.validate(optional));
		// extend_param is optional: null passes, but a present value must carry both customer
		// parts.
		optional.setExtendParam(null);
		assertTrue(RequestValidator.validate(optional));
		assertFalse(RequestValidator.validate(null));
	}

	@Test
	public void merchantAndNotifyUrlAndVersion() {
		// The literal text "null" counts as a missing merchant code.
		rejects("MERCHANT_CODE_IS_NULL", o -> o.setMerchantCode("null"));
		rejects("MERCHANT_CODE_TOO_LONG", o -> o.setMerchantCode(text(21)));
		rejects("NOTIFY_URL_IS_NULL", o -> o.setNotifyUrl(""));
		rejects("NOTIFY_URL_IS_TOO_LONG", o -> o.setNotifyUrl(text(201)));
		rejects("INTERFACE_VERSION_IS_NULL", o -> o.setInterfaceVersion(null));
		rejects("ILLEGAL_INTERFACE_VERSION", o -> o.setInterfaceVersion("V2.0"));
	}

	@Test
	public void signTypeAndSign() {
		rejects("SIGN_TYPE_IS_NULL", o -> o.setSignType(""));
		rejects("SIGN_IS_NULL", o -> o.setSign(null));
	}

	@Test
	public void orderNoTimeAndAmount() {
		rejects("ORDER_NO_IS_NULL", o -> o.setOrderNo(""));
		rejects("ORDER_NO_IS_TOO_LONG", o -> o.setOrderNo(text(65)));
		// "A1001" passes but "A-1" does not, so the hyphen is what breaks the order number format.
		rejects("ORDER_NO_IS_FORMAT", o -> o.setOrderNo("A-1"));
		rejects("ORDER_TIME_IS_NULL", o -> o.setOrderTime(null));
		// A month of 13 is rejected with the format code, not the null code.
		rejects("ILLEGAL_ORDER_TIME_FORMAT", o -> o.setOrderTime("2026-13-02 03:04:05"));
		rejects("ORDER_AMOUNT_IS_NULL", o -> o.setOrderAmount(""));
		// More than two decimals, a zero amount and eleven integer digits each get their own code.
		rejects("ILLEGAL_ORDER_AMOUNT_FORMAT", o -> o.setOrderAmount("1.234"));
		rejects("ORDER_AMOUNT_ZERO", o -> o.setOrderAmount("0.00"));
		rejects("ORDER_AMOUNT_IS_TOO_LARGE", o -> o.setOrderAmount("10000000000"));
	}

	@Test
	public void productFields() {
		rejects("PRODUCT_NAME_IS_NULL", o -> o.setProductName(""));
		rejects("PRODUCT_NAME_IS_TOO_LONG", o -> o.setProductName(text(101)));
		// Angle brackets, a double quote and a semicolon give PARAMETER_ILL in product name, code,
		// desc and extra_return_param. "a=b&c" still passes in extra_return_param.
		rejects("PARAMETER_ILL", o -> o.setProductName("a<b"));
		rejects("PRODUCT_CODE_IS_TOO_LONG", o -> o.setProductCode(text(61)));
		rejects("PARAMETER_ILL", o -> o.setProductCode("<"));
		rejects("ILLEGAL_PRODUCT_NUM_FORMAT", o -> o.setProductNum("1.5"));
		rejects("ILLEGAL_PRODUCT_TOO_LONG", o -> o.setProductNum("12345678901"));
		rejects("PRODUCT_DESC_IS_TOO_LONG", o -> o.setProductDesc(text(301)));
		rejects("PARAMETER_ILL", o -> o.setProductDesc("\"quoted\""));
	}

	@Test
	public void redoFlagExtraParamAndCustomerInfo() {
		rejects("ILLEGAL_REDO_FLAG", o -> o.setRedoFlag("2"));
		rejects("EXTRA_RETURN_PARAM_IS_TOO_LONG", o -> o.setExtraReturnParam(text(501)));
		rejects("PARAMETER_ILL", o -> o.setExtraReturnParam("a;b"));
		// Each of these gets the code shown: a blank name, a blank or absent id part, and an id of
		// 14 characters where the 18-character one passes.
		rejects("CONCUMER_NAME_IS_NULL", o -> o.setExtendParam("customer_name^|customer_idNumber^110105194912310021"));
		rejects("CONCUMER_IDNO_IS_NULL", o -> o.setExtendParam("customer_name^张三|customer_idNumber^"));
		rejects("CONCUMER_IDNO_IS_NULL", o -> o.setExtendParam("customer_name^张三"));
		rejects("CONCUMER_IDNO_IS_INVALID", o -> o.setExtendParam("customer_name^张三|customer_idNumber^11010519491231"));
	}
}
