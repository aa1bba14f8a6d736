/*
 * Runs a Cipher over a byte array in fixed-size slices, calling doFinal once per slice and joining
 * the outputs in order, so each slice is a complete cipher operation of its own.
 */
package com.welsalia.plugin.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * 加密解密工具类
 *
 */
public final class ChunkedCipher {
	/**
	 * 分段执行Cipher.doFinal
	 * @param src 需要处理的数据
	 * @param cipher	加密算法类对象
	 * @param segmentSize	需要分段处理的块大小
	 * @return	返回的byte[]数组
	 */
	public static byte[] doFinalInBlocks(byte[] src, Cipher cipher, int segmentSize) 
			throws IOException, BadPaddingException, IllegalBlockSizeException {
		int dataLength = src.length;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		int times = 0;
		byte[] temp;
		// Example: 250 bytes with segmentSize 117 gives slices of 117 bytes at offsets 0 and 117,
		// then 16 bytes at offset 234; an empty array skips the loop and returns an empty result.
		while(dataLength - segmentSize * times > 0){
			if(dataLength - segmentSize * times > segmentSize){
				temp = cipher.doFinal(src, segmentSize * times, segmentSize);
			}else{
				temp = cipher.doFinal(src, segmentSize * times, dataLength - segmentSize * times);
			}
			bos.write(temp, 0, temp.length);
			times++;
		}
		byte[] returnBytes = bos.toByteArray();
		bos.close();
		return returnBytes;
	}
}
