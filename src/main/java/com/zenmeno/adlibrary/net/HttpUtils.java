package com.zenmeno.adlibrary.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenmeno.adlibrary.port.IHttpFinishedListener;
import com.zenmeno.adlibrary.utils.LUAsdk;

/**
 * Stand-in for the ad library's request helper: the ad service is not rebuilt here and no ad is
 * fetched, so start() answers the listener's onError on the main thread (the ad views then fall
 * back to their cache, or report no ad).
 */
public class HttpUtils {
    /** Code given to onError when the request is not made. */
    public static final int NO_SERVER = 404;

    private final Context context;
    private String url;
    private String method = "GET";
    private int timeout;
    private IHttpFinishedListener listener;

    public HttpUtils(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMothed(String method) {
        this.method = method;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setListener(IHttpFinishedListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener == null) {
            return;
        }
        final String reason = "no ad server (" + method + " " + url + ", server " + LUAsdk.ip + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(reason, NO_SERVER);
            }
        });
    }
}
