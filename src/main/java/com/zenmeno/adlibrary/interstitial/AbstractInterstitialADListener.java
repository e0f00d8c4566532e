package com.zenmeno.adlibrary.interstitial;

import com.zenmeno.adlibrary.utils.AdError;

/** What an interstitial ad tells its owner; each report is optional to handle. */
public abstract class AbstractInterstitialADListener {
    public void onNoAD(AdError error) {
    }

    public void onADReceive() {
    }

    public void onADClosed() {
    }

    public void onADClicked() {
    }

    public void onADClickedByApp(String type, String url) {
    }

    public void onAdError(AdError error) {
    }
}
