/*
 * Hosts a page in a fragment through the imported library's WebView and links its progress,
 * navigation and file-upload events to Android. init must run before loadUrl, addJsInterface or
 * handleBack, since it stores the WebView and progress bar, installs ViewClient and ChromeClient
 * and sets the page options. Page events become messages to progressHandler, which drives the
 * progress bar. A file request from the page stores its callback and chooseFile starts a picker.
 * The host must forward onActivityResult so handleResult can turn the result into a Uri, and
 * deliverResult hands it to whichever callback is pending and clears both, so each request is
 * answered once.
 */
package app.home.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.config.DeviceModelUtils;
import app.diagnose.checkinput.FileDownloader;
import app.net.DataCallback;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util5.CameraLauncher;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.info.P_DFScanActivity;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import app.ui.dialog2.DialogHelper;

public class WebPageView {

    public Context context;
    public Fragment fragment;

    public CameraLauncher pathResolver;
    /**
     * Directory for camera photos; chooseFile creates it on demand and names each photo by
     * timestamp.
     */
    public String cacheDir = Environment.getExternalStorageDirectory() + File.separator
            + "renvenix" + File.separator + "iamge_cache";
    public WebView webView;
    public ProgressBar progressBar = null;
    /**
     * Built once in the constructor and installed by init.
     */
    public ViewClient viewClient;
    /**
     * Path of the last requested photo, read back by handleResult for request code 1.
     */
    public String photoPath;
    /**
     * Pending callbacks from the page's file chooser: the array form is stored by
     * onShowFileChooser, the single form by openFileChooser; deliverResult answers and clears
     * both.
     */
    public ValueCallback<Uri[]> filePathCallbacks;
    public ValueCallback<Uri> filePathCallback;
    public WebSettings webSettings;

    public String logTag = "PortalView";

    /**
     * Decides whether the content picker is started from the activity or the fragment, and so
     * which onActivityResult receives request 4097.
     */
    public boolean hostedInActivity = false;

