/*
 * Hex conversion, DES decryption and MD5 hashing. decryptDes turns hex text into bytes and
 * decrypts them with a key built from the first eight key bytes. md5 hashes text and renders the
 * digest with toHex.
 */
package app.util4;

import java.security.Key;
import java.security.MessageDigest;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.provider.CryptoProvider;

public class CryptoUtil {

	/**
	 * 解密成字符串
	 */
	public static String decryptDes(String keys, String text) throws Exception {
		// addProvider returns -1 and changes nothing when the provider is already installed, so
		// repeat calls add nothing.
		Security.addProvider(new CryptoProvider());
		Key key = buildDesKey(keys);
		Cipher deCipher = Cipher.getInstance("DES");
		// 2 is Cipher.DECRYPT_MODE.
		deCipher.init(2, key);
		byte[] strbt = deCipher.doFinal(hexToBytes(text));
		// The decrypted bytes, like the key text, are decoded with the platform default charset.
		return new String(strbt);
	}

	/**
	 * byte数组转hex
	 */
	public static String toHex(byte[] bytes) {
		char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };

		char[] chars = new char[2 * bytes.length];
		int index = 0;
		byte[] source = bytes;
		int length = bytes.length;

		for (int i = 0; i < length; ++i) {
			byte b = source[i];
			// Using >>> and then & 15 keeps just the high nibble without sign bits, so byte -1
			// (0xFF) gives "ff".
			chars[index++] = DIGITS_LOWER[b >>> 4 & 15];
			chars[index++] = DIGITS_LOWER[b & 15];
		}

		return new String(chars);
	}

	private static Key buildDesKey(String forsa) {
		byte[] acceptedKey;
		byte[] forsaBytes = forsa.getBytes();
		acceptedKey = new byte[8];
		// Shorter keys are zero-padded to eight bytes and longer ones are cut off, so "abcdefghij"
		// keeps "abcdefgh".
		for (int i = 0; i < forsaBytes.length && i < acceptedKey.length; i++) {
			acceptedKey[i] = forsaBytes[i];
		}
		return new SecretKeySpec(acceptedKey, "DES");
	}

	public static String md5(String info) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(info.getBytes());
		// The 16-byte MD5 digest becomes 32 lowercase hex characters.
		return toHex(md.digest());
	}

	public static byte[] hexToBytes(String hexString) {
		byte[] hexBytes = hexString.getBytes();
		byte[] bytes = new byte[hexBytes.length / 2];
		// Reads two characters per byte: "0aff" gives {10, -1}. A pair that isn't hex throws
		// NumberFormatException.
		for (int i = 0; i < hexBytes.length; i += 2) {
			String temp = new String(hexBytes, i, 2);
			int a = Integer.parseInt(temp, 16);
			bytes[i / 2] = (byte) a;
		}
		return bytes;
	}
}
