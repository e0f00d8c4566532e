package com.renvenix.diagnosemodule.utils;

/**
 * Conversions between bytes, hex text, binary text and numbers for the frames exchanged with the
 * diagnose device. Hex text is upper case, two characters a byte, big endian.
 */
public class ByteHexHelper {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String byteToHexString(byte b) {
		return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
	}

	public static String bytesToHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		return bytesToHexStringWithSearchTable(data, 0, data.length);
	}

	/** Hex text of length bytes of data from offset on. */
	public static String bytesToHexStringWithSearchTable(byte[] data, int offset, int length) {
		if (data == null) {
			return "";
		}
		int end = Math.min(data.length, offset + length);
		StringBuilder builder = new StringBuilder();
		for (int i = Math.max(0, offset); i < end; i++) {
			builder.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
		}
		return builder.toString();
	}

	public static String byte2hex(byte[] data) {
		return bytesToHexString(data);
	}

	public static byte hexStringToByte(String hex) {
		return (byte) Integer.parseInt(hex.trim(), 16);
	}

	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		hex = hex.replace(" ", "");
		if (hex.length() % 2 != 0) {
			hex = "0" + hex;
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return result;
	}

	public static int byteToInt(byte b) {
		return b & 0xFF;
	}

	public static byte[] appendByteArray(byte[] first, byte[] second) {
		if (first == null) first = new byte[0];
		if (second == null) second = new byte[0];
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/** Hex text of value in the given number of bytes. */
	public static String intToHex(long value, int bytes) {
		StringBuilder builder = new StringBuilder();
		for (int i = bytes - 1; i >= 0; i--) {
			builder.append(byteToHexString((byte) (value >> (8 * i))));
		}
		return builder.toString();
	}

	public static byte intToHexByte(int value) {
		return (byte) value;
	}

	/** One byte of a decimal number, as hex text. */
	public static String intToHexBytes(String decimal) {
		return intToHex(Long.parseLong(decimal.trim()), 1);
	}

	public static byte[] intToHexBytes(int value) {
		return new byte[]{(byte) value};
	}

	public static String intToTwoHexString(int value) {
		return intToHex(value, 1);
	}

	public static String intToTwoHexBytes(String decimal) {
		return intToHex(Long.parseLong(decimal.trim()), 2);
	}

	public static byte[] intToTwoHexBytes(int value) {
		return new byte[]{(byte) (value >> 8), (byte) value};
	}

	public static String intToFourHexBytes(String decimal) {
		return intToHex(Long.parseLong(decimal.trim()), 4);
	}

	/** A decimal id packed in two bytes of hex text. */
	public static String intPackLength(String decimal) {
		return intToTwoHexBytes(decimal);
	}

	/** Length in bytes of the hex text, in two bytes of hex text. */
	public static String packLength(String hex) {
		return intToHex(hex.replace(" ", "").length() / 2, 2);
	}

	/**
	 * Check byte of a frame: the XOR of every byte after the two header bytes (length, sequence,
	 * command and payload).
	 */
	public static String packVerify(String head1, String head2, String length, String sequence,
			String command, String payload) {
		byte check = 0;
		for (byte b : hexStringToBytes(length + sequence + command + payload)) {
			check ^= b;
		}
		return byteToHexString(check);
	}

	/** Four bits for each hex character. */
	public static String hexString2binaryString(String hex) {
		if (hex == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (char c : hex.trim().toCharArray()) {
			String bits = Integer.toBinaryString(Character.digit(c, 16));
			builder.append("0000".substring(bits.length())).append(bits);
		}
		return builder.toString();
	}

	public static String hexToBinaryStr(String hex) {
		return hexString2binaryString(hex);
	}

	/** A decimal number as eight or more binary digits. */
	public static String tenToBinaryStr(String decimal) {
		String bits = Long.toBinaryString(Long.parseLong(decimal.trim()));
		while (bits.length() % 8 != 0) {
			bits = "0" + bits;
		}
		return bits;
	}

	/** The text that hex ASCII codes spell; a zero byte ends it. */
	public static String parseAscii(String hex) {
		StringBuilder builder = new StringBuilder();
		for (byte b : hexStringToBytes(hex)) {
			if (b == 0) {
				break;
			}
			builder.append((char) (b & 0xFF));
		}
		return builder.toString();
	}
}
