/*
 * Maps XML bodies onto model objects. Each method opens a UTF-8 XmlPullParser on the stream and
 * walks events until END_DOCUMENT. On a start tag with a known name, it reads the element's text
 * with nextText into the matching setter. Unknown tags are skipped and nesting depth is ignored,
 * so a repeated name overwrites the earlier value. List items are opened on their container's
 * start tag and added on its end tag. Parser and I/O errors reach the caller, and the stream is
 * not closed here.
 */
package com.welsalia.plugin.util;

import android.util.Xml;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 响应报文解析器
 * 使用XmlPullParser解析InputStream
 */
public final class ResponseXmlParser {
    
	/**
	 * 解析银行列表响应
	 *  @param is InputStream对象
	 *  @return BankListResponse对象
	 */
    public static BankListResponse parseBankList(InputStream is) throws XmlPullParserException, IOException {
    	BankListResponse blr = new BankListResponse();
    	List<BankInfo> banks = new ArrayList<BankInfo>();
    	// Each call builds its own parser, list and result, so the static methods share no state
    	// between calls.
    	XmlPullParser xpp = Xml.newPullParser();
    	BankInfo bi = null;
    		
		xpp.setInput(is, "utf-8");
		int eventType = xpp.getEventType();
		
		// Each pass handles only the current event; tags read with nextText have already been
		// consumed up to their end tag when next() runs.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				
				// nextText moves the parser to the element's end tag, so that end tag never
				// reaches the END_TAG case; this is why bank is not read with nextText.
				if("is_success".equals(xpp.getName())){
					blr.setIsSuccess(xpp.nextText());
				}else if("error_code".equals(xpp.getName())){
					blr.setErrorCode(xpp.nextText());
				}else if("token".equals(xpp.getName())){
					blr.setToken(xpp.nextText());
				}else if("bank".equals(xpp.getName())){
					// Opens a new item. bank_code, bank_name, act_id, card_type and bind_id must
					// appear inside a bank element, since bi is null elsewhere and the setter call
					// would throw NullPointerException.
					bi = new BankInfo();
				}else if("bank_code".equals(xpp.getName())){
					bi.setBankCode(xpp.nextText());
				}else if("bank_name".equals(xpp.getName())){
					bi.setBankName(xpp.nextText());
				}else if("act_id".equals(xpp.getName())){
					bi.setActId(xpp.nextText());
				}else if("card_type".equals(xpp.getName())){
					bi.setCardType(xpp.nextText());
				}else if("bind_id".equals(xpp.getName())){
					bi.setBindId(xpp.nextText());
				}else if("digital_sign".equals(xpp.getName())){
					blr.setDigitalSign(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// On a closing bank tag, the finished item is appended and the same list is set
				// again. Example: two bank elements give a list of two BankInfo in document order.
				if("bank".equals(xpp.getName())){
					if(bi!=null){
						banks.add(bi);
						blr.setBanks(banks);
						bi = null;
					}
				}
				break;
			}
			// 完成一次解析后，指向下一个
			eventType = xpp.next();
		}
    	// Fields whose tags were absent were never set; without any bank element, setBanks is
    	// never called.
    	return blr;
    }
    
    /**
     * 解析订单查询响应
     * @param is	InputStream
     * @return OrderQueryResponse对象
     */
    public static OrderQueryResponse parseOrderQuery(InputStream is) throws XmlPullParserException, IOException {
    	OrderQueryResponse oqr = new OrderQueryResponse();
    	
    	XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "utf-8");
		int eventType = xpp.getEventType();
		
