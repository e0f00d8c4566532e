package app.util5;

import java.nio.ByteOrder;

public class ByteUtils {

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
		// Accepts at most 2 bytes; shorter arrays are allowed and produce a value from fewer
		// bytes.
		if (null == bytes)
			throw new IllegalArgumentException("byte array is null!");

		if (bytes.length > 2)
			throw new IllegalArgumentException("byte array size > 2 !");

		int ret = 0;
		if (isBinEdian) {
			// Big endian reads the first byte as most significant, e.g. {0x12, 0x34} gives 0x1234;
			// little endian walks backwards and gives 0x3412.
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

		return (short) ret;
	}

    /**
     * byte数组转short数组
     */
    public static short[] bytesToShortArray(byte[] bytes){
        // An odd trailing byte is dropped because the length is halved with integer division.
        short[] result=new short[bytes.length/2];
        // One 2-byte buffer is reused for every element to avoid allocating per pair.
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

}
