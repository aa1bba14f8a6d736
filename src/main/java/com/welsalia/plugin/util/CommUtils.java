/*
 * Converts a fixed 280 dp length to pixels, builds a customer-info string, and does RSA work with
 * a public key that the native getRSAKey returns as Base64 text. Each RSA method decodes that key
 * into an X.509 public key, then encrypts, decrypts or checks a SHA1withRSA signature. Any
 * exception is printed and yields an empty string or false.
 */
package com.welsalia.plugin.util;

import android.content.Context;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CommUtils {

	public static int dipToPx(Context c) {
		final float scale = c.getResources().getDisplayMetrics().density;
		// Always converts 280 dp, whatever the context. It scales by display density and adds 0.5
		// before the cast to round: density 2.0 gives 560.5, stored as 560.
		return (int) (280.0F * scale + 0.5f);
	}

	/** 公钥加密 */
	public static String sign(String plainText) {
		String str = "";
		try {
			byte[] temp = plainText.getBytes();
			byte[] k = Base64Codec.decode(getRSAKey());
			X509EncodedKeySpec keyfactory = new X509EncodedKeySpec(k);
			PublicKey sk = KeyFactory.getInstance("RSA").generatePublic(
					keyfactory);
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cp.init(Cipher.ENCRYPT_MODE, sk);
			// 117 is 128 minus the 11 bytes that PKCS#1 v1.5 padding needs, so each piece fits the
			// 128-byte blocks that rsaDecrypt reads back.
			temp = ChunkedCipher.doFinalInBlocks(temp, cp, 117);
			str = Base64Codec.encode(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/** 公钥解密 */
	public static String rsaDecrypt(String plainText) {
		String str = "";
		try {
			byte[] temp = Base64Codec.decode(plainText);
			byte[] k = Base64Codec.decode(getRSAKey());
			X509EncodedKeySpec keyfactory = new X509EncodedKeySpec(k);
			PublicKey sk = KeyFactory.getInstance("RSA").generatePublic(keyfactory);
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cp.init(Cipher.DECRYPT_MODE, sk);
			// 128 here is the ciphertext block size, paired with the 117-byte plaintext pieces of
			// sign.
			temp = ChunkedCipher.doFinalInBlocks(temp, cp, 128);
			str = new String(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}
	
	
	/** 公钥验签 */
	public static boolean verifySignature(String plainText, String sign) {
		boolean isValid = false;
		try {
			// 原始数据
			byte[] temp = plainText.getBytes();
			// 公钥字符串转换为byte数组
			byte[] k = Base64Codec.decode(getRSAKey());
			X509EncodedKeySpec keyfactory = new X509EncodedKeySpec(k);
			// 密钥工厂转换为公钥对象
			PublicKey sk = KeyFactory.getInstance("RSA").generatePublic(
					keyfactory);
			Signature sig = Signature.getInstance("SHA1WithRSA");
			// 初始化验证
			sig.initVerify(sk);
			// 传入原始数据
			sig.update(temp);
			// 传入解码后的签名数据
			isValid = sig.verify(Base64Codec.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isValid;
	}
	public native static String getRSAKey();
	
	static {
		// Runs once at class load, so the native getRSAKey exists before any method here calls it.
		System.loadLibrary("WelsaliaEntryKey");
	}

    public static String buildCustomerInfo(String consumerName, String consumerIdno) {
		return new StringBuilder().append("customer_name").append("^")
                .append(consumerName).append("|")
				.append("customer_idNumber").append("^").append(consumerIdno).toString();
	}
}
