package com.zenmeno.adlibrary.utils;

/** Small helpers of the ad library. */
public class Utils {

    public static boolean isStringEmpty(String text) {
        return StringUtil.isEmpty(text);
    }

    /** File name under which an ad image of this address is kept: the MD5 of the address. */
    public static String getImgFileName(String url) {
        return UrlUtils.encryptMD5ToString(url) + ".png";
    }
}
