// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), a browser engine that Maven Central
// does not serve: it hands on to the platform android.webkit.WebView.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
}
