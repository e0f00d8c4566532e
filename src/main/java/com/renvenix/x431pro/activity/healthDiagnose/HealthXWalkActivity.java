/*
 * Hosts an X5 WebView (com.tencent.smtt) that shows health-diagnosis pages and reports, and passes
 * the page's results back to DensoHealthManager and DiagnoseFlow. onCreate sets up the window and
 * calls initWebView to build the WebView, then handleIntent reads the launch extras into shared
 * fields (url, usage, ids, token, flags), and startLoadUrl uses them to choose a form POST, a GET
 * with a query string, or a bare load. The page calls back through the HealthJsBridge object.
 * setMessage changes the home URL, the print button or the page handed onward, and setResult
 * either starts a plate scan under request code 4881 or closes the screen and reports to the
 * feedback callback. File-chooser requests are kept in uriCallback or uriArrayCallback until the
 * photo picker and onActivityResult answer them through deliverFileResult. Page progress reaches
 * the progress bar as handler messages 0, 1 and 2.
 */
package com.renvenix.x431pro.activity.healthDiagnose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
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

import app.util4.Logger;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.config.DeviceModelUtils;
import app.diagnose.ItemLongClickListener;
import app.diagnose.report.PlateImageUploader;
import app.can.host.ProgressCallback;
import app.diagnose.checkinput.FileDownloader;
import app.net.DataCallback;
import app.remote.diag.WebRemoteManager;
import app.util5.AppUtils;
import app.util5.CameraLauncher;
import app.util5.PrintUtil;
import e.h.x.h.diagnose.DensoHealthManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import app.home.item.FileChooserParams;
import app.ui.dialog2.DialogHelper;

/**
 * The type Health xwalk activity.
 */
public class HealthXWalkActivity extends BaseActivity {


    /**
     * Created once in initWebView and attached to webView; its page start and finish events drive
     * the progress bar.
     */
    public HealthWebViewClient webViewClient;
    public WebView webView;
    public WebSettings webSettings;
    /**
     * At most one pending chooser callback of each style is held. deliverFileResult answers
     * whichever is set and then nulls both, so a second chooser request replaces an unanswered
     * one.
     */
    public ValueCallback<Uri> uriCallback;
    public ValueCallback<Uri[]> uriArrayCallback;
    /**
     * startLoadUrl may append a query string to this field in place, so after loading it can hold
     * the full URL with parameters, and loadHomeUrl falls back to that value.
     */
    public String url = "";//页面url网址
    public ProgressBar progressBar = null;
    /**
     * Compared as text, ignoring case: "101" gives the home and exit menu, "2" and "103" send a
     * POST, "3" loads the bare URL, and the DensoHealthManager predicates also classify it for the
     * title and for feedback.
     */
    public String usage = "0";
    public String homeUrl;
    public int titleRes = R.string.health_btn_diagnose;
    public Context context3;
    /**
     * Copied from DensoHealthManager.ignoreSsl in onCreate before any page loads.
     * onReceivedSslError reads it to decide between proceed() and the default handling.
     */
    public boolean ignoreSslError = false;
    /**
     * Filled by handleIntent from the intent extras. startLoadUrl needs diagId, token and vinCode
     * all non-empty before it adds any parameters.
     */
    public String vinCode, diagId, userId, token, diagDate, mobile, serialNo;
    public boolean demoReport = false;
    /**
     * True only for the report entry point; startLoadUrl then posts urlParameter instead of
     * building a query.
     */
    public boolean reportShown = false;
    /**
     * Set true in onCreate after initWebView and before handleIntent. It is never cleared, so the
     * exit-confirm check on it passes once creation is done.
     */
    public boolean initialized = false;
    /**
     * When false, usage 101 starts with the home menu item hidden. A type 0 bridge message can
     * show it later.
     */
    public boolean newHomeLogin = false;//是否是新首页登录后的逻辑
    public MessageDialog dialog;
    /**
     * Form-encoded body for webView.postUrl. handleIntent builds it for reports and startLoadUrl
     * builds it for usage 2 or 103. The keys are the same in both; only the order differs.
     */
    public String urlParameter;
    /**
     * Set just before the camera is launched and read again when request code 1 returns, so it
     * must survive until handleActivityResult runs.
     */
    public String photoPath;
    public String imageCacheDir;
    /**
     * Created at the end of onCreate, after handleIntent. A chooser request that arrived before
     * then would find it null.
     */
    public CameraLauncher fileHelper;
    public TextView printButton;
    /**
     * The Progress bar handler.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    progressBar.setProgress((Integer) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    };

    /**
     * 说明：座位没有网络或者网址异常时进行异常回调
     */
    public void onWebError() {

    }

