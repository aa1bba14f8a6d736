/*
 * Drives each merchant screen under Robolectric. The helpers type into the screen's EditText
 * fields, click its submit button, take the Intent it starts for WelsaliaChannelActivity, and
 * parse that Intent's "xml" extra back into an OrderData with the plug-in's own request parser.
 * Each test then checks the parsed fields and recomputes the MD5 signature from the same fields. A
 * wrong field name, sort order, empty-field rule or appended key therefore shows up as a wrong
 * sign.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welsalia.plugin.R;
import com.welsalia.plugin.model.OrderData;
import com.welsalia.plugin.util.ResponseXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Each merchant screen inflates its layout and submits a signed order to the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantScreensTest {

	private static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/**
	 * Clicks the button and pops the next started Intent from the shadow's queue. The assertion
	 * fails early, before any field is read, if the screen started anything other than the channel
	 * page.
	 */
	private static Intent submit(Activity screen, int button) {
		screen.findViewById(button).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(WelsaliaChannelActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Parses the exact XML the screen put in the "xml" extra, encoded as UTF-8 so non-ASCII field
	 * text round-trips, so the assertions see what the plug-in would parse.
	 */
	private static OrderData order(Intent intent) throws Exception {
		return ResponseXmlParser.parsePayRequest(new ByteArrayInputStream(intent.getStringExtra("xml").getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Lowercase hex MD5: "%02x" turns each of the 16 digest bytes, negative ones included, into
	 * exactly two digits, giving 32 characters to compare with the order's sign.
	 */
	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Test
	public void mainActivitySendsTheFieldsSignedWithTheMd5OfTheSortedNonEmptyFields() throws Exception {
		// setup() runs create, start and resume, so the layout is inflated and its views can be
		// found.
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		type(screen, R.id.orderNoEdit, "1001");
		type(screen, R.id.orderTimeEdit, "2026-01-02 03:04:05");
		type(screen, R.id.productCodeEdit, "P9");
		Intent intent = submit(screen, R.id.submit_btn);

		assertEquals("com.merchant.activity.MerchantPayResultActivity", intent.getStringExtra("ActivityName"));
		OrderData order = order(intent);
		assertEquals("YOUR_MERCHANT_CODE", order.getMerchantCode());
		assertEquals("MD5", order.getSignType());
		assertEquals("1001", order.getOrderNo());
		assertEquals("0.1", order.getOrderAmount());
		assertEquals("P9", order.getProductCode());
		// The expected sign is built from name=value pairs in alphabetical order of name, joined
		// by "&", with "&key=" and the merchant key appended last. Fields left empty, such as
		// product_desc, are absent from the string. Values the screen fills in itself
		// (order_amount 0.1, product_name, redo_flag 0) are present.
		assertEquals(md5("interface_version=V3.0&merchant_code=YOUR_MERCHANT_CODE"
				+ "&notify_url=http://192.168.1.178:3080/return/return.jsp&order_amount=0.1&order_no=1001"
				+ "&order_time=2026-01-02 03:04:05&product_code=P9&product_name=productname&redo_flag=0"
				+ "&key=YOUR_MERCHANT_KEY"), order.getSign());
	}

	@Test
	public void testActivitySendsEachFieldUnderItsOwnTag() throws Exception {
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		type(screen, R.id.product_num, "2");
		type(screen, R.id.product_desc, "desc");
		type(screen, R.id.extra_param, "extra");
		type(screen, R.id.redo_flag, "1");
		Intent intent = submit(screen, R.id.submit);

		assertEquals(TestMerchantPayResultActivity.class.getName(), intent.getStringExtra("ActivityName"));
		OrderData order = order(intent);
		assertEquals("2", order.getProductNum());
		assertEquals("desc", order.getProductDesc());
		assertEquals("extra", order.getExtraReturnParam());
		assertEquals("1", order.getRedoFlag());
		// Order number and time are not typed here, so the expected string takes them from the
		// parsed order. extra_return_param sorts first, and this screen's notify_url differs from
		// MainActivity's.
		assertEquals(md5("extra_return_param=extra&interface_version=V3.0&merchant_code=YOUR_MERCHANT_CODE"
				+ "&notify_url=http://203.0.113.178:3080/return/return.jsp&order_amount=0.1&order_no=" + order.getOrderNo()
				+ "&order_time=" + order.getOrderTime() + "&product_desc=desc&product_name=productname&product_num=2"
				+ "&redo_flag=1&key=YOUR_MERCHANT_KEY"), order.getSign());
	}

	@Test
	public void testActivity1SendsTheCustomerInfoAsExtendParam() throws Exception {
		TestActivity1 screen = Robolectric.buildActivity(TestActivity1.class).setup().get();
		type(screen, R.id.extendParamKey, "张三");
		type(screen, R.id.extendParamValue, "110105194912310021");
		Intent intent = submit(screen, R.id.submit);

		OrderData order = order(intent);
		// The two typed fields become one value: "customer_name^" then the name, then
		// "|customer_idNumber^" then the number. redo_flag comes back as 1 without being typed, so
		// that is this screen's default.
		assertEquals("customer_name^张三|customer_idNumber^110105194912310021", order.getExtendParam());
		assertEquals("1", order.getRedoFlag());
		assertEquals(md5("extend_param=customer_name^张三|customer_idNumber^110105194912310021"
				+ "&interface_version=V3.0&merchant_code=YOUR_MERCHANT_CODE&notify_url=http://notify.example:3080/return/return.jsp"
				+ "&order_amount=0.1&order_no=" + order.getOrderNo() + "&order_time=" + order.getOrderTime()
				+ "&product_name=productname&redo_flag=1&key=YOUR_MERCHANT_KEY"), order.getSign());
	}

	@Test
	public void markupInAFieldReachesThePlugInAsTyped() throws Exception {
		TestActivity1 screen = Robolectric.buildActivity(TestActivity1.class).setup().get();
		type(screen, R.id.productDesc, "fish & chips <2>");
		// The parse gives back the ampersand and angle brackets unchanged only if the screen's XML
		// carries them escaped.
		assertEquals("fish & chips <2>", order(submit(screen, R.id.submit)).getProductDesc());
	}
}
