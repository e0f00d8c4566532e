package com.renvenix.diagnosemodule.utils;

/**
 * Helpers of the diagnose log files. The cipher of SafeMatrix (encryptionContent /
 * decryptionContent, used by UsageMapStore) is the diagnose side's own and nothing in this tree
 * gives it, so it is not written here.
 */
public class DiagnoseLogUtil {
    /** The int of four big-endian bytes, as intToByte writes it. */
    public static int byteToInt(byte[] bytes) {
        return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
    }

    /** Four big-endian bytes of value. */
    public static byte[] intToByte(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static class SafeMatrix {
    }
}
