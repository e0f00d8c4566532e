package com.zenmeno.adlibrary.utils;

import android.app.Application;

/**
 * Stand-in for the ad SDK's entry point (an ad service is not rebuilt here): it only keeps the
 * app id and SDK key the app hands it and prepares the ad cache store. No ad server is set, so
 * no ad is fetched; the ad views fall back to their cache.
 */
public class LUAsdk {
    /** App id given at init; the ad views refuse to load without it. */
    public static String sAppid;
    /** Address of the ad server; none in this build. */
    public static String ip;
    public static String sKey;

    public static void init(Application application, String appId) {
        sAppid = appId;
        SpUtils.init(application);
    }

    public static void setData(String appId, String key) {
        sAppid = appId;
        sKey = key;
    }

    public static String getKey() {
        return sKey;
    }
}
