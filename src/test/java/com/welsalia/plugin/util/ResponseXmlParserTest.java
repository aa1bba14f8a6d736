/*
 * Checks that each ResponseXmlParser method maps the tags of one message kind onto its model's
 * getters. The xml helper wraps the given fields in an XML declaration and the welsalia/response
 * envelope and encodes them as UTF-8. Every test therefore feeds a full document, and Chinese text
 * must come back unchanged. Tag spellings differ by message (bankcode in a pay response, bank_code
 * in a channel list), so each test uses its own message's tags.
 */
package com.welsalia.plugin.util;

import com.welsalia.plugin.model.BankCardInfo;
import com.welsalia.plugin.model.BankInfo;
import com.welsalia.plugin.model.BankListResponse;
import com.welsalia.plugin.model.CardListHelper;
import com.welsalia.plugin.model.OrderData;
import com.welsalia.plugin.model.OrderQueryResponse;
import com.welsalia.plugin.model.OrderResponse;
import com.welsalia.plugin.model.PayChannel;
import com.welsalia.plugin.model.PayResponse;
import com.welsalia.plugin.model.SmsResponse;
import com.welsalia.plugin.model.TokenResponse;
import com.welsalia.plugin.model.VerifyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** ResponseXmlParser, for each kind of message. */
@RunWith(RobolectricTestRunner.class)
public class ResponseXmlParserTest {

	/**
	 * Only the inner fields vary between tests. The declared encoding and the byte encoding are
	 * both UTF-8, so they agree.
	 */
	private static InputStream xml(String fields) {
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><welsalia><response>" + fields
				+ "</response></welsalia>").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void payRequest() throws Exception {
		// merchant_code and sign_type sit directly under response, while the order fields are
		// nested inside trade, and both levels are read.
		OrderData order = ResponseXmlParser.parsePayRequest(xml("<merchant_code>M1</merchant_code><sign_type>MD5</sign_type>"
				+ "<trade><order_no>1001</order_no><order_amount>0.1</order_amount><product_name>商品</product_name>"
				+ "<extra_return_param>x</extra_return_param></trade>"));
		assertEquals("M1", order.getMerchantCode());
		assertEquals("MD5", order.getSignType());
		assertEquals("1001", order.getOrderNo());
		assertEquals("商品", order.getProductName());
		assertEquals("x", order.getExtraReturnParam());
		// An absent extend_param comes back as an empty string, not null.
		assertEquals("", order.getExtendParam());
	}

	@Test
	public void payResponseWithChannels() throws Exception {
		PayResponse response = ResponseXmlParser.parsePayResponse(xml("<is_success>T</is_success><gatewayid>301</gatewayid>"
				+ "<token>T1</token><orderkey>K1</orderkey><merchantname>商家</merchantname><digital_sign>S</digital_sign>"
				+ "<paychannel><id>1</id><bankcode>ICBC</bankcode><name>工商银行</name><cardtype>1</cardtype></paychannel>"
				+ "<paychannel><id>2</id><bankcode>CMB</bankcode></paychannel>"));
		assertEquals("T", response.getIsSuccess());
		assertEquals("301", response.getGatewayId());
		assertEquals("K1", response.getOrderKey());
		assertEquals("商家", response.getMerchantName());
		assertEquals("S", response.getDigitalSign());
		// Each paychannel element becomes one list entry, in document order. The second entry
		// lacks name and cardtype but is still added.
		assertEquals(2, response.getPayChannels().size());
		PayChannel channel = response.getPayChannels().get(0);
		assertEquals("ICBC", channel.getBankCode());
		assertEquals("工商银行", channel.getName());
		assertEquals("CMB", response.getPayChannels().get(1).getBankCode());
		// Without any paychannel the list is null, not empty, so code reading it must check for
		// null.
		assertNull(ResponseXmlParser.parsePayResponse(xml("<is_success>F</is_success>")).getPayChannels());
	}

	@Test
	public void bankList() throws Exception {
		BankListResponse response = ResponseXmlParser.parseBankList(xml("<is_success>T</is_success><token>T1</token>"
				+ "<bank><bank_code>ICBC</bank_code><bank_name>工商银行</bank_name><act_id>尾号1234</act_id>"
				+ "<card_type>0</card_type><bind_id>B1</bind_id></bank><digital_sign>S</digital_sign>"));
		assertEquals("T", response.getIsSuccess());
		assertEquals("S", response.getDigitalSign());
		// A bank element becomes one BankInfo, and digital_sign placed after the bank element is
		// still read.
		BankInfo bank = response.getBanks().get(0);
		assertEquals("ICBC", bank.getBankCode());
		assertEquals("尾号1234", bank.getActId());
		assertEquals("B1", bank.getBindId());
	}