    /**
     * Runs on the looper of the thread that creates this object. What 0 shows the bar, 1 hides it,
     * and 2 sets progress from an Integer in obj and hides the bar at 100. progressBar is null
     * until init, so messages must not arrive before it.
     */
    public final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    progressBar.setProgress((int) msg.obj);
                    if ((int) msg.obj == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    public WebPageView(Fragment fragment) {
        this.context = fragment.getActivity();
        this.fragment = fragment;

        // Turns on hardware acceleration for the whole host window, not just this web view.
        Window window = fragment.getActivity().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Always true here, since the field has no initializer; the launcher is bound to this
        // fragment for camera and gallery results.
        if (pathResolver == null) {
            pathResolver = new CameraLauncher(context, fragment);
        }

        viewClient = new ViewClient();
    }

    /**
     * Type 0 shows a two-item dialog offering camera or gallery; type 1 opens the system content
     * picker directly; any other value does nothing. ChromeClient only passes 1.
     */
    public final void chooseFile(int type) {
        if (type == 0) {
            File cacheFile = new File(cacheDir);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }

            String[] choices=new String[]{context.getString(R.string.online_service_option_take_a_picture), context.getString(R.string.online_service_option_choose_file)};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(choices, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {//which表示选项的下标
                    switch (which) {
                        case 0: {
                            // The path is kept in photoPath so the camera result, handled under
                            // request code 1, knows which file to deliver.
                            photoPath = cacheDir + File.separator + (System.currentTimeMillis()) + ".jpg";
                            pathResolver.takePhoto(photoPath);
                        }
                        break;
                        case 1: {
                            pathResolver.pickFromGallery();
                        }
                        break;
                    }
                }
            });
            // Dismissing the dialog without choosing still answers the page, so its callback does
            // not stay pending.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    deliverResult(null);
                }

            });
            builder.show();
        } else if (type == 1) {
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type, limited to items that can be opened as a stream; request code 4097 is
            // matched in handleResult.
            getContentIntent.setType("*/*");
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            Activity activity;
            if (hostedInActivity) {
                activity = (Activity) context;
                activity.startActivityForResult(getContentIntent, 4097);
            } else {
                fragment.startActivityForResult(getContentIntent, 4097);
            }
        }
    }

    /**
     * The host must call this from its own onActivityResult; a result not forwarded leaves the
     * page's upload callback unanswered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    /**
     * Passes the photo path to FileDownloader. An error code answers the page with an empty
     * result; a bundle answers with a file Uri for path, but only when the original activity
     * result was RESULT_OK, so a cancelled camera result still delivers an empty value.
     */
    public final void downloadFile(final int resultCode, final String path) {
        FileDownloader fileDownloader = new FileDownloader(this.context);
        fileDownloader.start(path, new DataCallback() {

            @Override
            public void onCode(int code) {
                deliverResult((Uri) null);
            }

            @Override
            public void onBundle(Bundle bundle) {
                Uri uri = Uri.fromFile(new File(path));
                fragment.getActivity();
                deliverResult(resultCode != Activity.RESULT_OK ? null : uri);
            }
        });
    }

    /**
     * Null is replaced by a Uri parsed from an empty string, so neither callback is handed null.
     * Both callback forms are fed, any exception they throw is only logged, and the finally block
     * clears them, so a second call finds nothing pending.
     */
    public final void deliverResult(Uri src) {
        try {
            if (src == null) {
                src = Uri.parse("");
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(src);
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(new Uri[]{
                        src
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            filePathCallback = null;
            filePathCallbacks = null;
        }
    }

    /**
     * Call once before any other web method; it stores the view and bar, wires both clients and
     * applies the page settings.
     */
    public void init(WebView web, ProgressBar progressBar) {
        this.webView = web;
        this.progressBar = progressBar;
        progressBar.setMax(100);

        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(new ChromeClient());
        webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        /*启用支持javascript*/
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // 开启自动加载图片资源
        webSettings.setLoadsImagesAutomatically(true);
        // http content is not loaded into https pages
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //禁用手动播放，设为true可自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);//设置缓冲大小，20M
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages loaded from file URLs cannot read other files or other origins, even though
        // general file access is enabled above.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Downloads are not handled in the web view; every download URL is passed to an external
        // app through openInBrowser.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                openInBrowser(url);
            }
        });
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Exposes obj to page JavaScript under interfaceName; webView is only set by init.
     */
    public void addJsInterface(Object obj, String interfaceName) {
        webView.addJavascriptInterface(obj, interfaceName);
    }

    /**
     * Starts whatever app can view the URL as a browsable link.
     */
    public final void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public void loadUrl(String url, String post_message) {
        Logger.debug("webtrace", "loadUrl:" + url + " post_message:" + post_message);
        // A non-empty post_message is sent as a POST body encoded in the platform default charset;
        // otherwise the URL is loaded with a plain GET.
        if (!TextUtils.isEmpty(post_message)) {
            webView.postUrl(url, post_message.getBytes());
        } else {
            webView.loadUrl(url);
        }
    }

    public void setHostedInActivity(boolean hostedInActivity) {
        this.hostedInActivity = hostedInActivity;
    }

    public boolean handleBack(int keyCode, KeyEvent keyEvent) {
        // The single & evaluates both sides, so keyEvent must not be null. Returns true only when
        // one history step was used, so on false the host can fall back to its own back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) & (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns result unchanged for URLs it does not intercept. Matching is case-sensitive: a link
     * ending in .pdf opens P_DFScanActivity with a url extra, and a tel: link shows the number in
     * a message dialog instead of dialing, so tel:12345 shows 12345 after the label.
     */
    public boolean shouldOverrideUrl(WebView webview, String url, boolean result) {
        if (url.endsWith(".pdf")) {
            Intent intent = new Intent(context, P_DFScanActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);

            // Step the web view back once the PDF viewer has opened
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached during the one-second delay; the back step is
                    // skipped then.
                    if (fragment.isAdded()) {
                        handleBack(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                }
            }, 1000);
            return true;
        } else if (url.startsWith("tel:")) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.showMessage(
                    context.getString(R.string.common_title_tips),
                    context.getString(R.string.repair_contact_phone) + url.replace("tel:", ""));
            return true;
        }
        return result;
    }

    /**
     * Returns an empty string when no launcher exists.
     */
    public String resolvePath(Uri uri) {
        return pathResolver != null ? pathResolver.getPathFromUri(null, uri) : "";
    }

    /**
     * Request 1 delivers the photo at photoPath through downloadFile. Request 2 turns the returned
     * item into a file Uri through the launcher's path lookup. Request 4097 delivers the content
     * Uri as returned and only logs the resolved path. A result other than RESULT_OK delivers an
     * empty value, and other request codes are ignored.
     */
    public final void handleResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("webtrace", "---- onResultForUpload------requestCode:" + requestCode + "  resultCode" + resultCode);
        switch (requestCode) {
            case 1: {
                try {
                    downloadFile(resultCode, photoPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    Uri uri = null;
                    if (data != null) {
                        uri = Uri.fromFile(new File(pathResolver.getPathFromUri(null, data.getData())));
                    }
                    fragment.getActivity();
                    uri = resultCode == Activity.RESULT_OK ? uri : null;
                    deliverResult(uri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 4097: {
                try {
                    if (data == null) {
                        // Picker cancelled: release the pending callbacks
                        deliverResult(null);
                        break;
                    }
                    String path = pathResolver.getPathFromUri(null, data.getData());
                    Logger.debug("webtrace", "path:" + path);
                    fragment.getActivity();
                    Uri uri = resultCode == Activity.RESULT_OK ? data.getData() : null;
                    deliverResult(uri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends page start and finish to progressHandler and passes URL interception to
     * shouldOverrideUrl.
     */
    public class ViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressHandler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressHandler.obtainMessage(0).sendToTarget();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.error("webtrace", "web:onReceivedError:");

            // -6: connection failed
            if (error.getErrorCode() == -6) {
                // Loads a bundled error page with the region language name as the id query
                // parameter; other error codes are only logged.
                String languageName = DeviceModelUtils.getRegionLanguageName();
                view.loadUrl("file:///android_asset/web_page_exception.html?id=" + languageName);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Logs, then leaves the decision to the base class.
            Logger.error("webtrace", "web:onReceivedSslError:");
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The base class result is only the fallback for URLs that shouldOverrideUrl does not
            // intercept.
            return shouldOverrideUrl(view, url, super.shouldOverrideUrlLoading(view, url));
        }
    }

    /**
     * Handles geolocation prompts, progress and file choosers for the page.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // Location is granted only when the positive button is pressed; any other button
            // denies it.
            DialogHelper.askLocationPermission(context, origin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                }
            });
        }

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // i is boxed to an Integer in obj, which matches the cast in progressHandler case 2.
            progressHandler.obtainMessage(2, i).sendToTarget();
        }


        /**
         * Returning true tells the web view the request will be answered; the callback is held
         * until deliverResult runs, and the type 0 dialog in chooseFile is never shown from here.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            filePathCallbacks = filePathCallback;
            chooseFile(1);
            return true;
        }

        /**
         * Single-Uri form of the chooser; its callback goes to filePathCallback and the same
         * content picker opens.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            super.openFileChooser(uploadFile, acceptType, capture);
            filePathCallback = uploadFile;
            chooseFile(1);
        }
    }
}
