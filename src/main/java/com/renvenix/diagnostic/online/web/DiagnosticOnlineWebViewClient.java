/*
 * Controls navigation in the diagnostic WebView: every link the page follows is taken over, given
 * request headers and, when the target is on a trusted host and the current page is signed in,
 * rewritten with fresh signing parameters before this class loads it itself. Both
 * shouldOverrideUrlLoading overloads build a header map and hand it to
 * shouldOverrideUrlLoadingCore, which always returns true so the WebView never loads the original
 * request on its own. When a page finishes, the held DiagnosticOnlineJavascriptInterface rewrites
 * links and form actions and sends the page HTML back to Java. Load errors are logged and routed
 * to handleReceivedError, and SSL errors are left to the user through a dialog.
 */
package com.renvenix.diagnostic.online.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.support.annotation.RequiresApi;

import app.diagnostic.online.util.AppContextHolder;
import app.diagnostic.online.util.DiagnosticOnlineSettings;
import app.diagnostic.online.util.DiagnosticOnlineUtil;
import app.diagnostic.online.util.UrlBuilder;
import app.common.model.KeyValuePair;
import app.diagnostic.request.DosHttpRequest;
import app.http.HttpHeaders;
import app.http.HttpRequests;
import app.util.StringUtils;
import app.util.UrlUtils2;
import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;
import log.Log2;
import log.LogFactory;

import java.util.Map;

public class DiagnosticOnlineWebViewClient extends WebViewClient {
    public static final String className = DiagnosticOnlineWebViewClient.class.getName();

    public final static Log2 logger = LogFactory.getLog(className);

    /**
     * Source of the key pair from DiagnosticOnlineBusiness.getSignKeyPair that signs rewritten
     * URLs.
     */
    public final DosHttpRequest httpRequest;

    /**
     * Starts external apps for payment schemes and builds the SSL error dialog.
     */
    public final Context context;

    /**
     * May be null; onPageFinished then injects no script at all.
     */
    public final DiagnosticOnlineJavascriptInterface javascriptInterface;

    public DiagnosticOnlineWebViewClient(DiagnosticOnlineJavascriptInterface javascriptInterface,
                                         Context context, DosHttpRequest httpRequest) {
        this.javascriptInterface = javascriptInterface;
        this.context = context;
        this.httpRequest = httpRequest;
    }

    /**
     * 处理onReceivedError类回调事件。确保不论哪个回调被触发都能进行处理。
     */
    public void handleReceivedError(WebView webView, int errorCode, String description,
                                    String failingUrl) {
    }

    /**
     * 重载核心方法：主要用于动态修改url，加入签名等认证信息。
     */
    public final boolean shouldOverrideUrlLoadingCore(WebView webView, String url, Map<String, String> parameterRequestHeaderMap) {
        // newUrl stays equal to url unless signing succeeds, so every skip or caught exception
        // below still loads the original address.
        String newUrl = url;
        // Signing values are read from the query of the page now shown, not from the target url;
        // the target only supplies its origin and path.
        String webViewUrl = webView.getUrl();
        //WeiXin pay, Ali pay等
        if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mqqapi://")) {
            // Payment app schemes go to whichever installed app handles them through ACTION_VIEW,
            // and the WebView does not load them.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return true;
        }

        String urlHost = UrlUtils2.getHost(url);