    /**
     * Needs setContentView to have run first, because every view here comes from findViewById.
     * onCreate keeps that order.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public final void initWebView() {
        webViewClient = new HealthWebViewClient();
        webView = (WebView) findViewById(R.id.webview);
        printButton = findViewById(R.id.tv_print_btn);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        // Matches the 0–100 range that onProgressChanged reports, so the progress value can be
        // passed through unchanged.
        progressBar.setMax(100);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new HealthWebChromeClient());
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true); //支持运行JavaScript

        webSettings.setBuiltInZoomControls(true); //设置是否启用内置的缩放控件，true为启用，否则false
        webSettings.setDisplayZoomControls(false); //设置是否显示内置变焦按钮，true显示内置变焦按钮，否则false。
        webSettings.setAllowFileAccess(true); //设置是否允许WebView使用File协议
        webSettings.setAllowContentAccess(true);

        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片

        webSettings.setPluginState(WebSettings.PluginState.ON); //设置是否支持播放plugin的状态

        // http content is not loaded into https pages
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);//媒体播放不需要用户手势
        }
        // 不允许file协议页面中的JavaScript访问其他file URL
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //是否允许脚本自动打开一个窗口
        webSettings.setDomStorageEnabled(true);  //要使用localStorage则下面这句必须要
        webSettings.setDatabaseEnabled(true);    //要使用数据库则下面这句必须要
        webSettings.setAllowFileAccess(true);    //设置是否允许WebView使用File协议

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSettings.setGeolocationEnabled(true); //设置是否开启定位功能

        //APP cache 缓存API
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);//最多可以缓存多少字节的内容
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(2);//不使用缓存
        // Baseline zoom of 100%. The device-model branches below may change it to 120 or 90.
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static setting, so it applies to every WebView in the process, not only
            // this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Downloads are never handled inside the WebView. The URL is handed to openExternalUrl,
        // which fires a VIEW intent so another app can fetch it.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openExternalUrl(url);
            }
        });

        // This block runs after the general settings, so it has the final say on the wide viewport
        // and text zoom. For example, a model string containing "X-431 PRO3 V5.0" ends up with a
        // wide viewport and zoom 90, while an unlisted model keeps a wide viewport only when
        // GDApplication.isMrAdaptation() is true.
        if (DeviceModelUtils.isBztModel() || DeviceModelUtils.isSpecialTabletModel()) {
            webSettings.setUseWideViewPort(true);
        } else {
            //某些特定机型解决自适应的问题
            if (Build.MODEL.contains("KOB2-AL00HN")) {
                webSettings.setUseWideViewPort(true);
                webSettings.setTextZoom(120);
            } else if (Build.MODEL.contains("X-431 PRO3 V5.0") || Build.MODEL.contains("AI System CN P10")) {
                webSettings.setUseWideViewPort(true);
                webSettings.setTextZoom(90);
            } else {
                if (GDApplication.isMrAdaptation()) {
                    webSettings.setUseWideViewPort(true);
                } else {
                    webSettings.setUseWideViewPort(false);
                }
            }
        }

        // Page scripts reach HealthJsBridge under this global name. Only its methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new HealthJsBridge(), "YuanZhengHealthDiagnose");
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isRapidRepeat reports as repeats within the 1000 window
                // are dropped, so a double tap does not start two print jobs.
                if (CommonUtils.isRapidRepeat(1000, 545)) {
                    return;
                }
                PrintUtil.printTbsWebView(HealthXWalkActivity.this, webView);
            }
        });
    }

    /**
     * Asks before leaving. On confirm, the first branch handles a live check: diag type 6 simply
     * finishes, and types 7 and 8 first let DiagnoseFlow resume, keeping this screen open if that
     * returns true. Otherwise the screen finishes and, when no report was shown, the feedback
     * callback is told.
     */
    public final void showExitConfirm() {
        showConfirmDialog(R.string.health_denso_check_exit, new ConfirmCallback() {

            @Override
            public void onConfirm() {
                // Because initialized is already true after onCreate, the else branch is reached
                // in practice only while a demo or report page is active.
                if (initialized && !demoReport && !reportShown) {
                    if (DensoHealthManager.peekInstance().getDiagType() == 6) {
                    } else if (DensoHealthManager.peekInstance().getDiagType() == 7 || DensoHealthManager.peekInstance().getDiagType() == 8) {
                        if (DiagnoseFlow.getInstance().resumeFromActivity()) {
                            return;
                        }
                        Logger.debug("healthweb", "getDensoWebCmd 2:" + DensoHealthManager.peekInstance().getDiagType());
                    }
                    finish();
                } else {
                    finish();
                    if (!reportShown) {
                        // Usage classed as zero disables the feedback entry with
                        // onEnabledChanged(false). Any other usage calls feedbackReturn instead.
                        if (DensoHealthManager.peekInstance().isUsageZero(usage)) {
                            DensoHealthManager.peekInstance().getFeedbackCallback().onEnabledChanged(false);
                        } else {
                            DensoHealthManager.peekInstance().feedbackReturn();
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Makes sure the image cache folder exists, then offers the camera or the gallery. Choosing an
     * item only launches it; the answer comes back through handleActivityResult, which treats
     * request 1 as the camera and request 2 as the gallery.
     */
    public final void showPhotoPicker() {
        imageCacheDir = Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + "denso_iamge_cache";
        File imageDir = new File(imageCacheDir);
        if (!imageDir.exists()) imageDir.mkdirs();
        final String[] items = new String[]{getString(R.string.online_service_option_take_a_picture), getString(R.string.online_service_option_choose_file)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        // Builds a unique name from the current time in milliseconds, for example
                        // <cache dir>/<millis>.jpg. The path is stored in photoPath so the result
                        // handler can find the file.
                        photoPath = imageCacheDir + File.separator + System.currentTimeMillis() + ".jpg";
                        fileHelper.takePhoto(photoPath);
                        break;
                    case 1:
                        fileHelper.pickFromGallery();
                        break;
                }
            }
        });
        // Cancelling the chooser still answers the page, with an empty Uri, so the page's pending
        // file callback is not left waiting.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                deliverFileResult(null);
            }
        });
        builder.show();
    }

    /**
     * Picks how to load. A report that is not a demo posts urlParameter. A demo report, or any
     * page without diagId, token and VIN, loads url as it is. Usage 2 or 103 posts a freshly built
     * body. Usage 3 loads bare. Every other usage gets a query string, so "page" becomes
     * "page?vin_code=V&serial_no=S&diag_id=D&user_id=U&token=T".
     */
    public void startLoadUrl() {
        String identify = "healthweb";
        Logger.debug(identify, "--startLoadUrl--isReportShow:" + reportShown);
        if (reportShown) {
            Logger.debug(identify, "--loadUrl url:" + url + " isDemoReport:" + demoReport);
            if (!demoReport) {
                // urlParameter here is the one handleIntent built from the report extras. This
                // path depends on that branch having run first.
                webView.postUrl(url, urlParameter.getBytes());
                return;//不加载直接返回
            }
        } else {
            if (TextUtils.isEmpty(diagId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(vinCode)) {
            } else {
                if ("2".equalsIgnoreCase(usage) || "103".equalsIgnoreCase(usage)) {//电子检点
                    // Unlike the GET query, this body also carries diag_date.
                    urlParameter = "vin_code=" + vinCode + "&serial_no=" + serialNo + "&diag_id=" + diagId + "&diag_date=" + diagDate + "&user_id=" + userId + "&token=" + token;
                    Logger.debug(identify, "--电子检点postUrl--urlParameter:" + maskToken(urlParameter));
                    webView.postUrl(url, urlParameter.getBytes());
                    return;//不加载直接返回
                } else {
                    if (!"3".equalsIgnoreCase(usage)) {//其他的链接携带参数
                        // Appends to the field itself, so url keeps the parameters afterwards.
                        // Calling this again without resetting url would add a second query.
                        url += "?vin_code=" + vinCode + "&serial_no=" + serialNo + "&diag_id=" + diagId + "&user_id=" + userId + "&token=" + token;
                    }
                }
                Logger.debug(identify, "usage:" + usage + "------loadUrl------:" + maskToken(url));
            }
        }
        webView.loadUrl(url);
    }

    /**
     * 日志输出时隐藏token
     */
    private String maskToken(String text) {
        if (text == null || TextUtils.isEmpty(token)) {
            return text;
        }
        return text.replace(token, "***");
    }

    /**
     * Sends each request code to its handler. Any exception thrown along the way is printed and
     * swallowed, so a bad result never crashes the screen.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case 1:
                    // The camera result goes through takePhoto with the path saved when the photo
                    // was requested.
                    takePhoto(resultCode, photoPath);
                    break;
                case 2:
                    // The result stays null unless the returned Uri resolves to a non-empty file
                    // path, and any result code other than OK discards it. Either way
                    // deliverFileResult is called, so the page is always answered.
                    Uri result = null;
                    if (data != null) {
                        String path = fileHelper.getPathFromUri(this, data.getData());
                        if (!TextUtils.isEmpty(path)) {
                            result = Uri.fromFile(new File(path));
                        }
                    }
                    if (resultCode != Activity.RESULT_OK) {
                        result = null;
                    }
                    deliverFileResult(result);
                    break;
                // 4881 is the request code that setResult passes to DiagnoseFlow.checkScanLicense,
                // so the plate-scan result comes back here.
                case 4881:
                    handleScanResult(resultCode, data);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending arguments are cleared first, whatever the outcome. Result codes other than OK and
     * CANCELED do nothing beyond that.
     */
    public final void handleScanResult(int resultCode, Intent data) {
        DiagnoseFlow.getInstance().setPendingArguments((Bundle) null);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // DiagnoseConstants.LICENSEPLATE is static and shared with the diagnose module, so
                // every branch below leaves it either valid or reset to "".
                DiagnoseConstants.LICENSEPLATE = bundle.getString("result");
                if (!CommonUtils.isNullOrEmpty(DiagnoseConstants.LICENSEPLATE)) {
                    final String licenseplate = DiagnoseConstants.LICENSEPLATE;
                    boolean isRightFormat = CommonUtils.isValidLicensePlate(licenseplate);// 车牌格式验证
                    // An invalid plate shows a toast, clears the shared value and keeps this
                    // screen open so the user can scan again.
                    if (!isRightFormat) {
                        ToastUtils.show(this, context3.getString(R.string.input_plate_number_tip));
                        DiagnoseConstants.LICENSEPLATE = "";
                        return;
                    }
                    DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
                    String promptStr = "拍车牌:" + DiagnoseConstants.LICENSEPLATE + " 车牌路径:" + DiagnoseConstants.LICENSEPLATE_PIC_PATH;
                    Logger.info("XEE", promptStr);
                    // 上传车牌照片
                    if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE_PIC_PATH)) {
                        // The photo is uploaded only when the scan supplied a picture path. The
                        // plate number is still saved and used without one.
                        new PlateImageUploader(this).uploadPlateImage(DiagnoseConstants.LICENSEPLATE_PIC_PATH, licenseplate);//上传车牌图片
                    }
                    AppUtils.saveToList(this, licenseplate, "plate_list");
                    LoadingDialogUtil.showSilently(context3);
                    // The loading dialog stays up until DiagnoseFlow reports progress. That
                    // callback closes it and finishes this activity, so finish does not happen
                    // synchronously here.
                    DiagnoseFlow.getInstance().updateLicensePlate(WebRemoteManager.getInstance().getMainActivity(), licenseplate, 30, new ProgressCallback() {
                        @Override
                        public void onProgress(final int date) {
                            LoadingDialogUtil.dismissAll(context3);
                            finish();
                        }
                    });
                } else {
                    // An OK result with no plate text skips the plate step and goes straight to
                    // auto diagnosis before closing.
                    DiagnoseFlow.getInstance().enterDiagnoseModule(WebRemoteManager.getInstance().getMainActivity(), DiagnoseFlow.AUTO_DIAGNOSE_CLASS, 30);
                    finish();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled scan resets the shared plate and the remote version, so no stale values
            // reach the next diagnosis.
            DiagnoseConstants.LICENSEPLATE = "";
            DiagnoseFlow.getInstance().setRemoteVersion("");
        }
    }

