/*
 * Converts strings to and from Base64 with UTF-8 text and Android's Base64 in NO_WRAP mode, so
 * encoded output never contains line breaks. A null input gives an empty string instead of an
 * error.
 */
package app.util5;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Helper {

    /**
     * base 64 decode
     *
     * @param str 待解码的字符串
     * @return 解码后的字符串
     */
    public static String base64Decode(String str) {
        String result = "";
        if (str != null) {
            try {
                // The decoded bytes are read as UTF-8. If that charset is reported unsupported,
                // the stack trace is printed and the empty result is returned.
                result = new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base 64 encode
     *
     * @param str 待编码的字符串
     * @return 编码后的字符串
     */
    public static String base64Encode(String str) {
        String result = "";
        if (str != null) {
            try {
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