        WebSettings webSettings = webView.getSettings();
        String noProxyHosts = DiagnosticOnlineSettings.getDosTrustHosts();
        boolean inNoProxy = false;
        // A blank target host or a blank trusted list leaves inNoProxy false, so the url is
        // treated as untrusted.
        if (!StringUtils.isBlank(urlHost) && !StringUtils.isBlank(noProxyHosts)) {
            inNoProxy = HttpRequests.isHostInNoProxy(noProxyHosts, urlHost);
        }
        if (inNoProxy) {//只对白名单定义的域名处理url

            if (logger.isDebugEnabled()) {
                logger.fatal("shouldOverrideUrlLoadingCore: webView.getId()=" + webView.getId()
                        + " webView.hashCode()=" + webView.hashCode() + " requestId=" + HttpHeaders.getValueIgnoreCase(parameterRequestHeaderMap, "requestid")
                        + " host=" + urlHost + " url=" + url + " webViewUrl=" + webViewUrl
                        + " parameterRequestHeaderMap=" + parameterRequestHeaderMap
                        + " webSettings.getUserAgentString()=" + webSettings.getUserAgentString());
            }

            try {
                if (url.indexOf("&sign=") > -1 || url.indexOf("?sign=") > -1) {
                    //只处理参数没有认证信息的呼叫
                } else {
                    Map<String, Object> urlQueryParamMap = UrlBuilder.parseParams(webViewUrl);
                    String signStr = UrlBuilder.getSign(urlQueryParamMap);
                    String diagServerNo = UrlBuilder.getCc(urlQueryParamMap);
                    String token = UrlBuilder.getCcToken(urlQueryParamMap);
                    // The current page's query must hold non-blank values for getSign, getCc and
                    // getCcToken; if any is blank the target is loaded unchanged.
                    if (StringUtils.isBlank(signStr) || StringUtils.isBlank(diagServerNo) || StringUtils.isBlank(token)) {
                        //没有认证也不处理
                    } else {//只处理已经成功登陆的http请求

                        // The new URL is built from the target's origin and path, the app id and
                        // version, the biz code, service code and VIN copied from the current
                        // page, the VCI serial number and the current time in milliseconds, with
                        // the key pair; the target's own query string is not among the arguments.
                        KeyValuePair<String, String> pair = DiagnosticOnlineBusiness.getSignKeyPair(this.httpRequest);
                        String origin = UrlUtils2.getOrigin(url);
                        String path = UrlUtils2.getPath(url);
                        String appId = AppContextHolder.getApplicationId();
                        String appversion = AppContextHolder.getApplicationVersionName();
                        String bizCode = UrlBuilder.getBizCode(urlQueryParamMap);
                        String serviceCode = UrlBuilder.getServiceCode(urlQueryParamMap);
                        String vinStr = UrlBuilder.getVin(urlQueryParamMap);
                        long now = System.currentTimeMillis();
                        String vciSn = DiagnosticOnlineSettings.getVciSn();
                        newUrl = UrlBuilder.buildUrl(pair.getValue(), origin, null, null, null, path, vciSn, pair.getKey(),
                                appId, appversion, bizCode, serviceCode, vinStr, now, null);
                    }
                }
            } catch (Exception e) {
                // A failure while signing is logged and swallowed; newUrl keeps the original url,
                // which is loaded below.
                logger.fatalException("shouldOverrideUrlLoadingCore url=" + url, e);
            }

        } else {
            // For untrusted hosts an empty x-requested-with entry is added to the headers sent
            // with the load.
            parameterRequestHeaderMap.put("x-requested-with", "");
        }

