/*
 * Hosts a WebView page and gives it file upload, camera capture, downloads, geolocation and media
 * permission handling. onWebViewInit installs FileChooserChromeClient and DownloadStartListener
 * and applies the default settings, with setupWebView and configureSettings as hooks for
 * subclasses. When the page asks for a file, the chrome client stores the page's callback in
 * fileCallback or uploadCallbacks and opens showImageSourceDialog. The camera or gallery result
 * comes back through onActivityResult and onPickerResult, and deliverUri hands it to whichever
 * callback is pending, then clears both. The chooser field is created in onActivityCreated, and a
 * file request can only be served once it exists.
 */
package com.renvenix.x431pro.activity.healthDiagnose.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;
import com.renvenix.x431pro.activity.MainActivity;

import app.util4.Logger;
import app.home.DiagBaseActivity;
import app.diagnose.checkinput.FileDownloader;
import app.config.DeviceModelUtils;
import app.config.ThemeHelper;
import app.net.DataCallback;
import app.ui.dialog2.MessageDialog;
import app.util5.CameraLauncher;

import java.io.File;
import java.util.Arrays;
import app.ui.dialog2.DialogHelper;

/**
 * web页面基类
 */
public abstract class BaseWebFunctionFragment extends BaseWebFragment {
    /**
     * The web url.
     */
    public String webUrl = "";
    /**
     * The file callback.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * The upload callbacks.
     */
    public ValueCallback<Uri[]> uploadCallbacks;
    /**
     * The image path.
     */
    public String imagePath;
    /**
     * The image cache dir.
     */
    public String imageCacheDir;
    /**
     * The chooser.
     */
    public CameraLauncher chooser;
    /*
     * 如需设置webview配置，请重写此方法
     */
    public void configureSettings(WebSettings settings) {
    }

    /**
     * 初始化WebView设置
     */
    @Override
    public void onWebViewInit(WebView webview) {
        // Base setup runs first, so every setting applied below overrides whatever the parent
        // configured.
        super.onWebViewInit(webview);
        // The custom chrome client routes the page's file pickers, geolocation prompts, permission
        // requests, progress and window closing back into this fragment.
        webview.setWebChromeClient(new FileChooserChromeClient());
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /** 启用DOM存储区域(DOM storage) */
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        // 是否允许访问文件
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        mWebSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache, whatever the
        // app cache settings above allow.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Text zoom is pinned at 100 percent so system font scaling does not resize page text;
        // only the Maximus/Pad7 branch below lowers it to 85.
        webview.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page may not load any HTTP subresources.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is on only when the installed app is a debuggable
            // build.
            WebView.setWebContentsDebuggingEnabled(
                    (webview.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Scripts in pages loaded from file URLs cannot reach content from other origins or other
        // file URLs, even though file access itself is enabled above.
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        // The subclass hook runs here, so the download listener, zoom controls and wide-viewport
        // choices applied after it replace anything it sets for those.
        setupWebView(webview);
        webview.setDownloadListener(new DownloadStartListener());
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        // The device model picks the viewport: BZT and special tablets use the wide viewport,
        // Maximus/Pad7 use it with text shrunk to 85 percent, and every other device leaves it
        // off.
        if (DeviceModelUtils.isBztModel() || DeviceModelUtils.isSpecialTabletModel()) {
            mWebSettings.setUseWideViewPort(true);
        } else if (!DeviceModelUtils.isMaximusOrPad7()) {
            mWebSettings.setUseWideViewPort(false);
        } else {
            webview.getSettings().setTextZoom(85);
            mWebSettings.setUseWideViewPort(true);
        }
        // Called last so that a subclass override wins over every default set in this method.
        configureSettings(mWebSettings);
    }

    /**
     * Open url.
     *
     * @param url the url
     */
    public final void openUrl(String url) {
        // The URL is handed to any app that can view it, limited to browsable targets, while the
        // page stays where it is; if no activity matches, startActivity throws
        // ActivityNotFoundException, which nothing here catches.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Show image source dialog.
     */
    public final void showImageSourceDialog() {
        // The cache folder sits under external storage and is created on demand before the dialog
        // appears.
        imageCacheDir = Environment.getExternalStorageDirectory() + File.separator + "appdata" + File.separator
                + "client_iamge_cache";
        File dirFile = new File(imageCacheDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String icons[] = {getString(R.string.online_service_option_take_a_picture),
                getString(R.string.online_service_option_choose_file)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The item index follows the icons array: 0 takes a photo and 1 picks from the gallery.
        // The result arrives later through onActivityResult, not in this listener.
        builder.setItems(icons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                switch (which) {
                    case 0:
                        // Each capture gets a unique file name from the current millisecond,
                        // giving client_iamge_cache/<millis>.jpg. imagePath keeps this path so
                        // onPickerResult can read it for request code 1 after the camera returns.
                        imagePath = imageCacheDir + File.separator + System.currentTimeMillis() + ".jpg";
                        chooser.takePhoto(imagePath);
                        break;
                    case 1:
                        chooser.pickFromGallery();
                        break;
                }
            }
        });
        // Backing out of the dialog still answers the page, with no file, so its pending callback
        // is released.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliverUri(null);
            }
        });
        builder.show();
    }

