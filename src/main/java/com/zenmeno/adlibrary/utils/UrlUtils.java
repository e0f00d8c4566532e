package com.zenmeno.adlibrary.utils;

import android.content.Context;
import android.net.Uri;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Addresses of the ad requests and the MD5 keys of the image cache. No ad server is set in this
 * build (LUAsdk.ip), so the addresses are relative paths that HttpUtils does not fetch.
 */
public class UrlUtils {

    private static String base() {
        return LUAsdk.ip == null ? "" : LUAsdk.ip;
    }

    /** The request for the ads of one placement; extra is the caller's JSON (e.g. the serial). */
    public static String getSplash(Context context, String posId, String extra) {
        Uri.Builder b = Uri.parse(base() + "/ad/getAd").buildUpon()
                .appendQueryParameter("appId", LUAsdk.sAppid)
                .appendQueryParameter("posId", posId);
        if (extra != null) {
            b.appendQueryParameter("extra", extra);
        }
        return b.build().toString();
    }

    /** Report of one shown ad. */
    public static String setDisplayevent(String viewId) {
        return base() + "/ad/display?viewId=" + Uri.encode(viewId);
    }

    /** Report of one clicked ad. */
    public static String setClickevent(String clickEventId) {
        return base() + "/ad/click?viewId=" + Uri.encode(clickEventId);
    }

    /** Lower-case hex MD5 of the text; "" for null. */
    public static String encryptMD5ToString(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
