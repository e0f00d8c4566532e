// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), a browser engine that Maven Central
// does not serve: it hands on to the platform android.webkit.WebView.
// App cache and plug-ins are gone from the platform engine: their settings change nothing.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_CACHE_ONLY = android.webkit.WebSettings.LOAD_CACHE_ONLY;

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        this.s = settings;
    }

    public void setSupportZoom(boolean v) { s.setSupportZoom(v); }
    public void setUseWideViewPort(boolean v) { s.setUseWideViewPort(v); }
    public void setLoadWithOverviewMode(boolean v) { s.setLoadWithOverviewMode(v); }
    public void setJavaScriptEnabled(boolean v) { s.setJavaScriptEnabled(v); }
    public void setBuiltInZoomControls(boolean v) { s.setBuiltInZoomControls(v); }
    public void setDisplayZoomControls(boolean v) { s.setDisplayZoomControls(v); }
    public void setAllowFileAccess(boolean v) { s.setAllowFileAccess(v); }
    public void setAllowContentAccess(boolean v) { s.setAllowContentAccess(v); }
    public void setAllowFileAccessFromFileURLs(boolean v) { s.setAllowFileAccessFromFileURLs(v); }
    public void setAllowUniversalAccessFromFileURLs(boolean v) { s.setAllowUniversalAccessFromFileURLs(v); }
    public void setLoadsImagesAutomatically(boolean v) { s.setLoadsImagesAutomatically(v); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
    public void setMediaPlaybackRequiresUserGesture(boolean v) { s.setMediaPlaybackRequiresUserGesture(v); }
    public void setDomStorageEnabled(boolean v) { s.setDomStorageEnabled(v); }
    public void setDatabaseEnabled(boolean v) { s.setDatabaseEnabled(v); }
    public void setGeolocationEnabled(boolean v) { s.setGeolocationEnabled(v); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setTextZoom(int percent) { s.setTextZoom(percent); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean v) { s.setJavaScriptCanOpenWindowsAutomatically(v); }
    public void setAppCacheEnabled(boolean v) { }
    public void setAppCacheMaxSize(long size) { }
    public void setPluginState(PluginState state) { }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }
}
