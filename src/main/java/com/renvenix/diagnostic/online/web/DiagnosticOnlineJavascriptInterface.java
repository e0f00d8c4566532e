/*
 * Bridges Java and page script in a WebView: two methods build small JavaScript programs and run
 * them in the current page, and the annotated methods are entry points that page script can call
 * back into. attachSignInfoToFormAction injects, only for pages on a trusted host, a script that
 * walks every form and calls attachSignInfoToTraditionalUrl to rewrite its action with signing
 * data drawn from the held DosHttpRequest. removeYuanzhengOnHrefClick turns onclick-driven links
 * into plain href links, getWebViewContent receives the page HTML for logging, and isOk shows a
 * message on the held Activity. All fields are set once in the constructor and never change.
 */
package com.renvenix.diagnostic.online.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.diagnostic.online.dos.util.AlertUtil;
import app.diagnostic.online.util.DiagnosticOnlineSettings;
import app.diagnostic.online.util.DiagnosticOnlineUtil;
import app.diagnostic.request.DosHttpRequest;
import app.http.HttpRequests;
import app.util.StringUtils;
import app.util.UrlUtils2;
import log.Log2;
import log.LogFactory;

public class DiagnosticOnlineJavascriptInterface {

    public static Log2 logger = LogFactory.getLog(DiagnosticOnlineJavascriptInterface.class.getName());

    /**
     * Passed to DiagnosticOnlineUtil.attachSignInfoToUrl each time page script asks for a signed
     * form URL.
     */
    public final DosHttpRequest httpRequest;

    /**
     * Name the WebViewClient splices into its onPageFinished script; the form script below calls
     * the fixed global diagnosticOnlineAndroid instead, so both work only if this value is that
     * name.
     */
    public final String interfaceName;

    /**
     * Parent for the alerts raised by isOk.
     */
    public final Activity activity;

    public DiagnosticOnlineJavascriptInterface(String interfaceName, Activity activity,
                                               DosHttpRequest httpRequest) {
        super();
        this.interfaceName = interfaceName;
        this.activity = activity;
        this.httpRequest = httpRequest;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * The trust check uses the host of webView.getUrl(), the page as loaded, not the hosts that
     * its forms post to.
     */
    public void attachSignInfoToFormAction(WebView webView) {
        if (webView == null) {
            logger.severe("DiagnosticOnlineJavascriptInterface.attachSignInfoToFormAction: webView=" + webView);
            return;
        }
        String webViewUrl = webView.getUrl();
        if (logger.isDebugEnabled()) {
            logger.fatal("DiagnosticOnlineJavascriptInterface.attachSignInfoToFormAction: webViewUrl="
                    + webViewUrl + " originalUrl=" + webView.getOriginalUrl());
        }
        String webViewHost = UrlUtils2.getHost(webViewUrl);
        String noProxyHosts = DiagnosticOnlineSettings.getDosTrustHosts();
        boolean inNoProxy = false;
        // Both the host and the trusted list must be non-blank; otherwise inNoProxy stays false
        // and nothing is injected.
        if (!StringUtils.isBlank(webViewHost) && !StringUtils.isBlank(noProxyHosts)) {
            inNoProxy = HttpRequests.isHostInNoProxy(noProxyHosts, webViewHost);
        }
        if (inNoProxy) {//只处理受信任的域名

            StringBuilder buff = new StringBuilder(1000);
            // The script stops with an alert if the bridge object or its method is missing. For
            // each form it skips an absent, empty or literal "null" action and any action already
            // holding ?sign= or &sign=, so a second run does not sign again; every other action is
            // replaced by the URL the Java method returns. For example /submit?a=1 is rewritten,
            // while /submit?sign=x is left alone.
            buff.append("javascript:(function(){\r\n")
                    .append("  if(typeof(diagnosticOnlineAndroid) == 'undefined'){\r\n")
                    .append("      alert(\"HTML diagnosticOnlineAndroid object is not exists!!!\");\r\n")
                    .append("      return;\r\n")
                    .append("  } else if(typeof(diagnosticOnlineAndroid.attachSignInfoToTraditionalUrl) == 'undefined'){\r\n")
                    .append("      alert(\"HTML diagnosticOnlineAndroid.attachSignInfoToTraditionalUrl function is not exists!!!\");\r\n")
                    .append("      return;\r\n")
                    .append("  }\r\n")
                    .append("  var formElementArr = document.getElementsByTagName(\"form\");\r\n")
                    .append("  var formElementArrLength = (formElementArr ? formElementArr.length : -1);\r\n")
                    .append("  for (var i = 0; i < formElementArrLength; i++) {\r\n")
                    .append("    var actionNode = formElementArr[i].getAttributeNode(\"action\");\r\n")
                    .append("    var actionNodeValue = (actionNode ? actionNode.nodeValue : \"\");\r\n")
                    .append("    if (actionNodeValue==\"\" || typeof(actionNodeValue) == \"undefined\"  || actionNodeValue == \"null\") {\r\n")
                    .append("      continue;\r\n")
                    .append("    }\r\n")
                    .append("    var startIndex0 = actionNodeValue.indexOf(\"?sign=\");\r\n")
                    .append("    var startIndex1 = actionNodeValue.indexOf(\"&sign=\");\r\n")
                    .append("    if (startIndex0 >= 0 || startIndex1 >=0 ) {\r\n")
                    .append("      continue;\r\n")
                    .append("    }\r\n")
                    .append("    var newUrl = diagnosticOnlineAndroid.attachSignInfoToTraditionalUrl(window.location.href, actionNodeValue);\r\n")
                    .append("    formElementArr[i].action = newUrl;\r\n")
                    .append("  }\r\n")
                    .append("})()\r\n");
            String javascriptStr = buff.toString();
            if (logger.isDebugEnabled()) {
                logger.fatal("DiagnosticOnlineJavascriptInterface.attachSignInfoToFormAction: webViewUrl="
                        + webViewUrl + " javascriptCode=" + javascriptStr);
            }
            // evaluateJavascript exists from KitKat on; older WebViews run the same javascript:
            // string by loading it as a URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascriptStr, null);
            } else {
                webView.loadUrl(javascriptStr);
            }
        }
    }

