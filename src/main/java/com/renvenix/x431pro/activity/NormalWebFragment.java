/*
 * Shows a web page inside a fragment. The URL, and optional POST data, come from the fragment
 * arguments. Pop-up windows that page scripts open each get their own inflated frame, which is
 * pushed onto webFrames; reload, back key, progress display and script evaluation always act on
 * the last frame. The WebViewClient and WebChromeClient send page events to progressHandler, which
 * updates the top frame's progress views and calls the onPageReady and onPageDone hooks for
 * subclasses. File-input requests from the page are kept as pending callbacks until the camera or
 * file picker returns through handleFileResult and setFileResult. The host activity must implement
 * CallbackRegistry and FragmentCallback for results and key presses to reach this fragment.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.im.OnlineServiceActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.eed.EedCommonWebActivity;
import com.renvenix.x431pro.activity.info.P_DFScanActivity;
import com.renvenix.x431pro.module.IRepair.IRepairActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.home.DiagBaseActivity;
import app.home.DualPaneActivity;
import app.adas.shell.ShellControllerHolder;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.DeviceModelUtils;
import app.config.FragmentCallback;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class NormalWebFragment extends BaseFragment implements ActivityResultHandler, FragmentCallback.KeyHandler {
    static {
        // Runs once, when the class is first loaded, before any instance is built.
        GDApplication.debug();
    }

    /**
     * Set in the constructor. Downloads go to new File(cacheDir, name), and openCamera builds
     * photo paths from this string.
     */
    public String cacheDir;
    /**
     * Stack of frames, each holding one WebView. Index 0 is the fragment's own container, added in
     * setupTitleMenu; later entries come from onCreateWindow. Every method that reads size() - 1
     * needs at least one entry, so it must run after setupTitleMenu.
     */
    public ArrayList<FrameLayout> webFrames;//父布局集合
    public View webViewContainer;
    /**
     * Assigned in setupTitleMenu from the activity layout. Most methods look up the top frame's
     * WebView through webFrames instead of using this field.
     */
    public WebView webView;//webView

    /**
     * 当前正在显示的webView的url
     */
    public String currentUrl;

    /**
     * Pending file-chooser callbacks, one for the older single-Uri API and one for the array API.
     * setFileResult answers whichever is set and then clears both.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Set by openCamera on the non-UVC branch and read back in handleFileResult when request code
     * 1001 returns.
     */
    public File cameraPhotoFile;

    /**
     * Becomes true once the user confirms the SSL dialog. After that, every later SSL error on any
     * frame proceeds without asking, for the life of this instance.
     */
    public boolean sslAllowed;

    /**
     * Created in setupTitleMenu before initWebView runs. initWebView sets this same instance on
     * every WebView, pop-ups included, so all frames share one client.
     */
    public WebPageClient webClient;

    /**
     * Shown for ten seconds after a load error. A click opens getCurrentUrl() in an external
     * browser.
     */
    public FloatingActionButton floatButton;
    /**
     * onResume saves the window and its soft-input mode here, and onPause restores them.
     */
    public Window softInputWindow;
    public int originalSoftInputMode;

    /**
     * Builds arguments for a plain GET load, with file-URL access left off.
     */
    public static Bundle createUrlArguments(String url) {
        return createArguments(url, null);
    }

    public static Bundle createArguments(String url, byte[] postData) {
        return createArguments(url, postData, false);
    }

    /**
     * The three keys written here are read back by getPostData, getCurrentUrl and initWebView.
     * Passing allowAccess true lets pages loaded from file URLs reach other origins and other
     * files.
     */
    public static Bundle createArguments(String url, byte[] postData, boolean allowAccess) {
        Bundle args = new Bundle();
        args.putString("bundle_key_url", url);
        args.putByteArray("bundle_key_postData", postData);
        args.putBoolean("BUNDLE_KEY_ALLOW_ACCESS", allowAccess);
        return args;
    }

    private void logMessage(String msg) {
        Logger.log("lx", "NormalWebFragment---" + msg);
    }

    /**
     * 获取Argument数据
     */
    public byte[] getPostData() {
        // Returns null when there are no arguments or no stored bytes. loadUrl2 then does a GET
        // instead of a POST.
        Bundle bundle = getArguments();
        byte[] postData = null;
        if (bundle != null) {
            postData = bundle.getByteArray("bundle_key_postData");
        }
        return postData;
    }

    /**
     * Only fields are set here. Views and the WebView are created later, in onActivityCreated.
     */
    public NormalWebFragment() {
        // 下载文件及拍照文件的保存目录
        cacheDir = PathUtils.joinPath(PathUtils.getRootPath(), "webCache");
        webFrames = new ArrayList<>();
    }

    /**
     * Runs on the thread that built the fragment. Message 0 carries an Integer progress, 1 means a
     * page started and 2 means a page finished. Each message updates the views of the top frame,
     * not of the WebView that raised it. For example, progress from the base frame while a pop-up
     * is open updates the pop-up's text.
     */
    public final Handler progressHandler = new Handler() {// 更新加载进度
        @Override
        public void handleMessage(Message msg) {
            // getString needs an attached fragment, so late messages after detach are dropped.
            if (!isAdded()) {
                return;
            }
            TextView textView = (TextView) webFrames.get(webFrames.size() - 1).findViewById(R.id.tv_progress);
            LinearLayout ll_progress = (LinearLayout) webFrames.get(webFrames.size() - 1).findViewById(R.id.ll_progress);
            switch (msg.what) {
                case 0:
                    int progress = ((Integer) msg.obj).intValue();
                    // Visibility is switched on only by early values. Later values just replace
                    // the text, for example "…" + 57 + "%".
                    if (progress <= 10) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    textView.setText(getString(R.string.common_loading_tips) + progress + "%");
                    logMessage("setProgress=" + progress);
                    // onPageDone follows the progress value and is independent of the finished
                    // message (case 2), so the two hooks can fire in either order.
                    if (progress == 100) {
                        onPageDone();
                    }
                    break;
                case 1:
                    ll_progress.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Log.e("onPageFinished-------------------onPageFinished", "-");
                    ll_progress.setVisibility(View.GONE);
                    // Hides the progress row before the subclass hook runs.
                    onPageReady();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * 页面加载完毕事件
     */
    public void onPageReady() {

    }

    /**
     * 页面加载进度达到100时的事件
     */
    public void onPageDone() {

    }

    /**
     * 初始化 WebView
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView(View webViewContainer) {
        // A one-element array lets the anonymous chrome client replace the reference. Each call of
        // initWebView gets its own array, so each frame tracks its own fullscreen view.
        final View[] mCustomView = new View[1];
        FrameLayout flContainer = (FrameLayout) (webViewContainer.findViewById(R.id.full_video));
        final WebView webView = (WebView) (webViewContainer.findViewById(R.id.webview));
        final TextView textView = (TextView) (webViewContainer.findViewById(R.id.textview));
        final TextView textView_progress = (TextView) (webViewContainer.findViewById(R.id.tv_progress));
        final LinearLayout ll_progress = (LinearLayout) (webViewContainer.findViewById(R.id.ll_progress));
        FloatingActionButton fab = (FloatingActionButton) webViewContainer.findViewById(R.id.fab);

        // The third-party cookie switch exists only from API 21, and it is set per WebView.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // webClient must already be non-null here. setupTitleMenu creates it before the first
        // call, and pop-ups reuse it.
        webView.setWebViewClient(webClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long size) {
                // Downloads that start after the fragment detached are ignored, because
                // getActivity() would be null.
                if (!isAdded()) {
                    return;
                }
                logMessage("onDownloadStart---"
                        + "url=" + url + ", contentDisposition=" + contentDisposition
                        + ", mimetype=" + mimetype + ", contentLength=" + size
                        + ", userAgent=" + userAgent);

                // The file is handed to the system DownloadManager. The toast tells the user that
                // the system, not the page, handles it.
                downloadFile(url, contentDisposition, mimetype);
                Toast.makeText(getActivity(), getString(R.string.dowmload_by_system_tip), Toast.LENGTH_LONG).show();
            }

        });
        WebSettings ws = webView.getSettings();

        ws.setSupportZoom(true);// 支持缩放
        // With a wide viewport and overview mode, the page lays out at its own viewport width and
        // starts zoomed out to fit the screen.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setBuiltInZoomControls(true);// 添加缩放工具，但是会出现缩放按钮
        ws.setJavaScriptEnabled(true);//设置js执行
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);//允许DOM存储空间
        ws.setDatabaseEnabled(true);//允许数据库存储空间
        ws.setAllowFileAccess(true);//设置是否允许在浏览器（webview内部）访问文件
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置布局算法
        ws.setGeolocationEnabled(true);// 支持地理位置
        // 20 * 1024 * 1024 = 20,971,520 bytes of application cache.
        ws.setAppCacheMaxSize(20 * 1024 * 1024);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // HTTPS pages may not load HTTP sub-resources on API 21 and later.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Fixes text scaling at 100 percent so page text keeps its CSS size.
        webView.getSettings().setTextZoom(100);
        Bundle bundle = getArguments();
        // Only callers that passed allowAccess true through createArguments get these two file-URL
        // permissions.
        if (bundle != null && bundle.getBoolean("BUNDLE_KEY_ALLOW_ACCESS")) {
            ws.setAllowUniversalAccessFromFileURLs(true);
            ws.setAllowFileAccessFromFileURLs(true);
        }
        //绑定js接口类, 在js中的对象名称
        webView.addJavascriptInterface(this, "Yuanzheng");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // Handles a script calling window.close(). It first pops the fragment back stack.
                // If the stack is empty, it goes back through DiagBaseActivity, closes the
                // sub-page of a MainActivity parent, or finishes the parent (or the activity
                // itself when there is no parent).
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof DiagBaseActivity) {
                            ((DiagBaseActivity) activity).goBack();
                        } else {
                            Activity parentActivity = activity.getParent();
                            if (parentActivity instanceof MainActivity) {
                                ((MainActivity) parentActivity).closeSubPage();
                            } else {
                                (parentActivity != null ? parentActivity : activity).finish();
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A pop-up gets its own inflated frame, configured by a recursive initWebView with
                // the same client and settings. It is added on top of mContentView, which must be
                // a ViewGroup, and pushed onto webFrames. Handing the new WebView back through the
                // transport and calling sendToTarget is what makes WebView load the pop-up into
                // it. Returning true confirms that a window was created.
                View frame = LayoutInflater.from(mContext).inflate(R.layout.fragment_integrated_webview, null);
                WebView newWebView = (WebView) frame.findViewById(R.id.webview);
                initWebView(frame);
                ((ViewGroup) mContentView).addView(frame);
                webFrames.add((FrameLayout) frame);
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // The positive button grants access to that origin. The third argument, false,
                // means the choice is not kept, so the page asks again next time.
                DialogHelper.askLocationPermission(getActivity(), origin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true obliges this code to answer the callback later. setFileResult
                // does that, with an empty result on cancel.
                NormalWebFragment.this.uploadCallbackArray = filePathCallback;//保存这次调用的
                showPickerDialog();
                return true;
            }

            // These overloads carry no @Override. Older WebView versions look them up by name for
            // file inputs. All three store the callback and show the same picker.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadCallback = valueCallback;//保存这次调用的
                showPickerDialog();
            }

            // acceptType is dropped, so the picker always offers camera or any file type.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            // capture is dropped too; the chain ends at the one-argument version.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback, acceptType);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress goes through the handler rather than updating views directly. The value
                // is boxed to an Integer, which case 0 unboxes.
                Message message = progressHandler.obtainMessage(0, newProgress);
                progressHandler.sendMessage(message);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // Fullscreen content, such as a video, is placed in the full_video container above
                // the page, and the WebView is hidden. The CustomViewCallback is not kept.
                mCustomView[0] = view;
                flContainer.setVisibility(View.VISIBLE);
                flContainer.addView(mCustomView[0]);
                flContainer.bringToFront();
                webView.setVisibility(View.GONE);

            }

            @Override
            public void onHideCustomView() {
                // The WebView is made visible again before the null check, so it reappears even if
                // no custom view was showing.
                webView.setVisibility(View.VISIBLE);
                if (mCustomView[0] == null) {
                    return;
                }
                flContainer.removeAllViews();
                flContainer.setVisibility(View.GONE);
                mCustomView[0] = null;
            }
        });
        // The subclass hook runs after all the defaults above, so it can override any of them. It
        // runs for every frame, pop-ups included.
        configureSettings(ws);

    }

    public void configureSettings(WebSettings webSettings) {

    }

    public class WebPageClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            // Only delegates to the superclass.
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (!isAdded()) {
                return;
            }

            //为首页数据模块添加布局
            if (getActivity() instanceof NormalWebActivity) {
                // The data area is rebuilt only when the host is NormalWebActivity, its findData
                // flag is set and the URL contains "/appMenu?".
                boolean findData = ((NormalWebActivity) getActivity()).getFindData();
                if (findData) {
                    if (!StringUtils2.isEmpty(url) && url.contains("/appMenu?")) {
                        // The data area lives in the activity layout, not in this fragment's view.
                        LinearLayout ll_data = (LinearLayout) getActivity().findViewById(R.id.data_area);
                        ll_data.removeAllViews();
                        ll_data.setVisibility(View.VISIBLE);

                        // The height comes from the container's width in portrait and its height
                        // in landscape. For example, a portrait container 1080 px wide gives a
                        // data area 1080 / 3 = 360 px tall.
                        int width = 0;
                        //获取屏幕方向
                        int orientation = getResources().getConfiguration().orientation;
                        //获取容器
                        ViewGroup container = (ViewGroup) mContentView.findViewById(abbi.io.abbisdk.R.id.container);
                        //竖屏取容器宽度，横屏取容器高度
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            width = container.getWidth();
                        } else {
                            width = container.getHeight();
                        }

                        //拿出3分之1展示数据tabmenu
                        ll_data.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 3));
                        // removeAllViews above leaves zero children, so this check always passes
                        // and the five items are added fresh on every finish.
                        if (ll_data.getChildCount() != 5) {
                            // Every item has weight 1.0, so the five items share the row equally.
                            HomeItemView firstItem = ToolItems.createItem(getActivity(), 81);
                            firstItem.setWeight(1.0f, 10);
                            ll_data.addView(firstItem.getView());
                            HomeItemView secondItem = ToolItems.createItem(getActivity(), 82);
                            secondItem.setWeight(1.0f, 10);
                            ll_data.addView(secondItem.getView());
                            HomeItemView thirdItem = ToolItems.createItem(getActivity(), 83);
                            thirdItem.setWeight(1.0f, 10);
                            ll_data.addView(thirdItem.getView());
                            HomeItemView fourthItem = ToolItems.createItem(getActivity(), 35);
                            fourthItem.setWeight(1.0f, 10);
                            ll_data.addView(fourthItem.getView());
                            HomeItemView fifthItem = ToolItems.createItem(getActivity(), 34);
                            fifthItem.setWeight(1.0f, 10);
                            ll_data.addView(fifthItem.getView());
                        }
                    }
                }
            }
            // The finished message is sent on every attached finish, whether or not the data-area
            // branch ran.
            logMessage("onPageFinished");
            progressHandler.obtainMessage(2).sendToTarget();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Pages that are not "/appMenu?" hide the data area, but only when findData is set and
            // the URL is non-empty.
            super.onPageStarted(view, url, favicon);
            if (!isAdded()) {
                return;
            }
            //离开首页时隐藏数据模块
            if (getActivity() instanceof NormalWebActivity) {
                boolean findData = ((NormalWebActivity) getActivity()).getFindData();
                if (findData) {
                    if (!StringUtils2.isEmpty(url) && !url.contains("/appMenu?")) {
                        LinearLayout ll_data = (LinearLayout) getActivity().findViewById(R.id.data_area);
                        ll_data.setVisibility(View.GONE);
                    }
                }
            }

            logMessage("onPageStarted");
            // Message 1 shows the progress row again for the new page.
            progressHandler.obtainMessage(1).sendToTarget();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error signature. It shows the same snackbar as the newer one below.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!isAdded()) {
                return;
            }
            logMessage("onReceivedError---" + "errorCode=2" + errorCode
                    + ", description=" + description + ", failingUrl=" + failingUrl);
            showErrorSnackbar(view, errorCode, failingUrl);
        }

        /**
         * errorCode is only logged, and view and failingUrl are not read. The snackbar stays until
         * its refresh action, which reloads the top frame through loadUrl2, or until the
         * ten-second timer below.
         */
        public void showErrorSnackbar(WebView view, int errorCode, String failingUrl) {
            if (getActivity() != null && isAdded()) {
                logMessage("onReceivedError---" + "errorCode3=" + errorCode);
                final Snackbar snackbar = Snackbar.make(mContentView, R.string.web_error_tip, Snackbar.LENGTH_INDEFINITE);
                // This id comes from a library's generated R class. If it is absent the lookup
                // yields null and the default line limit stays.
                final TextView textView = (TextView) snackbar.getView().findViewById(abbi.io.abbisdk.R.id.snackbar_text);
                if (textView != null) {
                    textView.setMaxLines(3);
                }
                snackbar.setAction(R.string.btn_refresh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatButton.setVisibility(View.GONE);
                        loadUrl2();
                    }
                });
                snackbar.show();
                if (floatButton != null) {
                    floatButton.setVisibility(View.VISIBLE);
                    // After 10000 ms the floating button hides and a snackbar still on screen is
                    // dismissed.
                    floatButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The timer can fire after the fragment detached, so it stops there.
                            if (!isAdded()) {
                                return;
                            }
                            floatButton.setVisibility(View.GONE);
                            if (snackbar != null && snackbar.isShown())
                                snackbar.dismiss();
                        }
                    }, 10000);
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors for sub-resources, such as a missing image, are only logged. Only main-frame
            // failures show the snackbar.
            super.onReceivedError(view, request, error);
            if (!isAdded()) {
                return;
            }

            logMessage("onReceivedError---" + "errorCode1=" + error.getErrorCode()
                    + ", description=" + error.getDescription()
                    + ", failingUrl=" + request.getUrl());
            if (request.isForMainFrame()) {
                showErrorSnackbar(view, error.getErrorCode(), request.getUrl().toString());
            }

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            logMessage("onReceivedSslError=" + error.getUrl() + ", description=" + error.toString());
            // Proceeds without asking once the user has accepted a certificate error, or when the
            // host matches isTelematicsHost. Otherwise a dialog decides: cancel stops the load,
            // and confirm proceeds and sets sslAllowed for all later errors.
            if (sslAllowed || isTelematicsHost(error.getUrl())) {
                handler.proceed();
            } else {
                new DialogHelper() {
                    @Override
                    public void onCancel() {
                        handler.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        handler.proceed();
                        sslAllowed = true;
                    }
                }.showBasicDialog(mContext, R.string.tip_txt, R.string.ssl_message, true);
            }

        }

        public String[] imageExtensions = {".jpg", ".jpeg", ".png", ".svg", ".gif", ".bmp", ".ico"};

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false while detached lets WebView load the URL itself. Otherwise the
            // superclass result is passed as the fallback so subclasses can extend
            // overrideUrlLoading.
            if (!isAdded()) {
                return false;
            }
            return overrideUrlLoading(view, url, super.shouldOverrideUrlLoading(view, url));
        }
    }

    /**
     * A null URL or a URL without a host gives false. The host is lowercased with Locale.ROOT so
     * mixed-case hosts match and locale case rules do not change letters. The suffix starts with a
     * dot, so only subdomains match, not the bare domain.
     */
    private static boolean isTelematicsHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.toLowerCase(Locale.ROOT).endsWith(".telematics.example");
    }

    /**
     * 处理特殊链接，未处理时返回 defaultResult
     */
    public boolean overrideUrlLoading(WebView view, String url, boolean defaultResult) {
        //显示Pdf
        if (url.endsWith(".pdf")) {
            // The PDF opens in P_DFScanActivity. One second later a synthetic back key removes a
            // pop-up frame or steps back in history. The match is on the literal ending, so a PDF
            // URL followed by a query string goes on to the checks below. Returning true keeps
            // WebView from loading it.
            Intent intent = new Intent(mContext, P_DFScanActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);

            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            }, 1000);

            return true;
        }

        // The number is shown rather than dialed. For example, "tel:123" shows the contact-phone
        // tip followed by "123".
        if (url.startsWith("tel:")) {// 电话
            MessageDialog dialog = new MessageDialog(mContext);
            dialog.showMessage(getString(R.string.common_title_tips),
                    getString(R.string.repair_contact_phone)
                            + url.replace("tel:", ""));
            return true;
        }
        // These links are consumed and nothing else happens.
        if (url.startsWith("fb://")) {
            return true;
        }
        if (url.startsWith("market://")) {
            // Store links open in an external app through ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        }
        // Any other URL gets the caller's default, so WebView follows its normal handling.
        return defaultResult;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 软键盘模式改为 adjustResize，onPause 时恢复
        softInputWindow = mainActivity == null ? getActivity().getWindow() : mainActivity.getWindow();
        originalSoftInputMode = softInputWindow.getAttributes().softInputMode;
        softInputWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // When the "isFlow" flag is set, event 54 is sent to the shell controller on each resume.
        if (getBundle() != null && getBundle().getBoolean("isFlow")) {
            ShellControllerHolder.getInstance().notifyEvent(54);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This relies on onResume having set softInputWindow and originalSoftInputMode.
        softInputWindow.setSoftInputMode(originalSoftInputMode);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_normal_web, container, false);
        // The progress row is visible from the start, so the first load shows it even before
        // onPageStarted.
        layout.findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on hardware acceleration for the whole host window, which WebView rendering and
        // its fullscreen views use.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Installs a VM policy built from an empty builder, replacing the VM policy that was
            // set before.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        try {
            // If the activity does not implement CallbackRegistry, the cast throws, the error is
            // only logged, and activity results arrive only through this fragment's own
            // onActivityResult.
            CallbackRegistry callbackRegistry = (CallbackRegistry) getActivity();
            callbackRegistry.setResultHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same pattern for key events: without FragmentCallback, back presses never reach
            // onKeyDown.
            FragmentCallback fragmentCallback = (FragmentCallback) getActivity();
            fragmentCallback.setKeyHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty value makes getCurrentUrl read the URL from the arguments on the first load.
        currentUrl = "";
        setupTitleMenu();
    }

    /**
     * Besides choosing the title buttons, this builds the client, registers the base frame,
     * configures its WebView and starts the first load. The button branches are tested in order
     * and the first match wins. For example, OnlineServiceActivity always gets the home button,
     * even while DiagnoseConstants.isStudyDiag is set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupTitleMenu() {


        if (getActivity() instanceof OnlineServiceActivity) {
            //维修指导的主页面，返回到主页面
            resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        } else if (getActivity() instanceof DualPaneActivity) {
            resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        } else if (DiagnoseConstants.isStudyDiag) {
            // 学习诊断过程中无法返回
            resetTitleRightMenu(R.drawable.select_right_top_btn_exit_diag_gray);
        } else if (getActivity() instanceof EedCommonWebActivity && getTitleArg().equals(getResources().getString(R.string.simulate_teaching))) {
            // 模拟教学
            resetTitleRightMenu(R.string.local_course, R.string.new_course, R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        } else if (getActivity().getParent() instanceof MainActivity) {
            // 直接打开MainActivity
            resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        } else if (getActivity() instanceof NormalWebActivity && ((NormalWebActivity) getActivity()).getHome()) {
            // Covers the home page of NormalWebActivity, which gets both home and exit buttons.
            // Other pages fall through to exit only.
            resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        } else {
            // 维修资讯页面可以跳转的，给定右上角退出按钮
            resetTitleRightMenu(R.drawable.select_right_top_btn_exit_diag);
        }

        // With throttling on, non-home NormalWebActivity pages hide the top-left menu.
        if (GDApplication.isThrottle() && getActivity() instanceof NormalWebActivity
                && !((NormalWebActivity) getActivity()).getHome()) {
            setTopLeftMenuVisibility(false);
        }
        // Must exist before initWebView below, which installs it on the WebView.
        webClient = new WebPageClient();
        webView = (WebView) getActivity().findViewById(R.id.webview);
        // This call is static, so remote debugging is enabled for every WebView in the process
        // from API 19 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 开启远程调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webViewContainer = (FrameLayout) mContentView.findViewById(R.id.webview_container);
        // The base frame goes in at index 0. onKeyDown pops only while size() > 1, so it is never
        // removed.
        webFrames.add((FrameLayout) this.webViewContainer);
        initWebView(webViewContainer);
        loadUrl2();

        if (getActivity() != null && getActivity() instanceof IRepairActivity) {
            ((IRepairActivity) getActivity()).setKeyListener(new BaseWebActivity.UrlListener() {
                @Override
                public void loadUrl(String url) {
                    currentUrl = url;
                    loadUrl2();
                }
            });
        }

        floatButton = (FloatingActionButton) mContentView.findViewById(R.id.float_browser);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the last URL set on this fragment, not necessarily the page the WebView
                // has since navigated to.
                DeviceModelUtils.openInBrowser(mContext, Uri.parse(getCurrentUrl()));
            }
        });
    }

    public final String getTitleArg() {
        Bundle bundle = getArguments();
        // The arguments are preferred and getBundle() is the fallback. The result is "" only when
        // both are null; a bundle without "title" gives null.
        if (bundle == null)
            bundle = getBundle();
        return bundle != null ? bundle.getString("title") : "";
    }

    public FloatingActionButton getCurrentFab() {
        // Returns the fab of the top frame, so a pop-up's button is returned while one is open.
        return (FloatingActionButton) webFrames.get(webFrames.size() - 1).findViewById(R.id.fab);
    }

    public String getCurrentUrl() {
        // A non-empty cached URL wins. Otherwise the URL is read from the arguments (or
        // getBundle()) and cached. If that key is missing, currentUrl becomes null and the next
        // call looks again.
        if (!TextUtils.isEmpty(currentUrl)) {
            return currentUrl;
        }
        String url = null;

        Bundle bundle = getArguments();
        if (bundle == null)
            bundle = getBundle();
        if (bundle != null) {
            url = bundle.getString("bundle_key_url");
        }
        currentUrl = url;
        Logger.log("NormalWebFragment", "url:" + url);
        return currentUrl;
    }

    public final void loadUrl2() {

        // Always loads into the top frame, so a reload while a pop-up is open reloads the pop-up
        // with the fragment's URL.
        final WebView webView = (WebView) webFrames.get(webFrames.size() - 1).findViewById(R.id.webview);
        TextView textView = (TextView) (webFrames.get(webFrames.size() - 1).findViewById(R.id.textview));
        webView.clearHistory();
        webView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        // The same POST body is sent again on every call, including snackbar refreshes and URLs
        // pushed by IRepairActivity.
        byte[] postData = getPostData();
        if (postData == null) {
            webView.loadUrl(getCurrentUrl());
        } else {
            webView.postUrl(getCurrentUrl(), postData);
        }
    }

    public final void showPickerDialog() {
        // Item index 0 opens the camera and index 1 opens the file browser, matching the switch
        // below.
        String[] items = {getString(R.string.online_service_option_take_a_picture), getString(R.string.online_service_option_choose_file)};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                switch (i) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openFileBrowser();
                        break;
                }
            }
        });
        // Cancelling answers the pending WebView callback with an empty result, so the page's file
        // input is released.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setFileResult((Uri) null);
            }
        });
        dialog.show();
    }

    /**
     * Both branches use request code 1001, handled in handleFileResult. Results arrive through the
     * activity because it starts the intent. Exceptions are only logged.
     */
    public void openCamera() {

        try {
            if (GDApplication.isPadxPro()) {
                CommonUtils.openUvcCamera(getActivity(), 1001);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is cacheDir followed by the current time in milliseconds and ".jpg", so
                // each shot gets a new file.
                cameraPhotoFile = new File(cacheDir + System.currentTimeMillis() + ".jpg");
                Uri cameraPhotoUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 the camera receives a MediaStore content Uri for a row whose
                    // DATA column points at the target file. Earlier versions get a plain file
                    // Uri.
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, cameraPhotoFile.getAbsolutePath());

                    cameraPhotoUri = getActivity().getContentResolver().
                            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    cameraPhotoUri = Uri.fromFile(cameraPhotoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
                getActivity().startActivityForResult(intent, 1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void openFileBrowser() {
        // Accepts any openable type and always shows a chooser. Request code 1002 is answered in
        // handleFileResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent chooser = Intent.createChooser(intent, null);
        getActivity().startActivityForResult(chooser, 1002);
    }

    @Override
    public long getRequestId() {
        // Always 0 for this fragment.
        return 0;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Called when the activity forwards results through CallbackRegistry. The file handling
        // runs first, then the subclass hook.
        handleFileResult(requestCode, resultCode, data);
        onExtraResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same two steps for results delivered straight to the fragment.
        handleFileResult(requestCode, resultCode, data);
        onExtraResult(requestCode, resultCode, data);
    }

    /**
     * Hook for subclasses. It also receives codes 1001 and 1002 after the file handling.
     */
    public void onExtraResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Code 1002 keeps the picked Uri only on RESULT_OK and answers the callback in every case.
     * Code 1001 on the UVC branch needs extras: "0" answers with a file Uri for resultPath, "1"
     * only shows a toast, and missing extras return before setFileResult. The plain camera branch
     * answers with cameraPhotoFile on RESULT_OK and null otherwise. Other codes are ignored.
     */
    public final void handleFileResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        try {
            if (requestCode == 1002) {
                // File explorer callback.
                Uri picked = null;
                if (data != null) {
                    picked = data.getData();
                }
                if (resultCode == Activity.RESULT_OK) {
                    result = picked;
                }
                setFileResult(result);
            } else if (requestCode == 1001) {
                // Camera callback.
                if (GDApplication.isPadxPro()) {
                    if (data == null || data.getExtras() == null) {
                        return;
                    }
                    Bundle extras = data.getExtras();
                    String resulType = extras.getString("resulType");
                    String resultPath = extras.getString("resultPath");//拍照:照片地址;录像:视频地址
                    if ("0".equals(resulType)) {//0:拍照
                        Uri photo = Uri.fromFile(new File(resultPath));
                        if (resultCode == Activity.RESULT_OK) {
                            result = photo;
                        }
                        setFileResult(result);
                    } else if ("1".equals(resulType)) {//1:录像
                        ToastUtils.show(mContext, "很抱歉，暂时不支持视频，请重新拍照");
                    }
                } else {
                    Uri photo = Uri.fromFile(cameraPhotoFile);
                    if (resultCode == Activity.RESULT_OK) {
                        result = photo;
                    }
                    setFileResult(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callback kinds get the same Uri, the array kind as a one-element array. The finally
     * block clears both even if a callback throws, so each request is answered at most once.
     */
    public final void setFileResult(Uri result) {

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
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // With pop-ups open, any key destroys the top WebView, removes its frame and returns true.
        // With only the base frame, back steps through history. For example, base plus one pop-up:
        // the first back removes the pop-up, the next goes back in base history, and false lets
        // the host handle the key when there is none.
        WebView webView = (WebView) webFrames.get(webFrames.size() - 1).findViewById(R.id.webview);
        if (webFrames.size() > 1) {
            webView.destroy();
            ((ViewGroup) (mContentView)).removeView(webFrames.get(webFrames.size() - 1));
            webFrames.remove(webFrames.size() - 1);
            return true;
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }

        }

        return false;
    }


    /* JavaScript callbacks */

    /**
     * Exit current activity.
     */
    @JavascriptInterface
    public void exit() {
        // Page scripts reach this through the interface object that initWebView registers, and the
        // right-title exit buttons call it too. JavaScript interface calls do not run on the main
        // thread, so UI work is posted with runOnUiThread. A DiagBaseActivity host shows its exit
        // dialog; any other host finishes.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof DiagBaseActivity) {
                    ((DiagBaseActivity) activity).showExitDialog();
                } else {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Always false, so this handler never consumes key events.
        return false;
    }

    @Override
    public void rightTitleClickEvent(int resId, View v) {
        // The menu id is read from the view tag, not from resId. A click is dropped when
        // AppUtils.isFastClick(2000, menuRes) returns true. Exit drawables call exit() and home
        // entries call gotoHomePage(); other tags do nothing.
        if (v != null) {
            try {
                Object tag = v.getTag(R.id.view_tag_menu);
                if (tag instanceof Integer) {
                    int menuRes = (Integer) tag;
                    if (AppUtils.isFastClick(2000, menuRes)) {
                        return;
                    }
                    switch (menuRes) {
                        case R.drawable.select_right_top_btn_exit_diag:
                        case R.drawable.select_right_top_btn_exit_diag_gray: {
                            exit();
                            break;
                        }
                        case R.drawable.select_right_top_btn_home:
                        case R.drawable.select_right_top_btn_home_gray:
                        case R.string.back_root:
                        case R.attr.home_btn: {
                            gotoHomePage();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resetTitleRightMenu(int... imgResId) {
        // Nothing changes on MrAdaptation builds or non-BaseActivity hosts. On Matco builds a lone
        // home button is skipped, so OnlineServiceActivity and DualPaneActivity pages keep the
        // existing menu.
        if (GDApplication.isMrAdaptation()) {
            return;
        }
        if (!isBaseActivity()) {
            return;
        }
        if (GDApplication.isMatco()) {
            if (imgResId != null && imgResId.length == 1 && imgResId[0] == R.drawable.select_right_top_btn_home) {
                return;
            }
        }
        BaseActivity baseActivity = ((BaseActivity) getActivity());
        baseActivity.setRightMenuItems(imgResId);
        // The items are set even for an empty list, but only a non-empty list sets bsetRightTopBtn
        // and the click interface.
        if (imgResId == null || imgResId.length <= 0) {
            return;
        }
        bsetRightTopBtn = true;
        baseActivity.setRightTitleClickInterface(rightTitleClickInterface);
    }

    /**
     * Run JavaScript in current page asynchronously.
     *
     * @param method   Method name
     * @param callback Receives the result of the script
     */
    public void evaluateScriptWithCallback(String method, ValueCallback<String> callback) {
        // Calls the method with no argument and passes the callback along.
        evaluateScript(method, null, callback);
    }

    /**
     * Run JavaScript with arguments in current page asynchronously.
     *
     * @param method Method name
     * @param param  Method parameter. If you don't need parameter just ignore it.
     */
    public void evaluateScript(String method, String param, ValueCallback<String> callback) {
        // Targets the top frame. A missing WebView or an empty method name returns before anything
        // is posted, so the callback is never called.
        WebView webView = (WebView) webFrames.get(webFrames.size() - 1).findViewById(R.id.webview);

        if (webView == null || TextUtils.isEmpty(method)) {
            return;
        }
        // The single argument is wrapped in single quotes after escaping. For example, method
        // "show" with param it's gives javascript:show('it\'s').
        String url = "javascript:"
                + method
                + "("
                + ((param != null) ? ("'" + escapeJsString(param) + "'") : "")
                + ")";
        // View.post queues the task on the UI thread, so callers on other threads can use this.
        webView.post(new JsEvaluateTask(webView, url, callback));
    }

    // 转义参数，使其只能作为单引号字符串字面量
    private static String escapeJsString(String value) {
        // Backslashes are doubled first, so the escapes added afterwards are not doubled again.
        // For example, a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Run JavaScript in current page asynchronously.
     *
     * @param method Method name
     * @param param  Method parameter. If you don't need parameter just ignore it.
     */
    public void evaluateScriptNoCallback(String method, String param) {
        // Calls with the argument and no callback.
        evaluateScript(method, param, null);
    }

    /**
     * Run JavaScript in current page asynchronously.
     *
     * @param method Method name
     */
    public void evaluateScriptSimple(String method) {
        // Calls with neither argument nor callback.
        evaluateScript(method, null, null);
    }

    /**
     * 使用系统下载管理器下载资源到缓存目录
     *
     * @param url
     * @param contentDisposition Content-Disposition
     * @param mimetype           Mime-Type
     */
    public final void downloadFile(String url, String contentDisposition, String mimetype) {


        // The name comes from the URL, the Content-Disposition header and the MIME type. For
        // example, a URL whose path ends in report.pdf, with no header, gives report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

        File file = new File(cacheDir, fileName);
        logMessage("filePath=" + file.getAbsolutePath());

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The media scanner may index the file, and the notification stays after completion.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The notification title is the full destination path, not just the file name.
        request.setTitle(file.getAbsolutePath());
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);


        request.setAllowedOverRoaming(true);//漫游网络是否可以下载
        // The download may use Wi-Fi or mobile data, including metered and roaming connections.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI|DownloadManager.Request.NETWORK_MOBILE);
        request.setDestinationUri(Uri.fromFile(file));

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is only logged; completion is not tracked here.
        long downloadId = downloadManager.enqueue(request);
        logMessage("downloadId="+downloadId);

    }

    /**
     * Runs on the UI thread after being posted. From API 19 it uses evaluateJavascript and returns
     * the result through JsResultCallback. Earlier versions run the javascript: URL through
     * loadUrl, which returns no value, so any callback gets null on a later post.
     */
    private static class JsEvaluateTask implements Runnable {
        private final WebView view;
        private final String script;
        /**
         * Null when the caller wants no result. Both result paths check this before posting.
         */
        private final ValueCallback callback;

        public JsEvaluateTask(WebView view, String script, ValueCallback callback) {
            this.view = view;
            this.script = script;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(script, new JsResultCallback(this));
            } else {
                view.loadUrl(script);
                if (callback != null) {
                    view.post(new NullResultRunnable(this));
                }
            }
        }

        /**
         * Posts the result back to the view rather than calling the callback directly, so the
         * callback runs on a later UI loop turn.
         */
        private static class JsResultCallback implements ValueCallback<String> {
            private final JsEvaluateTask task;

            public JsResultCallback(JsEvaluateTask task) {
                this.task = task;
            }

            @Override
            public void onReceiveValue(String value) {
                if (task.callback != null) {
                    task.view.post(new JsResultRunnable(this, value));
                }
            }
        }

        /**
         * Used only on the pre-API-19 path, where no script value exists.
         */
        private static class NullResultRunnable implements Runnable {
            private final JsEvaluateTask task;

            public NullResultRunnable(JsEvaluateTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                task.callback.onReceiveValue(null);
            }
        }

        /**
         * Delivers a result captured by JsResultCallback to the original caller's callback.
         */
        private static class JsResultRunnable implements Runnable {
            private final JsResultCallback jsResultCallback;
            private final String result;

            public JsResultRunnable(JsResultCallback jsResultCallback, String result) {
                this.jsResultCallback = jsResultCallback;
                this.result = result;
            }

            @Override
            public void run() {
                jsResultCallback.task.callback.onReceiveValue(result);
            }
        }
    }
}
