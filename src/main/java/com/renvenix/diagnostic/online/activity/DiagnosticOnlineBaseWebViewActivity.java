/*
 * Builds a screen of stacked WebViews, one for each request in a JSON list passed as the
 * "dosHttpRequestList" intent extra. onCreate parses the list and, for each request, creates a
 * WebView in one shared RelativeLayout and takes its URL and headers from
 * DosHttpBusiness.createHttpRequest. It then configures the view's settings, attaches the
 * JavaScript interface, clients and download listener, and loads the page. Every view created is
 * kept in webViews: onKeyDown walks that list to step back through history, and onDestroy walks it
 * to detach and destroy the views.
 */
package com.renvenix.diagnostic.online.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;
import com.renvenix.diagnostic.online.web.DiagnosticOnlineJavascriptInterface;
import com.renvenix.diagnostic.online.web.DiagnosticOnlineWebChromeClient;
import com.renvenix.diagnostic.online.web.DiagnosticOnlineWebViewClient;
import com.renvenix.diagnostic.online.web.DiagnosticOnlineWebViewDownloadListener;

import app.common.model.KeyValuePair;
import app.http.HttpHeaders;
import app.http.HttpRequest;
import app.http.HttpRequests;
import log.Log2;
import log.LogFactory;
import app.util.StringUtils;
import app.util.UrlUtils2;
import diagnostic.online.feedback.DosHttpBusiness;
import app.diagnostic.request.DosHttpRequest;
import app.net.returncode.ReturnCode;
import app.diagnostic.online.util.AppContextHolder;
import app.diagnostic.online.util.DiagnosticOnlineSettings;
import app.diagnostic.online.util.DiagnosticOnlineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosticOnlineBaseWebViewActivity extends Activity {

  public static final String TAG = DiagnosticOnlineBaseWebViewActivity.class.getName();

  /**
   * Static, so it is shared by all instances; it is assigned in onCreate only after
   * AppContextHolder.init has succeeded.
   */
  public static Log2                 logger;

  /**
   * Every WebView created in onCreate, in request order, including views that only received the
   * error string; onKeyDown and onDestroy iterate it.
   */
  public List<WebView>               webViews          = new ArrayList<WebView>();
  /**
   * Name under which every WebView exposes its own DiagnosticOnlineJavascriptInterface to page
   * scripts; the interface object is also given this name.
   */
  public final String                jsInterfaceName   = "diagnosticOnlineAndroid";

  @Override
  @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate(savedInstanceState);
    // The holder is initialised first because both the logger and the application context used for
    // the WebViews come from it; a failure is written only to the platform log, and building the
    // screen continues.
    try {
      AppContextHolder.init(this);
      logger = LogFactory.getLog(TAG);
    } catch (Throwable e) {
      Log.e(TAG, "ApplicationInitUtil.init(this)", e);
    }

    // A single full-screen RelativeLayout is the parent of every WebView, and the placement rules
    // below refer to it and to sibling ids.
    RelativeLayout rl1 = new RelativeLayout(this);
    int fill_parent = ViewGroup.LayoutParams.FILL_PARENT;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(fill_parent, fill_parent);
    rl1.setLayoutParams(layoutParams);
    setContentView(rl1);

    String dosHttpRequestListJson = this.getIntent().getStringExtra("dosHttpRequestList");
    List<DosHttpRequest> dosHttpRequestList = DosHttpBusiness.parseRequests(dosHttpRequestListJson);
    // A null parse result gives size -1, so the loop does not run and the screen stays empty, just
    // as with an empty list.
    int size = -1;
    if (dosHttpRequestList == null) {
      size = -1;
    } else {
      size = dosHttpRequestList.size();
    }

    if (logger.isDebugEnabled()) {
      logger.fatal(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onCreate: dosHttpRequestListSize=" + size);
    }
    WebView diagnosticOnlineBaseWebView = null;
    for (int i = 0; i < size; i++) {
      DosHttpRequest dosHttpRequest = dosHttpRequestList.get(i);
      if (logger.isDebugEnabled()) {
        logger.fatal(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onCreate: " + "[" + (i + 1) + "/" + size + "] dosHttpRequest=" + dosHttpRequest);
      }

      // A null entry creates no view, so webViews can be shorter than the list, while view ids
      // still follow the list index.
      if (dosHttpRequest == null) {
        logger.severe(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onCreate: dosHttpRequestList.get(" + i + ") = null");
        continue;
      }

      // the WebView created for the previous request, used as alignment anchor
      WebView previousWebView = diagnosticOnlineBaseWebView;
      Context applicationContext = AppContextHolder.getGlobalApplicationContext();
      // The application context is preferred; the activity is used when the holder returns null.
      diagnosticOnlineBaseWebView = new WebView(applicationContext != null ? applicationContext : this);
      // Ids are offset by the list index so that each view has a distinct id that a later sibling
      // can anchor to; for example, the request at index 2 gets 100002 and aligns with the view
      // created before it.
      diagnosticOnlineBaseWebView.setId(100000 + i);
      RelativeLayout.LayoutParams lp1 = null;
      lp1 = new RelativeLayout.LayoutParams(fill_parent, 200);
      // Each view is 200 pixels high and full width. Index 0 sits at the top, 1 is centred and 3
      // sits at the bottom; index 2 and every index from 4 on align their bottom edge with the
      // previously created view.
      if (i == 0) {
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      } else if (i == 1) {
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
      } else if (i == 3) {
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      } else {
        // previousWebView is the last view actually created, so it skips over null entries in the
        // list.
        lp1.addRule(RelativeLayout.ALIGN_BOTTOM, previousWebView.getId());
      }
      diagnosticOnlineBaseWebView.setLayoutParams(lp1);
      diagnosticOnlineBaseWebView.setPadding(3, 6, 3, 3);
      rl1.addView(diagnosticOnlineBaseWebView);
      webViews.add(diagnosticOnlineBaseWebView);

      // The sign key pair supplies the brandCode (its key) and the serviceUseType (its value) for
      // the request built below.
      KeyValuePair<String, String> keyValuePair = DiagnosticOnlineBusiness.getSignKeyPair(dosHttpRequest);
      String serviceCodeName = dosHttpRequest.getServiceCode();
      String bizCode = dosHttpRequest.getBizCode();
      String serviceVersion = dosHttpRequest.getServiceVersion();
      // Stays null when the request has no service code, so createHttpRequest then receives null
      // for resetProtocolDomainPort.
      String protocolDomainPortFull = null;
      if (!StringUtils.isBlank(serviceCodeName)) {
        protocolDomainPortFull = DiagnosticOnlineUtil.getProtocolDomainPort(serviceCodeName, bizCode, serviceVersion);
      }

      String vciSn = DiagnosticOnlineSettings.getVciSn();

      String identifier = AppContextHolder.getApplicationId();
      String version = AppContextHolder.getApplicationVersionName();
      int connectTimeout = DiagnosticOnlineUtil.getHttpConnectTimeout();
      int readTimeout = DiagnosticOnlineUtil.getHttpReadTimeout();
      // postData holds the final URL and the merged headers; for untrusted hosts only its URL is
      // used, because its headers are copied only in the trusted branch.
      HttpRequest postData = DosHttpBusiness.createHttpRequest(dosHttpRequest,
          keyValuePair.getValue(), // serviceUseType
          true, // replace9cApiPath
          protocolDomainPortFull, // resetProtocolDomainPort
          vciSn, // deviceCode
          keyValuePair.getKey(), // brandCode
          identifier, version, connectTimeout, readTimeout);

      String url = postData.getUrl();
      // For a null or blank URL, a ReturnCode JSON error string is passed to loadUrl. The
      // settings, JavaScript interface and clients are skipped for this view, which stays in the
      // layout and in webViews.
      if (url == null || "".equals(url.trim())) {
        String err = ReturnCode.URL_FORMAT_ERROR.toJsonStr(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onCreate: url=" + url);
        diagnosticOnlineBaseWebView.loadUrl(err);
        continue;
      }
      WebSettings webSettings = diagnosticOnlineBaseWebView.getSettings();

      // A host counts as trusted only when both it and the configured trust host list are
      // non-blank and HttpRequests.isHostInNoProxy matches it against the list.
      String hostname = UrlUtils2.getHost(url);
      String dosTrustHosts = DiagnosticOnlineSettings.getDosTrustHosts();
      boolean isTrustHost = false;
      if (!StringUtils.isBlank(hostname) && !StringUtils.isBlank(dosTrustHosts)) {
        isTrustHost = HttpRequests.isHostInNoProxy(dosTrustHosts, hostname);
      }

      // For untrusted hosts, this map ends up holding only the x-requested-with entry added below,
      // and the WebView keeps its own user agent.
      Map<String, String> requestHeaderMap = new HashMap<String, String>();
      if (isTrustHost) {
        // Headers from the incoming request are added first and base headers second; because
        // addHeaderIfAbsent keeps the first value, a request header wins over a base header with
        // the same name.
        Map<String, String> requestHeaderMapDebug = HttpHeaders.toSingleValueMap(dosHttpRequest.getHeaders());
        if (requestHeaderMapDebug != null && !requestHeaderMapDebug.isEmpty()) {
          for (Map.Entry<String, String> entry : requestHeaderMapDebug.entrySet()) {
            postData.addHeaderIfAbsent(entry.getKey(), entry.getValue());
          }
        }

        Map<String, String> requestHeaderMapBase = DiagnosticOnlineUtil.createRequestHeaderMap(url, null, false, true, true);
        if (requestHeaderMapBase != null && !requestHeaderMapBase.isEmpty()) {
          for (Map.Entry<String, String> entry : requestHeaderMapBase.entrySet()) {
            postData.addHeaderIfAbsent(entry.getKey(), entry.getValue());
          }
        }

        // The merged headers are flattened into the map that is passed to loadUrl, with one value
        // per name.
        requestHeaderMap = HttpHeaders.toSingleValueMap(postData.getHeaders());
        // The User-Agent is looked up in this order: first value in the merged header list, then
        // the flattened map, then DiagnosticOnlineUtil.getUserAgent. Only a value from the last
        // source has to be written into the map, since the first two already came from it.
        List<String> userAgentValues = HttpHeaders.getValueIgnoreCase(postData.getHeaders(), "User-Agent");
        String userAgent = null;
        if (userAgentValues != null && !userAgentValues.isEmpty()) {
          userAgent = userAgentValues.get(0);
        } else {
          userAgent = HttpHeaders.getValueIgnoreCase(requestHeaderMap, "User-Agent");
        }

        if (userAgent == null) {
          userAgent = DiagnosticOnlineUtil.getUserAgent(hostname, isTrustHost);
          if (userAgent != null) {
            requestHeaderMap.put("User-Agent", userAgent);
          }
        }
        // Setting it on WebSettings as well covers the later requests the page issues, which the
        // header map given to loadUrl does not reach.
        if (userAgent != null) {
          webSettings.setUserAgentString(userAgent);
        }
      }
      // Added for every host after the trusted branch, so the map passed to loadUrl always
      // contains this entry.
      requestHeaderMap.put("x-requested-with", "");

      // 设置是否支持JavaScript脚本
      webSettings.setJavaScriptEnabled(true);
      // 如果使用JavaScript脚本方式打开窗口，需要设置支持
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
      webSettings.setLoadWithOverviewMode(true); // 自适应屏幕

      // Access to local files is turned off at all three levels: plain file access, and script
      // access from file URLs to other files and to any origin.
      webSettings.setAllowFileAccess(false);
      webSettings.setAllowFileAccessFromFileURLs(false);
      webSettings.setAllowUniversalAccessFromFileURLs(false);
      webSettings.setDisplayZoomControls(false);
      webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
      webSettings.setSupportZoom(true);// 设置支持缩放

      // 将图片调整到适合WebView的大小
      webSettings.setUseWideViewPort(true);
      // 缩放至屏幕的大小
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
      webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

      // Any interface registered under a reserved name is removed before the own interface is
      // added; exceptions are swallowed so that one failing name does not stop the rest.
      for (String reservedKey : DiagnosticOnlineSettings.getReservedKeys()) {
        try {
          diagnosticOnlineBaseWebView.removeJavascriptInterface(reservedKey);
        } catch (Throwable t) {
        }
      }
      // Both setters are guarded by API level because they exist only from API 26 and API 21
      // respectively; older devices skip them.
      if (Build.VERSION.SDK_INT >= 26) {
        webSettings.setSafeBrowsingEnabled(false);
      }
      if (Build.VERSION.SDK_INT >= 21) {
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }
      // The interface and the WebViewClient receive this activity and the same request, so each
      // view's callbacks act on that view's own request even though every view uses the same
      // interface name.
      DiagnosticOnlineJavascriptInterface diagnosticOnlineJavascriptInterface = new DiagnosticOnlineJavascriptInterface(
          jsInterfaceName, this, dosHttpRequest);
      diagnosticOnlineBaseWebView.addJavascriptInterface(diagnosticOnlineJavascriptInterface, jsInterfaceName);
      DiagnosticOnlineWebViewClient diagnosticOnlineWebViewClient = new DiagnosticOnlineWebViewClient(diagnosticOnlineJavascriptInterface, this,
          dosHttpRequest);
      diagnosticOnlineBaseWebView.setWebViewClient(diagnosticOnlineWebViewClient);
      diagnosticOnlineBaseWebView.setDownloadListener(new DiagnosticOnlineWebViewDownloadListener(this));
      diagnosticOnlineBaseWebView.setWebChromeClient(new DiagnosticOnlineWebChromeClient(DiagnosticOnlineBaseWebViewActivity.this));

      if (logger.isDebugEnabled()) {
        int id = diagnosticOnlineBaseWebView.getId();
        int hashCode = diagnosticOnlineBaseWebView.hashCode();
        logger.fatal(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onCreate: WebView diagnosticOnlineBaseWebView.getId()=" + id
            + " diagnosticOnlineBaseWebView.hashCode()=" + hashCode + " url=" + url + " requestHeaderMap=" + requestHeaderMap);
      }
      // The load comes last so that the first page load already sees every setting, the JavaScript
      // interface and the clients.
      diagnosticOnlineBaseWebView.loadUrl(url, requestHeaderMap);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Teardown runs after the superclass call. The parent of the first non-null view, which is the
    // shared layout, is cleared once; then each view drops its children and is destroyed.
    int size = webViews.size();
    try {
      for (int i = 0, viewNum = 0; i < size; i++) {
        WebView wv = webViews.get(i);
        if (wv != null) {
          viewNum++;
          if (viewNum == 1) {
            ViewGroup parent = (ViewGroup) wv.getParent();
            if (parent != null) {
              parent.removeAllViews();
            }
          }
          wv.removeAllViews();
          wv.destroy();
        }
      }
    } catch (Throwable e) {
      // A throwable ends the loop, so views after the failing one are not destroyed and the error
      // is only logged.
      logger.fatalException(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onDestroy: throwable=", e);
    }
  }

  /**
   * The back key moves every WebView that has history one step back in the same key press. The
   * press is consumed when at least one view went back; otherwise default handling runs, which for
   * an activity normally finishes it.
   */
  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event ) {
    if (logger.isDebugEnabled()) {
      logger.fatal(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onKeyDown: keyCode=" + keyCode);
    }
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      int size = webViews.size();
      if (logger.isDebugEnabled()) {
        logger.fatal(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onKeyDown: " + "diagnosticOnlineBaseWebViewsSize=" + size);
      }
      int num = 0;
      try {
        for (int i = 0; i < size; i++) {
          WebView wv = webViews.get(i);
          if (logger.isDebugEnabled()) {
            logger.fatal(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onKeyDown: " + "[" + (i + 1) + "/" + size + "]" + " webView=webView"
                + (wv == null ? "=null" : ".canGoBack()=" + wv.canGoBack()));
          }
          if (wv != null && wv.canGoBack()) {
            num++;
            wv.goBack();
          }
        }
      } catch (Throwable e) {
        logger.fatalException(DiagnosticOnlineBaseWebViewActivity.class.getSimpleName() + ".onKeyDown: throwable=", e);
      }
      // If an exception ends the loop early, num counts only the views already moved back, and any
      // of those still make the press count as handled.
      if (num <= 0) {
        return super.onKeyDown(keyCode, event);
      } else {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

}
