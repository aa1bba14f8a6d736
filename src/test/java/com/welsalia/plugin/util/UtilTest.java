/*
 * Tests the RSA helpers in CommUtils, ChunkedCipher, Md5Util and ExpiryDateValidator against a
 * fresh 1024-bit key pair made before every test. The public half goes into the system property
 * welsalia.rsa.key, and the tests expect CommUtils to take its key from there. The private half,
 * kept in keys, plays the other side: it decrypts what sign produces, encrypts what rsaDecrypt
 * must read and signs what verifySignature must accept.
 */
package com.welsalia.plugin.util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CommUtils' RSA through the native key, ChunkedCipher, Md5Util and ExpiryDateValidator. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * In UTF-8 this is 141 bytes, because each of the two Chinese characters takes 3 bytes, so it
	 * needs two RSA blocks.
	 */
	private static final String MESSAGE = "{order_no:\"1001\",merchant_code:\"M1\",token:\"T1\",mobile_num:\"13800138000\","
			+ "real_name:\"张三\",act_id:\"6222000011112222\",expire:\"1226\",cvv:\"123\"}";
	private KeyPair keys;

	/**
	 * Runs before each test, so every test sets the property again with a new key.
	 */
	@Before
	public void handTheKeyToTheNativeLibrary() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		System.setProperty("welsalia.rsa.key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
	}

	/**
	 * Runs doFinal once per slice of at most size bytes and joins the results, so each slice is
	 * its own RSA block. For example, 141 bytes in slices of 117 gives slices of 117 and 24 bytes
	 * and two 128-byte blocks. Empty data gives an empty array.
	 */
	private static byte[] inBlocks(Cipher cipher, byte[] data, int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += size) {
			out.write(cipher.doFinal(data, i, Math.min(size, data.length - i)));
		}
		return out.toByteArray();
	}

	@Test
	public void theNativeLibraryReturnsTheKeyProperty() {
		assertEquals(System.getProperty("welsalia.rsa.key"), CommUtils.getRSAKey());
	}

	@Test
	public void signEncryptsAMessageLongerThanOneBlockForTheKeyOwner() throws Exception {
		// A 1024-bit key with PKCS#1 padding holds at most 128 - 11 = 117 bytes per block, so this
		// check ensures the message really spans more than one block.
		assertTrue(MESSAGE.getBytes(StandardCharsets.UTF_8).length > 117);
		byte[] encrypted = Base64.getDecoder().decode(CommUtils.sign(MESSAGE));
		// 141 bytes make two plaintext blocks, and each one encrypts to the 128-byte modulus size.
		assertEquals(2 * 128, encrypted.length);

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		assertEquals(MESSAGE, new String(inBlocks(cipher, encrypted, 128), StandardCharsets.UTF_8));
	}

	@Test
	public void rsaDecryptReadsWhatThePrivateKeyEncrypted() throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
		// Encrypting with the private key means rsaDecrypt must undo it with the public key from
		// the property.
		String encrypted = Base64.getEncoder().encodeToString(inBlocks(cipher, MESSAGE.getBytes(StandardCharsets.UTF_8), 117));
		assertEquals(MESSAGE, CommUtils.rsaDecrypt(encrypted));
	}

	@Test
	public void verifySignatureAcceptsTheSignatureAndRejectsATamperedOne() throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update("T301".getBytes(StandardCharsets.UTF_8));
		byte[] signature = signer.sign();
		assertTrue(CommUtils.verifySignature("T301", Base64.getEncoder().encodeToString(signature)));
		assertFalse(CommUtils.verifySignature("T306", Base64.getEncoder().encodeToString(signature)));
		// Flipping one bit of the signature must also make verification fail.
		signature[5] ^= 1;
		assertFalse(CommUtils.verifySignature("T301", Base64.getEncoder().encodeToString(signature)));
	}

	@Test
	public void chunkedCipherProcessesEachSegmentOnItsOwn() throws Exception {
		byte[] data = new byte[245];
		Arrays.fill(data, (byte) 7);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
		// 245 bytes split into 117 + 117 + 11, so three blocks of 128 bytes.
		byte[] encrypted = ChunkedCipher.doFinalInBlocks(data, cipher, 117);
		assertEquals(3 * 128, encrypted.length);

		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		assertArrayEquals(data, ChunkedCipher.doFinalInBlocks(encrypted, cipher, 128));
		// Empty input is expected to give empty output.
		assertEquals(0, ChunkedCipher.doFinalInBlocks(new byte[0], cipher, 128).length);
	}

	@Test
	public void md5IsThe32CharacterLowerCaseDigest() {
		// This is the standard MD5 digest of "abc", written as lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void expiryIsFourDigitsWithAMonthFrom01To12() {
		assertTrue(ExpiryDateValidator.isValidExpiry("2512"));
		// Surrounding spaces are trimmed, and the last two digits are read as the month.
		assertTrue(ExpiryDateValidator.isValidExpiry(" 2601 "));
		// Month 00 and month 13 are both out of range, three digits is too short, a letter is
		// rejected, and so is a blank string.
		assertFalse(ExpiryDateValidator.isValidExpiry("2500"));
		assertFalse(ExpiryDateValidator.isValidExpiry("2513"));
		assertFalse(ExpiryDateValidator.isValidExpiry("251"));
		assertFalse(ExpiryDateValidator.isValidExpiry("25a2"));
		assertFalse(ExpiryDateValidator.isValidExpiry(" "));
	}
}
