package app.ethernet.util;

/**
 * Dotted IPv4 text to its four bytes and to one int, so that addresses and masks can be compared
 * bit by bit (same subnet tests).
 */
public class IpUtil {

    /** The four bytes of a dotted IPv4 address, first byte first; text that is no address gives zeros. */
    public static byte[] parse(String ip) {
        byte[] bytes = new byte[4];
        if (ip == null) {
            return bytes;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return bytes;
        }
        try {
            for (int i = 0; i < 4; i++) {
                bytes[i] = (byte) Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return new byte[4];
        }
        return bytes;
    }

    /** The address bytes as one int, first byte highest. */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4 && bytes != null && i < bytes.length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