    /**
     * The interface Confirm callback.
     */
    public interface ConfirmCallback {
        /**
         * On confirm.
         */
        void onConfirm();

        /**
         * On cancel.
         */
        void onCancel();
    }

    /**
     * Show confirm dialog.
     *
     * @param msgStrId the msg str id
     * @param callback the callback
     */
    public void showConfirmDialog(int msgStrId, final ConfirmCallback callback) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Uses context3, which onCreate sets, so this must not be called before onCreate has run.
        dialog = new MessageDialog(context3, context3.getString(R.string.dialog_title_default), context3.getString(msgStrId), true);
        dialog.showButton1(R.string.yes, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null)
                    callback.onConfirm();
            }
        });
        dialog.showButton2(R.string.cancel, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null)
                    callback.onCancel();
            }
        });
        dialog.show();
    }

    /**
     * Runs from onCreate and again from onNewIntent, so every call sets the title, reloads the
     * page and rebuilds the title menu. Fields a branch does not touch keep the values from an
     * earlier intent.
     */
    public final void handleIntent(Intent intent) {
        // For the home-page entry, the ids and the token are cleared and reportShown is reset.
        // startLoadUrl then loads the home URL bare, and usage 101 with newHomeLogin true shows
        // both menu items.
        if (intent.hasExtra("isDensoHomePage")) {
            url = homeUrl = intent.getStringExtra("densoNewUiHomeUrl");
            mobile = intent.getStringExtra("mobile");
            titleRes = R.string.health_btn_diagnose;
            Logger.debug("healthweb", "isDensoHomePage url:" + url+" mobile:"+mobile);
            reportShown = false;
            diagId = null;
            token = null;
            vinCode = null;
            usage = "101";
            newHomeLogin = true;
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The login-success entry sets only usage, the flag and url. Title, ids and token
                // keep their earlier values.
                if (bundle.containsKey("isNewHomePageLoginSuccessLogic")) {
                    usage = bundle.getString("usage");
                    newHomeLogin = bundle.getBoolean("isNewHomePageLoginSuccessLogic");
                    url = bundle.getString("web_denso_check_url");
                } else if (bundle.containsKey("isReportShow") && bundle.getBoolean("isReportShow")) {
                    reportShown = true;
                    url = bundle.getString("web_denso_report_url");
                    vinCode = bundle.getString("web_denso_report_vin");
                    serialNo = bundle.getString("web_denso_report_sn");
                    diagId = bundle.getString("web_denso_report_diag_id");
                    token = bundle.getString("token24");
                    userId = bundle.getString("user_id");
                    diagDate = bundle.getString("diag_date");
                    urlParameter = "vin_code=" + vinCode + "&diag_id=" + diagId + "&diag_date=" + diagDate + "&serial_no=" + serialNo + "&user_id=" + userId + "&token=" + token;
                    if (bundle.containsKey("isDemoReport")) {
                        demoReport = bundle.getBoolean("isDemoReport");
                    }
                    Logger.debug("healthweb", "进入WEB_REPORT_URL:" + url + " urlParameter:" + maskToken(urlParameter));
                } else {
                    url = bundle.getString("web_denso_check_url");
                    usage = bundle.getString("usage");
                    if (bundle.containsKey("densoNewUiHomeUrl")) {
                        homeUrl = bundle.getString("densoNewUiHomeUrl");
                    }
                    // The title follows the usage class as judged by DensoHealthManager, and
                    // anything unrecognised falls back to the diagnose title.
                    if (DensoHealthManager.peekInstance().isUsageOne(usage)) {
                        titleRes = R.string.health_btn_repair;
                    } else if (DensoHealthManager.peekInstance().isUsageTwo(usage)) {
                        titleRes = R.string.health_btn_quick_diagnose;
                    } else if (DensoHealthManager.peekInstance().isUsageThree(usage)) {
                        titleRes = R.string.health_btn_daily_record;
                    } else {
                        titleRes = R.string.health_btn_diagnose;
                    }
                    // Each id is read only when its key is present, so a missing key leaves the
                    // earlier value in place instead of nulling it.
                    if (bundle.containsKey("diag_id")) {
                        diagId = bundle.getString("diag_id");
                    }
                    if (bundle.containsKey("token24")) {
                        token = bundle.getString("token24");
                    }
                    if (bundle.containsKey("vin_code")) {
                        vinCode = bundle.getString("vin_code");
                    }
                    if (bundle.containsKey("user_id")) {
                        userId = bundle.getString("user_id");
                    }
                    if (bundle.containsKey("serial_no")) {
                        serialNo = bundle.getString("serial_no");
                    }
                    if (bundle.containsKey("diag_date")) {
                        diagDate = bundle.getString("diag_date");
                    }
                }
            }
        }
        Logger.debug("healthweb", "HealthXWalkActivity " + "进入WEB_URL:" + url + " USAGE：" + usage + " diag_id:" + diagId
                + " vin_code:" + vinCode + " user_id:" + userId + " token:" + maskToken(token) + " diag_date:" + diagDate);
        setTitle(titleRes);
        startLoadUrl();
        //配置快捷回到首页功能
        ItemLongClickListener listener = null;
        // For usage 101, menu position 0 is home and 1 is exit. Home starts hidden unless
        // newHomeLogin is set, and a type 0 bridge message can reveal it later. Every other usage
        // has one item, and any long-press position opens the exit confirm.
        if ("101".equalsIgnoreCase(usage)) {
            setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag});
            if (!newHomeLogin)//非新首页登录后的逻辑时隐藏首页按钮
                setTitleRightItemsVisible(false, new int[]{0});
            listener = new ItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View v) {
                    switch (position) {
                        case 0:
                            loadHomeUrl();
                            break;
                        case 1:
                            showExitConfirm();
                            break;
                    }
                }
            };
        } else {
            setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_exit_diag});
            listener = new ItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View v) {
                    showExitConfirm();
                }
            };
        }
        setOnItemLongClickListener(listener);
    }

    /**
     * The type Health web view client.
     */
    public class HealthWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            messageHandler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            messageHandler.obtainMessage(0).sendToTarget();
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            onWebError();
        }

        /**
         * Only ignoreSslError decides the outcome: proceed() continues the load, and otherwise the
         * superclass handling applies.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Logger.info("healthweb", "web:onReceivedSslError:");
            if (ignoreSslError) {
                sslErrorHandler.proceed();
            } else {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }
    }

    /**
     * The type Health web chrome client.
     */
    public class HealthWebChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }
        /**
         * Shows the app's own permission dialog. The positive button grants location to the
         * origin, and retain is false, so the choice is not remembered for later requests.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            DialogHelper.askLocationPermission(HealthXWalkActivity.this, origin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            });
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress is boxed so case 2 of messageHandler can cast obj back to Integer.
            messageHandler.obtainMessage(2, Integer.valueOf(newProgress)).sendToTarget();
        }
        /**
         * The older single-Uri chooser path. The callback is kept, and the picker's result later
         * reaches it through deliverFileResult.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            super.openFileChooser(valueCallback, acceptType, capture);
            uriCallback = valueCallback;
            showPhotoPicker();
        }
        /**
         * Returning true tells the WebView that this app will call valueCallback itself.
         * deliverFileResult does so in every branch, including cancel.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            uriArrayCallback = valueCallback;
            showPhotoPicker();
            return true;
        }
    }

    /**
     * homeUrl comes from the intent or from a type 0 bridge message. Without one, the current url
     * is reloaded, and that may already include appended query parameters.
     */
    public final void loadHomeUrl() {
        if (!TextUtils.isEmpty(homeUrl)) {
            webView.loadUrl(homeUrl);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * A null result becomes an empty Uri so the page still receives a value. The array callback
     * gets a one-element array. The finally block clears both callbacks even if delivery throws,
     * so the next chooser request starts with none pending.
     */
    public final void deliverFileResult(Uri result) {
        try {
            if (result == null) result = Uri.parse("");
            if (uriCallback != null)
                uriCallback.onReceiveValue(result);
            if (uriArrayCallback != null)
                uriArrayCallback.onReceiveValue(new Uri[]{result});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            uriCallback = null;
            uriArrayCallback = null;
        }
    }

    /**
     * Which callback FileDownloader invokes decides the answer. onCode delivers nothing. onBundle
     * delivers the file Uri for path, but only when the camera returned OK.
     */
    public final void takePhoto(final int resultCode, final String path) {
        FileDownloader fileDownloader = new FileDownloader(context3);
        fileDownloader.start(path, new DataCallback() {
            @Override
            public void onCode(int code) {
                deliverFileResult(null);
            }

            @Override
            public void onBundle(Bundle bundle) {
                Uri uri = Uri.fromFile(new File(path));
                deliverFileResult(resultCode != Activity.RESULT_OK ? null : uri);
            }
        });
    }


    /**
     * The WebView calls these methods on its own bridge thread, not the UI thread. That is why
     * every view change or finish-related callback below is posted with runOnUiThread.
     */
    public class HealthJsBridge {
        @JavascriptInterface
        public boolean isEndbleAC() {
            return true;
        }

        @JavascriptInterface
        public boolean isEndblePrint() {return true;}

        /**
         * Reads a JSON object with an integer "type". For example, {"type":1,"print":true} shows
         * the print button, and {"type":1} hides it, because "print" defaults to false. Type 0
         * stores "url" as homeUrl and reveals the home item. Type 2 finishes and passes usage and
         * "url" to the feedback callback. Other types are ignored, and malformed JSON is only
         * printed.
         */
        @JavascriptInterface
        public void setMessage(String jsonStr) {
            Logger.debug("healthweb", "------xwalk  setMessage------:" + jsonStr);
            final JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                int type = jsonObject.getInt("type");
                switch (type) {
                    case 0://导航
                        // homeUrl is written on the bridge thread. Only the menu change is posted
                        // to the UI thread.
                        homeUrl = jsonObject.getString("url");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTitleRightItemsVisible(true, new int[]{0});
                            }
                        });
                        break;
                    case 1://打印
                        final boolean print = jsonObject.optBoolean("print", false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (print) {
                                    printButton.setVisibility(View.VISIBLE);
                                } else {
                                    printButton.setVisibility(View.GONE);
                                }
                            }
                        });
                        break;
                    case 2://退到后台跳转新页面
                        // finish() only requests closing. The runnable posted afterwards still
                        // runs, so the feedback callback gets the URL even though the screen is
                        // going away.
                        finish();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // "url" is read inside the runnable. A missing key is caught
                                    // there, so the activity still finishes but no URL is
                                    // forwarded.
                                    String url = jsonObject.getString("url");
                                    DensoHealthManager.peekInstance().getFeedbackCallback().onKeyValueUpdated(usage, url);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Results 6, 7 and 8 record the diag type that showExitConfirm checks, then start the
         * plate scan with request 4881. Any other value closes the screen. Usage zero then reports
         * onEnabledChanged(result == 0), so result 0 gives true. Any other usage passes result and
         * usage to onIndexTextChanged.
         */
        @JavascriptInterface
        public void setResult(final int result) {
            Logger.debug("healthweb", "------xwalk  setResult int------:" + result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == 6 || result == 7 || result == 8) {
                        DensoHealthManager.peekInstance().setDiagType(result);
                        DiagnoseFlow.getInstance().checkScanLicense(HealthXWalkActivity.this, 4881);
                    } else {
                        finish();
                        if (DensoHealthManager.peekInstance().isUsageZero(usage)) {
                            DensoHealthManager.peekInstance().getFeedbackCallback().onEnabledChanged(result == 0);
                        } else {
                            DensoHealthManager.peekInstance().getFeedbackCallback().onIndexTextChanged(result, usage);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters: context3 is set before anything uses it, the layout before initWebView,
     * initialized before handleIntent loads a page, and fileHelper last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isImmediateImEnabled = false;
        context3 = this;
        setContentView(R.layout.layout_denso_xwalk_activity);
        ignoreSslError = DensoHealthManager.ignoreSsl;
        // Hardware acceleration is turned on for the whole window, which the WebView's rendering
        // uses.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 使用空的VmPolicy，允许传递file://类型的Uri
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // The screen is fixed to landscape for the whole time the pages are shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initWebView();
        initialized = true;
        handleIntent(getIntent());
        if (fileHelper == null) {
            fileHelper = new CameraLauncher(context3, this);
        }
    }

    /**
     * Handles only the back key's down action. Repeats within the 500 window are swallowed.
     * Otherwise the WebView steps back in its history if it can, and the exit confirm appears only
     * once the history is used up. The event is consumed in every one of these cases.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent keyEvent) {
        boolean isBackKey = keyCoder == KeyEvent.KEYCODE_BACK;
        boolean isKeyEventActionDown = keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        if (isBackKey & isKeyEventActionDown) {
            if (CommonUtils.isRapidRepeat(500, 9025)) {
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                showExitConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCoder, keyEvent);
    }

    /**
     * handleIntent gets the new intent directly. onNewIntent does not update getIntent(), which
     * still returns the intent the activity was started with.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);

    }

    /**
     * Sends the URL out as a browsable VIEW intent, so the system picks another app to open it.
     */
    public final void openExternalUrl(String urlStr) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(urlStr));
        startActivity(intent);
    }

}
