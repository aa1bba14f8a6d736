/*
 * Encodes bytes to single-line Base64 with NO_WRAP, and decodes with the DEFAULT flags.
 */
package com.welsalia.plugin.util;

import android.util.Base64;

/**
 * 标准Base64编码解码
 */
public final class Base64Codec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
