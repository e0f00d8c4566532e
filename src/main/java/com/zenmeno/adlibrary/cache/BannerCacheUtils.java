package com.zenmeno.adlibrary.cache;

import com.zenmeno.adlibrary.utils.SpUtils;

/** Last good ad reply per placement, kept in the ad library's settings (SpUtils, per language). */
public class BannerCacheUtils {

    public static void saveCacheData(String posId, String data) {
        SpUtils.setParam(SpUtils.getNormalKey(posId), data);
    }

    /** The cached reply, or "" when none is kept. */
    public static String getCacheData(String posId) {
        return (String) SpUtils.getParam(SpUtils.getNormalKey(posId), "");
    }

    public static void clearCacheData(String posId) {
        SpUtils.removeData(SpUtils.getNormalKey(posId));
    }
}
