/*
 * Web fragment that loads a page whose address comes from the fragment bundle under "url". Before
 * loading, it checks for a network; when there is none, it sends message 1 to the inherited
 * progressHandler, shows a toast and skips the load.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;

import app.util3.ToastUtils;
import app.util5.NetworkUtils;

public class UniversityWebViewFragment extends BaseWebFragment {
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getBundle();
        if(args != null) {
            // url stays null when no bundle is supplied.
            url = args.getString("url");
        }
    }

    @Override
    public void loadContent(WebView webView) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            progressHandler.obtainMessage(1).sendToTarget();
            ToastUtils.show(mContext, R.string.common_network_unavailable);
            return;
        } else {
            webView.loadUrl(url);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
