/*
 * Shows a report page in a WebView and lets the Back key step back through the page's history.
 * When attached to a GoloFunctionActivity, the fragment keeps that activity as its KeyHandlerHost.
 * It registers itself as the key handler once the activity is created and unregisters in
 * onDestroyView. The URL comes from the "urlkey" bundle entry read in onAttach, and loadContent
 * loads it.
 */
package com.renvenix.x431pro.activity.golo.tab;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renvenix.x431pro.activity.BaseWebFragment;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;

import common.lib.pro.callback.KeyHandlerHost;

public class WebHistoryReportFragment extends BaseWebFragment implements KeyHandlerHost.KeyHandler {

    public String reportUrl = "";

    public KeyHandlerHost keyHandlerHost = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.keyHandlerHost != null) {
            this.keyHandlerHost.setKeyHandler(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GoloFunctionActivity) {
            try {
                this.keyHandlerHost = (KeyHandlerHost) activity;
            } catch (Exception e) {
                Log.e("devlog", "attatch err2:" + e.toString());
                throw new ClassCastException(activity.toString() + " must implement onGoloDataListenter");
            }
        }
        // With no bundle, reportUrl keeps its empty default. With a bundle but no "urlkey" entry,
        // getString returns null, and loadContent passes that null on.
        Bundle arg = getBundle();
        if (arg != null) {
            this.reportUrl = arg.getString("urlkey");
            arg.getInt("flag", -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.keyHandlerHost != null) {
            this.keyHandlerHost.setKeyHandler(null);
        }
    }

    @Override
    public void loadContent(WebView view) {
        view.loadUrl(this.reportUrl);
    }

    /**
     * Key code 4 is KEYCODE_BACK. Returning false for other keys, or when the page has no history,
     * lets the host activity handle the key itself.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent event) {
        if (paramInt != 4 || !this.webView.canGoBack()) {
            return false;
        }
        this.webView.goBack();
        return true;
    }
}
