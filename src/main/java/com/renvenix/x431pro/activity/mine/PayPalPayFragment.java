/*
 * Hosts a PayPal payment page in a WebView. onAttach reads the page URL from the "URL" argument
 * and logs it, and loadContent hands that URL to the WebView. onActivityCreated sets the title,
 * hides the right title menu and disables the home setting. onDestroyView turns the home setting
 * back on, so these two calls bracket the view's life.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;

import app.util4.Logger;
import app.util5.HomePageSettings;

public class PayPalPayFragment extends BaseWebFragment {
    /**
     * Keeps its empty default when there is no bundle; if the bundle lacks "URL", getString
     * returns null and replaces it.
     */
    public String url = "";


    private void setupView() {
        setTitle(R.string.mine_pap_pal_pay);
        resetRightTitleMenuVisible(false);
        // Must stay paired with the re-enable in onDestroyView, or home remains disabled after
        // leaving this page.
        HomePageSettings.setHomeEnabled(mContext, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getBundle();

        if (bundle != null) {
            url = bundle.getString("URL");
            Logger.log("PayPalPayFragment", "URL: " + url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupView();
    }

    @Override
    public void loadContent(WebView webView) {
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, Back steps back one page and returns true to consume the key;
        // every other path returns false, leaving the key to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {


        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        HomePageSettings.setHomeEnabled(mContext, true);

    }
}
