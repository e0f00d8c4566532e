package com.zenmeno.adlibrary.banner;

import com.zenmeno.adlibrary.utils.AdError;

/** What a banner tells its owner; click and error reports are optional to handle. */
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public abstract void onADClicked();

    /** A click whose target the app opens itself (type as the server gives it, and the address). */
    public void onADClickedByApp(String type, String url) {
    }

    public void onADError(AdError error) {
    }
}
