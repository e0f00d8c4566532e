/*
 * Keeps one WebView per URL in a lazily created shared instance, so a promotion page can be reused
 * instead of rebuilt. obtainWebView creates a view on first use, or returns the cached view after
 * detaching it from its old parent. Detaching is done on the main thread. destroyWebView removes
 * an entry from the map and blanks and pauses its view, and destroyAll posts that for every cached
 * URL.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is responsible for caching and restoring web views.
 */

public class WebViewCache {

    public static WebViewCache instance;
    /**
     * Keyed by the exact URL string; a removed entry is created again on the next obtainWebView
     * for that URL.
     */
    public HashMap<String, WebView> webViews = new HashMap<>();

    public WebViewCache() {

    }

    public static WebViewCache getInstance() {
        if (instance == null) {
            instance = new WebViewCache();
        }
        return instance;
    }

    public WebView obtainWebView(String url, Context context) {
        WebView webView = webViews.get(url);
        if(webView == null) {
            // The context passed on this first call is the one the cached view keeps for later
            // callers.
            webView = new WebView(context);
            webViews.put(url, webView);
        } else if (webView.getParent() != null && Looper.myLooper() == Looper.getMainLooper()) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        } else {
            detachFromParent(webView);
        }
        return  webView;
    }

    /**
     * Removal is posted to the main thread. The parent is checked again inside the task, because
     * it may have changed before the task runs.
     */
    public void detachFromParent(final WebView webView) {
        if(webView.getParent() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                }
            });
        }
    }

    public void destroyWebView(String url) {
        // The entry leaves the map first, so a later obtainWebView for this URL creates a new
        // view.
        WebView removedView = webViews.remove(url);
        if(removedView != null) {
            try {
                detachFromParent(removedView);
                removedView.loadUrl("about:blank");
                removedView.onPause();
                removedView.removeAllViews();
                removedView.destroyDrawingCache();
            }catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    public void destroyAll() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // iterate over a copy, destroyWebView removes entries from the map
                    for(final String key:new ArrayList<>(webViews.keySet())) {
                        destroyWebView(key);
                    }
                } catch (Throwable e) {
                    Logger.error("failed to destroy webView " + e.getMessage());
                }
            }
        });
    }

}