		// Only START_TAG is handled, since this response is a flat set of text fields with no
		// list.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("is_success".equals(xpp.getName())){
					oqr.setIsSuccess(xpp.nextText());
				}else if("error_code".equals(xpp.getName())){
					oqr.setErrorCode(xpp.nextText());
				}else if("token".equals(xpp.getName())){
					oqr.setToken(xpp.nextText());
				}else if("merchant_code".equals(xpp.getName())){
					oqr.setMerchantCode(xpp.nextText());
				}else if("order_id".equals(xpp.getName())){
					oqr.setOrderId(xpp.nextText());
				}else if("order_amount".equals(xpp.getName())){
					oqr.setOrderAmount(xpp.nextText());
				}else if("digital_sign".equals(xpp.getName())){
					oqr.setDigitalSign(xpp.nextText());
				}
				break;
			}
			eventType = xpp.next();
		}
    	return oqr;
    }
    
    /**
     * 解析TOKEN响应
     * @param is InputStream
     * @return	TokenResponse对象
     */
    public static TokenResponse parseTokenResponse(InputStream is) throws XmlPullParserException, IOException {
    	TokenResponse tr = new TokenResponse();
    	
    	XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "utf-8");
		int eventType = xpp.getEventType();
		
		// The same flat pattern with four fields; a token element at any depth ends up in
		// setToken.
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("is_success".equals(xpp.getName())){
					tr.setIsSuccess(xpp.nextText());
				}else if("error_code".equals(xpp.getName())){
					tr.setErrorCode(xpp.nextText());
				}else if("token".equals(xpp.getName())){
					tr.setToken(xpp.nextText());
				}else if("digital_sign".equals(xpp.getName())){
					tr.setDigitalSign(xpp.nextText());
				}
				break;
			}
			eventType = xpp.next();
		}
    	return tr;
    }
    
    /**
     * 解析支付响应，包括支付渠道列表
     * @param is InputStream
     * @return PayResponse对象
     */
    public static PayResponse parsePayResponse(InputStream is) throws XmlPullParserException, IOException {
    	PayResponse pr = new PayResponse();
    	// Holds the paychannel items, built the same way as banks in parseBankList.
    	List<PayChannel> pcs = new ArrayList<PayChannel>();
    	
    	XmlPullParser xpp = Xml.newPullParser();
    	PayChannel pc = null;
		xpp.setInput(is, "utf-8");
		int eventType = xpp.getEventType();
		
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("is_success".equals(xpp.getName())){
					pr.setIsSuccess(xpp.nextText());
				}else if("gatewayid".equals(xpp.getName())){
					pr.setGatewayId(xpp.nextText());
				}else if("digital_sign".equals(xpp.getName())){
					pr.setDigitalSign(xpp.nextText());
				}else if("tn".equals(xpp.getName())){
					pr.setTn(xpp.nextText());
				}else if("merchant_id".equals(xpp.getName())){
					pr.setMerchantId(xpp.nextText());
				}else if("trade_no".equals(xpp.getName())){
					pr.setTradeNo(xpp.nextText());
				}else if("trade_time".equals(xpp.getName())){
					pr.setTradeTime(xpp.nextText());
				}else if("trade_sign".equals(xpp.getName())){
					pr.setTradeSign(xpp.nextText());
				}else if("txmoney".equals(xpp.getName())){
					pr.setTxMoney(xpp.nextText());
				}else if("orderkey".equals(xpp.getName())){
					pr.setOrderKey(xpp.nextText());
				}else if("orderinfo".equals(xpp.getName())){
					pr.setOrderInfo(xpp.nextText());
				}else if("error_code".equals(xpp.getName())){
					pr.setErrorCode(xpp.nextText());
				}else if("token".equals(xpp.getName())){
					pr.setToken(xpp.nextText());
				}else if("merchantname".equals(xpp.getName())){
					pr.setMerchantName(xpp.nextText());
				}else if("paychannel".equals(xpp.getName())){
					pc = new PayChannel();
				}else if("id".equals(xpp.getName())){
					// id, bankcode, name, channelcode and cardtype write into the open paychannel,
					// so they must appear inside one.
					pc.setId(xpp.nextText());
				}else if("bankcode".equals(xpp.getName())){
					pc.setBankCode(xpp.nextText());
				}else if("name".equals(xpp.getName())){
					pc.setName(xpp.nextText());
				}else if("channelcode".equals(xpp.getName())){
					pc.setChannelCode(xpp.nextText());
				}else if("cardtype".equals(xpp.getName())){
					pc.setCardType(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// Closing a paychannel appends it and resets pc, so the child tags that follow
				// belong to the next item.
				if("paychannel".equals(xpp.getName()) && pc!=null){
					pcs.add(pc);
					pr.setPayChannels(pcs);
					pc = null;
				}
				break;
			}
			
			eventType = xpp.next();
		}
    	// Without any paychannel element, setPayChannels is never called.
    	return pr;
    }
    
    /**
     * 解析支付请求报文
     * @param is InputStream
     * @return OrderData对象
     */
    public static OrderData parsePayRequest(InputStream is) throws XmlPullParserException, IOException {
    	// Parses a payment request rather than a response: there is no is_success or error_code,
    	// only order and sign fields copied as text.
    	OrderData orderData = new OrderData();
    	XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "utf-8");
		int eventType = xpp.getEventType();
		
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Example: an order_amount element with text 10.00 calls setOrderAmount("10.00");
				// no value is converted to a number here.
				if("merchant_code".equals(xpp.getName())){
					orderData.setMerchantCode(xpp.nextText());
				}else if("notify_url".equals(xpp.getName())){
					orderData.setNotifyUrl(xpp.nextText());
				}else if("interface_version".equals(xpp.getName())){
					orderData.setInterfaceVersion(xpp.nextText());
				}else if("sign_type".equals(xpp.getName())){
					orderData.setSignType(xpp.nextText());
				}else if("sign".equals(xpp.getName())){
					orderData.setSign(xpp.nextText());
				}else if("order_no".equals(xpp.getName())){
					orderData.setOrderNo(xpp.nextText());
				}else if("order_time".equals(xpp.getName())){
					orderData.setOrderTime(xpp.nextText());
				}else if("order_amount".equals(xpp.getName())){
					orderData.setOrderAmount(xpp.nextText());
				}else if("product_name".equals(xpp.getName())){
					orderData.setProductName(xpp.nextText());
				}else if("redo_flag".equals(xpp.getName())){
					orderData.setRedoFlag(xpp.nextText());
				}else if("product_code".equals(xpp.getName())){
					orderData.setProductCode(xpp.nextText());
				}else if("product_num".equals(xpp.getName())){
					orderData.setProductNum(xpp.nextText());
				}else if("product_desc".equals(xpp.getName())){
					orderData.setProductDesc(xpp.nextText());
				}else if("extra_return_param".equals(xpp.getName())){
					orderData.setExtraReturnParam(xpp.nextText());
				}else if("extend_param".equals(xpp.getName())){
					orderData.setExtendParam(xpp.nextText());
				}
				break;
			}
			eventType = xpp.next();
		}
    	return orderData;
    }
    
    /**
     * 解析订单响应
     * @param is InputStream
     * @return OrderResponse对象
     */
    public static OrderResponse parseOrderResponse(InputStream is) throws XmlPullParserException, IOException {
    	OrderResponse orderResponse = new OrderResponse();
    	XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is,"utf-8");
		int eventType = xpp.getEventType();
		
		// This is a flat parse like parseOrderQuery that also reads order_no and date.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("is_success".equals(xpp.getName())){
					orderResponse.setIsSuccess(xpp.nextText());
				}else if("error_code".equals(xpp.getName())){
					orderResponse.setErrorCode(xpp.nextText());
				}else if("merchant_code".equals(xpp.getName())){
					orderResponse.setMerchantCode(xpp.nextText());
				}else if("token".equals(xpp.getName())){
					orderResponse.setToken(xpp.nextText());
				}else if("order_id".equals(xpp.getName())){
					orderResponse.setOrderId(xpp.nextText());
				}else if("order_no".equals(xpp.getName())){
					orderResponse.setOrderNo(xpp.nextText());
				}else if("order_amount".equals(xpp.getName())){
					orderResponse.setOrderAmount(xpp.nextText());
				}else if("date".equals(xpp.getName())){
					orderResponse.setDate(xpp.nextText());
				}else if("digital_sign".equals(xpp.getName())){
					orderResponse.setDigitalSign(xpp.nextText());
				}
				
				break;
			}
			eventType = xpp.next();
		}
    	return orderResponse;
    }
    
    /**
     * 解析支付渠道列表
     * @param is InputStream
     * @return CardListHelper对象
     */
    public static CardListHelper parseChannelList(InputStream is) throws XmlPullParserException, IOException {
    	// Builds CardListHelper channels from paychannel items; unlike parsePayResponse, the child
    	// tags here use underscores, as in bank_code, card_type and channel_code.
    	CardListHelper cardList = new CardListHelper();
    	List<BankCardInfo> bankList = new ArrayList<BankCardInfo>();
    	BankCardInfo bi = null;
    	XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "utf-8");
		int eventType = xpp.getEventType();
		
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("is_success".equals(xpp.getName())){
					cardList.setIsSuccess(xpp.nextText());
				}else if("error_code".equals(xpp.getName())){
					cardList.setErrorCode(xpp.nextText());
				}else if("digital_sign".equals(xpp.getName())){
					cardList.setDigitalSign(xpp.nextText());
				}else if("token".equals(xpp.getName())){
					cardList.setToken(xpp.nextText());
				}else if("paychannel".equals(xpp.getName())){
					bi = new BankCardInfo();
				}else if("name".equals(xpp.getName())){
					// name and id also set fields on the open item, so outside a paychannel they
					// hit a null bi.
					bi.setName(xpp.nextText());
				}else if("id".equals(xpp.getName())){
					bi.setId(xpp.nextText());
				}else if("bank_code".equals(xpp.getName())){
					bi.setBankCode(xpp.nextText());
				}else if("card_type".equals(xpp.getName())){
					bi.setCardType(xpp.nextText());
				}else if("channel_code".equals(xpp.getName())){
					bi.setChannelCode(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// Each completed paychannel is appended, and setChannels is called again with the
				// same list.
				if ("paychannel".equals(xpp.getName()) && bi!=null) {
					bankList.add(bi);
					cardList.setChannels(bankList);
					bi = null;
				}
				break;
			}
			eventType = xpp.next();
		}
    	// Without any paychannel element, setChannels is never called.
    	return cardList;
    }
    
    /**
     * 解析快捷支付（发送短信验证码）响应
     * @param is InputStream
     * @return SmsResponse对象
     */
    public static SmsResponse parseSms(InputStream is) throws XmlPullParserException, IOException {
    	SmsResponse sr = new SmsResponse();
    	XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "utf-8");
		int eventType = xpp.getEventType();
		
		// Flat parse of the SMS-send response; bind_id and card_type are kept as the returned
		// text.
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("is_success".equals(xpp.getName())){
					sr.setIsSuccess(xpp.nextText());
				}else if("token".equals(xpp.getName())){
					sr.setToken(xpp.nextText());
				}else if("error_code".equals(xpp.getName())){
					sr.setErrorCode(xpp.nextText());
				}else if("card_type".equals(xpp.getName())){
					sr.setCardType(xpp.nextText());
				}else if("order_id".equals(xpp.getName())){
					sr.setOrderId(xpp.nextText());
				}else if("bind_id".equals(xpp.getName())){
					sr.setBindId(xpp.nextText());
				}else if("digital_sign".equals(xpp.getName())){
					sr.setDigitalSign(xpp.nextText());
				}
				break;
			}
			eventType = xpp.next();
		}
    	return sr;
    }
    
    /**
     * 解析验证码校验（确认支付）响应
     * @param is InputStream
     * @return VerifyResponse对象
     */
    public static VerifyResponse parseVerify(InputStream is) throws XmlPullParserException, IOException {
    	VerifyResponse vr = new VerifyResponse();
    	XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "utf-8");
		int eventType = xpp.getEventType();
		
		// Flat parse of the verify response, where several tags map to setters with other names:
		// merchant_name to setPayMerchantName, order_time to setPayOrderDate and
		// extra_return_param to setPayExtra.
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("is_success".equals(xpp.getName())){
					vr.setIsSuccess(xpp.nextText());
				}else if("token".equals(xpp.getName())){
					vr.setToken(xpp.nextText());
				}else if("error_code".equals(xpp.getName())){
					vr.setErrorCode(xpp.nextText());
				}else if("merchant_name".equals(xpp.getName())){
					vr.setPayMerchantName(xpp.nextText());
				}else if("order_no".equals(xpp.getName())){
					vr.setPayOrderNo(xpp.nextText());
				}else if("extra_return_param".equals(xpp.getName())){
					vr.setPayExtra(xpp.nextText());
				}else if("order_amount".equals(xpp.getName())){
					vr.setPayOrderAmount(xpp.nextText());
				}else if("order_time".equals(xpp.getName())){
					vr.setPayOrderDate(xpp.nextText());
				}else if("digital_sign".equals(xpp.getName())){
					vr.setDigitalSign(xpp.nextText());
				}
				break;
			}
			eventType = xpp.next();
		}
    	return vr;
    }
}
