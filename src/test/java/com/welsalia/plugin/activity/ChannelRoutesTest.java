/*
 * Drives MainActivity or TestActivity1 to submit an order to the channel page under Robolectric
 * and checks every outcome: validation and network messages, gateway errors, bad signatures, and
 * each gateway id's route to a dialog, UnionPay's PayActivity or the order page. Each test gets a
 * fresh GatewayStub and sets its answers through fields such as gatewayId, errorCode and
 * badSignature before submitting.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.unionpay.uppay.PayActivity;
import com.welsalia.gateway.GatewayStub;
import com.welsalia.plugin.R;
import com.welsalia.plugin.constants.PayConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.welsalia.plugin.Pages.dialogText;
import static com.welsalia.plugin.Pages.next;
import static com.welsalia.plugin.Pages.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every route of WelsaliaChannelActivity, from a merchant screen's submit. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRoutesTest {
	private GatewayStub gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = GatewayStub.start();
		// Must be set before any submit so the channel page posts to this test's stub.
		PayConstants.mobilePayUrl = gateway.url();
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	/** Submits MainActivity's order, with one field changed when given, and opens the channel page. */
	private static Activity submit(int field, String value) throws Exception {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (field != 0) {
			((EditText) screen.findViewById(field)).setText(value);
		}
		// The click only starts the channel page by intent; next opens it, so the channel page's
		// work begins there.
		screen.findViewById(R.id.submit_btn).performClick();
		return next(screen);
	}

	private Intent answer(String gatewayId) throws Exception {
		gateway.gatewayId = gatewayId;
		final Activity channel = submit(0, null);
		// The gateway answer arrives through the main looper, which waitUntil idles until the
		// channel page has started something.
		waitUntil(() -> shadowOf(channel).peekNextStartedActivity() != null);
		return shadowOf(channel).getNextStartedActivity();
	}

	@Test
	public void anInvalidOrderShowsItsMessage() throws Exception {
		// Only one bad field per screen, so each dialog names a single error; dialogText dismisses
		// each dialog before the next try.
		submit(R.id.signTypeEdit, "");
		assertTrue(dialogText().contains("签名类型不能为空"));
		submit(R.id.orderAmountEdit, "0");
		assertTrue(dialogText().contains("订单总金额必须大于0"));

		TestActivity1 screen = Robolectric.buildActivity(TestActivity1.class).setup().get();
		screen.findViewById(R.id.submit).performClick();
		next(screen);
		assertTrue(dialogText().contains("消费者姓名不能为空"));
	}

	@Test
	public void withoutANetworkNothingIsSent() throws Exception {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network the page refuses to send, which the null mobile_pay payload at
		// the stub confirms.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		submit(0, null);
		assertTrue(dialogText().contains("无法连接网络,请检查网络配置"));
		assertEquals(null, gateway.lastPayload("mobile_pay"));
	}

	@Test
	public void aGatewayErrorShowsItsMessageAndABadSignatureShowsDataIllegal() throws Exception {
		// The stub returns this error code, and the page shows the matching message.
		gateway.errorCode = "ILLEGAL_SIGN";
		submit(0, null);
		assertTrue(dialogText().contains("签名不正确"));
		gateway.errorCode = "pay_yes_expresssign_no";
		submit(0, null);
		assertTrue(dialogText().contains("支付成功签约失败"));

		// errorCode is still set from above, yet the dialog reports illegal data.
		gateway.badSignature = true;
		submit(0, null);
		assertTrue(dialogText().contains("数据非法"));
	}

	@Test
	public void gateways010And020AreNotConfigured() throws Exception {
		for (String id : new String[] { "010", "020" }) {
			gateway.gatewayId = id;
			submit(0, null);
			assertTrue(dialogText().contains("业务配置有误，请联系业务人员"));
		}
	}

	@Test
	public void gateways030And306StartUnionPayWithTheDecryptedTn() throws Exception {
		for (String id : new String[] { "030", "306" }) {
			// The tn extra starts with the order number, showing that the page decrypted the
			// stub's tn before handing it on.
			Intent unionPay = answer(id);
			assertEquals(PayActivity.class.getName(), unionPay.getComponent().getClassName());
			assertTrue(unionPay.getStringExtra("tn").startsWith(gateway.lastPayload("mobile_pay").get("order_no")));
		}
	}

	@Test
	public void gateway301OpensTheOrderPage() throws Exception {
		Intent order = answer("301");
		assertEquals(OrderMessageActivity.class.getName(), order.getComponent().getClassName());
		String orderNo = gateway.lastPayload("mobile_pay").get("order_no");
		assertTrue(order.getStringExtra("xml").contains("<order_no>" + orderNo + "</order_no>"));
		// The channel page passes on the merchant result page's name as sent; a manifest alias
		// resolves it to TestMerchantPayResultActivity.
		assertEquals("com.merchant.activity.MerchantPayResultActivity", order.getStringExtra("ActivityName"));
		Intent merchant = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), order.getStringExtra("ActivityName")));
		assertEquals(TestMerchantPayResultActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(merchant, 0).activityInfo.targetActivity);
		assertEquals("301", order.getStringExtra("gateway_id"));
		// The order key is K plus the order number, and the merchant name is 商家 plus the merchant
		// code, as the stub answers them.
		assertEquals("K" + orderNo, order.getStringExtra("orderkey"));
		assertFalse(order.getStringExtra("token").isEmpty());
		assertEquals("商家YOUR_MERCHANT_CODE", order.getStringExtra("merchantname"));
	}

	@Test
	public void anyOtherGatewayHasNoPayType() throws Exception {
		// 999 stands for any id with no route.
		gateway.gatewayId = "999";
		submit(0, null);
		assertTrue(dialogText().contains("无对应的支付类型"));
	}
}
