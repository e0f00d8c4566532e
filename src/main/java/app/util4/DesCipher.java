/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, using a key given as a hex
 * string. encryptToBase64 and decryptBase64 each build a fresh DesCipher through fromHexKey,
 * hexToBytes and create, then call encrypt or decrypt, which init the Cipher before every doFinal.
 * Text goes in and out as UTF-8 and Base64, and failures come back as null.
 */
package app.util4;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class DesCipher {
	public Cipher cipher;
	public Key key;

	/**
	 * Maps '0' to '9' and 'A' to 'F' onto 0 to 15. Every other character, lowercase hex letters
	 * included, yields 0.
	 */
	public static int hexValue(char ch) {
		int value = 0;

		if (ch == ("0".charAt(0)))
			value = 0;
		if (ch == ("1".charAt(0)))
			value = 1;
		if (ch == ("2".charAt(0)))
			value = 2;
		if (ch == ("3".charAt(0)))
			value = 3;
		if (ch == ("4".charAt(0)))
			value = 4;
		if (ch == ("5".charAt(0)))
			value = 5;
		if (ch == ("6".charAt(0)))
			value = 6;
		if (ch == ("7".charAt(0)))
			value = 7;
		if (ch == ("8".charAt(0)))
			value = 8;
		if (ch == ("9".charAt(0)))
			value = 9;
		if (ch == ("A".charAt(0)))
			value = 10;
		if (ch == ("B".charAt(0)))
			value = 11;
		if (ch == ("C".charAt(0)))
			value = 12;
		if (ch == ("D".charAt(0)))
			value = 13;
		if (ch == ("E".charAt(0)))
			value = 14;
		if (ch == ("F".charAt(0)))
			value = 15;

		return (value);
	}

	public static DesCipher fromHexKey(String keyString)
			throws NoSuchPaddingException, NoSuchAlgorithmException {
		return create(hexToBytes(keyString)); // create cypher from key set
	}

	/**
	 * Two characters make one byte, high nibble first: "1F" gives 1*16+15 = 31. An odd last
	 * character is ignored, and values above 127 wrap to negative bytes.
	 */
	public static byte[] hexToBytes(String key) {
		byte[] keyBytes = new byte[key.length() / 2];

		for (int index = 0; index < key.length() / 2; ++index) {
			int hiNibble = hexValue(key.charAt(index * 2)) * 16;
			int loNibble = hexValue(key.charAt(index * 2 + 1));
			int byteValue = hiNibble + loNibble;
			keyBytes[index] = (new Integer(byteValue)).byteValue();
		}

		return (keyBytes);
	}

	public static DesCipher create(byte[] key)
			throws NoSuchPaddingException, NoSuchAlgorithmException {
		DesCipher dc = new DesCipher();
		if (dc.key == null) {
			dc.key = new SecretKeySpec(key, "DES");
		}
		// Cipher.init runs inside encrypt and decrypt, so the same instance can switch direction
		// between calls.
		dc.cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		return (dc);
	}

	public String decryptBase64(String str, String secretKey) {

		String decryptedText;
		try {
			DesCipher dc = DesCipher.fromHexKey(secretKey);
			byte[] encryptedBytes = Base64.decodeBase64(str.getBytes());
			byte[] decryptedBytes = dc.decrypt(encryptedBytes);
			decryptedText = new String(decryptedBytes, "UTF8");
		} catch (Exception ex) {
			decryptedText = null;
			ex.printStackTrace();
		}
		return decryptedText;
	}

	/**
	 * Any mode other than the two names, including null, returns null.
	 */
	public String process(String str, String mode, String secretKey) {
		if (mode != null && mode.equals("DECODE")) {
			return encryptToBase64(str, secretKey);
		} else if (mode != null && mode.equals("ENCODE")) {
			return decryptBase64(str, secretKey);
		}
		return null;
	}

	public byte[] decrypt(byte[] code) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException, IllegalStateException {
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] decrypted = cipher.doFinal(code);
		return (decrypted);
	}

	public String encryptToBase64(String unencrypted, String secretKey) {
		DesCipher dc;
		String encryptedText = null;
		try {
			dc = DesCipher.fromHexKey(secretKey);

			byte[] utf8 = unencrypted.getBytes("UTF8");
			byte[] encrypted = dc.encrypt(utf8);
			encryptedText = new String(Base64.encodeBase64(encrypted));
		} catch (Exception ex) {

		}
		// Stays null when any step above fails, and nothing is logged.
		return encryptedText;
	}

	public byte[] encrypt(byte[] plain) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException, IllegalStateException {
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(plain);
		return (encrypted);
	}

}
