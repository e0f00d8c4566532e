/*
 * Fetches the download address of another app's installation package, downloads it behind a
 * progress dialog and starts the install. checkAndStart runs the login and permission checks and
 * issues REQ_GET_SELLER_INSTALL. onSuccess passes the returned URL to downloadApk, which either
 * installs a file already on disk or downloads it with FileDownloader. Download callbacks become
 * messages to the handler built in the constructor, and that handler updates the progress views,
 * closes the dialog and launches the installer. ratioText, progressBar and progressDialog are set
 * in downloadApk before the transfer starts, and the messages rely on them.
 */
package app.seller.install;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.config.PermissionChecker;
import app.download.exception.RequestException;
import app.net.RequestBase;
import app.purse.service.PurseService;
import app.shop.model.LatestVersionResponse;
import app.ui.dialog2.LoadingDialogUtil;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.FileDownloader;
import app.util5.NetworkUtils;
import app.util5.PathUtils;

import java.io.File;

public class SellerAppInstaller extends RequestBase {

    /**
     * Queries the version info in doInBackground; the reply reaches onSuccess as a
     * LatestVersionResponse.
     */
    public PurseService requester;

    private static final int REQ_GET_SELLER_INSTALL = 1000;

    public TextView ratioText;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;

    /**
     * Kept across calls so that the back key can cancel it; it is created only on the first
     * download.
     */
    public FileDownloader downloader;

    public SellerAppInstaller(Context context) {
        super(context);
        requester = new PurseService(context);
        // new Handler() with no looper binds to the looper of the thread that runs the
        // constructor, and the view updates below need that thread to be the UI thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String filePath = null;
                switch (msg.what) {
                    // The 1005 message carries the saved file path in obj.
                    case 1005: // 下载完成
                        progressDialog.dismiss();
                        filePath = (String) msg.obj;
                        launchApk(filePath);
                        break;
                    case 1004: // 下载失败
                        progressDialog.dismiss();
                        ToastUtils.show(context, R.string.down_state_3);
                        break;
                    case 1003: // 下载进度
                        // arg1 holds the percentage: 42 shows "42%" and sets the bar to 42.
                        ratioText.setText(msg.arg1 + "%");
                        progressBar.setProgress(msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 检查并开始获取客户端安装包下载地址
     */
    public void checkAndStart() {

        // A user who still needs wallet login is sent there, and no request is made.
        if (AppUtils.needsWalletLogin(context, AppUtils.getUserName(context))) {
            CommonUtils.startWalletLogin(context);
            return;
        }

        // 检查账户权限
        // 权限检查不通过直接返回
        if (!PermissionChecker.check(context, 1)) {
            return;
        }

        // 检查通过开始获取安装包下载地址
        request(REQ_GET_SELLER_INSTALL, true);
        // The loading dialog opened here is closed in onSuccess or onFailure.
        LoadingDialogUtil.showSilently(context);
    }

    /**
     * 下载安装包并启动安装
     *
     * @param downloadUrl 安装包下载地址
     */
    public void downloadApk(String downloadUrl) {
        // The file name is the last path segment of the URL. A file that already exists under that
        // name is installed as it is, with no download and no dialog.
        File f = new File(PathUtils.getDownloadDir(), getFileName(downloadUrl));
        String targetPath = f.getPath();
        if (f.exists()) {
            launchApk(targetPath);
            return;
        }

        View progressView = LayoutInflater.from(context).inflate(R.layout.layout_sellerapp_install, null);
        progressDialog = new ProgressDialog(context, R.style.DiagnoseProgressDialogTheme);

        progressDialog.show();
        progressDialog.setContentView(progressView);
        // Touches cannot cancel the dialog; the key listener below is the only way to close it
        // early.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog and cancels the transfer. Returning true consumes every
                // key, so no other key reaches the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismiss();
                    if (downloader != null) {
                        downloader.setCancelled(true);
                    }
                }
                return true;
            }
        });
        TextView tvMessage = (TextView) progressView.findViewById(R.id.tv_install);
        tvMessage.setText(R.string.wallet_app_install_title);
        ratioText = (TextView) progressView.findViewById(R.id.tv_downlaod_sellerapp_ratio);
        progressBar = (ProgressBar) progressView.findViewById(R.id.downlaod_sellerapp_progress);

        if (downloader == null) {
            downloader = new FileDownloader();
        }
        // The callbacks only post messages and leave all view work to handler.
        downloader.downloadAndSave(downloadUrl, targetPath, new FileDownloader.TransferListener() {
            @Override
            public void onSuccess(String url, String filePath) {
                Message success = Message.obtain(handler, 1005,
                        filePath);
                handler.sendMessage(success);
            }

            @Override
            public void onError(String url) {
                handler.sendEmptyMessage(1004);
            }

            @Override
            public void onProgress(String url, int progress) {
                Message ratio = Message.obtain();
                ratio.what = 1003;
                ratio.arg1 = progress;
                handler.sendMessage(ratio);
            }
        });
    }

    public final String getFileName(String downloadUrl) {
        // Without a slash lastIndexOf gives -1, so start is 0 and the whole string is returned;
        // "a/b/app.apk" gives "app.apk".
        int start = downloadUrl.lastIndexOf("/") + 1;
        return downloadUrl.substring(start);
    }

    public final void launchApk(String apkPath) {
        Bundle bun = new Bundle();
        NetworkUtils.installApk(context, apkPath, bun);
    }

    @Override
    public Object doInBackground(int requestKey) throws RequestException {
        switch (requestKey) {
            case REQ_GET_SELLER_INSTALL:
                return requester.queryVisionInfo("0");
            default:
                break;
        }
        return super.doInBackground(requestKey);
    }

    @Override
    public void onFailure(int requestKey, int result, Object obj) {
        LoadingDialogUtil.dismissAll(context);
        if (context == null) {
            return;
        }
        // Results -999 and -200 show a network error, -400 shows network unavailable unless the
        // app is in offline mode, and any other code shows nothing.
        switch (result) {
            case -999:
                ToastUtils.show(context, R.string.common_network_error);
                break;
            case -400:
                if (context == null) {
                    return;
                }
                if (!AppUtils.isOfflineMode()) {
                    ToastUtils.show(context, R.string.common_network_unavailable);
                }
                break;
            case -200:
                ToastUtils.show(context, R.string.common_network_error);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestKey, Object obj) {
        if (requestKey == REQ_GET_SELLER_INSTALL) {
            LoadingDialogUtil.dismissAll(context);
            if (obj != null) {
                LatestVersionResponse response = (LatestVersionResponse) obj;
                // The download needs code 0 and data to be present; otherwise the same message as
                // a failed transfer is shown. A null obj shows nothing.
                if (response.getCode() == 0 && response.getData() != null) {
                    downloadApk(response.getData().getUrl());
                } else {
                    ToastUtils.show(context, R.string.down_state_3);
                }
            }
        }
        // Every key is passed on to the base class after the local handling.
        super.onSuccess(requestKey, obj);
    }
}
