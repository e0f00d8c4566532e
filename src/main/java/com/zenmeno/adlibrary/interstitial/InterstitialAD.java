package com.zenmeno.adlibrary.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenmeno.adlibrary.net.HttpUtils;
import com.zenmeno.adlibrary.port.IHttpFinishedListener;
import com.zenmeno.adlibrary.utils.AdError;
import com.zenmeno.adlibrary.utils.UrlUtils;

/**
 * Stand-in for the ad library's interstitial ad (an ad service is not rebuilt here): it asks
 * through HttpUtils, which fetches no ad, so the listener hears onNoAD and nothing is shown.
 */
public class InterstitialAD {
    private final Activity activity;
    private final String posId;
    private final String extra;
    private AbstractInterstitialADListener listener;
    private boolean showing;

    public InterstitialAD(Activity activity, String posId, String extra, String placementName, boolean muted) {
        this.activity = activity;
        this.posId = posId;
        this.extra = extra;
    }

    /** Sets the listener and asks for the ad. */
    public void setSplashADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
        HttpUtils utils = new HttpUtils(activity);
        utils.setUrl(UrlUtils.getSplash(activity, posId, extra));
        utils.setMothed("GET");
        utils.setListener(new IHttpFinishedListener() {
            @Override
            public void onSuccess(Object result) {
                showing = true;
                if (InterstitialAD.this.listener != null) {
                    InterstitialAD.this.listener.onADReceive();
                }
            }

            @Override
            public void onError(String error, int code) {
                if (InterstitialAD.this.listener != null) {
                    InterstitialAD.this.listener.onNoAD(new AdError(code, error));
                }
            }
        });
        utils.start();
    }

    /** Closes the ad when one is shown; the listener hears onADClosed. */
    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
    }
}
