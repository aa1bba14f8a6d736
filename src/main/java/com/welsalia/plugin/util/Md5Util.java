/*
 * Computes an MD5 digest of a byte array and returns it as hex text through HexCodec.
 */
package com.welsalia.plugin.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 提供MD5相关的工具方法.
 * 
 */

public final class Md5Util {

	/** 用指定算法获取MessageDigest */
	private static MessageDigest getMessageDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			// Turns the checked exception into an unchecked one that carries only its message.
			throw new RuntimeException(e.getMessage());
		}
	} 

	/** 用MD5算法获取MD5摘要 */
	public static String md5(byte[] data) {
		MessageDigest digest = getMessageDigest("MD5");
		byte[] digestBytes = digest.digest(data);
		return HexCodec.encode(digestBytes);
	}
}
