/*
 * Hosts a remote expert web page in a WebView and bridges it to the app. On attach it builds the
 * page URL from the fragment arguments and the stored user, turns on remote mode and disables the
 * home page, and it undoes both on destroy or when the user confirms exit. The page calls back
 * through the methods exposed as YuanzhengWebRemote to read screen and theme settings, request
 * exit, open reports and pass a serial number, while the back key first asks the page through
 * runJavascript. File uploads go from the chrome client's chooser callbacks through a camera or
 * gallery activity and back through onActivityResult into deliverFileUri, with the pending
 * callbacks held in shared fields between those steps.
 */
package com.renvenix.x431pro.activity.WebRemote.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import chat.voice.AppSessionManager;
import app.diag.remote.SnAccountQuery;
import app.diag.remote.WebRemoteManager;
import app.config.ThemeHelper;
import app.config.FragmentCallback;
import app.user.model.UserInfo;
import app.util5.HomePageSettings;
import app.util5.DialogHelper;
import app.util5.PathUtils;
import app.ui.dialog2.MessageDialog;
import app.remote.AppConfig;
import app.home.DiagBaseActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程专家服务
 */
public class WebRemoteTechFragment extends BaseWebFragment implements FragmentCallback.KeyHandler {

    /**
     * The exit confirmation currently shown; showExitConfirm replaces it and onDestroyView
     * dismisses it.
     */
    public MessageDialog dialog;
    /**
     * Set only when the host is a MineModelActivity; it is how this fragment registers itself to
     * receive onKeyDown.
     */
    public FragmentCallback fragmentCallback = null;
    /**
     * Created in onActivityCreated; exitWebRemote posts to it because JavaScript interface calls
     * arrive on a WebView background thread, while the dialog must be built on the main thread.
     */
    public RemoteHandler handler;
    /**
     * Starts as the argument URL, gets the query string appended in onAttach, and loadContent
     * loads the final value.
     */
    public String url = "";
    /**
     * Read from the fragment arguments only when getBundle returns null.
     */
    public String seriesId;
    /**
     * Reported to the page by getX431WebRemoteConfig.
     */
    public int themeType = 0; // 当前主题色
    public String userId;
    public String userName;
    public String mobile;
    public int screenHeight; // 平板的高
    public int screenWidth; // 平板的宽


