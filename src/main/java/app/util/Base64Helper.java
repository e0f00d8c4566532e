/*
 * Gives Base64 encoding and decoding through a backend chosen once at class load and recorded in
 * implName: java.util.Base64, SunBase64 or Base64Codec. encodeWithMode and encodeBoxedWithMode
 * take a mode of BASIC, MIME or URL, compared case-insensitively, and each backend is adjusted so
 * its output matches that mode. For any other backend than the JDK one, decode turns the URL
 * alphabet back into the standard one and restores the padding before decoding. Exceptions from
 * the backends come out wrapped in RuntimeException.
 */
package app.util;

import java.util.Base64;

public class Base64Helper {

    /**
     * Backend selector, read by encodeWithMode and decode; null or any unmatched value selects
     * Base64Codec.
     */
    public static String implName = null;

    static {
        // Each fallback is tried only when the Class.forName before it throws; if every lookup
        // fails, implName stays null.
        try {
            Class c = null;
            c = Class.forName("java.util.Base64");
            if (c != null) {
                implName = "java.util.Base64";
            }
        } catch (Throwable e) {
            try {
                Class.forName("sun.misc.BASE64Encoder");
                implName = "sun.misc.BASE64";
            } catch (Throwable t) {
                try {
                    Class.forName("");
                    implName = "com.abcgle.util.Base64CoreUtil";
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * 如果Base64编码的字符串没有对齐(i%4!=0)，则根据最后一行进行补齐
     *
     * @param base64Str
     * @return 返回的字符串最后一行一定是被4整除的，对齐的
     */
    public static String padBase64(String base64Str) {
        // Null or blank input gives "".
        if (base64Str == null || "".equals(base64Str.trim())) {
            return "";
        }
        base64Str = base64Str.trim();

        //如果最后一行没有结束标记符'=='(即不满足长度%4==0)，则进入此处理逻辑
        String paddingStr = "====";
        // Only the text after the last '\n' is padded, so earlier lines stay as they are; for
        // example "TQ" gives padLength (4-2)%4 = 2 and becomes "TQ==", while a line of 8
        // characters gets none.
        int index = base64Str.lastIndexOf("\n");
        if (index > -1) {
            //拿到最后一行数据
            String lastLineStr = base64Str.substring(index + 1);
            //补齐规则
            int padLength = (4 - (lastLineStr.length() % 4)) % 4;
            lastLineStr += paddingStr.substring(0, padLength);
            base64Str = base64Str.substring(0, index + 1) + lastLineStr;
        } else {
            //进行末尾补齐
            int padLength = (4 - (base64Str.length() % 4)) % 4;
            base64Str += paddingStr.substring(0, padLength);
        }
        return base64Str;
    }

    /**
     * With the empty mode, the JDK and Base64Codec backends give unbroken standard output, while
     * the SunBase64 backend keeps its MIME line breaks.
     */
    public static String encode(byte[] bytes) {
        return encodeWithMode(bytes, "");
    }

    /**
     * 参考jdk的java.util.Base64编码策略，BASIC和标准base64一致，
     * MIME为带回车换行符编码，URL为URL编码(+为-，/为_，去掉'='填充)，其他类型为标准base64编码
     */
    public static String encodeWithMode(byte[] bytes, String encodingMode) {
        // Null input gives null and empty input gives "", before any backend is used.
        if(null == bytes) {
            return null;
        }
        if (bytes.length <= 0) {
            return "";
        }
        if (encodingMode == null || "".equals(encodingMode.trim())) {
            encodingMode = "";
        }
        if ("java.util.Base64".equalsIgnoreCase(implName)) {
            return encodeWithJdk(bytes, encodingMode);
        } else if ("sun.misc.BASE64".equalsIgnoreCase(implName)) {
            //使用sun.misc.BASE64编码
            String result = SunBase64.encode2(bytes);
            // SunBase64 produces MIME output, so BASIC and URL remove its line breaks, while MIME
            // and any other mode keep them.
            if ("BASIC".equalsIgnoreCase(encodingMode)) {
                result = stripLineBreaks(result);
            } else if ("MIME".equalsIgnoreCase(encodingMode)) {

            } else if ("URL".equalsIgnoreCase(encodingMode)) {
                result = stripLineBreaks(result);
                if (result.indexOf('+') > -1) {
                    result = result.replaceAll("\\+", "-");
                }
                if (result.indexOf('/') > -1) {
                    result = result.replaceAll("\\/", "_");
                }
                // Padding appears only at the end, so cutting at the first '=' removes only
                // padding: "TQ==" becomes "TQ".
                int equalsSignAppearedIndex = result.indexOf('=');
                if (equalsSignAppearedIndex > -1) {
                    result = result.substring(0, equalsSignAppearedIndex);
                }
            } else {

            }

            return result;
        } else {
            try {
                //使用Base64Codec编码
                String result = Base64Codec.encode(bytes);

                if ("BASIC".equalsIgnoreCase(encodingMode)) {
                    return result;
                } else if ("MIME".equalsIgnoreCase(encodingMode)) {
                    // Splits the output into lines of 76 characters joined by CRLF, with no break
                    // at the end; for 100 characters needLineCount = 99/76 + 1 = 2, giving [0,76)
                    // and [76,100).
                    int maxLenOfLineBreak = 76;
                    int count = (result == null ? -1 : result.length());
                    if (count <= maxLenOfLineBreak) {
                        return result;
                    }
                    int needLineCount = (count - 1) / maxLenOfLineBreak + 1;

                    int lineBreakLen = needLineCount * 2;
                    int capacity = (int) (((double) (count + lineBreakLen) * 10.0) / 7.0 + 1);
                    StringBuilder strBuilder = new StringBuilder(capacity);

                    for (int i = 0; i < needLineCount; i++) {
                        if (i != 0) {
                            strBuilder.append("\r\n");
                        }
                        strBuilder.append(result.substring(i * maxLenOfLineBreak, Math.min(((i + 1) * maxLenOfLineBreak), count)));
                    }
                    result = strBuilder.toString();
                    return result;
                } else if ("URL".equalsIgnoreCase(encodingMode)) {
                    if (result.indexOf('+') > -1) {
                        result = result.replaceAll("\\+", "-");
                    }
                    if (result.indexOf('/') > -1) {
                        result = result.replaceAll("\\/", "_");
                    }
                    int equalsSignAppearedIndex = result.indexOf('=');
                    if (equalsSignAppearedIndex > -1) {
                        result = result.substring(0, equalsSignAppearedIndex);
                    }
                    return result;
                } else {
                    //执行到此处说明encodingMode没有指定或不被识别
                    return result;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String encodeBoxed(Byte[] nullables) {
        return encodeBoxedWithMode(nullables, "");
    }

    /**
     * A null array encodes as an empty one, so the result is "", and null elements become 0.
     */
    public static String encodeBoxedWithMode(Byte[] nullables, String sourcePolicy) {
        int len = nullables == null ? 0 : nullables.length;
        byte[] srcBytes = new byte[len];

        for (int i = 0; i < len; i++) {
            srcBytes[i] = (nullables[i] == null) ? 0 : nullables[i];
        }
        return encodeWithMode(srcBytes, sourcePolicy);
    }

    /**
     * 使用Java 8提供的base64协议(java.util.Base64)对byte进行base64编码
     */
    public static String encodeWithJdk(byte[] bytes, String sourcePolicy) {
        String result = null;
        Base64.Encoder encoder;
        if ("BASIC".equalsIgnoreCase(sourcePolicy)) {
            encoder = Base64.getEncoder();
        } else if ("MIME".equalsIgnoreCase(sourcePolicy)) {
            encoder = Base64.getMimeEncoder();
        } else if ("URL".equalsIgnoreCase(sourcePolicy)) {
            //移除结尾的'='填充符
            result = Base64.getUrlEncoder().encodeToString(bytes);
            int equalsSignAppearedIndex = result.indexOf('=');
            if (equalsSignAppearedIndex > -1) {
                result = result.substring(0, equalsSignAppearedIndex);
            }
            return result;
        } else {
            encoder = Base64.getEncoder();
        }
        result = encoder.encodeToString(bytes);
        return result;
    }

    /**
     * Null or empty input gives null. The JDK backend receives the trimmed text as it is, and the
     * other backends first get '-' and '_' mapped back and the padding restored, since URL-mode
     * output has neither.
     */
    public static byte[] decode(String base64Str) {
        if (base64Str == null || base64Str.length() <= 0) {
            return null;
        }
        base64Str = base64Str.trim();
        if ("java.util.Base64".equalsIgnoreCase(implName)) {
            return decodeWithJdk(base64Str);
        }
        if (base64Str.indexOf('-') > -1) {
            base64Str = base64Str.replaceAll("\\-", "+");
        }
        if (base64Str.indexOf('_') > -1) {
            base64Str = base64Str.replaceAll("\\_", "/");
        }

        base64Str = padBase64(base64Str);

        try {
            if ("sun.misc.BASE64".equalsIgnoreCase(implName)) {
                return SunBase64.decode(base64Str);
            } else {
                return Base64Codec.decode(base64Str);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 对base64编码数据进行解码, 算法采用jdk1.8自带的java.util.Base64
     */
    public static byte[] decodeWithJdk(String base64Str) {
        Base64.Decoder decoder = null;
        if (base64Str.indexOf('-') > -1 || base64Str.indexOf('_') > -1) {
            decoder = Base64.getUrlDecoder();
            base64Str = stripLineBreaks(base64Str);
        } else if (base64Str.indexOf('\n') > -1) {
            decoder = Base64.getMimeDecoder();
        } else if (base64Str.indexOf('/') > -1
                || base64Str.indexOf('+') > -1
                || base64Str.indexOf('=') > -1) {
            decoder = Base64.getDecoder();
        } else {
            decoder = Base64.getUrlDecoder();
        }
        return decoder.decode(base64Str);
    }

    /**
     * Removes CRLF pairs, or lone LF characters when no CRLF is present, and then any remaining
     * CR.
     */
    public static String stripLineBreaks(String source) {
        String strToReplaceWith = "";
        if (source.indexOf("\r\n") > -1) {
            source = source.replaceAll("\r\n", strToReplaceWith);
        } else if (source.indexOf("\n") > -1) {
            source = source.replaceAll("\n", strToReplaceWith);
        }
        if (source.indexOf("\r") > -1) {
            source = source.replaceAll("\\\r", "");
        }
        return source;
    }
}
