package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.renvenix.x431pro.activity.BaseWebFragment;

import app.util4.Logger;
import app.download.exception.RequestException;
import app.config.ConfigStore;

/**
 * Same page as the latest-message view, but the config value is a base URL to which the query is
 * appended here.
 */
public class MyMessageDetailFragment extends BaseWebFragment {
    public String pageUrl = "https://messages.example/static/mess_push/mess.html?appMsgId=%s";
    public String messageId = "";
    
    @Override
    public void loadContent(WebView webView) {
        ConfigStore store;
        try {
            store = ConfigStore.getInstance(mContext);
            // The store value is taken as the base only; "?appMsgId=%s" is added, so the stored
            // URL must not already carry a query. With none configured, the default above stays.
            String configured = store.getValue("mess_push");
            if (configured != null) {
                pageUrl = configured + "?appMsgId=%s";
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        String loadUrl = String.format(pageUrl, messageId);
        Logger.debug("dev", "loadUrl=" + loadUrl);
        webView.loadUrl(loadUrl);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getBundle();
        if (bundle != null) {
            // Set on attach, before loadContent builds the URL; stays "" without a bundle.
            this.messageId = bundle.getString("detailId");
        }
    }
}
