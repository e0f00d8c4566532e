/*
 * Byte-level helpers for binary data. They turn bytes into short values in a chosen or native byte
 * order, read and write big-endian 16-bit values and little-endian 32-bit values, read
 * length-prefixed frames, copy with zero padding, fill arrays and format bytes as hex. The methods
 * keep no state. bytesToShortArray goes through bytesToShortNative to bytesToShort, and readFrame
 * uses readUnsignedShort for its length prefix.
 */
package app.util5;

import java.nio.ByteOrder;

public class ByteUtils {

    /**
     * True when the platform's native order is big-endian; bytesToShortNative passes this value to
     * bytesToShort.
     */
    public static boolean isBigEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

	/**
	 * 从2字节数组中获取short数值
	 * 
	 * @param bytes
	 *            byte数组
	 * @param isBinEdian
	 *            是否大字节序
	 * @return short
	 */
	public static short bytesToShort(byte[] bytes, boolean isBinEdian) {
		if (null == bytes)
			throw new IllegalArgumentException("byte array is null!");

		if (bytes.length > 2)
			throw new IllegalArgumentException("byte array size > 2 !");

		// Each byte shifts the result left by 8 bits. Big-endian reads from index 0 upward and
		// little-endian from the last byte down, so {0x12, 0x34} gives 0x1234 or 0x3412. One byte
		// gives that byte, and an empty array gives 0.
		int ret = 0;
		if (isBinEdian) {
			for (int i = 0; i < bytes.length; i++) {
				ret <<= 8;
				ret |= bytes[i] & 0xFF;
			}
		} else {
			for (int i = bytes.length - 1; i >= 0; i--) {
				ret <<= 8;
				ret |= bytes[i] & 0xFF;
			}
		}

		// The cast keeps the low 16 bits, so {0xFF, 0xFF} gives -1.
		return (short) ret;
	}

    /**
     * byte数组转short数组
     */
    public static short[] bytesToShortArray(byte[] bytes){
        // Each pair of bytes becomes one short in native order. A trailing odd byte is dropped, so
        // 5 bytes give 2 shorts.
        short[] result=new short[bytes.length/2];
        byte[] b2=new byte[2];
        for (int i = 0; i <result.length; i++) {
            for (int j = 0; j < b2.length; j++) {
                b2[j]=bytes[i*2+j];
            }
            result[i]=bytesToShortNative(b2);
        }
        return result;
    }

    /**
     *
     * 从2字节数组中获取short数值,依当前系统的native order而定
     *
     * @param bytes	short类型数据byte数组
     * @return	对应short数值
     */
    public static short bytesToShortNative(byte[] bytes) {
        return bytesToShort(bytes, isBigEndian());
    }

	public static int readFrame(byte data[], int startIndex, int endIndex,
			byte[] frameData, int lenFrameData) {
		int i;

		if (lenFrameData == 0) {
			return 0;
		}

		// At least two bytes are needed to hold the length prefix.
		if (endIndex - startIndex < 2) {
			return 0;
		}

		// i is the big-endian body length after the prefix. The frame counts only when all i bytes
		// lie before endIndex; the return value is then the bytes consumed (2 + i), and 0 means
		// the frame is incomplete.
		i = readUnsignedShort(data, startIndex);
		startIndex += 2;
		if (endIndex >= startIndex + i) {
			System.arraycopy(data, startIndex, frameData, 0, (i - 1) > lenFrameData ? lenFrameData : i - 1);
			return 2+i;
		} else {
			return 0;
		}
	}

	public static int readUnsignedShort(byte data[], int startIndex) {
		// The first byte is the high part, so {0x01, 0x02} gives 258.
		return (((data[startIndex + 0] & 0xff) << 8) | ((data[startIndex + 1] & 0xff) << 0));
	}

	/** The byte as a number from 0 to 255. */
	public static int toUnsignedInt(byte b) {
		return b & 0xff;
	}

	/** Four bytes from startIndex, lowest first (as WlanPacket writes its timestamp), unsigned. */
	public static long readUnsignedInt(byte data[], int startIndex) {
		return (data[startIndex] & 0xffL) | ((data[startIndex + 1] & 0xffL) << 8)
				| ((data[startIndex + 2] & 0xffL) << 16) | ((data[startIndex + 3] & 0xffL) << 24);
	}

	public static void fillBytes(byte b[], byte b2, int index) {
		for (int i = 0; i < index; ++i) {
			b[i] = b2;
		}
	}

	/**
	 * Inverse of readUnsignedShort: 0x1234 writes 0x12 and then 0x34, and bits above 16 are
	 * dropped.
	 */
	public static void writeUnsignedShort(byte data[], int startIndex, int index) {
		data[startIndex + 0] = (byte) (index >> 8 & 0xff);
		data[startIndex + 1] = (byte) (index & 0xff);
	}

	public static void copyPadded(byte data1[], int startIndex1, byte data2[],
			int startIndex2, int index) {
		int p;
		int s;
		
		// s is the number of source bytes left from startIndex2, capped at index. The remainder up
		// to index is filled with zeros, so 3 available bytes with index 5 write those bytes plus
		// two zeros.
		s = data2.length - startIndex2;
		if (s > index) {
			s = index;
		}

		// 复制数据;
		for (p = 0; p < s; ++p) {
			data1[startIndex1 + p] = data2[p + startIndex2];
		}
		// 补齐位数;
		for (; p < index; ++p) {
			data1[startIndex1 + p] = 0;
		}
	}
	
	/**
	 * @return 以16进制的来显示byte数组
	 */
	public static String toHexString(byte[] buf) {
		String result = "";
		String hex_high = "";
		String hex_low = "";
		
		if ((buf == null) || (buf.length <= 0)) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder(result);
			int length = buf.length;
			for (int i = 0; i < length; i++) {
				byte num = buf[i];
				int itemInt = num & 0xff;
				// Values below 16 get a leading zero so that each byte is two lowercase digits;
				// {0x0A, 0xFF} gives "0aff".
				if (itemInt < 16) {
					hex_high = "0" + Integer.toHexString(itemInt);
					hex_low = "";
				} else {
					String hinxString = Integer.toHexString(itemInt);
					hex_high = hinxString.substring(0, 1);

					hex_low = "" + hinxString.substring(1, 2);
				}
				sb.append(hex_high).append((hex_low));
			}
			result = sb.toString();
			return result;
		}

	}

}