    /**
     * Deliver uri.
     *
     * @param uri the uri
     */
    public final void deliverUri(Uri uri) {
        try {
            // A null uri, from a cancel or a failure, is replaced by a parsed empty Uri, so the
            // callbacks are never handed null.
            if (uri == null) {
                uri = Uri.parse("");
            }
            // Normally only one of the two callbacks is set, depending on which chooser entry
            // point the page used. A single-Uri result is wrapped in a one-element array for the
            // array form.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(uri);
            }
            if (uploadCallbacks != null) {
                uploadCallbacks.onReceiveValue(new Uri[]{uri});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Clearing both callbacks in finally means each request is answered at most once, even
            // if a callback throws. A later result with nothing pending does nothing.
            fileCallback = null;
            uploadCallbacks = null;
        }
    }

    /**
     * Configures the web view in subclasses.
     */
    public abstract void setupWebView(WebView webView);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // The launcher is created once and reused when the activity is recreated. It must exist
        // before the user picks a dialog option, since both options call into it.
        if (chooser == null) {
            chooser = new CameraLauncher(mContext, this);
            chooser.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is routed to the picker handler, which ignores request codes other
        // than 1 and 2.
        onPickerResult(requestCode, resultCode, data);
    }

    /* 处理文件上传结果 */
    public final void onPickerResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Request code 1 is the camera return and 2 is the gallery return.
            switch (requestCode) {
                case 1:
                    // 弹起系统相机，返回
                    onCameraResult(resultCode, imagePath);
                    break;
                case 2:
                    Uri uri = null;
                    if (intent != null) {
                        // The gallery returns a content Uri. chooser converts it to a filesystem
                        // path, which is then wrapped as a file Uri.
                        uri = Uri.fromFile(new File(chooser.getPathFromUri(null, intent.getData())));
                    }
                    // -1 is Activity.RESULT_OK. Any other result code delivers no file, and so
                    // does a missing intent.
                    deliverUri(resultCode == -1 ? uri : null);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On camera result.
     *
     * @param resultCode the result code
     * @param path       the path
     */
    public final void onCameraResult(final int resultCode, final String path) {
        // The photo path goes through FileDownloader, whose callback decides the outcome. onCode
        // delivers no file. onBundle delivers the captured file, but only if the camera reported
        // RESULT_OK.
        new FileDownloader(mContext).start(path, new DataCallback() {
            @Override
            public void onCode(int code) {
                deliverUri(null);
            }

            @Override
            public void onBundle(Bundle bundleData) {
                Uri uri = Uri.fromFile(new File(path));
                deliverUri(resultCode != Activity.RESULT_OK ? null : uri);
            }
        });
    }

    /**
     * On attach.
     *
     * @param activity the activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The theme is applied to the host activity as soon as the fragment attaches, before its
        // views are created.
        ThemeHelper.applyTheme(activity);
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The Class FileChooserChromeClient.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        /**
         *
         * @see android.webkit.WebChromeClient#onGeolocationPermissionsShowPrompt(java.lang.String,
         * android.webkit.GeolocationPermissions.Callback)
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Only the positive button grants access. The answer is passed on with retain set to
            // false, so WebView does not remember it and will prompt again for the same origin.
            DialogHelper.askLocationPermission(getActivity(), origin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            });
        }

        /**
         *
         * @see android.webkit.WebChromeClient#onCloseWindow(android.webkit.WebView)
         */
        @Override
        public void onCloseWindow(WebView window) {
            // Closing a window counts as going back: pop the fragment back stack if it has an
            // entry, otherwise let the host activity close the page.
            int stackCount = getFragmentManager().getBackStackEntryCount();
            if (stackCount > 0) {
                getFragmentManager().popBackStack();
            } else {
                Activity parent = getActivity();
                // After detach there is no activity to act on, so the request is ignored.
                if (parent == null) {
                    return;
                }
                if (parent instanceof DiagBaseActivity) {
                    ((DiagBaseActivity) parent).goBack();
                } else {
                    // An embedded activity defers to its parent. A MainActivity host then closes
                    // the current page instead of finishing the whole activity.
                    if (parent.getParent() != null) {
                        parent = parent.getParent();
                    }
                    if (parent instanceof MainActivity) {
                        ((MainActivity) parent).closeCurrentPage();
                    } else {
                        parent.finish();
                    }
                }
            }
        }

        /**
         *
         * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress, from 0 to 100, goes to the inherited progressHandler as message 2 with the
            // value as its object, so the UI is updated on the handler's thread.
            progressHandler.obtainMessage(2, newProgress).sendToTarget();
        }

        /**
         *
         * @see android.webkit.WebChromeClient#onShowFileChooser(android.webkit.WebView, android.webkit.ValueCallback,
         * android.webkit.WebChromeClient.FileChooserParams)
         */
        @SuppressWarnings({"unused", "rawtypes"})
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Keeping the callback lets deliverUri answer it later. Returning true tells WebView
            // that the fragment will invoke it, which also happens on cancel.
            uploadCallbacks = filePathCallback;
            showImageSourceDialog();
            return true;
        }

