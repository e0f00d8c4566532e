package com.renvenix.diagnostic.online.web;

import android.app.Activity;
import android.webkit.WebChromeClient;

/** The chrome client of the diagnostic-online pages, bound to the activity that shows them. */
public class DiagnosticOnlineWebChromeClient extends WebChromeClient {
    public Activity activity;

    public DiagnosticOnlineWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
