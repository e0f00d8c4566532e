package com.zenmeno.adlibrary.utils;

/** Text checks of the ad library. */
public class StringUtil {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True where the text holds no usable value: empty, or the literal "null". */
    public static boolean isInvalid(String text) {
        return isEmpty(text) || "null".equalsIgnoreCase(text.trim());
    }
}
