/*
 * Shows an advertisement URL in a dimmed, dialog-like window hosting an X5 WebView. onCreate marks
 * an ad as showing in AdUtil, reads the url and isFullScreen extras, sizes the window, and then
 * initViews builds the web clients and starts the load. Page events travel from the WebView
 * clients to messageHandler as start, progress and finish messages. Progress 100 calls
 * onProgressComplete, which uses the receivedError flag set by the error callbacks to show either
 * the error view or the page. loadDone gates tap-to-reload on the error view, and onDestroy
 * destroys the WebView and clears the showing flag.
 */
package com.renvenix.x431pro.module.ad;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebChromeClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.home.ThemedActivity;
import app.ad.AdUtil;
import app.util5.NetworkUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;

import java.util.HashMap;

/**
 * 广告展示类
 */

public class ADShowActivity extends ThemedActivity {
    // Handler message codes
    private static final int LOAD_DEFAULT = 0;
    /**
     * LOAD_COMPLETED hides the progress layout and LOAD_DEFAULT shows it; PROGRESS carries the
     * percentage as an Integer in msg.obj.
     */
    private static final int LOAD_COMPLETED = 1;
    private static final int PROGRESS = 2;

    public ImageView closeButton;

    /**
     * Its only non-empty callback is onPermissionRequest, which asks the user about camera and
     * microphone access.
     */
    public IX5WebChromeClientExtension chromeClientExtension;
    public ADShowWebViewClient webViewClient;

    public WebView webView;
    public WebSettings webSettings;

