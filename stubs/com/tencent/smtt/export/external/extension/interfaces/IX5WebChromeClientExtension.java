// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), a browser engine that Maven Central
// does not serve: it hands on to the platform android.webkit.WebView.
// The platform engine raises only onPermissionRequest (camera and microphone requests);
// the engine-specific callbacks are declared for implementers and never raised.
package com.tencent.smtt.export.external.extension.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;

import java.util.HashMap;

public interface IX5WebChromeClientExtension {
    void onX5ReadModeAvailableChecked(HashMap<String, String> data);

    void onPromptScaleSaved(IX5WebViewExtension extension);

    boolean onPageNotResponding(Runnable runnable);

    void onPrepareX5ReadPageDataFinished(IX5WebViewExtension extension, HashMap<String, String> data);

    boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback);

    void onPromptNotScalable(IX5WebViewExtension extension);

    void onPrintPage();

    void onHitTestResultForPluginFinished(IX5WebViewExtension extension, IX5WebViewBase.HitTestResult result, Bundle bundle);

    void onHitTestResultFinished(IX5WebViewExtension extension, IX5WebViewBase.HitTestResult result);

    void onBackforwardFinished(int step);

    void openFileChooser(ValueCallback<android.net.Uri[]> callback, String acceptType, String capture);

    void onColorModeChanged(long mode);

    void onAllMetaDataFinished(IX5WebViewExtension extension, HashMap<String, String> data);

    boolean onAddFavorite(IX5WebViewExtension extension, String url, String title, JsResult result);

    boolean onSavePassword(String host, String username, String password, boolean canSave, Message message);

    boolean onSavePassword(ValueCallback<String> callback, String schemePlusHost, String username, String password,
                           String nameElement, String passwordElement, boolean isReplace);

    void exitFullScreenFlash();

    void requestFullScreenFlash();

    void addFlashView(View view, ViewGroup.LayoutParams params);

    void releaseWakeLock();

    void acquireWakeLock();

    View getVideoLoadingProgressView();

    Context getApplicationContex();

    void h5videoRequestFullScreen(String videoUrl);

    void h5videoExitFullScreen(String videoUrl);

    void jsRequestFullScreen();

    void jsExitFullScreen();

    Object getX5WebChromeClientInstance();

    Object onMiscCallBack(String method, Bundle bundle);
}
