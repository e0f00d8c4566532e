package app.diagnose.data.provider;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import app.ui.dialog2.BaseDialog;

/**
 * A service provider's page in a dialog. The page calls provider.sendData(text) to answer the
 * diagnosis and provider.close() when it is done; the diagnosis's data reach the page through the
 * page's functions of the same names as ProviderWebHelper's (onRequestData, onResultData).
 */
public class ProviderWebDialog extends BaseDialog {
    public WebView webView;
    public ProviderWebHelper helper;

    public ProviderWebDialog(Context context, String url, ProviderWebHelper helper) {
        super(context);
        this.helper = helper;
        createCustomView();
        webView.loadUrl(url);
    }

    @Override
    public View createCustomView() {
        if (webView == null) {
            webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void sendData(String data) {
                    helper.sendToDiagnose(data);
                }

                @JavascriptInterface
                public void close() {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }, "provider");
        }
        return webView;
    }

    /** Calls the page's function with the text as its one argument. */
    public void callPage(final String function, String data) {
        final String script = function + "(" + JSONObject.quote(data == null ? "" : data) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
