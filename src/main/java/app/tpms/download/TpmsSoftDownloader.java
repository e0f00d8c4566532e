/*
 * Looks up software for a TPMS device on a server and downloads and installs a newer TPMS package
 * while a progress dialog shows its state. Each of the three query methods first calls
 * loadSerialConfig, which fills in the language ids, serial numbers and user id that the requests
 * use. Each request then runs on a computation thread, and its result is handled on the main
 * thread. downloadSoftware and queryLatestSoft pass results to the listener given to the
 * constructor. checkTpmsSupport shows toasts instead, and calls startDownload for each TPMS item
 * whose server version is newer than the installed one. startDownload shares downloadingId,
 * downloadFinished and progressDialog with its download callback, so events for other packages are
 * ignored.
 */
package app.tpms.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.mycar.action.HotPictureApi;
import app.upgrade.model.LatestDiagSoftsResponse;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.net.BaseResponse;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util4.StringUtil2;
import app.util.FileUtils2;
import app.brandlist.AreaConstants;
import app.ui.dialog2.DownloadProgressDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.upgrade.listener.UpgradeCallback;
import sytevex.callback.ResultListener;
import sytevex.callback.SytevexObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.pro.util.diagnose.SoftDownloadManager;

/**
 * Keeps per-request state in public fields. The string fields stay null until loadSerialConfig
 * runs. startDownload holds one progress dialog and one active package id at a time, so a second
 * call replaces the first dialog reference.
 */
public class TpmsSoftDownloader extends VersionQueryListener<ResultListener> {

    /**
     * Used for string resources, toasts, loading dialogs and the "softs_added" broadcast. The
     * install callback checks it for null before broadcasting.
     */
    public Context context;
    /**
     * 目前只有tpms
     */
    public boolean tpmsFound = false;
    /**
     * Created anew by each startDownload call, and updated only from callbacks whose package id
     * matches downloadingId.
     */
    public DownloadProgressDialog progressDialog;
    /**
     * Starts true, is set false when a download begins, and goes back to true when the download
     * fails or the install finishes. While it is false, closing the dialog without cancelling
     * shows it again.
     */
    public boolean downloadFinished = true;

    /**
     * 当前正在下载的软件包ID
     */
    public String downloadingId = "";

    /**
     * Source of the serial numbers and user id that loadSerialConfig reads.
     */
    public PreferenceStore configStore;
    /**
     * Makes the blocking server calls inside the Callables.
     */
    public HotPictureApi softService;
    /**
     * Sent with the diagnostic software queries, and used by getDiagSoftVersion to look up
     * installed versions.
     */
    public String serialNo;

    /**
     * Used only by downloadSoftware; an empty value stops that request.
     */
    public String tpmsSerialNo;

    /**
     * Language id sent to the server, set by loadSerialConfig from the current locale.
     */
    public String lanId;
    /**
     * Second id sent to the server. It equals lanId for Chinese locales other than TW and HK, and
     * is the default-locale id otherwise.
     */
    public String softId;
    /**
     * Sent only with the diagnostic software queries.
     */
    public String userId;

    /**
     * Creates the service and preference store from the context and passes the listener to
     * setListener. The serial and language fields stay unset until a query method calls
     * loadSerialConfig.
     */
    public TpmsSoftDownloader(Context context, ResultListener listener) {
        this.context = context;
        this.softService = new HotPictureApi(context);
        configStore = PreferenceStore.getInstance(context);

        setListener(listener);
    }

    /**
     * Builds the path of a DOWNLOAD.ini inside the package's folder under the root path and
     * returns its Version value through readVersionFile. The result is null when the file or the
     * key is absent.
     */
    public String readDownloadVersion(String packageId) {
        String versionFile = PathUtils.joinPath(new String[]{PathUtils.getRootPath(), packageId, "DOWNLOADTPMSGUN"}) + "Diagnostic/Configure/Download/DOWNLOAD.ini";
        return readVersionFile(versionFile);
    }

