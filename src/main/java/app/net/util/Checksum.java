package app.net.util;

/**
 * The one-byte check value of the Wi-Fi link frames: the XOR of the frame's bytes before the
 * check byte, as the device's serial frames are checked (SerialPortThread).
 */
public class Checksum {

    /** XOR of data[0 .. length-1], as an unsigned byte value. */
    public static int compute(byte[] data, int length) {
        int checksum = 0;
        for (int i = 0; i < length && i < data.length; i++) {
            checksum ^= data[i] & 0xff;
        }
        return checksum;
    }
}
