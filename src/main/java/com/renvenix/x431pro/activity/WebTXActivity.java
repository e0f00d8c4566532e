/*
 * Shows one web page in an embedded WebView whose URL, optional POST body, JavaScript bridge name,
 * photo folder and title come from the launching Intent's extras. onCreate reads those extras
 * before initWebView, which configures the settings and loads the page by GET or POST. The page
 * clients report start, progress and finish through messageHandler, which drives the progress bar.
 * When the page asks for a file, the chrome client stores the pending upload callback and
 * showImageChooser offers camera or gallery; the answer returns through onActivityResult and
 * deliverUploadResult, which replies once and clears the pending callback.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.renvenix.x431.diag.R;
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

import app.util2.CommonUtils;
import app.util4.Logger;
import app.diagnose.checkinput.FileDownloader;
import app.config.DeviceModelUtils;
import app.net.DataCallback;
import app.util5.CameraLauncher;
import e.h.x.h.diagnose.DensoHealthManager;
import app.ui.dialog2.MessageDialog;
import app.diagnose.ItemLongClickListener;

import java.io.File;
import app.home.item.FileChooserParams;
import app.ui.dialog2.DialogHelper;

public class WebTXActivity extends BaseActivity {
    /**
     * Folder for photos taken for uploads, set from the "web_image_file_path" extra;
     * showImageChooser falls back to a folder under external storage when it is empty.
     */
    public String imageDir;
    /**
     * Set when the camera option is picked and read back in handleActivityResult for request code
     * 1, so it must keep its value across the trip to the camera.
     */
    public String photoPath;
    /**
     * showConfirmDialog keeps only one dialog here, dismissing any earlier one before it makes a
     * new one, so at most one quit prompt is open.
     */
    public MessageDialog loadingDialog;
    /**
     * Pending upload requests from the page: the single-URI form comes from openFileChooser and
     * the array form from onShowFileChooser. deliverUploadResult answers whichever is set and then
     * nulls both.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Created once at the end of onCreate; it launches the camera and gallery and turns gallery
     * URIs into file paths.
     */
    public CameraLauncher filePathResolver;

    public Context mContext;
    public WebSettings webSettings;
    public ProgressBar progressBar = null;
    public WebView webView;
    public CustomWebViewClient webViewClient;
    /**
     * These default to empty but are overwritten from the extras, where a missing key gives null,
     * so the code tests them with TextUtils.isEmpty, which treats null and "" alike.
     */
    public String webUrl = "";
    public String postParameter = "";
    public String jsInterfaceName = "";
    public boolean ignoreSslErrors = false;
    /**
     * String resource id for the title; 0, which is also what getInt returns for a missing extra,
     * means the plain title text is used instead.
     */
    public int titleResId2 = 0;
    public String title;

    public WebTXActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.layout_denso_xwalk_activity);
        this.ignoreSslErrors = DensoHealthManager.ignoreSslErrors;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // install an empty VM policy so file:// URIs can be handed out
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // Without extras the URL stays "" and every optional feature stays off.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.webUrl = extras.getString("web_url");
            this.postParameter = extras.getString("urlPostParameter");
            this.jsInterfaceName = extras.getString("javascriptInterface");
            this.imageDir = extras.getString("web_image_file_path");
            this.titleResId2 = extras.getInt("titleResID");
            this.title = extras.getString("title");
            Logger.debug("haizhi", "WebTXActivity_URL:" + WebTXActivity.this.webUrl + " urlPostParameter:" + WebTXActivity.this.postParameter);
        }

        // Must run after the extras are read, since it uses jsInterfaceName, postParameter and
        // webUrl to set up the bridge and load the page.
        this.initWebView();
        if (titleResId2 != 0) {
            this.setTitle(titleResId2);
        } else if (!TextUtils.isEmpty(title)) {
            this.setTitleText(title);
        }

        this.setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_exit_diag});
        // A long click reported through the base class asks to quit, the same prompt Back gives at
        // the first page.
        this.setOnItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(int iId, View view) {
                showQuitDialog();
            }
        });

        if (filePathResolver == null) {
            filePathResolver = new CameraLauncher(this.mContext, this);
        }
    }

    /**
     * Web callbacks post message codes here (0 start, 1 finish, 2 progress) so the progress bar is
     * only touched through this handler. Once the activity is finishing, messages are dropped. For
     * code 2, msg.obj is the boxed progress, which fits setMax(100), so 45 fills 45% of the bar.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (WebTXActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0: { // begin
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: { // finished
                    progressBar.setVisibility(View.GONE);
                    break;
                }
                case 2: { // progress
                    progressBar.setProgress((Integer) msg.obj);
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        // Only the back key's down event is handled here; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK & action == KeyEvent.ACTION_DOWN) {
            // A back press within 500 ms of the previous one, as tracked by CommonUtils under
            // 9025, is swallowed with no action.
            if (CommonUtils.isRapidRepeat(500L, 9025))
                return true;
            // Back walks the page history first and asks to quit only when there is none; every
            // branch returns true so the base class never handles this back press.
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming finishes the activity; cancelling leaves it open.
     */
    public final void showQuitDialog() {
        this.showConfirmDialog(R.string.quit_tip, new ConfirmListener() {
            @Override
            public void onConfirm() {
                WebTXActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Called by handleResourceError when a non-image load fails; it does nothing here, so a
     * subclass can override it to react.
     */
    public void onPageLoadError() {

    }

    /**
     * Needs setContentView to have run, since it looks up the web view and progress bar views.
     */
    public final void initWebView() {
        webViewClient = new CustomWebViewClient();
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.webview_progressbar);
        progressBar.setMax(100);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(1); // never allow mixed content
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
        // 1024 * 1024 * 20 = 20,971,520 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(-1); // default cache mode
        // Fixed 100% text scale; BZT models override this below with 60.
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        // Downloads the page starts are not saved here but handed to another app through
        // openExternalUrl.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                openExternalUrl(url);
            }
        });

        if (DeviceModelUtils.isBztModel()) {
            webView.getSettings().setTextZoom(60);
        }

        // The bridge is exposed only when a name was supplied; page script calls
        // window.<name>.setResult(n).
        if (!TextUtils.isEmpty(this.jsInterfaceName)) {
            this.webView.addJavascriptInterface(new JsBridge(), this.jsInterfaceName);
        }
        // A non-empty parameter turns the load into a POST whose body is the string's bytes in the
        // default charset, so "a=1&b=2" goes out as the request body.
        if (TextUtils.isEmpty(this.postParameter)) {
            this.webView.loadUrl(this.webUrl);
        } else {
            this.webView.postUrl(this.webUrl, this.postParameter.getBytes());
        }
    }

    /**
     * Its only method just logs the number the page sends.
     */
    public class JsBridge {
        @JavascriptInterface
        public void setResult(int res) {
            Logger.debug("haizhi", "------JSService  setResult int------:" + res);
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        /**
         * Compared against the lower-cased end of the URL, so ".../x.PNG" matches but
         * ".../x.png?v=2" does not, because the query string comes last.
         */
        public String[] imageSuffixes = new String[]{".jpg", ".jpeg", ".png", ".svg", ".gif", ".bmp", ".ico"};

        /**
         * Both onReceivedError overloads funnel into this, so failures are handled the same
         * whichever one the WebView calls.
         */
        public void handleResourceError(int errorCode, String failingUrl) {
            if (WebTXActivity.this.isFinishing()) {
                return;
            }
            // host lookup failure, timeout or unknown error, ignored for image resources
            if (errorCode == -2 || errorCode == -8 || errorCode == -1) {
                if (!isImageUrl(failingUrl)) {
                    onPageLoadError();
                }
            }
        }

        public final boolean isImageUrl(String url) {
            for (String suffix : imageSuffixes) {
                if (url.toLowerCase().endsWith(suffix))
                    return true;
            }
            return false;
        }

        /**
         * Returning false lets the WebView load every link itself, so navigation stays inside this
         * activity.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        /**
         * Posts code 0 so the progress bar appears when a page starts.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebTXActivity.this.messageHandler.obtainMessage(0).sendToTarget();
        }

        /**
         * Posts code 1 so the progress bar is hidden once the page finishes.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebTXActivity.this.messageHandler.obtainMessage(1).sendToTarget();
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            this.handleResourceError(errorCode, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This overload carries the error code and the request URL in objects, so both are
            // pulled out for the shared handler.
            this.handleResourceError(error.getErrorCode(), request.getUrl().toString());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Logs the SSL error and then leaves the decision to the base class.
            Logger.error("haizhi", "web:onReceivedSslError:");
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {
        public CustomWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            // The int is boxed into msg.obj, which the handler reads back as an Integer.
            WebTXActivity.this.messageHandler.obtainMessage(2, progress).sendToTarget();
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // The dialog's answer is passed on: the positive button allows the origin, any other
            // button denies it, and false means the choice is not remembered.
            DialogHelper.askLocationPermission(WebTXActivity.this, origin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onCloseWindow(WebView webView) {
            super.onCloseWindow(webView);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            super.openFileChooser(valueCallback, acceptType, capture);
            // Kept before the chooser opens so the later result has a callback to reach.
            uploadCallback = valueCallback;
            showImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this activity will answer filePathCallback itself,
            // through deliverUploadResult.
            uploadCallbackArray = filePathCallback;
            showImageChooser();
            return true;
        }

    }

    public final void showImageChooser() {
        // Creates the folder if missing so the camera has a place to write the photo.
        if (TextUtils.isEmpty(imageDir)) {
            imageDir = Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + "web_image_crash";
        }
        File file = new File(imageDir);
        if (!file.exists())
            file.mkdirs();
        String fromCamera = this.getString(R.string.online_service_option_take_a_picture);
        String choosePhotos = this.getString(R.string.online_service_option_choose_file);
        String[] items = new String[]{fromCamera, choosePhotos,};
        AlertDialog.Builder dialog_list = new AlertDialog.Builder(this);
        dialog_list.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: { // from camera
                        // Each photo gets a unique name such as <imageDir>/<millis>.jpg, kept in
                        // photoPath for when the camera returns.
                        photoPath = imageDir + File.separator + System.currentTimeMillis() + ".jpg";
                        filePathResolver.takePhoto(photoPath);
                        break;
                    }
                    case 1: { // from gallery
                        filePathResolver.pickFromGallery();
                        break;
                    }
                }
            }
        });
        // Cancelling the list still answers the page, with an empty result, so its upload request
        // is not left pending.
        dialog_list.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliverUploadResult(null);
            }
        });
        dialog_list.show();
    }

    /**
     * A null result becomes Uri.parse(""), so the page always gets a value, and the array form
     * always holds exactly one URI. The finally block clears both callbacks even if a callback
     * throws, so each request is answered at most once.
     */
    public final void deliverUploadResult(Uri result) {
        try {
            if (result == null) {
                result = Uri.parse("");
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
            }
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(new Uri[]{result});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            uploadCallback = null;
            uploadCallbackArray = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public final void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 is treated as the camera and 2 as the gallery; other codes are ignored.
        switch (requestCode) {
            case 1: { // request by camera
                try {
                    pickImage(resultCode, this.photoPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: { // request by choose file
                try {
                    Uri result = null;
                    if (data != null) {
                        // A gallery URI that cannot be resolved to a file path gives null, which
                        // deliverUploadResult turns into an empty URI.
                        String filePath = filePathResolver.getPathFromUri(this, data.getData());
                        result = filePath == null ? null : Uri.fromFile(new File(filePath));
                    }
                    // Any result other than RESULT_OK, such as the user backing out of the
                    // gallery, sends the empty result.
                    deliverUploadResult(resultCode == Activity.RESULT_OK ? result : null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Passes the photo path to FileDownloader.start; onCode answers the page with an empty result,
     * while onBundle sends the photo's file URI, but only when the camera returned RESULT_OK.
     */
    public final void pickImage(int resultCode, String path) {
        FileDownloader downloader = new FileDownloader(mContext);
        downloader.start(path, new DataCallback() {
            public void onCode(int code) {
                deliverUploadResult(null);
            }

            public void onBundle(Bundle bundle) {
                Uri result = Uri.fromFile(new File(path));
                result = resultCode == Activity.RESULT_OK ? result : null;
                deliverUploadResult(result);
            }
        });
    }

    /**
     * 调用第三方浏览器打开
     *
     * @param url 要浏览的资源地址
     */
    public final void openExternalUrl(String url) {
        // Starts a view intent limited to apps in the browsable category; nothing here catches the
        // exception startActivity throws when no app can handle the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * listener may be null; each button dismisses the dialog first, then calls the matching
     * listener method.
     */
    public void showConfirmDialog(int messageResId, final ConfirmListener listener) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new MessageDialog(mContext, mContext.getString(R.string.dialog_title_default), mContext.getString(messageResId), true);
        loadingDialog.showButton1(R.string.yes, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                if (listener != null)
                    listener.onConfirm();
            }
        });
        loadingDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                if (listener != null)
                    listener.onCancel();
            }
        });
        loadingDialog.show();
    }

    /**
     * Callback for showConfirmDialog: onConfirm for the yes button and onCancel for the cancel
     * button.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
