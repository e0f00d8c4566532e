package com.zenmeno.adlibrary.interstitial;

import com.zenmeno.adlibrary.utils.AdError;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface AbstractInterstitialADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADClosed();

    void onADClicked();

    void onADClickedByApp(String type, String url);

    void onAdError(AdError error);
}
