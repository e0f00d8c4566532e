/*
 * Hands every download the WebView starts to another app: onDownloadStart wraps the URL in an
 * ACTION_VIEW intent and starts it from the held Context, so the WebView saves nothing itself, and
 * the user agent, disposition, MIME type and length are only logged.
 */
package com.renvenix.diagnostic.online.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import log.Log2;
import log.LogFactory;

public class DiagnosticOnlineWebViewDownloadListener implements DownloadListener {
    public final static String className = DiagnosticOnlineWebViewDownloadListener.class.getName();
    public static Log2 logger = LogFactory.getLog(className);

    public final Context context;

    public DiagnosticOnlineWebViewDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (logger.isDebugEnabled()) {
            logger.fatal("onDownloadStart: url=" + url + "userAgent=" + userAgent
                    + "contentDisposition=" + contentDisposition + "mimetype=" + mimetype + "contentLength=" + contentLength);
        }
        // Only the URL is passed on; the receiving app makes its own request.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
