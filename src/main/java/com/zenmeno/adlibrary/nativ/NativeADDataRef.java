package com.zenmeno.adlibrary.nativ;

import android.view.View;
import java.util.List;

public interface NativeADDataRef {
    void onClicked(View view);

    void onExposured(View arg0);

    String getTitle();

    String getDesc();

    List<String> getImgList();

    String getImgUrl();

    int getAdPatternType();

    String getIconUrl();

    boolean isAPP();

    int getAPPStatus();

    int getAPPScore();

    int getProgress();

    void negativeFeedback();

    String getUrlType();

    boolean equalsAdData(NativeADDataRef arg0);

    long getDownloadCount();

    double getAPPPrice();

    String getClickUrl();
}
