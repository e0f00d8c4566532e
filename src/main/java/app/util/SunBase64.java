package app.util;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class SunBase64 {
    public static String encode2(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            return new BASE64Encoder().encode(bytes);
        }
        return null;
    }

    public static byte[] decode(String text) throws IOException {
        return new BASE64Decoder().decodeBuffer(text);
    }
}
