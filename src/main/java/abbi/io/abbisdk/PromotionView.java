package abbi.io.abbisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * This view is responsible for managing a single promotion.
 */
public class PromotionView extends RelativeLayout implements EventBus.BroadcastListener {

    public CaptureStep promotion;
    /**
     * Held weakly, so this view does not keep the listener alive; each use checks get() for null.
     */
    public WeakReference<AdManager.Listener> listenerRef;
    public Widget pageItem;
    public WebView webView;
    /**
     * Set on the first URL that matches the pattern; later finished loads return early.
     */
    public boolean loaded;

    public PromotionView(Context context, CaptureStep promotion, ComponentModel componentModel, Widget pageItem, AdManager.Listener listener) {
        super(context);
        try{
            this.promotion = promotion;
            this.loaded = false;
            this.pageItem = pageItem;
            this.listenerRef = new WeakReference<>(listener);

            // Created as MATCH_PARENT, then width and height are replaced with the screen size in
            // pixels.
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            Point screenSize = ViewUtils.getScreenSize();
            params.width = screenSize.x;
            params.height = screenSize.y;

            params.addRule(CENTER_IN_PARENT, TRUE);
            this.setLayoutParams(params);

            // Receives the params just set, so the component model adjusts the screen-sized
            // layout.
            CtaViewFactory.applyModel(this, (LayoutParams) this.getLayoutParams(),componentModel);

            this.setClickable(true);

            // Must run before loadUrl, which does nothing while webView is null.
            createWebView(context);
            loadUrl();
            EventBus.getInstance().register(this,"walkme.sdk.PROMOTION_DESTROYED");

        }catch (Exception e){
            Logger.error("Failed to create promotion");
        }
    }

    private void loadUrl() {
        String url = getUrl();
        if(url!=null) {
            if(!url.contains("http")) {
                url = "http://" + url;
            }
            if(webView != null && !url.equals(webView.getOriginalUrl())) {
                webView.loadUrl(url);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createWebView(Context context) {
        final String url = getUrl();
        // Runs only without a WebView and with a URL. The cache keys views by URL, so views for
        // the same URL get the same WebView instance, and obtainWebView detaches it from its
        // previous parent.
        if(webView == null && url!=null) {
            webView = WebViewCache.getInstance().obtainWebView(url, context);

            //this webviewclient only needed for close action
            WebViewClient webViewClient = new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String finishedUrl) {
                    super.onPageFinished(view, finishedUrl);

                    if(isPageLoaded()) return;

                    Logger.debug("did finish loading url "+finishedUrl);
                    if(getPageItem()!=null) {

                        String matchPattern = getPageItem().getMatchPattern();
                        if(matchPattern != null) {

                            // String.matches needs the whole URL to match the regular expression,
                            // not just a part of it.
                            if(finishedUrl.matches(matchPattern)) {

                                // The page item id becomes the first argument and the promotion id
                                // the third.
                                long cta_id = getPromotion().getPromotionId();
                                if(getListenerRef() != null && getListenerRef().get() != null) {
                                    getListenerRef().get().onCtaEvent(getPageItem().getId(),"abbi://ok",cta_id);
                                }
                                EventBus.getInstance().broadcast("walkme.sdk.PROMOTION_CALL_DISMISS",null);
                                setPageLoaded(true);
                            }
                        }
                    }

                }
            };

            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(webViewClient);
            // Replaces any chrome client a cached WebView had, so fullscreen video is handled by
            // this view's page.
            webView.setWebChromeClient(new FullscreenChromeClient());

            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            this.addView(webView);
        }
    }

    private boolean isPageLoaded() {
        return loaded;
    }

    private boolean setPageLoaded(boolean loaded) {
        this.loaded = loaded;
        return loaded;
    }

    private Widget getPageItem() {
        return pageItem;
    }

    /**
     * Only detaches the view from its parent and drops this reference; the WebView stays in the
     * cache map for reuse.
     */
    private void destroyWebView() {
        if(webView != null) {
            WebViewCache.getInstance().detachFromParent(webView);
        }
        webView = null;
    }

    /**
     * Returns the page item's value when there is one; otherwise the first widget keyed "url", in
     * the iteration order of the layouts' values. Returns null when neither exists, and then no
     * WebView is created.
     */
    private String getUrl() {
        if(pageItem != null) {
            return pageItem.getValue();
        }

        for(ScreenLayout screenLayout:getPromotion().getLayouts().values()) {
            if(screenLayout.getWidgets()!=null) {
                for(Widget widget:screenLayout.getWidgets()) {
                    if(widget.getKey().equals("url")) {
                        return widget.getValue();
                    }
                }
            }
        }

        return null;
    }

    private CaptureStep getPromotion() {
        return promotion;
    }

    private WeakReference<AdManager.Listener> getListenerRef() {
        return listenerRef;
    }

    @Override
    public void onBroadcastEvent(final String key, Bundle data) {
        // Reacts only to PROMOTION_DESTROYED carrying this promotion's id; broadcasts without data
        // are ignored.
        if ("walkme.sdk.PROMOTION_DESTROYED".equals(key) && data != null
                && data.getLong("promotion_id") == promotion.getPromotionId()) {
            destroyWebView();
        }
    }
}
