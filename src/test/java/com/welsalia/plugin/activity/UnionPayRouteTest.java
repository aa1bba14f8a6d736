/*
 * Runs the UnionPay route end to end. A local GatewayStub answering as gateway "030" serves the
 * payment requests, and TestActivity's submit opens the channel page. The channel page starts the
 * UnionPay PayActivity for a result, and that result is fed back so the channel page finishes and
 * opens the merchant result page. UPPayEngine.answerWith sets, through static state, what the
 * UnionPay page returns, and pay() reads trade_status from the XML the merchant page receives. The
 * last test checks ExitApplication's shared page registry on its own.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Xml;

import com.unionpay.UPPayAssistEx;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import static com.welsalia.plugin.Pages.next;
import static com.welsalia.plugin.Pages.texts;
import static com.welsalia.plugin.Pages.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gateway 030: the UnionPay plug-in pays the tn and its answer goes back to the merchant. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayRouteTest {
	private GatewayStub gateway;

	@Before
	public void startGateway() throws Exception {
		// Each test gets a fresh stub. PayConstants.mobilePayUrl is a static the plug-in reads for
		// its server address, so it must point at this stub before any screen is built.
		gateway = GatewayStub.start();
		gateway.gatewayId = "030";
		PayConstants.mobilePayUrl = gateway.url();
	}

	@After
	public void stopGateway() {
		// answerWith is static and outlives the test, so it is put back to "cancel".
		// anUnpaidPaymentReturnsUnpay relies on that answer because it sets none of its own.
		gateway.stop();
		UPPayEngine.answerWith("cancel");
	}

	/** From TestActivity's submit to the merchant's result XML. */
	private String pay() throws Exception {
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		screen.findViewById(R.id.submit).performClick();
		final Activity channel = next(screen);
		// the host records every start in one list: skip the channel page's own
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> {
			ShadowActivity.IntentForResult next = shadowOf(channel).getNextStartedActivityForResult();
			if (next != null && next.requestCode == UPPayAssistEx.REQUEST_CODE) {
				started[0] = next;
			}
			return started[0] != null;
		});
		ShadowActivity.IntentForResult unionPay = started[0];
		assertEquals(PayActivity.class.getName(), unionPay.intent.getComponent().getClassName());

		ActivityController<PayActivity> payPage = Robolectric.buildActivity(PayActivity.class, unionPay.intent).setup();
		// The engine is fetched before destroy so the assertion shows that destroying the page is
		// what released it.
		UPPayEngine engine = payPage.get().c();
		payPage.destroy();
		assertTrue("PayActivity releases its engine", engine.isReleased());

		// Hands PayActivity's result code and intent back to the channel page as its activity
		// result. The channel page must then finish and start the merchant page with the result
		// XML.
		shadowOf(channel).receiveResult(unionPay.intent, shadowOf(payPage.get()).getResultCode(),
				shadowOf(payPage.get()).getResultIntent());
		assertTrue(channel.isFinishing());
		Intent result = shadowOf(channel).getNextStartedActivity();
		assertEquals(TestMerchantPayResultActivity.class.getName(), result.getComponent().getClassName());
		Activity merchant = Robolectric.buildActivity(TestMerchantPayResultActivity.class, result).setup().get();
		// The merchant page must show the received XML verbatim as the text of its content view.
		assertEquals(result.getStringExtra("xml"), texts(merchant.getWindow().getDecorView().findViewById(android.R.id.content)));
		return tradeStatus(result.getStringExtra("xml"));
	}

	/**
	 * Walks every event of the XML and keeps the text of the last trade_status element, or returns
	 * null when there is none.
	 */
	private static String tradeStatus(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		String status = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "trade_status".equals(parser.getName())) {
				status = parser.nextText();
			}
		}
		return status;
	}

	@Test
	public void anUnpaidPaymentReturnsUnpay() throws Exception {
		// The three payment tests check this mapping: "cancel" gives UNPAY, "success" gives
		// SUCCESS and "fail" gives FAILED.
		assertEquals("UNPAY", pay());
	}

	@Test
	public void aPaidPaymentReturnsSuccess() throws Exception {
		UPPayEngine.answerWith("success");
		assertEquals("SUCCESS", pay());
	}

	@Test
	public void aFailedPaymentReturnsFailed() throws Exception {
		UPPayEngine.answerWith("fail");
		assertEquals("FAILED", pay());
	}

	@Test
	public void finishAllActivitiesFinishesTheRegisteredPages() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		// ExitApplication.getInstance() is one shared registry, and finishAllActivities must set
		// every page added to it finishing.
		ExitApplication.getInstance().addActivity(first);
		ExitApplication.getInstance().addActivity(second);
		ExitApplication.getInstance().finishAllActivities();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}
