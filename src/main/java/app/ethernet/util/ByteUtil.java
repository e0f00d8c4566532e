package app.ethernet.util;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import java.util.Random;

/**
 * Byte and hex text helpers of the device link (black box records, TPMS gun, serial port).
 * Hex text is upper case, two characters a byte. The frame pieces hand on to ByteHexHelper, which
 * builds the same 55AA F0 F8 frames for the CAN analyser.
 */
public class ByteUtil {

    private static final Random RANDOM = new Random();

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static String toHex(byte b) {
        return ByteHexHelper.byteToHexString(b);
    }

    public static String byteToHex(byte b) {
        return ByteHexHelper.byteToHexString(b);
    }

    public static String bytesToHex(byte[] data) {
        return ByteHexHelper.bytesToHexString(data);
    }

    public static String bytesToHexString(byte[] data) {
        return ByteHexHelper.bytesToHexString(data);
    }

    public static String toHexString(byte[] data) {
        return ByteHexHelper.bytesToHexString(data);
    }

    public static byte[] hexToBytes(String hex) {
        return ByteHexHelper.hexStringToBytes(hex);
    }

    public static byte[] hexStringToBytes(String hex) {
        return ByteHexHelper.hexStringToBytes(hex);
    }

    /** Value of hex text; blank text is 0. */
    public static int parseHexInt(String hex) {
        if (hex == null || hex.trim().isEmpty()) {
            return 0;
        }
        return Integer.parseInt(hex.trim(), 16);
    }

    /** A frame sequence number, one byte of hex text; callers draw again while it repeats the last. */
    public static String nextSequence() {
        return ByteHexHelper.intToHex(RANDOM.nextInt(0x100), 1);
    }

    /** Length field of a frame: the byte count of sequence, command and data. */
    public static String computeChecksum(String sequenceCommandData) {
        return ByteHexHelper.packLength(sequenceCommandData);
    }

    /** Check byte that ends a frame, over length, sequence, command and data. */
    public static String buildFrame(String source, String target, String length, String sequence,
                                    String command, String data) {
        return ByteHexHelper.packVerify(source, target, length, sequence, command, data);
    }

    /**
     * The header the TPMS gun's data takes before it is framed as a diagnose packet. The gun's
     * header is part of the device's command set, which isn't in this tree: none is added here.
     */
    public static String buildHeader(String data) {
        return "";
    }
}
