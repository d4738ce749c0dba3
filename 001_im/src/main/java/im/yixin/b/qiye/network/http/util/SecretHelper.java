/*
 * Derives an 8-character DES key from two 32-character strings and uses it to encrypt or decrypt
 * UTF-8 text, carrying the ciphertext as Base64. calculateKey produces the kind of key that
 * encrypt and decrypt accept, and both check for an 8-character key before touching the cipher.
 * Most bad input and failures are logged and end in a null return rather than an exception. Base64
 * work goes through the codec encoder and decoder classes.
 */
package im.yixin.b.qiye.network.http.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import codec.Base64Decoder;
import codec.Base64Encoder;

import app.log.LogHelper;

public class SecretHelper {

	private static final String DES = "DES";
	/**
	 * DES in ECB mode with PKCS5 padding; encrypt and decrypt must use the same transformation or
	 * a round trip fails.
	 */
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**
	 * 计算私钥 (CRC32)
	 */
	public static String calculateKey(String longKey, String unique) {
		// A null argument logs which one is missing (its length prints as null) and returns null.
		if (longKey == null || unique == null) {
			LogHelper.logBaseDebug(String.format(
					"param error: longKey length={%s}, unique length={%s}",
					longKey == null ? null : longKey.length(),
					unique == null ? null : unique.length()));
			return null;
		}
		// Exactly 32 characters each: unique then splits into eight 4-character chunks, and a
		// CRC32 value mod 32 always indexes inside longKey.
		if (longKey.length() != 32 || unique.length() != 32) {
			LogHelper.logBaseDebug(String.format(
					"param error: longKey length={%s}, unique length={%s}",
					longKey.length(), unique.length()));
			return null;
		}

		// Capacity 8 matches the eight characters the loop appends, one per chunk.
		StringBuilder keyBuilder = new StringBuilder(8);
		try {
			CRC32 crc32 = new CRC32();
			// i runs 0, 4, ..., 28, so the substrings [0,4) through [28,32) give eight chunks;
			// e.g. a chunk whose CRC32 value is 70 picks longKey.charAt(70 % 32), which is
			// charAt(6).
			for (int i = 0; i < unique.length(); i += 4) {//进行crc32计算得到8位(key.length())的私钥
				String s = unique.substring(i, i + 4);
				// The one CRC32 instance is reused, so without reset each value would also cover
				// all earlier chunks.
				crc32.reset();
				crc32.update(s.getBytes("utf-8"));
				// getValue is a non-negative long below 2^32, so the remainder is 0..31 and the
				// int cast cannot overflow.
				char c = longKey.charAt((int) (crc32.getValue() % 32));
				keyBuilder.append(c);
			}

			return keyBuilder.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return longKey;
	}

	/**
	 * Encrypts the UTF-8 bytes of text under the key's UTF-8 bytes and returns Base64 ciphertext,
	 * or null for null input, a key that is not 8 characters, or any exception from the cipher.
	 */
	public static String encrypt(String key, String text) {
		if (key == null || text == null) {
			LogHelper.logBaseDebug(String.format(
					"param error: key length={%s}, src length={%s}",
					key == null ? null : key.length(),
					text == null ? null : text.length()));
			return null;
		}
		if (key.length() != 8) {
			LogHelper.logBaseDebug(String.format(
					"key length is not 8, length={%s}", key.length()));
			return null;
		}
		try {
			// A new Cipher is created on each call, so no cipher state is shared between calls.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), DES));
			byte[] cipherText = cipher.doFinal(text.getBytes("utf-8"));
			return base64Encode(cipherText);

		} catch (Exception e) {
			LogHelper.logBaseInfo("SecretHelper::error2" + e.getMessage());
			return null;
		}
	}

	/**
	 * Reverses encrypt: Base64-decodes text, DES-decrypts it under the same key rules and returns
	 * UTF-8 plaintext, or null on bad input or on any failure such as a wrong key or corrupt
	 * padding.
	 */
	public static String decrypt(String key, String text) {
		if (key == null || text == null) {
			LogHelper.logBaseDebug(String.format(
					"param error: key length={%s}, src length={%s}",
					key == null ? null : key.length(),
					text == null ? null : text.length()));
			return null;
		}
		if (key.length() != 8) {
			LogHelper.logBaseDebug(String.format(
					"key length is not 8, length={%s}", key.length()));
			return null;
		}
		try {
			// A null decode result makes the next line throw, so that case also lands in the catch
			// and returns null.
			byte[] cipherText = base64Decode(text);
			LogHelper.debug("DES", "begin decrypt datasize = "
					+ cipherText.length);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), DES));
			byte[] bout = cipher.doFinal(cipherText);
			LogHelper.debug("DES", "end decrypt datasize = " + bout.length);

			// 得到原文
			return new String(bout, "utf-8");
		} catch (Exception e) {
			LogHelper.logBaseInfo("SecretHelper::error::" + e.getMessage()
					+ e);
			return null;
		}
	}

	/**
	 * Returns the decoded bytes, or null after logging if the decoder throws IOException.
	 */
	public static byte[] base64Decode(String encodeStr) {
		String s = encodeStr;
		try {
			return new Base64Decoder().decode(s);
		} catch (IOException e) {
			LogHelper.logBaseInfo("SecretHelper:: error1" + e.getMessage());
		}
		return null;
	}
	
	public static String base64DecodeAsString(String encodeStr){
		try {
			return new String(base64Decode(encodeStr), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Used by encrypt to turn ciphertext bytes into text that base64Decode can read back in
	 * decrypt.
	 */
	public static String base64Encode(byte[] utf8) {
		return new Base64Encoder().encode(utf8);
	}
}