	@Test
	public void channelList() throws Exception {
		CardListHelper list = ResponseXmlParser.parseChannelList(xml("<is_success>T</is_success><token>T2</token>"
				+ "<paychannel><id>3</id><bank_code>CMB</bank_code><name>招商银行</name><card_type>1</card_type>"
				+ "<channel_code>CMB_CREDIT</channel_code></paychannel>"));
		// The token is read into the CardListHelper, and bank_code and card_type use underscores,
		// unlike the pay response's tags.
		assertEquals("T2", list.getToken());
		BankCardInfo bank = list.getChannels().get(0);
		assertEquals("3", bank.getId());
		assertEquals("CMB", bank.getBankCode());
		assertEquals("招商银行", bank.getName());
		assertEquals("1", bank.getCardType());
	}

	@Test
	public void token() throws Exception {
		TokenResponse response = ResponseXmlParser.parseTokenResponse(xml("<is_success>F</is_success><token>T3</token>"
				+ "<error_code>GET_SMSCODE_OFTEN</error_code><digital_sign>S</digital_sign>"));
		assertEquals("F", response.getIsSuccess());
		assertEquals("T3", response.getToken());
		// A failed response still carries its token and error_code.
		assertEquals("GET_SMSCODE_OFTEN", response.getErrorCode());
	}

	@Test
	public void orderQueryAndOrderResponse() throws Exception {
		OrderQueryResponse query = ResponseXmlParser.parseOrderQuery(xml("<is_success>T</is_success><merchant_code>M1</merchant_code>"
				+ "<order_id>O1</order_id><order_amount>0.1</order_amount>"));
		// Two different models share is_success and order_id, each filled by its own parser.
		assertEquals("M1", query.getMerchantCode());
		assertEquals("O1", query.getOrderId());
		assertEquals("0.1", query.getOrderAmount());
		OrderResponse order = ResponseXmlParser.parseOrderResponse(xml("<is_success>T</is_success><order_no>1001</order_no>"
				+ "<order_id>O2</order_id><date>2026-01-02</date><digital_sign>S</digital_sign>"));
		assertEquals("1001", order.getOrderNo());
		assertEquals("O2", order.getOrderId());
		assertEquals("2026-01-02", order.getDate());
	}

	@Test
	public void plusPay() throws Exception {
		SmsResponse sms = ResponseXmlParser.parseSms(xml("<is_success>T</is_success><token>T4</token><card_type>1</card_type>"
				+ "<order_id>P1</order_id><bind_id>B2</bind_id><digital_sign>S</digital_sign>"));
		// Tag and getter names differ here: is_success is read by getStatus and digital_sign by
		// getSignature.
		assertEquals("T", sms.getStatus());
		assertEquals("T4", sms.getToken());
		assertEquals("1", sms.getCardType());
		assertEquals("P1", sms.getOrderId());
		assertEquals("B2", sms.getBindId());
		assertEquals("S", sms.getSignature());
	}

	@Test
	public void verify() throws Exception {
		VerifyResponse verify = ResponseXmlParser.parseVerify(xml("<is_success>T</is_success><token>T5</token>"
				+ "<merchant_name>商家</merchant_name><order_no>1001</order_no><extra_return_param>x</extra_return_param>"
				+ "<order_amount>0.1</order_amount><order_time>2026-01-02 03:04:05</order_time><digital_sign>S</digital_sign>"));
		assertEquals("T", verify.getStatus());
		// Verify fields come back under pay-prefixed getters: order_time as getPayOrderDate and
		// extra_return_param as getPayExtra.
		assertEquals("商家", verify.getPayMerchantName());
		assertEquals("1001", verify.getPayOrderNo());
		assertEquals("x", verify.getPayExtra());
		assertEquals("0.1", verify.getPayOrderAmount());
		assertEquals("2026-01-02 03:04:05", verify.getPayOrderDate());
		assertEquals("S", verify.getSignature());
	}
}