    /**
     * Returns whatever DiagnosticOnlineUtil.attachSignInfoToUrl builds from the page URL, the form
     * action and this.httpRequest; the calling script writes that value straight into the form's
     * action.
     */
    @JavascriptInterface
    public String attachSignInfoToTraditionalUrl(String parentUrl, String url) {
        String newUrl = DiagnosticOnlineUtil.attachSignInfoToUrl(parentUrl, url, this.httpRequest);
        if (logger.isDebugEnabled()) {
            logger.fatal("attachSignInfoToTraditionalUrl: parentUrl=" + parentUrl
                    + " url=" + url + " newUrl=" + newUrl + " this.dosHttpRequest=" + this.httpRequest);
        }
        return newUrl;
    }

    /**
     * Unlike attachSignInfoToFormAction, this runs on every page whatever its host.
     */
    public void removeYuanzhengOnHrefClick(WebView webView) {
        if (webView == null) {
            logger.severe("DiagnosticOnlineJavascriptInterface.removeYuanzhengOnHrefClick: webView=" + webView);
            return;
        }
        String webViewUrl = webView.getUrl();
        if (logger.isDebugEnabled()) {
            logger.fatal("DiagnosticOnlineJavascriptInterface.removeYuanzhengOnHrefClick: webViewUrl="
                    + webViewUrl + " originalUrl=" + webView.getOriginalUrl());
        }
        StringBuilder buff = new StringBuilder(1000);
        // For each link whose onclick text contains Yuanzheng.onHrefClick(' the script takes the
        // text up to the next ') as the new href and replaces onclick with an empty function, so
        // the link then navigates normally. 23 is the length of that marker, putting startIndex on
        // the first character of the argument: onclick="Yuanzheng.onHrefClick('/a/b')" yields href
        // /a/b. A missing onclick reads as the string "null", which never holds the marker, so
        // that link is skipped.
        buff.append("javascript:(function(){\r\n")
                .append("  var hyperlinkElementArr = document.getElementsByTagName(\"a\");\r\n")
                .append("  var hyperlinkElementArrLength = (hyperlinkElementArr ? hyperlinkElementArr.length : -1);\r\n")
                .append("  for (var i = 0; i < hyperlinkElementArrLength; i++) {\r\n")
                .append("    var onclickNode = hyperlinkElementArr[i].getAttributeNode(\"onclick\");\r\n")
                .append("    var onclickNodeValue = (onclickNode ? onclickNode.nodeValue : \"null\");\r\n")
                .append("    var startIndex = onclickNodeValue.indexOf(\"Yuanzheng.onHrefClick('\");\r\n")
                .append("    if (startIndex <= -1) {\r\n")
                .append("      continue;\r\n")
                .append("    }\r\n")
                .append("    startIndex = startIndex + 23;\r\n")
                .append("    var endIndex = onclickNodeValue.indexOf(\"')\", startIndex);\r\n")
                .append("    var hrefValue = onclickNodeValue.substring(startIndex, endIndex);\r\n")
                .append("    hyperlinkElementArr[i].onclick = new Function();\r\n")
                .append("    hyperlinkElementArr[i].href = hrefValue;\r\n")
                .append("  }\r\n")
                .append("})()\r\n");
        String javascriptStr = buff.toString();
        if (logger.isDebugEnabled()) {
            logger.fatal("DiagnosticOnlineJavascriptInterface.removeYuanzhengOnHrefClick: webViewUrl="
                    + webViewUrl + " javascriptCode=" + javascriptStr);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascriptStr, null);
        } else {
            webView.loadUrl(javascriptStr);
        }
    }

    /**
     * Fed the URL, content type and full HTML by the script queued in onPageFinished; the content
     * is only logged, cut to 200 characters with a ...... suffix, and returned unchanged, and a
     * null content logs length -1.
     */
    @JavascriptInterface
    public String getWebViewContent(String url, String contentType, String content) {
        int contentLength = (content == null ? -1 : content.length());
        if (logger.isDebugEnabled()) {
            logger.fatal("DiagnosticOnlineJavascriptInterface.getWebViewContent: url="
                    + url + " contentType=" + contentType + " contentLength=" + contentLength
                    + " content=" + StringUtils.truncateWithSuffix(200, "......", content));
        }
        return content;
    }

    @JavascriptInterface
    public void isOk(String msg) {
        // Logged whatever the debug level, before the alert is shown.
        logger.fatal("DiagnosticOnlineJavascriptInterface.isOk(String msg) msg=" + msg);
        AlertUtil.showAlert(this.activity, msg);
    }


}
