/*
 * Web fragment that loads the URL passed under the "URL" key of its bundle. onActivityCreated
 * reads the URL, and loadContent loads it only when a network is available; otherwise it sends
 * message 1 to progressHandler and shows a toast.
 */
package com.renvenix.x431pro.module.ad;

import android.os.Bundle;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;

import app.util3.ToastUtils;
import app.util5.NetworkUtils;

public class ADShowFragment extends BaseWebFragment {

    /**
     * Null until onActivityCreated finds a bundle; an empty string if the key is missing.
     */
    public String url;
    // load webview
    @Override
    public void loadContent(WebView webview) {
        if(NetworkUtils.isNetworkAvailable(mContext)) {
            // load url
            webview.loadUrl(url);
        } else {
            // Without a network nothing is loaded; message 1 goes to the inherited
            // progressHandler.
            progressHandler.obtainMessage(1).sendToTarget();
            ToastUtils.show(mContext, R.string.common_network_unavailable);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundle();
        if (bundle != null) {
            url = bundle.getString("URL", "");
        }
    }
}
