/*
 * Number helpers. Parsers return a caller-given default instead of throwing, and strings longer
 * than 30 characters are cut by truncate before parsing. Others convert int, long and short to
 * big-endian bytes, pad numbers with zeros, and draw random ints and strings from one shared
 * Random.
 */
package app.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

import log.Log2;
import log.LogFactory;

/**
 * 数字处理
 */
final public class NumberUtils {
    public static Log2 logger = LogFactory.getLog(NumberUtils.class);

    /**
     * Goes through parseInt and casts, so out-of-range values wrap: "300" gives (byte) 44. Only a
     * failed parse keeps defaultValue.
     */
    public static byte parseByte(String s, int radix, byte defaultValue) {
        s = NumberUtils.truncate(s);
        try {
            defaultValue = (byte) parseInt(s, radix, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static final Random random = new Random();

    /**
     * Returns a value in [min, max), max excluded; min >= max returns min. Draws are rejected
     * until one reaches min. A negative min first shifts the range to start at 0: -5..5 becomes
     * draws in [0, 10), and adding -5 back gives [-5, 5).
     */
    public static int randomInt(int min, int max) {
        if (min >= max)
            return min;

        int result = min;
        if (min < 0) {
            result = 0;
            max = max + min * -1;
        }

        try {
            while (true) {
                // An exception here is logged and result keeps its start value.
                int res = random.nextInt(max);
                if (res >= result) {
                    result = res;
                    break;
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (min < 0)
            result += min;

        return result;
    }

    /**
     * 
     * @param s
     *            数字字符串
     * @param defaultValue
     *            若解析失败， 返回此值
     */
    public static int parseInt(String s, int defaultValue) {
        return parseInt(s, 10, defaultValue);
    }

    /**
     * 
     * @param s
     *            数字字符串
     * @param defaultValue
     *            若解析失败， 返回此值
     */
    public static int parseInt(String s, int radix, int defaultValue) {
        if (StringUtils.isBlank(s))
            return defaultValue;

        s = NumberUtils.truncate(s);
        try {
            // trim runs here, so " 42 " still parses to 42.
            defaultValue = Integer.parseInt(s.trim(), radix);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 
     * @param s
     *            数字字符串
     * @param defaultValue
     *            若解析失败， 返回此值
     */
    public static long parseLong(String s, int radix, long defaultValue) {
        if (StringUtils.isBlank(s))
            return defaultValue;

        s = NumberUtils.truncate(s);
        try {
            defaultValue = Long.parseLong(s.trim(), radix);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 
     * @param s
     *            数字字符串
     * @param defaultValue
     *            若解析失败， 返回此值
     */
    public static long parseLong(String s, long defaultValue) {
        return parseLong(s, 10, defaultValue);
    }

    /**
     * 生成随机字符串
     */
    public static String randomString(int len) {
        return randomString(len, 0);
    }

    /**
     * 左侧补 '0'
     * 
     * @param num
     *            待填充的 整型数
     * @param len
     *            其长度为填充后的长度
     */
    public static String padLeft(int num, String len) {
        // The target width is the length of the len string, not a number in it: padLeft(7, "000")
        // gives "007". A number already as long or longer comes back unchanged.
        String res = "";
        if (len == null || "".equals(len))
            len = "";
        String snum = String.valueOf(num);
        StringBuilder junit = new StringBuilder(snum);
        int clen = 0;
        clen = snum.length();
        int maxlen = 0;
        maxlen = len == null ? 0 : len.length();
        int balen = maxlen - clen;
        for (int i = 0; i < balen; i++) {
            junit.insert(0, '0');
        }
        res = junit.toString();
        return res;
    }

    /**
     * 数字字符串截取, 当长度大于30时
     */
    public static String truncate(String s) {
        // A string longer than 30 characters keeps its first 31, because the end index is 30 + 1.
        // Null and shorter strings pass through unchanged.
        if (s == null)
            return s;

        if (s.length() <= 30)
            return s;
        else
            return s.substring(0, 30 + 1);
    }

    /**
     * long 转 byte数组
     */
    public static byte[] toBytes(long x) {
        // Big-endian, high byte first: 1 becomes seven zero bytes followed by 01.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * short 转 byte数组
     */
    public static byte[] toBytes(short x) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putShort(x);
        return buffer.array();
    }

    /**
     * parseByte
     */
    public static byte parseByte(String s) {
        return NumberUtils.parseByte(s, 10, (byte) 0);
    }

    public static String randomString(int len, int letterType) {
        final String SEQUENCE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        // Length is clamped to 1..10000, so 0 or a negative value still gives one character.
        if (len < 1) {
            len = 1;
        } else if (len > 10000) {
            len = 10000;
        }
        int randomNum = 0;
        // Only the first character depends on letterType: 1 picks A–Z, 2 picks A–Y (index 0..24),
        // anything else picks any of the 36. Every later character comes from all 36.
        switch (letterType) {
            case 1: {
                randomNum = NumberUtils.randomInt(0, 26);
                break;
            }
            case 2: {
                randomNum = NumberUtils.randomInt(0, 25);
                break;
            }
            default: {
                randomNum = NumberUtils.randomInt(0, 36);
                break;
            }
        }
        char firstLetter = SEQUENCE.charAt(randomNum);
        StringBuffer result = new StringBuffer(len);
        result.append(String.valueOf(firstLetter));
        for (int i = 1; i < len; ++i) {
            randomNum = NumberUtils.randomInt(0, 36);
            result.append(SEQUENCE.charAt(randomNum));
        }
        return result.toString();
    }

    /**
     * int转字节数组
     */
    public static byte[] toBytes(int x) {
        // Big-endian; IpUtils takes elements 2 and 3 of this as the low 16 bits.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(x);
        return buffer.array();
    }

    /**
     * parseInt
     */
    public static int parseInt(String s) {
        // The default is 0, so "0" and unparsable text give the same result.
        return parseInt(s, 0);
    }

    /**
     * parseLong
     */
    public static long parseLong(String s) {
        return parseLong(s, 10, 0L);
    }
}
