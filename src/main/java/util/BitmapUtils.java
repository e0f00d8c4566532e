/*
 * Static helpers used around bitmap caching: a bitmap's memory size, a table-driven 64-bit CRC
 * over byte arrays, cache file locations, and string-to-byte conversion. The CRC table is filled
 * once in the static initializer before any crc64 call can read it.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * A class containing certain utility methods for Bitmap. Like getting cacheDir, etc.
 *
 */
public class BitmapUtils {
    /**
     * Entry i holds byte value i after eight shift-and-XOR steps with the constant in the static
     * block, so crc64 can handle a whole input byte with one lookup.
     */
    public static long[] CRC_TABLE = new long[256];

    static {
        long crc64Poly = -7661587058870466123L;

        for (int i = 0; i < 256; i++) {
            long v = i;
            for (int j = 0; j < 8; ++j) {
                v = ((v & 1) != 0) ? (v >> 1) ^ crc64Poly : (v >> 1);
            }
            CRC_TABLE[i] = v;
        }
    }

    /**
     * Multiplies bytes per row by the number of rows, e.g. 100 rows of 400 bytes give 40000. Row
     * bytes include any padding, so the result can exceed width times pixel size.
     */
    public static int byteCount(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Starts from all bits set and returns the running value with no final inversion, so an empty
     * array returns that starting value, -1.
     */
    public static final long crc64(byte[] bytes) {
        long c = 0xFFFFFFFFFFFFFFFFL;

        for (byte b : bytes) {
            c = CRC_TABLE[(int) ((c ^ b) & 0xff)] ^ (c >> 8);
        }

        return c;
    }

    public static File getExternalCacheDir(Context context) {

        final String cacheSuffix = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheSuffix);

    }

    /**
     * External storage is used whenever it is mounted, and the app's internal cache directory
     * otherwise. The directory itself is not created here.
     */
    public static File getCacheFile(Context context, String fileName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final File externalCacheDir = getExternalCacheDir(context);
            cachePath = externalCacheDir.getPath();
        } else {
            final File cacheDir = context.getCacheDir();
            cachePath = cacheDir.getPath();
        }
        return new File(cachePath + File.separator + fileName);
    }

    public static boolean startsWith(byte[] array, byte[] prefix) {
        int targetLength = array.length;

        if (prefix.length < targetLength) {
            return false;
        }

        for (int i = 0; i < targetLength; ++i) {
            if (array[i] != prefix[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes each char as two bytes, low byte first, so "Ab" becomes 0x41 0x00 0x62 0x00; a
     * surrogate pair is written as its two chars unchanged.
     */
    public static byte[] toUtf16Bytes(String str) {
        byte[] bytes = new byte[str.length() * 2];
        int index = 0;
        for (char c : str.toCharArray()) {
            bytes[index++] = (byte) (c & 0xFF);
            bytes[index++] = (byte) ((c >> 8) & 0xFF);
        }
        return bytes;
    }

    public static byte[] toBytes(String str) {
        return BitmapUtils.toUtf16Bytes(str);
    }
}