    /**
     * Registers the key handler, records the display size in pixels for getX431WebRemoteConfig and
     * creates the handler that exitWebRemote needs.
     */
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        if (fragmentCallback != null) {
            fragmentCallback.setKeyHandler(this);
        }

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
        handler = new RemoteHandler();
    }

    @Override
    public void onWebViewInit(WebView webView) {
        super.onWebViewInit(webView);

        webView.setWebChromeClient(new ChromeClient());

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setGeolocationEnabled(true);
        // App cache is capped at 1024 * 1024 * 20 = 20,971,520 bytes.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 20);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all
            // mixed content; the setter exists only from Lollipop.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);

        // Each @JavascriptInterface method here is callable from page script as
        // YuanzhengWebRemote.name(...) and runs on a WebView background thread.
        webView.addJavascriptInterface(this, "YuanzhengWebRemote");
        // 下载事件
        webView.setDownloadListener(new DownloadStarter());
    }

    /**
     * Loads the URL assembled in onAttach, so onAttach must already have run.
     */
    @Override
    public void loadContent(WebView webView) {
        webView.loadUrl(url);
    }

    @Override
    public void onPageLoaded(WebView webView, String url) {
        super.onPageLoaded(webView, url);
    }

    /**
     * Load failures are ignored; no error page or retry follows.
     */
    @Override
    public void onLoadFailed() {
    }

    /**
     * 使用系统浏览器打开url
     *
     * @param url
     */
    public final void openBrowser(String url) {
        // Hands the URL to any activity that can view it; if none exists, the exception is printed
        // and nothing else happens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes camera and gallery results to the pending upload callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent content) {
        handleActivityResult(requestCode, resultCode, content);
    }

    /**
     * Turns a camera or gallery result into one URI for deliverFileUri, and any other request code
     * returns without touching the callbacks. A cancelled result sends null, so the page's pending
     * chooser is still answered.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent content) {
        Uri uri;
        try {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    // Gallery: the picked content URI comes back as the result intent's data.
                    uri = ((content == null) ? null : content.getData());
                    if (resultCode != Activity.RESULT_OK) {
                        uri = null;
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // Camera: the image goes to the cameraFile chosen in openCamera, so the URI is
                    // rebuilt from that file, not from the result intent.
                    uri = Uri.fromFile(cameraFile);
                    if (resultCode != Activity.RESULT_OK) {
                        uri = null;
                    }
                    break;
                default:
                    return;
            }
            deliverFileUri(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns screen size and theme as a JSON string, such as
     * {"screen_width":1920,"screen_height":1200,"theme_type":0}; on a JSON error, whatever keys
     * were already put are still returned.
     */
    @JavascriptInterface
    public String getX431WebRemoteConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screen_width", screenWidth);
            jsonObject.put("screen_height", screenHeight);
            jsonObject.put("theme_type", themeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Prepares everything loadContent needs: the theme type, the base URL from the arguments plus
     * the user's identity. It then switches into remote mode.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a MineModelActivity host supplies the key callback; with other hosts
        // fragmentCallback stays null and no key handler is registered.
        if (activity instanceof MineModelActivity) {
            try {
                fragmentCallback = (FragmentCallback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }

        themeType = ThemeHelper.getThemeType(activity); // 主题色
        // When getBundle returns a bundle, only the URL comes from it and seriesId stays null.
        // Otherwise both come from getArguments, which must then be non-null.
        Bundle args = getBundle();
        if (args != null) {
            url = args.getString("web_remote_urlkey");
        } else {
            url = getArguments().getString("web_remote_urlkey");
            seriesId = getArguments().getString("seriesId");
        }

        // Expects a stored UserInfo, since its getters are called with no null check.
        UserInfo userInfo = PreferenceStore.getInstance(getActivity()).get(UserInfo.class);

        userId = userInfo.getUser_id();
        userName = userInfo.getUser_name();
        mobile = TextUtils.isEmpty(userInfo.getMobile()) ? "" : userInfo.getMobile();

        // Example: a base B with seriesId 7, userId 42 and no name or mobile becomes B +
        // "/?isPad=1&seriesId=7&userId=42"; each empty value is left out.
        url += "/?isPad=" + 1;
        if (!TextUtils.isEmpty(seriesId)) {
            url += "&seriesId=" + seriesId;
        }
        if (!TextUtils.isEmpty(userId)) {
            url += "&userId=" + userId;
        }
        if (!TextUtils.isEmpty(userName)) {
            url += "&userName=" + userName;
        }
        if (!TextUtils.isEmpty(mobile)) {
            url += "&mobile=" + mobile;
        }
        Logger.log("webremote", "进入WEB_URL:" + url);
        // Remote mode and the disabled home page stay in effect until onDestroy, or until the exit
        // dialog's yes button resets them.
        AppSessionManager.getInstance(activity).setRemoteMode(true);
        HomePageSettings.setHomeEnabled(mContext, false);
    }

    /**
     * Restores the home page and leaves remote mode, mirroring onAttach; this covers exits that
     * bypass the confirmation dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        HomePageSettings.setHomeEnabled(mContext, true);
        AppSessionManager.getInstance(getActivity()).setRemoteMode(false);
    }

    /**
     * Unregisters the key handler so keys are no longer routed to a fragment without a view, and
     * closes any open exit dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentCallback != null) {
            fragmentCallback.setKeyHandler(null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Consumes the back key and lets the page decide. It calls remoteApp.toAppCall() in the page,
     * and only a null or empty reply shows the exit confirmation; other keys return false for the
     * host to handle.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When CommonUtils.isRapidRepeat reports a rapid repeat, the press is consumed without
            // asking the page.
            if (CommonUtils.isRapidRepeat(500, 9025)) {
                return true;
            }
            runJavascript("remoteApp.toAppCall", null, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String isRemote) {
                    // The reply arrives asynchronously; once the fragment is detached no dialog is
                    // shown.
                    if (!isAdded()) return;

                    // Before KitKat, runJavascript always delivers null, so there every back press
                    // reaches this dialog.
                    if (CommonUtils.isNullOrEmpty(isRemote)) {
                        showExitConfirm(R.string.web_exit_web_manger_tip);
                    }
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Bound to the main thread's looper because it is created in onActivityCreated; message 1 is
     * the exit request from exitWebRemote.
     */
    public class RemoteHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showExitConfirm(R.string.web_exit_web_manger_tip);
            }
        }
    }


    /**
     * Runs on a background thread, so it only posts message 1; before onActivityCreated creates
     * the handler the call does nothing.
     */
    @JavascriptInterface
    public void exitWebRemote() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * 远程诊断退出确定提示框
     *
     * @param stringId
     */
    public final void showExitConfirm(int stringId) {
        // Only one confirmation exists at a time, because any earlier dialog is dismissed before
        // the new one is built.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(mContext, mContext.getString(R.string.dialog_title_default), mContext.getString(stringId), true);
        // The yes button resets the home page and remote mode itself before finishing the
        // activity, so the state is restored before onDestroy runs.
        dialog.showButton1(R.string.yes, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HomePageSettings.setHomeEnabled(mContext, true);
                AppSessionManager.getInstance(getActivity()).setRemoteMode(false);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        dialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Sends every download to the system browser through openBrowser; the WebView itself downloads
     * nothing.
     */
    public class DownloadStarter implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            openBrowser(url);// 下载事件由系统浏览器处理
        }
    }

    /**
     * H5端跳转在线客服功能
     */
    /****************** start, 调用在线服务 ********************/
    public ValueCallback<Uri> uploadCallback;
    /**
     * Pending chooser callbacks: the array form comes from onShowFileChooser, the single form from
     * openFileChooser. deliverFileUri answers whichever is set and clears both, so each request
     * gets one reply.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Set by openCamera and read back when the camera result arrives.
     */
    public File cameraFile;
    /**
     * Request codes that handleActivityResult uses to tell camera and gallery results apart.
     */
    private final static int REQUEST_CODE_CAMERA = 1001;
    private final static int REQUEST_CODE_GALLERY = 1002;
    /**
     * Computed once per instance; openCamera appends a timestamp and ".jpg" directly to it.
     */
    public String cacheDir = PathUtils.joinPath(new String[]{PathUtils.getDataRootPath(), "uploadCache"});

    /**
     * Offers take picture (item 0) or choose file (item 1). Cancelling delivers null so the page's
     * callback is released, while picking an item defers the reply to onActivityResult.
     */
    public final void showUploadChooser() {
        String[] mimeTypes = new String[]{
                getString(R.string.online_service_option_take_a_picture),
                getString(R.string.online_service_option_choose_file),
        };
        AlertDialog.Builder chooseBuilder = new AlertDialog.Builder(getActivity());
        chooseBuilder.setItems(mimeTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openGallery();
                        break;
                    default:
                        break;
                }
            }
        });
        chooseBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliverFileUri(null);
            }
        });
        chooseBuilder.show();
    }

    /**
     * Asks, through the system chooser, for any openable content of any MIME type; the result
     * returns under REQUEST_CODE_GALLERY.
     */
    public final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent chooserIntent = Intent.createChooser(intent, null);
        startActivityForResult(chooserIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * The file name is cacheDir plus the current millisecond time plus ".jpg". From Android N a
     * MediaStore entry is inserted for that path and its content URI goes to the camera; earlier
     * versions pass a file URI. Any exception is printed, no activity starts and the upload
     * callback stays pending.
     */
    public void openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraFile = new File(cacheDir + System.currentTimeMillis() + ".jpg");
            Uri cameraFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                cameraFileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                cameraFileUri = Uri.fromFile(cameraFile);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);

            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null is replaced by Uri.parse("") so the page still gets a reply. The finally block clears
     * both callbacks even if one throws, so a later chooser never reuses a stale one.
     */
    public final void deliverFileUri(Uri uri) {
        try {
            if (uri == null) {
                uri = Uri.parse("");
            }

            if (uploadCallback != null)
                uploadCallback.onReceiveValue(uri);
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(new Uri[]{uri});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            uploadCallback = null;
            uploadCallbackArray = null;
        }
    }

    /**
     * Handles window close, geolocation prompts, load progress and file choosers for this WebView.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            // Closing the page window pops the fragment back stack if it has entries. Otherwise a
            // DiagBaseActivity host goes back, and other hosts have their parent return to the
            // main page or finish.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                // 返回主页面
                Activity activity = getActivity();
                if (activity != null) {
                    if (activity instanceof DiagBaseActivity) {
                        ((DiagBaseActivity) activity).goBack();
                    } else {
                        // 是否从主页退出
                        Activity mainActivity = activity.getParent();
                        if (mainActivity instanceof MainActivity) {
                            ((MainActivity) mainActivity).returnToMainPage();
                        } else if (mainActivity != null) {
                            mainActivity.finish();
                        }
                    }
                }
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            app.ui.dialog2.DialogHelper.askLocationPermission(getActivity(), origin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Grants location only for the positive button, and passes false so the
                    // decision is not retained.
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            });
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Forwards progress (0 to 100) to progressHandler as message 2.
            progressHandler.obtainMessage(2, newProgress).sendToTarget();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits to answering filePathCallback, which deliverFileUri later
            // does.
            uploadCallbackArray = filePathCallback;
            showUploadChooser();
            return true;
        }


        /**
         * The single-URI variants record uploadCallback and show the same chooser; the accept type
         * and capture hints are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            uploadCallback = filePathCallback;
            showUploadChooser();
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            uploadCallback = filePathCallback;
            showUploadChooser();
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            uploadCallback = filePathCallback;
            showUploadChooser();
        }
    }


    /**
     * 执行JS函数
     *
     * @param functionName
     * @param parameter
     * @param callback
     */
    public void runJavascript(final String functionName, String parameter, final ValueCallback<String> callback) {
        // Does nothing without a WebView or a function name. A given parameter becomes one quoted
        // string argument, so ("f", "a") runs "javascript:f('a')" and a null parameter runs
        // "javascript:f()".
        if (webView != null && !TextUtils.isEmpty(functionName)) {
            final String parameters = parameter == null ? "" : "'" + parameter + "'";
            final String script = "javascript:" + functionName + "(" + parameters + ")";
            // Posting moves the evaluation onto the WebView's thread whatever thread the caller is
            // on.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(final String result) {
                                // Replies that arrive after the fragment has detached are dropped;
                                // otherwise the callback is posted again onto the WebView's
                                // thread.
                                if (!isAdded()) return;
                                if (callback != null && webView != null) {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onReceiveValue(result);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Before KitKat there is no return value: the script loads as a
                        // javascript: URL and the callback always receives null.
                        webView.loadUrl(script);

                        if (callback != null && webView != null) {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onReceiveValue(null);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the three JSON strings to ReportShowActivity. If inputJosn names a reportTitle whose
     * PDF already exists, a duplicate-name dialog shows and nothing opens. If inputJosn cannot be
     * parsed or lacks reportTitle, the check is skipped and the report opens anyway.
     */
    @JavascriptInterface
    public void openReport(String reportJson, String systemJson, String inputJosn) {
        Logger.log("webremote", "openReport------reportJson:" + reportJson);
        Logger.log("webremote", "openReport------systemJson:" + systemJson);
        Logger.log("webremote", "openReport------inputJosn:" + inputJosn);
        Bundle b = new Bundle();
        b.putString("reportJson", reportJson);
        b.putString("systemJson", systemJson);
        b.putString("inputjson", inputJosn);
        try {
            JSONObject jsonObject = new JSONObject(inputJosn);
            String reportTitle = jsonObject.getString("reportTitle");
            String sdCardDir = PathUtils.getReportPath();
            // Example: reportTitle "Engine" checks for PathUtils.getReportPath() + "/Engine.pdf".
            File toPrintPath = new File(sdCardDir + "/" + reportTitle + ".pdf");

            if (toPrintPath.exists()) {
                DialogHelper dialogHelper = new DialogHelper(mContext);
                dialogHelper.showDialogWithButton(reportTitle.toString(), R.string.duplicate_rename, R.string.btn_confirm, true, null);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), ReportShowActivity.class);
        intent.putExtras(b);
        getActivity().startActivity(intent);
    }

    /**
     * Hands the page's URL to WebRemoteManager, to open with ReportShowActivity.
     */
    @JavascriptInterface
    public void openWebUrl(String url) {
        Logger.log("webremote", "------ WEB端回调这个方法:openWebUrl------:" + url);
        WebRemoteManager.getInstance().openReportPage(url, ReportShowActivity.class);
    }


    /**
     * Looks up the account for the serial number sent by the page. Only a non-empty account is
     * saved with that serial through AppConfig, and errorCode is ignored.
     */
    @JavascriptInterface
    public void setRemoteSn(final String sn) {
        Logger.log("webremote", "------ WEB端将技师传递的序列号------:" + sn);
        new SnAccountQuery(mContext).queryAccount(sn, new SnAccountQuery.AccountCallback() {
            @Override
            public void onAccountResult(String account, String errorCode) {
                // 查询到帐号时保存帐号与序列号
                if (!CommonUtils.isNullOrEmpty(account)) {
                    AppConfig.getInstance().saveSnAccount(account, sn);
                }
            }
        });
    }
}
