// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), a browser engine that Maven Central
// does not serve: it hands on to the platform android.webkit.WebView.
package com.tencent.smtt.export.external.interfaces;

public interface MediaAccessPermissionsCallback {
    long BITMASK_RESOURCE_VIDEO_CAPTURE = 2L;
    long BITMASK_RESOURCE_AUDIO_CAPTURE = 4L;

    void invoke(String origin, long resources, boolean allow);
}
