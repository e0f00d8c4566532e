package com.zenmeno.adlibrary.utils;

import android.util.Log;

/** Log output of the ad library, under one tag. */
public class GDTLogger {
    public static final String TAG = "GDTLogger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
