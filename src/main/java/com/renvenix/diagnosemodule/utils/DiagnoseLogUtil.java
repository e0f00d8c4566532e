package com.renvenix.diagnosemodule.utils;

import java.io.IOException;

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
     * Stand-in for the block cipher of the diagnose side's native library (8-byte blocks, len
     * bytes of in to out). Neither the library nor its key is in this tree, so each call fails with
     * an IOException, which the readers and writers of the ciphered files handle as an unreadable
     * or unwritable file.
     */
    public static class SafeMatrix {
        public static void encryptionContent(byte[] in, byte[] out, int len) throws IOException {
            throw new IOException("the diagnose cipher library is not in this build");
        }

        public static void decryptionContent(byte[] in, byte[] out, int len) throws IOException {
            throw new IOException("the diagnose cipher library is not in this build");
        }
    }
}