        @SuppressWarnings({"unused", "static-access"})
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            // This entry point takes a single-Uri callback. The two overloads below ignore the
            // accept type and capture hints and end here, so every request shows the same
            // two-option dialog.
            fileCallback = filePathCallback;
            showImageSourceDialog();
        }

        @SuppressWarnings({"unused", "static-access"})
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            openFileChooser(filePathCallback);
        }

        @SuppressWarnings({"unused", "static-access"})
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            openFileChooser(filePathCallback, acceptType);
        }

        /**
         *
         * @see android.webkit.WebChromeClient#onPermissionRequest(android.webkit.PermissionRequest)
         */
        @SuppressLint("NewApi")
        @SuppressWarnings({"unused"})
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Logger.debug("devlog", "----onPermissionRequest----");
            // The dialog lists the origin and the requested resources. Yes grants all of them,
            // while Cancel or dismissing the dialog denies the whole request.
            if (Build.VERSION.SDK_INT >= 21) {
                final PermissionRequest req = request;
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_title_default)
                        .setMessage(req.getOrigin() + "\n" + Arrays.toString(req.getResources()))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                req.grant(req.getResources());
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                req.deny();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                req.deny();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Opens downloads from the web view in a browser.
     */
    public class DownloadStartListener implements DownloadListener {
        /**
         * On download start.
         *
         * @param url                the url
         * @param userAgent          the user agent
         * @param contentDisposition the content disposition
         * @param mimetype           the mimetype
         * @param contentLength      the content length
         * @see DownloadListener#onDownloadStart(String, String, String, String, long)
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not saved in the app; the URL is opened externally, and the user
            // agent, disposition, MIME type and length are ignored.
            openUrl(url);
        }
    }

    /**
     * The Interface ConfirmCallback.
     */
    public interface ConfirmCallback {
        /**
         * On cancel.
         */
        void onCancel();

        /**
         * On confirm.
         */
        void onConfirm();
    }

    /** The dialog. */
    public MessageDialog dialog;

    /**
     * Show confirm dialog.
     *
     * @param messageId      the message id
     * @param confirmCallback the confirm callback
     */
    public void showConfirmDialog(final int messageId, final ConfirmCallback confirmCallback) {
        // Only one confirm dialog exists at a time: an earlier one is dismissed and replaced, so
        // its buttons can no longer be pressed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(mContext, mContext.getString(R.string.dialog_title_default),
                mContext.getString(messageId), true);
        // Each button closes the dialog before notifying the callback. A null callback is allowed,
        // which makes the dialog purely informational.
        dialog.showButton1(R.string.yes, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });
        dialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onCancel();
                }
            }
        });
        dialog.show();
        return;
    }
}
