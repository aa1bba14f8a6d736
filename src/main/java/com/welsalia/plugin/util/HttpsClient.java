/*
 * Sends a map of string pairs as a URL-encoded form in one HTTPS POST and returns the response
 * body stream. It builds the body first. It then opens a connection with the default trust
 * managers and strict host-name checking, writes the body and reads the status code.
 */
package com.welsalia.plugin.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 类描述：模拟用户的动作，进行请求的发送和接收
 */
public final class HttpsClient {
	
	/**
	 * 以form的方式提交数据，并且接收返回的流数据。
	 */	
	public static InputStream postForm(String serverUri, Map params, String encoding) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		StringBuffer sendData = new StringBuffer();
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Entry entry = (Entry) it.next();	
			// Only values are percent-encoded, with the given encoding; keys go in unchanged.
			// Every key and value must be a non-null String.
			sendData.append((String) entry.getKey()).append("=").append(URLEncoder.encode((String) entry.getValue(), encoding));
			sendData.append("&");
		}
		// Removes the trailing '&'. An empty map leaves nothing to remove, so index -1 throws
		// StringIndexOutOfBoundsException.
		sendData.deleteCharAt(sendData.length()-1);
				
		SSLContext sc;
		sc = SSLContext.getInstance("SSL");
		// 使用系统默认的证书校验
		sc.init(null, null, new java.security.SecureRandom());
		HttpsURLConnection conn = (HttpsURLConnection) new URL(serverUri).openConnection();
		conn.setSSLSocketFactory(sc.getSocketFactory());
		conn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setConnectTimeout(5000);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		
		DataOutputStream os = new DataOutputStream(conn.getOutputStream());
		// writeBytes keeps only the low byte of each char; the percent-encoded values fit in that,
		// but keys must be ASCII to arrive intact.
		os.writeBytes(sendData.toString());
		os.flush();
		os.close();
		
		int code = conn.getResponseCode();
		// On 200 the open stream is returned, and the caller must read and close it; any other
		// status disconnects and returns null.
		if (code == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}else {
			conn.disconnect();
			return null;
		}							
	}
}
