package abbi.io.abbisdk;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Uses the platform default charset, so the same string can give different values on devices with
 * different default encodings.
 */
public class Crc32Util {

    /**
     * Returns the unsigned CRC32 value as a decimal string, from "0" to "4294967295". On any
     * failure, including a null input, it returns an empty string.
     */
    public static String crc32(String string) {
        /*
            calculate checksum of given string
         */
        String stringKey = "";
        try {
            byte bytes[] = string.getBytes();
            Checksum checksum = new CRC32();

            // update the current checksum with the specified array of bytes
            checksum.update(bytes, 0, bytes.length);
            // get the current checksum value
            long checksumValue = checksum.getValue();
            stringKey = String.valueOf(checksumValue);
        } catch (Exception e) {
            Logger.error("Failed to Encrypt CRC32" + e.getLocalizedMessage());
        }
        return stringKey;
    }
}
