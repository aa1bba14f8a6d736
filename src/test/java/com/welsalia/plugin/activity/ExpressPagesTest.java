/*
 * Walks gateway 301's own pages under Robolectric against a GatewayStub that is restarted for each
 * test: merchant screen, channel page, order page, bind-mobile page, card-payment page, bank list,
 * agreement and result page. Each helper opens the page that the previous one started, from that
 * intent, so a test can begin at any step. The stub records the last payload of each service and
 * the last code it sent, and the tests compare these with what the pages show and send. Numeric
 * ids such as 100003 name different controls on different pages.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welsalia.gateway.GatewayStub;
import com.welsalia.plugin.R;
import com.welsalia.plugin.constants.PayConstants;
import com.welsalia.plugin.model.BankCardInfo;
import com.welsalia.plugin.widget.CleanEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.welsalia.plugin.Pages.dialogText;
import static com.welsalia.plugin.Pages.find;
import static com.welsalia.plugin.Pages.next;
import static com.welsalia.plugin.Pages.open;
import static com.welsalia.plugin.Pages.tap;
import static com.welsalia.plugin.Pages.texts;
import static com.welsalia.plugin.Pages.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gateway 301: the plug-in's own card-payment pages, each reached from the one before it. */
@RunWith(RobolectricTestRunner.class)
public class ExpressPagesTest {
	/**
	 * Passes the bind page's number check, so it reaches the pay page.
	 */
	private static final String MOBILE = "13800138000";
	private GatewayStub gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = GatewayStub.start();
		PayConstants.mobilePayUrl = gateway.url();
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	/** TestActivity's order, submitted and answered with 301. */
	private Activity orderPage() throws Exception {
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		screen.findViewById(R.id.submit).performClick();
		// The first next opens the channel page; the second opens the order page that the channel
		// page starts once the stub answers.
		final Activity channel = next(screen);
		waitUntil(() -> shadowOf(channel).peekNextStartedActivity() != null);
		return next(channel);
	}

	private static View content(Activity page) {
		// The frame holding the page's own views, so searches skip the window decor.
		return page.findViewById(android.R.id.content);
	}

	/** The page's last button (a check box is a button too). */
	private static Button button(Activity page) {
		List<Button> buttons = find(content(page), Button.class);
		// Relies on the action button coming last in depth-first screen order; since CheckBox
		// extends Button, a check box placed after it would be picked instead.
		return buttons.get(buttons.size() - 1);
	}

	/** The card-payment page for the number, once its sign query is answered. */
	private WelsaliaPayActivity payPage(String mobile) throws Exception {
		Activity orderPage = orderPage();
		tap(button(orderPage));
		Activity bindPage = next(orderPage);
		find(content(bindPage), CleanEditText.class).get(0).setText(mobile);
		tap(button(bindPage));
		WelsaliaPayActivity payPage = (WelsaliaPayActivity) next(bindPage);
		// The pay page's loading dialog closes once its query is answered.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return payPage;
	}

