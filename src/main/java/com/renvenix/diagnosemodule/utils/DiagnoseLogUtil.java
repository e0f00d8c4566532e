package com.renvenix.diagnosemodule.utils;

/**
 * Helpers of the diagnose log files.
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

    /**
     * The block cipher of the diagnose side's native library (8-byte blocks, len bytes of in to
     * out). Neither the library nor its key is in this tree, so the methods stay native: they work
     * where the library has been loaded and throw UnsatisfiedLinkError elsewhere.
     */
    public static class SafeMatrix {
        public static native void encryptionContent(byte[] in, byte[] out, int len);

        public static native void decryptionContent(byte[] in, byte[] out, int len);
    }
}
