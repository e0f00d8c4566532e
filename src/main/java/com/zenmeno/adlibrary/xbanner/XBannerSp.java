package com.zenmeno.adlibrary.xbanner;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings store of the banners (show counts per ad); opened once by the ad views. */
public class XBannerSp {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences("xbanner_sp", Context.MODE_PRIVATE);
        }
    }
}
