/*
 * Turns IPv4 and IPv6 text into raw address bytes and into InetAddress. ipToBytes first runs
 * isValidIp, then takes the IPv4 path when a dot follows the first character, or the IPv6 path
 * otherwise. Invalid input gives null instead of an exception.
 */
package app.util;

import java.net.InetAddress;

import log.Log2;
import log.LogFactory;

public class IpUtils {

    public static Log2 logger = LogFactory.getLog(IpUtils.class);

    /**
     * 
     * @param ipStr
     *            ipv4 或者 ipv6
     */
    public static byte[] ipToBytes(String ipStr) {
        if (false == isValidIp(ipStr))
            return null;

        byte[] bytes = null;
        // IPv4 parts pass isValidIp's 0–255 check first.
        if (ipStr.indexOf(".") > 0) {
            // ipv4

            String[] ipArr = ipStr.split("\\.");
            if (ipArr.length != 4) {
                return null;
            }

            bytes = new byte[4];
            byte b = 0;
            for (int i = 0; i < 4; i++) {
                // Parsed as an int, then cast: "200" becomes (byte) -56, which has the same bits
                // as unsigned 200.
                b = NumberUtils.parseByte(ipArr[i]);
                bytes[i] = b;
            } // for

            return bytes;
        } else {
            // ipv6

            bytes = new byte[16];
            int idx = ipStr.indexOf("::");
            // "::" splits the groups in two. The left part fills the array from byte 0, the right
            // part fills it from the end, and the bytes between stay zero. For "fe80::1", bytes
            // 0–1 get fe 80 and bytes 14–15 get 00 01.
            String leftStr = idx <= -1 ? ipStr : ipStr.substring(0, idx);
            String[] leftArr = StringUtils.isBlank(leftStr) ? null : leftStr.split("\\:");
            // -1 when a side is absent, so its loop runs zero times.
            int leftLen = leftArr == null ? -1 : leftArr.length;

            String rightStr = idx <= -1 ? null : ipStr.substring(idx + 2);
            String[] rightArr = StringUtils.isBlank(rightStr) ? null : rightStr.split("\\:");
            int rightLen = rightArr == null ? -1 : rightArr.length;

            int bb = 0;
            for (int i = 0; i < leftLen; i++) {
                // Each group is read as hex; an unparsable group becomes 0.
                bb = NumberUtils.parseInt(leftArr[i], 16, 0);
                byte[] blens = NumberUtils.toBytes(bb);
                int j = i * 2;
                // toBytes(int) is big-endian, so elements 2 and 3 hold the low 16 bits of the
                // group.
                bytes[j] = blens[2];
                bytes[j + 1] = blens[3];
            } // for

            // With no right part, rightLen is -1 and this offset is never used because the loop
            // below does not run.
            int offset = 16 - rightLen * 2;
            for (int i = 0; i < rightLen; i++) {
                bb = NumberUtils.parseInt(rightArr[i], 16, 0);
                byte[] blens = NumberUtils.toBytes(bb);
                int j = offset + i * 2;
                bytes[j] = blens[2];
                bytes[j + 1] = blens[3];
            } // for

            return bytes;
        } // else
    }

    public static InetAddress ipToInetAddress(String ipV4OrIpV6) {
        InetAddress ipU = null;
        try {
            // Invalid text gives null bytes here, which getByAddress rejects. The error is logged
            // and null returned.
            byte[] bytes = ipToBytes(ipV4OrIpV6);
            ipU = InetAddress.getByAddress(bytes);
        } catch (Exception e) {
            logger.error("ipToInetAddress: ipV4OrIpV6=" + ipV4OrIpV6, e);
        }
        return ipU;
    }

    public static boolean isValidIp(String ip) {
        try {
            if (StringUtils.isNullOrBlank(ip))
                return false;

            String[] ipArr = null;
            int len = 0;
            if (ip.indexOf(".") > 0) {
                ipArr = ip.split("\\.");
                len = ipArr.length;
                if (len != 4) {
                    return false;
                }

                int b = 0;
                for (int i = 0; i < len; i++) {
                    // Each IPv4 part must parse as decimal 0–255; -1 is the marker for a parse
                    // failure.
                    b = NumberUtils.parseInt(ipArr[i], 10, -1);
                    if (b < 0 || b > 255) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("ip=" + ip + " ipArr[" + i + "]=" + ipArr[i]);
                        }
                        return false;
                    }
                } // for

                return true;
            } else {
                // ipv6

                ipArr = ip.split("\\:");
                len = ipArr.length;

                // An IPv6 address has at most eight groups.
                if (len > 8) {
                    return false;
                }

                int b = 0;
                for (int i = 0; i < len; i++) {
                    // Empty groups come from "::" or a leading colon and are skipped, not checked.
                    if ("".equals(ipArr[i])) {

                    } else {
                        b = NumberUtils.parseInt(ipArr[i], 16, -1);
                        if (b < 0 || b > 65535) {
                            return false;
                        }
                    } // else
                } // for

                return true;
            } // else
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return false;
        }
    }
}