        if (logger.isDebugEnabled()) {
            logger.fatal("shouldOverrideUrlLoadingCore: webView.getId()=" + webView.getId()
                    + " webView.hashCode()=" + webView.hashCode() + " requestId=" + HttpHeaders.getValueIgnoreCase(parameterRequestHeaderMap, "requestid")
                    + " url=" + url + " webViewUrl=" + webViewUrl + " newUrl=" + newUrl + " parameterRequestHeaderMap=" + parameterRequestHeaderMap
                    + " webSettings.getUserAgentString()=" + webSettings.getUserAgentString());
        }
        // Headers go with the load only when the map has entries. Every branch returns true, so
        // the WebView's own handling of the request is dropped and this load takes its place.
        if (parameterRequestHeaderMap != null && !parameterRequestHeaderMap.isEmpty()) {
            webView.loadUrl(newUrl, parameterRequestHeaderMap);
        } else {
            webView.loadUrl(newUrl);
        }
        return true;
    }


    /**
     * Runs the link rewrite, then form signing, then queues a script that passes the URL, content
     * type and full HTML to getWebViewContent.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        String webViewUrl = webView.getUrl();
        if (logger.isDebugEnabled()) {
            logger.fatal("onPageFinished: webView.getId()=" + webView.getId() + " webView.hashCode()=" + webView.hashCode()
                    + " url=" + url + " webViewUrl=" + webViewUrl);
        }

        if (this.javascriptInterface != null) {

            javascriptInterface.removeYuanzhengOnHrefClick(webView);
            javascriptInterface.attachSignInfoToFormAction(webView);

            StringBuilder buff = new StringBuilder(1000);
            // The interface name is spliced into the script, so it must match the name under which
            // page script sees the interface object.
            buff.append("javascript:(function(){ ")
                    .append(javascriptInterface.getInterfaceName()).append(".getWebViewContent(window.location.href,document.contentType, document.documentElement.outerHTML);")
                    .append("})()");
            String contentJs = buff.toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(contentJs, null);
            } else {
                webView.loadUrl(contentJs);
            }
        }
    }

    /**
     * Older error callback; both overloads log and pass the same four values to
     * handleReceivedError, so an override there sees errors from either path.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
                                String failingUrl) {
        String webViewUrl = webView.getUrl();
        logger.severe("onReceivedError(WebView webView, int errorCode, String description, String failingUrl): failingUrl="
                + failingUrl + " webViewUrl=" + webViewUrl + " errorCode=" + errorCode + " description=" + description);
        this.handleReceivedError(webView, errorCode, description, failingUrl);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        String webViewUrl = webView.getUrl();
        int errorCode = webResourceError.getErrorCode();
        // The failing request URL is logged beside the page URL because the two can differ.
        String description = webResourceError.getDescription().toString();
        String url = webResourceRequest.getUrl().toString();
        logger.severe("onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError): url="
                + url + " webViewUrl=" + webViewUrl + " errorCode=" + errorCode + " description=" + description);
        this.handleReceivedError(webView, errorCode, description, url);
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                                    WebResourceResponse webResourceResponse) {
        String webViewUrl = webView.getUrl();
        logger.severe("onReceivedHttpError: url=" + webResourceRequest.getUrl().toString()
                + " webViewUrl=" + webViewUrl + " statusCode=" + webResourceResponse.getStatusCode()
                + " reasonPhrase=" + webResourceResponse.getReasonPhrase());
        // HTTP error statuses are only logged; default handling then runs unchanged.
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
        // webView and sslError are null-checked only for the log message.
        String webViewUrl = webView == null ? "null" : webView.getUrl();
        String url = sslError == null ? "" : sslError.getUrl();
        logger.severe("onReceivedSslError: SSL Certificate Invalid. sslError.getUrl()=" + url
                + " webViewUrl=" + webViewUrl
                + " sslError=" + sslError);

        // The load stays suspended until the user picks a button: Continue calls handler.proceed()
        // and goes on despite the certificate error, Cancel calls handler.cancel() and stops the
        // load.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Error: SSL Certificate Invalid");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        // Built from the target url and the original request's headers, so the core method can
        // forward them with its own load.
        Map<String, String> newRequestHeaderMap = DiagnosticOnlineUtil.createRequestHeaderMap(url,
                webResourceRequest.getRequestHeaders(), false, true, false);
        if (logger.isDebugEnabled()) {
            logger.fatal("shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest): url=" + url + " webView.getUrl()=" + webView.getUrl()
                    + " webView.getOriginalUrl()=" + webView.getOriginalUrl()
                    + " webResourceRequest.getRequestHeaders()=" + webResourceRequest.getRequestHeaders()
                    + " newRequestHeaderMap=" + newRequestHeaderMap);
        }
        // The core result is always true, so this callback always takes over the navigation.
        return this.shouldOverrideUrlLoadingCore(webView, url, newRequestHeaderMap);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (logger.isDebugEnabled()) {
            logger.fatal("shouldOverrideUrlLoading(WebView webView, String url): url=" + url + " webView.getUrl()=" + webView.getUrl()
                    + " webView.getOriginalUrl()=" + webView.getOriginalUrl());
        }
        // The older callback gets no request headers, so the map is built from the url alone with
        // addXlink false before the same core path runs.
        boolean addXlink = false;
        Map<String, String> newRequestHeaderMap = DiagnosticOnlineUtil.createRequestHeaderMap(url,
                addXlink, true, false);
        return this.shouldOverrideUrlLoadingCore(webView, url, newRequestHeaderMap);
    }
}
