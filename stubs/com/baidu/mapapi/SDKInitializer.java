// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that Maven Central does not
// serve: a plain map without tiles that keeps its camera, markers and pop-up, and whose searches
// hand on to android.location.Geocoder.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context context;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized Context getContext() {
        return context;
    }
}