    public LinearLayout progressLayout;
    public TextView progressText;
    public TextView errorView;
    /**
     * Stays empty when the intent has no extras. sizeWindow and loadPage both read it.
     */
    public String url = "";
    /**
     * Taken from the isFullScreen extra; when true, the window fills the whole display instead of
     * 90 percent of it.
     */
    public boolean fullScreen;
    /**
     * Set by the error callbacks, cleared at every page start, and read when progress reaches 100.
     */
    public boolean receivedError = false;
    /**
     * True only after the current load reached 100 percent. Reloads clear it, so taps on the error
     * view during a reload are ignored.
     */
    public boolean loadDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdUtil.getInstance().setAdShowing(true);
        setContentView(R.layout.layout_ad_show);
        // Locks orientation to the sensor variant of the orientation current at creation. The
        // window can turn 180 degrees but cannot switch between portrait and landscape.
        setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The extras must be read before sizeWindow, because it depends on url and fullScreen.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            url = extras.getString("url", "");
            fullScreen = extras.getBoolean("isFullScreen", false);
        }
        sizeWindow();//调整显示窗口
        initViews();
    }

    /**
     * 调整窗口属性
     */
    public final void sizeWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning the flags replaces any existing window flags with FLAG_DIM_BEHIND alone, and
        // 0.4 sets how dark the area behind the window becomes.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.4f;
        if (fullScreen) {
            window.setLayout(window.getWindowManager().getDefaultDisplay().getWidth(), window.getWindowManager().getDefaultDisplay().getHeight());
            return;
        }
        // Outside full screen the window takes 90 percent of each display side; for example, a
        // 1280x800 display gives 1152x720.
        int width = window.getWindowManager().getDefaultDisplay().getWidth() * 90 / 100;
        int height = window.getWindowManager().getDefaultDisplay().getHeight() * 90 / 100;
        //视屏文件主流格式的播放，按照16:9显示
        if (url.toLowerCase().endsWith("avi") || url.toLowerCase().endsWith("wmv") || url.toLowerCase().endsWith("rm")
                || url.toLowerCase().endsWith("rmvb") || url.toLowerCase().endsWith("mpeg1") || url.toLowerCase().endsWith("mpeg2")
                || url.toLowerCase().endsWith("mpeg4") || url.toLowerCase().endsWith("mp4") || url.toLowerCase().endsWith("3gp")
                || url.toLowerCase().endsWith("asf") || url.toLowerCase().endsWith("swf") || url.toLowerCase().endsWith("dat")
                || url.toLowerCase().endsWith("mov") || url.toLowerCase().endsWith("m4v") || url.toLowerCase().endsWith("flv")
                || url.toLowerCase().endsWith("f4v") || url.toLowerCase().endsWith("mkv") || url.toLowerCase().endsWith("mts")
                || url.toLowerCase().endsWith("ts")) {
            // The test is a plain suffix match on the lowercased URL without a dot, so any URL
            // ending in one of these letter groups counts as video. Width 1152 then gives height
            // 1152*9/16 = 648.
            height = width * 9 / 16;//保持16:9
        }
        window.setLayout(width, height);
    }

    public void loadPage(WebView webView) {
        // loadDone is cleared before loading, so the error-view tap does nothing until this load
        // reaches 100 percent.
        loadDone = false;
        Logger.log("webtrace", "set isLoadUrlDone = false");
        webView.loadUrl(url);
    }

    public final void initViews() {
        // Closing finishes the activity; onDestroy then releases the WebView and clears the
        // ad-showing flag.
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressText = (TextView) findViewById(R.id.tv_progress);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        errorView = (TextView) findViewById(R.id.error_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload starts only after the previous load finished. The WebView stays hidden
                // until onProgressComplete sees no error on the new load.
                if (loadDone) {
                    Logger.log("webtrace", "reload isLoadUrlDone = true");
                    loadDone = false;
                    webView.reload();
                    errorView.setText(R.string.common_loading_tips);
                }
            }
        });
        // webview client extension
        chromeClientExtension = new IX5WebChromeClientExtension() {

            // Every callback in this extension except onPermissionRequest has an empty body or
            // returns false or null.
            @Override
            public void onX5ReadModeAvailableChecked(HashMap<String, String> data) {
            }

            @Override
            public void onPromptScaleSaved(IX5WebViewExtension extension) {
            }

            @Override
            public boolean onPageNotResponding(Runnable runnable) {
                return false;
            }

            @Override
            public void onPrepareX5ReadPageDataFinished(IX5WebViewExtension extension, HashMap<String, String> data) {
            }

            @Override
            public boolean onPermissionRequest(final String origin, final long resources, final MediaAccessPermissionsCallback callback) {
                // The dialog text is the requesting origin followed by one phrase for each device
                // asked for.
                StringBuilder builder = new StringBuilder();
                builder.append(origin);
                // Bit 4 means microphone and bit 2 camera; each set bit adds its text, and the
                // answer applies to the whole resources mask.
                if ((4L & resources) != 0L) {
                    builder.append(getResources().getString(R.string.wants_to_use_microphone));
                    Logger.log("permtrace", "请求麦克风权限");

                }
                if ((2L & resources) != 0L) {
                    builder.append(getResources().getString(R.string.wants_to_use_camera));
                    Logger.log("permtrace", "请求摄像头权限");

                }
                // The callback is invoked only from the two button handlers, with the same origin
                // and mask and false for forbid or true for allow.
                BaseDialog dialog = new MessageDialog(ADShowActivity.this);
                dialog.setTitleBarVisible(false);
                dialog.setMessage(builder.toString());
                dialog.showButton2(R.string.forbidden, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.invoke(origin, resources, false);
                        Logger.log("permtrace", "请求权限-拒绝");
                    }
                });
                dialog.showButton1(R.string.allow, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.invoke(origin, resources, true);
                        Logger.log("permtrace", "请求权限-同意");
                    }
                });
                dialog.show();
                return true;
            }

            @Override
            public void onPromptNotScalable(IX5WebViewExtension extension) {
            }

            @Override
            public void onPrintPage() {
            }

            @Override
            public void onHitTestResultForPluginFinished(IX5WebViewExtension extension, IX5WebViewBase.HitTestResult result, Bundle bundle) {
            }

            @Override
            public void onHitTestResultFinished(IX5WebViewExtension extension, IX5WebViewBase.HitTestResult result) {
            }

            @Override
            public void onBackforwardFinished(int step) {
            }

            @Override
            public void openFileChooser(ValueCallback<Uri[]> callback, String acceptType, String capture) {
            }

            @Override
            public void onColorModeChanged(long mode) {
            }

            @Override
            public void onAllMetaDataFinished(IX5WebViewExtension extension, HashMap<String, String> data) {
            }

            @Override
            public boolean onAddFavorite(IX5WebViewExtension extension, String url, String title, JsResult result) {
                return false;
            }

            @Override
            public boolean onSavePassword(String host, String username, String password, boolean canSave, Message message) {
                return false;
            }

            @Override
            public boolean onSavePassword(ValueCallback<String> callback, String schemePlusHost, String username, String password, String nameElement,
                                          String passwordElement, boolean isReplace) {
                return false;
            }

            @Override
            public void exitFullScreenFlash() {
            }

            @Override
            public void requestFullScreenFlash() {
            }

            @Override
            public void addFlashView(View view, ViewGroup.LayoutParams params) {
            }

            @Override
            public void releaseWakeLock() {
            }

            @Override
            public void acquireWakeLock() {
            }

            @Override
            public View getVideoLoadingProgressView() {
                return null;
            }

            @Override
            public Context getApplicationContex() {
                return null;
            }

            @Override
            public void h5videoRequestFullScreen(String videoUrl) {
            }

            @Override
            public void h5videoExitFullScreen(String videoUrl) {
            }

            @Override
            public void jsRequestFullScreen() {
            }

            @Override
            public void jsExitFullScreen() {
            }

            @Override
            public Object getX5WebChromeClientInstance() {
                return null;
            }

            @Override
            public Object onMiscCallBack(String method, Bundle bundle) {
                return null;
            }
        };
        webViewClient = new ADShowWebViewClient();
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClientExtension(chromeClientExtension);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is handed to messageHandler, which was created on the thread that built
                // the activity, so view updates run there.
                messageHandler.obtainMessage(PROGRESS, newProgress).sendToTarget();
            }
        });
        webSettings = webView.getSettings();
        // 缩放
        webSettings.setSupportZoom(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // 支持插件(视频的展示).
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // http content is not loaded into https pages
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The framework constant is passed to the X5 settings; it exists only from Lollipop,
            // hence the version check.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //视频播放自动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);//播放音频，多媒体需要用户手动？设置为false为可自动播放
        }
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // File access stays on for the page, but file URLs may not read other files or reach other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Loading starts last, so all clients and settings are in place before the first request.
        loadPage(webView);
    }

    /**
     * progresstext显示和隐藏控制.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    int progress = (Integer) msg.obj;
                    // The text becomes visible on any report of 10 percent or less and is never
                    // hidden here. For example, a report of 45 shows the loading text followed by
                    // "45%". Only 100 triggers onProgressComplete.
                    if (progress <= 10) {
                        progressText.setVisibility(View.VISIBLE);
                    }
                    progressText.setText(getString(R.string.common_loading_tips) + progress + "%");
                    if (progress == 100) {
                        onProgressComplete();
                    }
                    break;
                // LOAD_COMPLETED comes from onPageFinished and hides the whole progress layout;
                // LOAD_DEFAULT comes from onPageStarted and shows it again.
                case LOAD_COMPLETED:
                    progressLayout.setVisibility(View.GONE);
                    break;
                case LOAD_DEFAULT:
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    // webViewClient
    public class ADShowWebViewClient extends WebViewClient {

        public String[] imageSuffixs = {".jpg", ".jpeg", ".png", ".svg", ".gif", ".bmp", ".ico"};

        public ADShowWebViewClient() {

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every navigation itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start clears the previous error and shows the progress layout again.
            receivedError = false;
            messageHandler.obtainMessage(LOAD_DEFAULT).sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            messageHandler.obtainMessage(LOAD_COMPLETED).sendToTarget();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Failures whose URL contains this marker are ignored: no flag is set and no error
            // view is shown.
            if (failingUrl.contains("embeddedassistant-webchannel")) {

            } else {
                receivedError = true;
                Logger.log("webtrace", "onReceivedError2 + url=" + failingUrl);
                showError();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String url = request.getUrl().toString();
            if (url.contains("embeddedassistant-webchannel")) {

            } else {
                Logger.log("webtrace", "onReceivedError + url=" + request.getUrl());
                // Error codes -2 and -8 are not treated as errors here: the flag is cleared and
                // the page is not replaced by the error view.
                if (error.getErrorCode() == -2 || error.getErrorCode() == -8) {
                    receivedError = false;
                } else {
                    receivedError = true;
                    showError();
                }
            }
        }
    }
    /**
     * Replaces the page with a message that depends on whether a network is available, pauses the
     * WebView and hides the progress layout. Error callbacks call it at once; onProgressComplete
     * repeats the same choice at 100 percent.
     */
    public void showError(){
        errorView.setVisibility(View.VISIBLE);
        String errorText = getString(NetworkUtils.isNetworkAvailable(GDApplication.getAppContext()) ? R.string.web_fail : R.string.common_network_unavailable);
        errorView.setText(errorText);
        webView.setVisibility(View.GONE);
        webView.onPause();
        progressLayout.setVisibility(View.GONE);
    }
    /**
     * Marks the load done and chooses between the error view and the page from receivedError. For
     * example, a failure with code -2 leaves the flag false, so the page is shown.
     */
    public void onProgressComplete() {
        Logger.log("webtrace", "onProgress100");
        loadDone = true;
        Logger.log("webtrace", "set isLoadUrlDone = true");
        if (receivedError) {
            errorView.setVisibility(View.VISIBLE);
            String errorText = getString(NetworkUtils.isNetworkAvailable(GDApplication.getAppContext()) ? R.string.web_fail : R.string.common_network_unavailable);
            errorView.setText(errorText);
            webView.setVisibility(View.GONE);
        } else {
            Logger.log("webtrace", "onProgress100 isReceivedError = false");
            errorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The WebView is emptied and destroyed, and then the ad-showing flag set in onCreate is
     * cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        webView.removeAllViews();
        webView.destroy();
        AdUtil.getInstance().setAdShowing(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only when there is no history does the
        // default handling run, which finishes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