	/** Waits for the page to start another for a result with the given request code. */
	private static ShadowActivity.IntentForResult startedForResult(final Activity page, final int requestCode) throws Exception {
		// A one-element array lets the lambda, which may capture only effectively final locals,
		// hand the match out.
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> {
			// Each call consumes an entry, so starts with other request codes are dropped while
			// polling.
			ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
			if (next != null && next.requestCode == requestCode) {
				started[0] = next;
			}
			return started[0] != null;
		});
		return started[0];
	}

	/** Picks a bank on the bank-list page, as the bank row opens it, and hands it back. */
	private void pickBank(WelsaliaPayActivity payPage, boolean credit, int row) throws Exception {
		payPage.findViewById(300001).performClick();
		// The bank row opens the bank list with request code 1.
		ShadowActivity.IntentForResult list = startedForResult(payPage, 1);
		BankCardListActivity listPage = open(BankCardListActivity.class, list.intent);
		if (!credit) {
			// 100003 switches the list to the debit tab; the credit tab shows first.
			listPage.findViewById(100003).performClick();
		}
		ListView banks = find(content(listPage), ListView.class).get(0);
		// getView with a null convertView builds a fresh row view for performItemClick.
		banks.performItemClick(banks.getAdapter().getView(row, null, banks), row, row);
		assertTrue(listPage.isFinishing());
		// receiveResult hands the list page's result to the pay page, as onActivityResult would.
		shadowOf(payPage).receiveResult(list.intent, shadowOf(listPage).getResultCode(), shadowOf(listPage).getResultIntent());
	}

	/** Waits for the page to start the given page; the host lists every start, so others are skipped. */
	private static Intent started(final Activity page, final Class<?> target) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent next = shadowOf(page).getNextStartedActivity();
			// getNextStartedActivity removes each intent it returns, so intents for other pages
			// are lost while polling.
			if (next != null && target.getName().equals(next.getComponent().getClassName())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static List<CleanEditText> fields(Activity payPage) {
		// Indexes 0 to 4 are the new-card fields that fill writes; index 6 is the verification
		// code.
		return find(content(payPage), CleanEditText.class);
	}

	/** Fills the new-card fields: card number, expiry (MMYY), cvv2, name, id number. */
	private static void fill(Activity payPage, String... values) {
		for (int i = 0; i < values.length; i++) {
			// Writes from index 0 only as many fields as there are values; the others keep their
			// text.
			fields(payPage).get(i).setText(values[i]);
		}
	}

	/** Picks the bank, fills a new card and asks for a code; returns the plus-pay payload. */
	private Map<String, String> plusPayNewCard(WelsaliaPayActivity payPage, boolean credit, int row) throws Exception {
		pickBank(payPage, credit, row);
		// The expiry goes in as MMYY 1226 and reaches the gateway as 2612.
		fill(payPage, "6222000011112222", "1226", "123", "张三", "11010519491231002X");
		// On the pay page 100003 is the send-code button: it validates the card fields, then posts
		// mobile_pay_plus.
		payPage.findViewById(100003).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return gateway.lastPayload("mobile_pay_plus");
	}

	/** Verifies with the code sent last once the payer has paid; returns the result page. */
	private Activity payWithLastCode(WelsaliaPayActivity payPage) throws Exception {
		fields(payPage).get(6).setText(gateway.lastCode());
		// Makes the stub's next verify answer a success; before this, even the right code gets the
		// payment-failed message.
		gateway.setPaid(true);
		tap(button(payPage));
		// started skips intents for other pages and returns the result page's intent, which is
		// then opened on its own.
		return open(PayResultActivity.class, started(payPage, PayResultActivity.class));
	}

	private static String merchantXml(Activity from) {
		Intent result = shadowOf(from).getNextStartedActivity();
		// Only the class name is checked; the returned xml carries the trade status.
		assertEquals(TestMerchantPayResultActivity.class.getName(), result.getComponent().getClassName());
		return result.getStringExtra("xml");
	}

	@Test
	public void theOrderPageShowsTheOrderAndLeadsToTheMobilePage() throws Exception {
		Activity orderPage = orderPage();
		String shown = texts(content(orderPage));
		// The order as the channel page sent it to the stub.
		Map<String, String> order = gateway.lastPayload("mobile_pay");
		assertTrue(shown.contains("商家YOUR_MERCHANT_CODE"));
		assertTrue(shown.contains(order.get("order_no")));
		assertTrue(shown.contains("0.1"));
		// A regex pulls order_time out of the xml extra; the page must show it unchanged.
		assertTrue(shown.contains(orderPage.getIntent().getStringExtra("xml").replaceAll(".*<order_time>(.*)</order_time>.*", "$1")));

		tap(button(orderPage));
		// The order page's button starts the bind page, passing on the gateway id, order key,
		// merchant name, result page and xml.
		Intent bind = shadowOf(orderPage).getNextStartedActivity();
		assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("301", bind.getStringExtra("gateway_id"));
		assertEquals("K" + order.get("order_no"), bind.getStringExtra("orderkey"));
		assertEquals("商家YOUR_MERCHANT_CODE", bind.getStringExtra("merchantname"));
		assertEquals(TestMerchantPayResultActivity.class.getName(), bind.getStringExtra("ActivityName"));
		assertEquals(orderPage.getIntent().getStringExtra("xml"), bind.getStringExtra("xml"));

		orderPage.findViewById(200001).performClick();
		assertTrue(orderPage.isFinishing());
	}

	@Test
	public void theBackKeyOnTheOrderPageAbandonsAsUnpay() throws Exception {
		Activity orderPage = orderPage();
		// A down event and an up event, as a real back press delivers them.
		orderPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		orderPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The page asks before leaving; only the positive 放弃 button abandons the order.
		assertFalse(orderPage.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work the click posted to the main looper run before the merchant intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(merchantXml(orderPage).contains("<trade_status>UNPAY</trade_status>"));
		assertTrue(orderPage.isFinishing());
	}

	@Test
	public void theCloseIconOnTheOrderPageAbandonsAsUnpay() throws Exception {
		Activity orderPage = orderPage();
		// 100001 is the close icon; it abandons the order at once, with no dialog step, unlike the
		// back key.
		orderPage.findViewById(100001).performClick();
		assertTrue(merchantXml(orderPage).contains("<trade_status>UNPAY</trade_status>"));
		assertTrue(orderPage.isFinishing());
	}

	@Test
	public void theMobilePageChecksTheNumber() throws Exception {
		Activity orderPage = orderPage();
		tap(button(orderPage));
		Activity bindPage = next(orderPage);
		CleanEditText number = find(content(bindPage), CleanEditText.class).get(0);
		// Inputs paired with the toast each must raise: empty, prefix 12, prefixes 154 and 146,
		// and only ten digits.
		String[][] cases = { { "", "手机号码不能为空" }, { "12345678901", "手机号码格式不正确" }, { "15412345678", "手机号码格式不正确" },
				{ "14612345678", "手机号码格式不正确" }, { "1380013800", "手机号码格式不正确" } };
		for (String[] entry : cases) {
			number.setText(entry[0]);
			tap(button(bindPage));
			assertEquals(entry[0], entry[1], ShadowToast.getTextOfLatestToast());
			// A rejected number starts nothing; the call also empties the queue for the next case.
			assertNull(shadowOf(bindPage).getNextStartedActivity());
		}
		// Prefixes 138, 145, 159 and 189 pass, so 145 is accepted while 146 and 154 are refused.
		for (String valid : new String[] { "13800138000", "14512345678", "15912345678", "18912345678" }) {
			number.setText(valid);
			tap(button(bindPage));
			Intent pay = shadowOf(bindPage).getNextStartedActivity();
			assertEquals(WelsaliaPayActivity.class.getName(), pay.getComponent().getClassName());
			assertEquals(valid, pay.getStringExtra("mobileNumber"));
			assertEquals("301", pay.getStringExtra("gateway_id"));
		}
	}

	@Test
	public void theBankListShowsEachTabAndReturnsTheTappedBank() throws Exception {
		WelsaliaPayActivity payPage = payPage(MOBILE);
		// The list opens on the credit tab, whose first two banks are checked here; 100003 then
		// switches to the debit tab's two banks.
		payPage.findViewById(300001).performClick();
		BankCardListActivity listPage = open(BankCardListActivity.class, startedForResult(payPage, 1).intent);
		ListView banks = find(content(listPage), ListView.class).get(0);
		assertEquals("工商银行", banks.getAdapter().getItem(0));
		assertEquals("招商银行", banks.getAdapter().getItem(1));
		listPage.findViewById(100003).performClick();
		assertEquals(2, banks.getAdapter().getCount());
		assertEquals("建设银行", banks.getAdapter().getItem(1));

		// Row 1 of the debit tab returns result code 1 with the bank name plus card kind, the card
		// kind, the bank code and the channel id later sent in channel_code_id.
		banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
		Intent bank = shadowOf(listPage).getResultIntent();
		assertEquals(1, shadowOf(listPage).getResultCode());
		assertEquals("建设银行借记卡", bank.getStringExtra("nameType"));
		assertEquals("借记卡", bank.getStringExtra("cardType"));
		assertEquals("CCB", bank.getStringExtra("bankCode"));
		assertEquals("4", bank.getStringExtra("channelId"));
	}

	@Test
	public void aBankListWithNoCreditCardShowsItsDebitCardsOnTheDebitTab() throws Exception {
		WelsaliaPayActivity payPage = payPage(MOBILE);
		payPage.findViewById(300001).performClick();
		Intent intent = startedForResult(payPage, 1).intent;
		ArrayList<BankCardInfo> cards = new ArrayList<BankCardInfo>((List<BankCardInfo>) intent.getSerializableExtra("bankNameList"));
		// Drops every type "1" (credit) channel from the intent's list, so the list page gets
		// debit channels only.
		cards.removeIf(card -> card.getCardType().equals("1"));
		intent.putExtra("bankNameList", cards);
		BankCardListActivity listPage = open(BankCardListActivity.class, intent);
		// Switching with 100002 and back with 100003 must still leave the debit tab with two
		// banks.
		listPage.findViewById(100002).performClick();
		listPage.findViewById(100003).performClick();
		ListView banks = find(content(listPage), ListView.class).get(0);
		assertEquals(2, banks.getAdapter().getCount());
		assertEquals("建设银行", banks.getAdapter().getItem(1));
	}

	@Test
	public void aRefusedBankListShowsTheGatewaysMessage() throws Exception {
		WelsaliaPayActivity payPage = payPage(MOBILE);
		// A replaced shared token makes the stub refuse the bank-list request.
		PayConstants.token = "expired";
		payPage.findViewById(300001).performClick();
		assertTrue(dialogText().contains("订单时效已过期或非法请求"));
	}

	@Test
	public void theSupportedBankLinkAndTheAgreementLinkOpenTheirPages() throws Exception {
		WelsaliaPayActivity payPage = payPage(MOBILE);
		// 100010, the supported-bank link, opens the same bank list with request code 1.
		payPage.findViewById(100010).performClick();
		assertEquals(BankCardListActivity.class.getName(), startedForResult(payPage, 1).intent.getComponent().getClassName());

		payPage.findViewById(100004).performClick();
		Activity agreement = next(payPage);
		assertTrue(agreement instanceof AgreeMentActivity);
		WebView page = find(content(agreement), WebView.class).get(0);
		assertEquals(PayConstants.expressAgreementUrl, shadowOf(page).getLastLoadedUrl());
		agreement.findViewById(200001).performClick();
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void eachCardFieldIsCheckedWithItsOwnMessage() throws Exception {
		WelsaliaPayActivity payPage = payPage(MOBILE);
		// The card fields' container, two levels above each field, stays hidden until a bank is
		// picked.
		assertEquals(View.GONE, ((View) fields(payPage).get(0).getParent().getParent()).getVisibility());
		pickBank(payPage, true, 0);
		assertEquals(View.VISIBLE, ((View) fields(payPage).get(0).getParent().getParent()).getVisibility());
		// The bank row's second text becomes the bank name plus the card kind.
		assertEquals("工商银行信用卡", texts(payPage.findViewById(300001)).split("\n")[1]);

		// Each case is the expected message followed by the values in fill order; every field
		// before the faulty one is filled correctly, so that field's check decides the message.
		// 126 is too short, and 1326 has month 13.
		String[][] cases = {
				{ "银行卡号不能为空！" },
				{ "银行卡号格式不正确！", "0622200001111222" },
				{ "信用卡有效期不能为空！", "6222000011112222" },
				{ "信用卡有效期格式不正确！", "6222000011112222", "126" },
				{ "信用卡有效期格式不正确！", "6222000011112222", "1326" },
				{ "cvv2码不能为空！", "6222000011112222", "1226" },
				{ "姓名不能为空！", "6222000011112222", "1226", "123" },
				{ "身份证号为不为空！", "6222000011112222", "1226", "123", "张三" },
				{ "身份证号格式不正确！", "6222000011112222", "1226", "123", "张三", "11010519491231002Y" } };
		for (String[] entry : cases) {
			// Clears all five fields first, since fill leaves any field it is not given as it was.
			fill(payPage, "", "", "", "", "");
			fill(payPage, Arrays.copyOfRange(entry, 1, entry.length));
			payPage.findViewById(100003).performClick();
			assertTrue(entry[0], dialogText().contains(entry[0]));
		}
		// Every case stopped on the page, so nothing reached plus-pay.
		assertNull(gateway.lastPayload("mobile_pay_plus"));
	}

	@Test
	public void aNewCardPaysThroughPlusPayAndVerify() throws Exception {
		WelsaliaPayActivity payPage = payPage(MOBILE);
		// Credit row 1 is CMB with channel id 3, sent after the gateway id as 301|3.
		Map<String, String> plus = plusPayNewCard(payPage, true, 1);
		assertEquals("6222000011112222", plus.get("act_id"));
		assertEquals("2612", plus.get("expire"));
		assertEquals("123", plus.get("cvv"));
		assertEquals("张三", plus.get("real_name"));
		assertEquals("11010519491231002X", plus.get("id_code"));
		assertEquals("1", plus.get("card_type"));
		assertEquals("CMB", plus.get("bank_code"));
		assertEquals("301|3", plus.get("channel_code_id"));
		assertEquals(MOBILE, plus.get("mobile_num"));
		TextView sendCode = (TextView) payPage.findViewById(100003);
		// After a code is sent, the button counts down to the resend.
		assertTrue(sendCode.getText().toString().endsWith("秒后重发"));

		// the same card again asks only for a new code
		sendCode.performClick();
		// waitUntil also needs the dialog closed, so the getcode answer has been handled.
		waitUntil(() -> gateway.lastPayload("mobile_pay_getcode") != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(plus.get("order_no"), gateway.lastPayload("mobile_pay_getcode").get("order_no"));
		assertEquals(plus, gateway.lastPayload("mobile_pay_plus"));

		CheckBox agree = find(content(payPage), CheckBox.class).get(0);
		CleanEditText code = fields(payPage).get(6);
		Button pay = button(payPage);
		code.setText(gateway.lastCode());
		// With the agreement box cleared, the tap sends no verify request.
		agree.setChecked(false);
		tap(pay);
		assertNull(gateway.lastPayload("mobile_pay_verify"));
		agree.setChecked(true);

		code.setText(gateway.lastCode().equals("000000") ? "000001" : "000000");
		tap(pay);
		assertTrue(dialogText().contains("验证码不正确,请确认后重新填写"));

		code.setText(gateway.lastCode());
		tap(pay);
		// Before setPaid, the right code still gets payment failed, but its verify payload is
		// recorded.
		assertTrue(dialogText().contains("支付失败"));
		Map<String, String> verify = gateway.lastPayload("mobile_pay_verify");
		assertEquals("1", verify.get("card_type"));
		assertEquals(gateway.lastCode(), verify.get("verify_code"));
		assertEquals(plus.get("order_no"), verify.get("order_no"));

		Activity result = payWithLastCode(payPage);
		String shown = texts(content(result));
		assertTrue(shown.contains("支付成功"));
		assertTrue(shown.contains("商家YOUR_MERCHANT_CODE"));
		assertTrue(shown.contains(plus.get("order_no")));
		assertTrue(shown.contains("0.1"));

		tap(button(result));
		// The result button sends SUCCESS to the merchant page and finishes the pay page as well.
		assertTrue(merchantXml(result).contains("<trade_status>SUCCESS</trade_status>"));
		assertTrue(payPage.isFinishing());
	}

	@Test
	public void aNewDebitCardOnANumberWithNoBoundCardPays() throws Exception {
		WelsaliaPayActivity payPage = payPage(MOBILE);
		// Debit row 1 is CCB, channel 4, card type 0, and the full path reaches a success page.
		Map<String, String> plus = plusPayNewCard(payPage, false, 1);
		assertEquals("0", plus.get("card_type"));
		assertEquals("CCB", plus.get("bank_code"));
		assertEquals("301|4", plus.get("channel_code_id"));
		assertTrue(texts(content(payWithLastCode(payPage))).contains("支付成功"));
		assertEquals("0", gateway.lastPayload("mobile_pay_verify").get("card_type"));
	}

	@Test
	public void aBoundCardPaysWithItsBindId() throws Exception {
		// Binds a debit card to the number before the pay page asks, so the page opens with that
		// card.
		gateway.bindCard(MOBILE, "ICBC", "工商银行", "尾号2222", "0");
		WelsaliaPayActivity payPage = payPage(MOBILE);
		// View 2 shows the bound card's label plus the card kind, and the new-card fields stay
		// hidden.
		assertEquals("尾号2222借记卡", ((TextView) payPage.findViewById(2)).getText().toString());
		assertEquals(View.GONE, ((View) fields(payPage).get(0).getParent().getParent()).getVisibility());

		payPage.findViewById(100003).performClick();
		waitUntil(() -> gateway.lastPayload("mobile_pay_plus") != null && !ShadowDialog.getLatestDialog().isShowing());
		Map<String, String> plus = gateway.lastPayload("mobile_pay_plus");
		// A bound card is paid by bind_id: channel_code_id is the gateway id alone, and no card
		// number goes out.
		assertTrue(plus.get("bind_id").startsWith("B"));
		assertEquals("0", plus.get("card_type"));
		assertEquals("ICBC", plus.get("bank_code"));
		assertEquals("301", plus.get("channel_code_id"));
		assertNull(plus.get("act_id"));

		fields(payPage).get(6).setText(gateway.lastCode());
		tap(button(payPage));
		// setPaid was never called, so verify fails; only its payload is checked.
		assertTrue(dialogText().contains("支付失败"));
		Map<String, String> verify = gateway.lastPayload("mobile_pay_verify");
		assertEquals("0", verify.get("card_type"));
		assertEquals(MOBILE, verify.get("mobile_num"));
	}

	@Test
	public void aFailedPaymentResultReturnsFailed() throws Exception {
		Activity orderPage = orderPage();
		// Builds the result intent by hand with payIsSuccess F, skipping the payment.
		Intent intent = new Intent(orderPage, PayResultActivity.class);
		intent.putExtra("payIsSuccess", "F");
		intent.putExtra("ActivityName", TestMerchantPayResultActivity.class.getName());
		PayResultActivity result = open(PayResultActivity.class, intent);
		assertTrue(texts(content(result)).contains("支付失败"));
		tap(button(result));
		assertTrue(merchantXml(result).contains("<trade_status>FAILED</trade_status>"));
		// Returning the result also finishes the order page opened earlier.
		assertTrue(orderPage.isFinishing());
	}
}