    /**
     * 获取诊断软件最大版本
     */
    public final String getDiagSoftVersion(String softId, String lanId) {
        // Reads serialNo, so loadSerialConfig must have run for the lookup to use the current
        // device. The version comes from AreaConstants, keyed by serial, soft id and language id.
        Logger.debug("TpmsDownload", "getDiagSoftVersion enter," + "softId=" + softId + ",lanId=" + lanId);
        String localLanId = LocaleUtils.normalizeLanId(lanId);
        AreaConstants areaConstants = AreaConstants.getInstance(context);
        String version1 = areaConstants.getVersion(serialNo, softId, localLanId);

        // When nothing is stored under the normalized language id, a second lookup uses the
        // fallback id for the same input.
        if (TextUtils.isEmpty(version1)) {
            version1 = areaConstants.getVersion(serialNo, softId, LocaleUtils.getFallbackLanId(lanId));
        }
        // A stored "V00.00" in any letter case becomes an empty string, so callers see no
        // installed version. For example, "v00.00" returns "" while "V01.10" is returned
        // unchanged.
        if (!TextUtils.isEmpty(version1) && version1.compareToIgnoreCase("V00.00") == 0) {
            version1 = ""; //认为是没安装
        }
        return version1;
    }

    /**
     * 查询TPMS枪的公共软件，结果回调给listener
     */
    public void downloadSoftware() {
        // Refreshes lanId, softId and tpmsSerialNo from the locale and preferences before they are
        // checked.
        loadSerialConfig();

        // Both early exits report code -1000 to the listener and show no loading dialog.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onFailure(-1000, context.getString(R.string.common_network_unavailable));
            }
            return;
        }

        // This request needs tpmsSerialNo; serialNo is not checked here.
        if (StringUtil2.isEmpty(tpmsSerialNo)) {
            if (this.listener != null) {
                GDApplication.isAdasTpmsHideBrand();
                this.listener.onFailure(-1000, context.getString(R.string.sytevex_serial_notexit));
            }
            return;
        }

        LoadingDialogUtil.showSilently(context);
        // The server call runs inside the Callable. Results come back through SytevexObserver, and
        // onFinish dismisses the loading dialog on every path.
        Observable.fromCallable(new Callable<LatestPublicSoftsResponse>() {
            @Override
            public LatestPublicSoftsResponse call() throws Exception {
                return TpmsSoftDownloader.this.softService.queryLatestPublicSofts(tpmsSerialNo, lanId, softId, null, null);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SytevexObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        // With no listener, the response is dropped before it is logged.
                        if (TpmsSoftDownloader.this.listener == null) {
                            return;
                        }

                        // Only a LatestPublicSoftsResponse is forwarded. Code 0 counts as success;
                        // any other code goes to onFailure with the server's message.
                        if (t instanceof LatestPublicSoftsResponse) {
                            LatestPublicSoftsResponse res = (LatestPublicSoftsResponse) t;
                            Logger.info("TpmsDownload", "公共软件-------------:" + res.toString());

                            //正常请求服务器返回值
                            if (res.getCode() == 0) {
                                listener.onSuccess(t);
                            } else {
                                // A non-zero code dismisses the loading dialog before onFailure,
                                // so the dialog is already gone when the listener handles the
                                // error.
                                LoadingDialogUtil.dismissAll(TpmsSoftDownloader.this.context);
                                listener.onFailure(res.getCode(), res.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadingDialogUtil.dismissAll(TpmsSoftDownloader.this.context);
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // After dismissing the dialog, also tells the listener the request is
                        // complete.
                        LoadingDialogUtil.dismissAll(TpmsSoftDownloader.this.context);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }

    /**
     * 下载最新软件
     *
     * @param isDownloadPartFile 是否断点下载
     * @param enableBackKey      是否允许back键退出
     */
    public void startDownload(Context context, final String diagSoftId, final String softPackageID,
                              String softName, String versionNO, boolean isDownloadPartFile, final AbstractUpgradeCallback upgradeCallback, boolean enableBackKey) {
        // A space value below 200 reports -200 through onDownloadFinished and returns before any
        // dialog is created or state is changed.
        long space = FileUtils2.getAvailableSpace();

        if (space < 200) {// 磁盘空间不足
            if (upgradeCallback != null) {
                upgradeCallback.onDownloadFinished(softPackageID, -200);
            }
            return;
        }
        // Cleared before the dialog exists, so onSkipResult treats the download as running.
        this.downloadFinished = false;
        // A cancel result goes to onUpgradeSelected. Closing without cancelling shows the dialog
        // again while the download is still running.
        progressDialog = new DownloadProgressDialog(context) {

            @Override
            public void onSkipResult(boolean isUpgradeCancel) {
                if (isUpgradeCancel) {
                    if (upgradeCallback != null) {
                        upgradeCallback.onUpgradeSelected();
                    }
                } else if (!TpmsSoftDownloader.this.downloadFinished) {
                    show();
                }
            }

        };

        // The title is the name, then the version, each followed by a space. For example, name
        // "Soft" and version "V1.02" give "Soft V1.02 ". The prefix is removed before the version
        // is added, so only the name text can change.
        String title = "";
        if (!TextUtils.isEmpty(softName)) {
            title += softName + " ";
        }
        if (GDApplication.isAdasTpmsHideBrand()) {
            title = title.replace("X431_", "");
        }
        if (!TextUtils.isEmpty(versionNO)) {
            title += versionNO + " ";
        }
        progressDialog.setTitleText(title);
        // Only a false enableBackKey makes the dialog non-cancelable; otherwise the dialog keeps
        // its default setting.
        if (!enableBackKey) {// 禁止返回键
            progressDialog.setCancelable(false);
        }
        // 点击外围键无效
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Set before the manager starts, so even the earliest events match.
        this.downloadingId = softPackageID;
        // Download and install events come back through this callback. Each one compares its
        // package id with downloadingId, so events for any other package leave both the dialog and
        // the caller's callback untouched.
        SoftDownloadManager.getInstance(context).download(isDownloadPartFile, diagSoftId, softPackageID, new UpgradeCallback() {

            @Override
            public void onInstallStart(String softPackageID) {
                // Install start changes only the state text and color; the caller's callback is
                // not told.
                if (softPackageID.equals(TpmsSoftDownloader.this.downloadingId)) {
                    TpmsSoftDownloader.this.progressDialog.setStateText(R.string.down_state_7);
                    TpmsSoftDownloader.this.progressDialog.setStateTextColor(R.color.installing);
                }
            }

            @Override
            public void onInstallFinished(String softPackageID, int result) {
                // Ends the session. downloadFinished becomes true and downloadingId is cleared
                // first, so later events for this package are ignored and closing the dialog no
                // longer shows it again.
                if (softPackageID.equals(TpmsSoftDownloader.this.downloadingId)) {
                    TpmsSoftDownloader.this.downloadFinished = true;
                    TpmsSoftDownloader.this.downloadingId = "";
                    TpmsSoftDownloader.this.progressDialog.dismissConfirm();
                    // Result 0 counts as success and sends the "softs_added" broadcast when a
                    // context is present. Any other value shows the failure state.
                    if (result == 0) {
                        if (TpmsSoftDownloader.this.context != null) {
                            Intent i = new Intent("softs_added");
                            TpmsSoftDownloader.this.context.sendBroadcast(i);
                        }
                        TpmsSoftDownloader.this.progressDialog.setStateText(R.string.down_state_4);
                        TpmsSoftDownloader.this.progressDialog.setStateTextColor(R.color.install_success);
                        TpmsSoftDownloader.this.progressDialog.setProgressDrawable(R.drawable.progressbar_mini);
                    } else {// 安装失败
                        TpmsSoftDownloader.this.progressDialog.setStateText(R.string.down_state_5);
                        TpmsSoftDownloader.this.progressDialog.setStateTextColor(R.color.download_fail);
                        TpmsSoftDownloader.this.progressDialog.setProgressDrawable(R.drawable.progressbar_mini_fail);
                    }
                    // The dialog is dismissed after the final state is set, and the caller then
                    // receives the same result.
                    TpmsSoftDownloader.this.progressDialog.dismissDialog();
                    if (upgradeCallback != null) {
                        upgradeCallback.onInstallFinished(softPackageID, result);
                    }
                }
            }

            @Override
            public void onInstallProgress(String softPackageID, int progress) {
                if (softPackageID.equals(TpmsSoftDownloader.this.downloadingId)) {
                    TpmsSoftDownloader.this.progressDialog.setStateText(R.string.down_state_7);
                    TpmsSoftDownloader.this.progressDialog.setStateTextColor(R.color.installing);
                    // The OEM edition skips the installing drawable and keeps whichever drawable
                    // was set before.
                    if (!GDApplication.isOemEdition()) {
                        TpmsSoftDownloader.this.progressDialog.setProgressDrawable(R.drawable.progressbar_mini_installing);
                    }
                    TpmsSoftDownloader.this.progressDialog.setProgress(progress);

                    if (upgradeCallback != null) {
                        upgradeCallback.onInstallProgress(softPackageID, progress);
                    }
                }
            }

            @Override
            public void onDownloadStart(String softPackageID) {
                if (softPackageID.equals(TpmsSoftDownloader.this.downloadingId)) {
                    TpmsSoftDownloader.this.progressDialog.setStateText(R.string.down_state_1);
                    TpmsSoftDownloader.this.progressDialog.setProgressDrawable(R.drawable.progressbar_mini_downloading);
                    TpmsSoftDownloader.this.progressDialog.setStateTextColor(R.color.downloading);
                }
            }

            @Override
            public void onDownloadFinished(final String softPackageID, int result) {
                // On success the session stays open because installation follows, so downloadingId
                // and downloadFinished are left alone. On failure both are reset and the dialog is
                // closed.
                if (softPackageID.equals(TpmsSoftDownloader.this.downloadingId)) {
                    if (result == 0) {
                        TpmsSoftDownloader.this.progressDialog.setStateText(R.string.down_state_2);
                        // With no caller callback, the success path stops after setting the state
                        // text.
                        if (upgradeCallback == null) {
                            return;
                        }
                    } else {// 下载失败
                        TpmsSoftDownloader.this.progressDialog.setStateText(R.string.down_state_3);
                        TpmsSoftDownloader.this.progressDialog.setStateTextColor(R.color.download_fail);
                        TpmsSoftDownloader.this.progressDialog.setProgressDrawable(R.drawable.progressbar_mini_fail);
                        TpmsSoftDownloader.this.progressDialog.dismissConfirm();
                        TpmsSoftDownloader.this.progressDialog.dismissDialog();
                        TpmsSoftDownloader.this.downloadingId = "";
                        TpmsSoftDownloader.this.downloadFinished = true;
                        if (upgradeCallback == null) {
                            return;
                        }
                    }
                    // Reached for both results when a callback exists, and passes the manager's
                    // result unchanged.
                    upgradeCallback.onDownloadFinished(softPackageID, result);
                }
            }

            @Override
            public void onDownloadProgress(String softPackageID, int progress) {
                // Each progress event reapplies the downloading state before setting the value, so
                // the dialog shows downloading even if an earlier event changed the state.
                if (softPackageID.equals(TpmsSoftDownloader.this.downloadingId)) {
                    TpmsSoftDownloader.this.progressDialog.setStateText(R.string.down_state_1);
                    TpmsSoftDownloader.this.progressDialog.setProgressDrawable(R.drawable.progressbar_mini_downloading);
                    TpmsSoftDownloader.this.progressDialog.setStateTextColor(R.color.downloading);
                    TpmsSoftDownloader.this.progressDialog.setProgress(progress);
                    if (upgradeCallback != null) {
                        upgradeCallback.onDownloadProgress(softPackageID, progress);
                    }
                }
            }
        });
    }

    /**
     * 查询诊断软件列表，其中的TPMS有新版本时开始下载
     */
    public void checkTpmsSupport(final AbstractUpgradeCallback upgradeCallback) {
        // Unlike downloadSoftware, errors here are shown as toasts rather than sent to the
        // listener.
        loadSerialConfig();

        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            ToastUtils.show(this.context, this.context.getString(R.string.common_network_unavailable));
            return;
        }

        // Needs serialNo, and the message chosen depends on isAdasTpmsHideBrand.
        if (StringUtil2.isEmpty(serialNo)) {
            ToastUtils.show(this.context, this.context.getString(GDApplication.isAdasTpmsHideBrand() ? R.string.sytevex_serial_notexit_no_launch : R.string.sytevex_serial_notexit));
            return;
        }

        LoadingDialogUtil.showSilently(this.context);
        Observable.fromCallable(new Callable<LatestDiagSoftsResponse>() {
            @Override
            public LatestDiagSoftsResponse call() throws Exception {
                // Same request as queryLatestSoft, built from userId, serialNo, lanId and softId.
                return TpmsSoftDownloader.this.softService.getLatestDiagSofts(userId, serialNo, lanId, softId);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SytevexObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        // The listener is not called below, yet a null listener skips all
                        // handling, including the toasts.
                        if (TpmsSoftDownloader.this.listener == null) {
                            return;
                        }
                        if (t instanceof LatestDiagSoftsResponse) {
                            LatestDiagSoftsResponse res = (LatestDiagSoftsResponse) t;
                            if (res.getCode() == 0) {
                                // A null or empty list shows nothing, so the not-supported toast
                                // can appear only after a non-empty list.
                                List<PadSoftItem> listSoft = res.getX431PadZenlaNo();
                                if (listSoft != null && listSoft.size() > 0) {
                                    for (PadSoftItem item : listSoft) {
                                        Logger.info("TpmsDownload", "诊断软件：" + item.toString());
                                        // Matches the package id "TPMS" exactly and
                                        // case-sensitively. Each match is typed 3, given its
                                        // installed version, and downloaded when the server
                                        // version is newer.
                                        if (item.getSoftPackageID().equals("TPMS")) {
                                            tpmsFound = true;
                                            item.setType(3);
                                            // Uses the item's own language id for the lookup. An
                                            // empty result, such as a stored V00.00, means nothing
                                            // is installed.
                                            String maxOldVersion = getDiagSoftVersion(item.getSoftPackageID(), item.getLanId());

                                            item.setMaxOldVersion(maxOldVersion);
                                            // startDownload runs only when isNewerVersion reports
                                            // the server version ahead of the installed one. The
                                            // download starts with resume off and the back key
                                            // allowed, and serialNo is passed as the diagSoftId
                                            // argument.
                                            if (StringUtil2.isNewerVersion(item.getVersionNo(), maxOldVersion)) {
                                                startDownload(TpmsSoftDownloader.this.context,
                                                        TpmsSoftDownloader.this.serialNo,
                                                        item.getSoftPackageID(),
                                                        item.getSoftName(),
                                                        item.getVersionNo(),
                                                        false,
                                                        upgradeCallback,
                                                        true);
                                            }
                                        }
                                    }

                                    // Checked once after the whole list. The field is not cleared
                                    // in this method, so a true value from an earlier call also
                                    // suppresses this toast.
                                    if (!tpmsFound) {
                                        ToastUtils.show(TpmsSoftDownloader.this.context, TpmsSoftDownloader.this.context.getString(R.string.sytevex_not_support));
                                    }
                                }
                            } else {
                                ToastUtils.show(TpmsSoftDownloader.this.context, res.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                        LoadingDialogUtil.dismissAll(TpmsSoftDownloader.this.context);
                        // Code -1 shows the generic network error string; any other code shows the
                        // message as given.
                        if (code == -1) {
                            ToastUtils.showRes(TpmsSoftDownloader.this.context, R.string.common_network_error);
                        } else {
                            ToastUtils.show(TpmsSoftDownloader.this.context, msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialogUtil.dismissAll(TpmsSoftDownloader.this.context);
                    }
                });

    }

    /**
     * Returns null when the path is not a regular file, cannot be opened or read, or has no
     * Version key. Otherwise it strips leading zeros and adds a V unless the value already starts
     * with V or v. For example, Version=010.20 gives "V10.20", v2.1 stays "v2.1", and 000 gives an
     * empty string.
     */
    public final String readVersionFile(String iniFileAllName) {
        File configFile = new File(iniFileAllName);

        if (!configFile.isFile()) {
            return null;
        }

        FileInputStream inStream;
        try {
            inStream = new FileInputStream(configFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Properties properties = new Properties();

        String vercode;
        StringBuffer tempVersionCode;

        try {
            // 利用Properties属性列表集合类读文件
            properties.load(inStream);
            Object versionCode = properties.get("Version");
            if (versionCode == null) {
                return null;
            }
            // 解析版本号
            vercode = versionCode.toString();
            // Only zeros at the very start are removed, so "V010" stays as it is.
            vercode = vercode.replaceFirst("^0*", "");
            tempVersionCode = new StringBuffer(vercode);
            if ((tempVersionCode.length() > 0)
                    && (tempVersionCode.charAt(0) != 'V')
                    && (tempVersionCode.charAt(0) != 'v')) {
                tempVersionCode.insert(0, 'V');
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        } finally {
            // Once the stream is open, it is closed on every path, including the early return for
            // a missing key.
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempVersionCode.toString();
    }

    /**
     * Sends the same diagnostic software request as checkTpmsSupport but passes the response to
     * the listener. With no network it returns silently, and it makes the request without checking
     * either serial number.
     */
    public void queryLatestSoft() {
        loadSerialConfig();
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            return;
        }

        LoadingDialogUtil.showSilently(this.context);
        Observable.fromCallable(new Callable<LatestDiagSoftsResponse>() {
            @Override
            public LatestDiagSoftsResponse call() throws Exception {
                return TpmsSoftDownloader.this.softService.getLatestDiagSofts(userId, serialNo, lanId, softId);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SytevexObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        if (TpmsSoftDownloader.this.listener == null) {
                            return;
                        }
                        if (t instanceof LatestDiagSoftsResponse) {
                            // Code 0 forwards the whole response to onSuccess. Other codes go to
                            // onFailure with the server code and message.
                            BaseResponse res = (LatestDiagSoftsResponse) t;
                            //正常请求服务器返回值
                            if (res.getCode() == 0) {
                                listener.onSuccess(t);
                            } else {
                                listener.onFailure(res.getCode(), res.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadingDialogUtil.dismissAll(TpmsSoftDownloader.this.context);
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialogUtil.dismissAll(TpmsSoftDownloader.this.context);
                        // Tells the listener the request is complete after the dismissal, as
                        // downloadSoftware does.
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }

    /**
     * 按当前语言确定lanId/softId，并读取序列号和用户ID
     */
    public final synchronized void loadSerialConfig() {
        // Chinese locales choose ids by country. TW and HK get their own lanId with the default id
        // as softId, and any other country uses the CN id for both; for example, zh-SG gives the
        // CN id twice.
        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
            if (LocaleUtils.getCountry().equalsIgnoreCase("TW")) {
                lanId = LocaleUtils.getLanIdFor(LocaleConstants.TW);
                softId = LocaleUtils.getLanIdFor(LocaleConstants.DEFAULT);
            } else if (LocaleUtils.getCountry().equalsIgnoreCase("HK")) {
                lanId = LocaleUtils.getLanIdFor(LocaleConstants.HK);
                softId = LocaleUtils.getLanIdFor(LocaleConstants.DEFAULT);
            } else {
                lanId = LocaleUtils.getLanIdFor(LocaleConstants.CN);
                softId = lanId;
            }
        } else {
            // Other languages look up the id for the language code itself, with the default id as
            // softId.
            lanId = LocaleUtils.getLanIdFor(LocaleUtils.getLanguage());
            softId = LocaleUtils.getLanIdFor(LocaleConstants.DEFAULT);
        }
        // Reads the preference keys "SyteVexSerialNo", "serialNo" and "user_id". The callers test
        // the serial values with StringUtil2.isEmpty before making a request.
        tpmsSerialNo = configStore.getString("SyteVexSerialNo");
        serialNo = configStore.getString("serialNo");
        userId = configStore.getString("user_id");
    }

}
