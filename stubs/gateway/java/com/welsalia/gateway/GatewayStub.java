/*
 * Stand-in for the Welsalia payment gateway (PayConstants.mobilePayUrl, an HTTPS form POST), which
 * cannot be reached from here: a small in-process HTTPS server on localhost for tests and the start.
 * It has its own RSA key pair: the public key is handed to the plug-in through the system property
 * welsalia.rsa.key (what CommUtils.getRSAKey returns); with the private key it decrypts each
 * request's signature payload and signs each answer over the fields the plug-in verifies.
 * A billing stand-in: a verified payment stays unpaid unless a test's own call sets it paid.
 */
package com.welsalia.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GatewayStub {
	private static final Pattern FIELD = Pattern.compile("(\\w+):\"([^\"]*)\"");
	/** A whole payload: {key:"value",...}, a trailing comma allowed (the bound-card plus-pay ends with one). */
	private static final Pattern WHOLE = Pattern.compile("\\{(\\w+:\"[^\"]*\",)*(\\w+:\"[^\"]*\")?\\}");

	private final SecureRandom random = new SecureRandom();
	private final KeyPair keys;
	private final HttpsServer server;

	/** The gateway id mobile_pay answers with: 301 (express) unless a test asks for another. */
	public volatile String gatewayId = "301";
	/** When set, mobile_pay answers this error code. */
	public volatile String errorCode;
	/** When set, mobile_pay's answer carries a signature that does not verify. */
	public volatile boolean badSignature;
	/** Test-only: verify answers paid. */
	private volatile boolean paid;

	private final Map<String, Map<String, String>> ordersByToken = new HashMap<String, Map<String, String>>();
	private final Map<String, List<Map<String, String>>> cardsByMobile = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, String> codesByOrderId = new HashMap<String, String>();
	private final List<Map<String, String>> payloads = new ArrayList<Map<String, String>>();
	private String lastCode;

	private GatewayStub(KeyPair keys, HttpsServer server) {
		this.keys = keys;
		this.server = server;
	}

	/**
	 * Starts the gateway on a free localhost port with the certificate in the key store named by
	 * welsalia.gateway.keystore, and hands its public key to the plug-in.
	 */
	public static GatewayStub start() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		System.setProperty("welsalia.rsa.key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));

		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("welsalia.gateway.keystore"))) {
			store.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		final GatewayStub gateway = new GatewayStub(keys, server);
		server.createContext("/MobilePay", exchange -> gateway.handle(exchange));
		server.start();
		return gateway;
	}

	/** The address to put in PayConstants.mobilePayUrl. */
	public String url() {
		return "https://localhost:" + server.getAddress().getPort() + "/MobilePay";
	}

	public void stop() {
		server.stop(0);
	}

	/** Binds a card to a mobile number, as an earlier express payment would. */
	public synchronized void bindCard(String mobile, String bankCode, String bankName, String label, String cardType) {
		Map<String, String> card = new LinkedHashMap<String, String>();
		card.put("bank_code", bankCode);
		card.put("bank_name", bankName);
		card.put("act_id", label);
		card.put("card_type", cardType);
		card.put("bind_id", "B" + (100000 + random.nextInt(900000)));
		cardsByMobile.computeIfAbsent(mobile, m -> new ArrayList<Map<String, String>>()).add(card);
	}

	/** Test-only: the payer pays, so verify answers paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The SMS code sent last. */
	public synchronized String lastCode() {
		return lastCode;
	}

	/** The decrypted payload of the last request of the given service type. */
	public synchronized Map<String, String> lastPayload(String serviceType) {
		for (int i = payloads.size() - 1; i >= 0; i--) {
			if (serviceType.equals(payloads.get(i).get("service_type"))) {
				return payloads.get(i);
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) {
		try {
			Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			String text = decrypt(form.get("signature"));
			Map<String, String> payload = parsePayload(text);
			payload.put("service_type", form.get("service_type"));
			String answer = WHOLE.matcher(text).matches() ? answer(form, payload)
					: failure(form.get("service_type"), payload.get("token"), "SIGN_PARAMETER_IS_FORMAT_ERROR");
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private synchronized String answer(Map<String, String> form, Map<String, String> in) throws Exception {
		payloads.add(in);
		String service = form.get("service_type");
		if ("mobile_pay".equals(service)) {
			return pay(form, in);
		}
		Map<String, String> order = ordersByToken.get(in.get("token"));
		if (order == null || !order.get("order_no").equals(in.get("order_no"))) {
			return failure(service, in.get("token"), "MOBILE_ILLEGAL_OR_NO_VALID");
		}
		Map<String, String> out = new LinkedHashMap<String, String>();
		out.put("is_success", "T");
		out.put("token", in.get("token"));
		if ("mobile_pay_getSign".equals(service)) {
			StringBuilder banks = new StringBuilder();
			for (Map<String, String> card : cardsByMobile.getOrDefault(in.get("mobile_num"), new ArrayList<Map<String, String>>())) {
				banks.append("<bank>").append(elements(card)).append("</bank>");
			}
			return response(elements(out) + banks, sign("T" + in.get("token")));
		}
		if ("mobile_pay_getgateway_channels".equals(service)) {
			String channels = channel("1", "ICBC", "工商银行", "1", "ICBC_CREDIT") + channel("2", "ICBC", "工商银行", "0", "ICBC_DEBIT")
					+ channel("3", "CMB", "招商银行", "1", "CMB_CREDIT") + channel("4", "CCB", "建设银行", "0", "CCB_DEBIT");
			return response(elements(out) + channels, sign("T"));
		}
		if ("mobile_pay_plus".equals(service)) {
			String orderId = "P" + System.nanoTime();
			String bindId = in.containsKey("bind_id") ? in.get("bind_id") : "B" + (100000 + random.nextInt(900000));
			sendCode(orderId);
			order.put("order_id", orderId);
			out.put("card_type", in.get("card_type"));
			out.put("order_id", orderId);
			out.put("bind_id", bindId);
			return response(elements(out), sign("T" + in.get("token") + in.get("card_type") + orderId + bindId));
		}
		String orderId = in.get("order_id");
		if (!codesByOrderId.containsKey(orderId)) {
			return failure(service, in.get("token"), "MOBILE_ORDER_NOT_EXSIT");
		}
		if ("mobile_pay_getcode".equals(service)) {
			sendCode(orderId);
			return response(elements(out), sign("T" + in.get("token")));
		}
		if ("mobile_pay_verify".equals(service)) {
			if (!codesByOrderId.get(orderId).equals(in.get("verify_code"))) {
				return failure(service, in.get("token"), "MOBILE_VERIFYCODE_NOT_RIGHT");
			}
			if (!paid) {
				return failure(service, in.get("token"), "pay_failure");
			}
			out.put("merchant_name", order.get("merchant_name"));
			out.put("order_no", order.get("order_no"));
			out.put("extra_return_param", order.get("extra_return_param"));
			out.put("order_amount", order.get("order_amount"));
			out.put("order_time", order.get("order_time"));
			return response(elements(out), sign("T" + order.get("merchant_name") + order.get("order_no")
					+ order.get("extra_return_param") + order.get("order_amount")));
		}
		return failure(service, in.get("token"), "ILLEGAL_SERVICE_TYPE");
	}

	/** mobile_pay: opens the order and answers how to pay it. */
	private String pay(Map<String, String> form, Map<String, String> in) throws Exception {
		if (errorCode != null) {
			Map<String, String> out = new LinkedHashMap<String, String>();
			out.put("is_success", "F");
			out.put("error_code", errorCode);
			return response(elements(out), badSignature ? sign("forged") : sign("F" + errorCode));
		}
		String token = "T" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		String orderKey = "K" + in.get("order_no");
		Map<String, String> order = new HashMap<String, String>();
		order.put("order_no", in.get("order_no"));
		order.put("order_amount", in.get("order_amount"));
		order.put("order_time", form.get("order_time"));
		order.put("extra_return_param", form.getOrDefault("extra_return_param", ""));
		order.put("merchant_name", "商家" + in.get("merchant_code"));
		ordersByToken.put(token, order);

		Map<String, String> out = new LinkedHashMap<String, String>();
		out.put("is_success", "T");
		out.put("gatewayid", gatewayId);
		String signed;
		if ("030".equals(gatewayId) || "306".equals(gatewayId)) {
			String tn = encryptPrivate(in.get("order_no") + System.nanoTime() % 1000000);
			out.put("tn", tn);
			signed = "T" + gatewayId + tn;
		} else {
			out.put("token", token);
			out.put("orderkey", orderKey);
			out.put("merchantname", order.get("merchant_name"));
			signed = "T" + token + gatewayId + orderKey;
		}
		return response(elements(out), sign(badSignature ? "forged" : signed));
	}

	/** A failed answer, signed as the plug-in checks it for this service. */
	private String failure(String service, String token, String code) throws Exception {
		Map<String, String> out = new LinkedHashMap<String, String>();
		out.put("is_success", "F");
		out.put("token", token);
		out.put("error_code", code);
		String signed = "mobile_pay_getgateway_channels".equals(service) ? "F"
				: "mobile_pay_getSign".equals(service) ? "F" + code : "F" + token + code;
		return response(elements(out), sign(signed));
	}

	private void sendCode(String orderId) {
		lastCode = String.format("%06d", random.nextInt(1000000));
		codesByOrderId.put(orderId, lastCode);
	}

	private static String channel(String id, String bankCode, String name, String cardType, String channelCode) {
		Map<String, String> channel = new LinkedHashMap<String, String>();
		channel.put("id", id);
		channel.put("bank_code", bankCode);
		channel.put("name", name);
		channel.put("card_type", cardType);
		channel.put("channel_code", channelCode);
		return "<paychannel>" + elements(channel) + "</paychannel>";
	}

	private static String elements(Map<String, String> fields) {
		StringBuilder xml = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			String value = field.getValue() == null ? "" : field.getValue();
			xml.append('<').append(field.getKey()).append('>')
					.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(field.getKey()).append('>');
		}
		return xml.toString();
	}

	private static String response(String fields, String digitalSign) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><welsalia><response>" + fields
				+ "<digital_sign>" + digitalSign + "</digital_sign></response></welsalia>";
	}

	private String sign(String text) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/** The plug-in encrypts with the public key in 117-byte blocks: 128-byte blocks here. */
	private String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		return new String(blocks(cipher, Base64.getDecoder().decode(base64), 128), StandardCharsets.UTF_8);
	}

	/** What the plug-in decrypts with the public key (CommUtils.rsaDecrypt). */
	private String encryptPrivate(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
		return Base64.getEncoder().encodeToString(blocks(cipher, text.getBytes(StandardCharsets.UTF_8), 117));
	}

	private static byte[] blocks(Cipher cipher, byte[] data, int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += size) {
			out.write(cipher.doFinal(data, offset, Math.min(size, data.length - offset)));
		}
		return out.toByteArray();
	}

	/** The payload's {key:"value",...} fields. */
	private static Map<String, String> parsePayload(String payload) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Matcher matcher = FIELD.matcher(payload);
		while (matcher.find()) {
			fields.put(matcher.group(1), matcher.group(2));
		}
		return fields;
	}

	private static Map<String, String> parseForm(String body) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
