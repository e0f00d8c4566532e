package app.util5;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;

import app.config.ConfigStore;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.event.DownloadEvent;
import app.mycar.action.MyCarAction;
import app.suite.pro.module.upgrade.zenlano.SoftDownloadStore;
import app.ui.dialog2.ApkDownloadProgressDialog;
import app.ui.dialog2.MessageDialog;
import app.upgrade.model.AppSoftMaxVersion;
import app.upgrade.model.LatestApkVersionResponse;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util4.Logger;
import app.util4.Singleton;
import app.util4.StringUtil2;

/**
 * The app's own update: asks the server (key "getLatestApkVersion") for the newest version of the
 * app's package (apk_soft_name), keeps it as "apk_soft_info" / "has_new_apk_version", offers it,
 * downloads the apk with FileDownloader and hands it to the system installer. What happens is
 * told to the registered screen's handler as a message code; the screen passes the code back to
 * dispatch(context, what), which acts on it with that screen as the dialogs' context.
 */
public class MessageDispatcher {

    // Message codes: not given in this tree; distinct values of this build.
    public static final int MSG_NEW_VERSION = 1;
    public static final int MSG_DOWNLOAD_DONE = 2;
    public static final int MSG_DOWNLOAD_FAILED = 3;

    private static MessageDispatcher instance;

    private final Context appContext;
    /** The screen that registered last: the dialogs are shown on it. */
    private Context context;
    private Handler handler;
    private boolean checked;
    private boolean pending;
    private boolean handled;
    private boolean downloading;
    private AppSoftMaxVersion latest;
    private String apkUrl;
    private String apkPath;
    private FileDownloader downloader;
    private MessageDialog updateDialog;
    private ApkDownloadProgressDialog progressDialog;

    private MessageDispatcher(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context = context;
    }

    public static synchronized MessageDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDispatcher(context);
        } else if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    /** Acts on a code the handler got back from this dispatcher. */
    public static void dispatch(Context context, int what) {
        MessageDispatcher dispatcher = getInstance(context);
        switch (what) {
            case MSG_NEW_VERSION:
                dispatcher.pending = false;
                dispatcher.showUpdate(false);
                break;
            case MSG_DOWNLOAD_DONE:
                dispatcher.install();
                break;
            case MSG_DOWNLOAD_FAILED:
                dispatcher.showDownloadFailed();
                break;
            default:
                break;
        }
    }

    /** Device model, system and id, sent with the message requests. */
    public static String getDeviceInfo() {
        return NetworkUtils.getDeviceInfo(GDApplication.getAppContext());
    }

    /** The screen's handler gets this dispatcher's codes; the first one starts the version check. */
    public void setHandler(Handler handler) {
        this.handler = handler;
        if (!checked) {
            checked = true;
            checkVersion();
        }
    }

    public void register(Handler handler) {
        setHandler(handler);
    }

    /** The screen's handler gets no more codes. */
    public void unregister(Handler handler) {
        if (this.handler == handler) {
            this.handler = null;
        }
    }

    /** True while the update offer or the apk download is on screen. */
    public boolean isBusy() {
        return downloading || (updateDialog != null && updateDialog.isShowing());
    }

    /** True while a found version waits to be offered or its offer is on screen. */
    public boolean hasPendingMessage() {
        return pending || (updateDialog != null && updateDialog.isShowing());
    }

    /** True once an update was offered in this run. */
    public boolean isHandled() {
        return handled;
    }

    /** Drops the codes not yet handed on. */
    public void flush() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pending = false;
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    private void checkVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceStore store = PreferenceStore.getInstance(appContext);
                String softName = store.getString("apk_soft_name");
                if (TextUtils.isEmpty(softName)) {
                    return;
                }
                LatestApkVersionResponse response = new MyCarAction(appContext).callOrNull("getLatestApkVersion",
                        LatestApkVersionResponse.class, "serialNo", store.getString("serialNo"), "softName", softName,
                        "versionNo", AppUtils.getVersionName(appContext),
                        "lanId", LocaleUtils.toLanguageParam(LocaleUtils.getLanguage(appContext)),
                        "defaultLanId", LocaleUtils.toLanguageParam(LocaleConstants.DEFAULT_LANGUAGE));
                if (response == null || response.getCode() != 0 || response.getAppSoftSoftMaxVersion() == null) {
                    return;
                }
                AppSoftMaxVersion version = response.getAppSoftSoftMaxVersion();
                String url = null;
                if (("1".equals(response.getIsCDNWork()) || "true".equalsIgnoreCase(response.getIsCDNWork()))
                        && !TextUtils.isEmpty(response.getCdnAllURL())) {
                    url = response.getCdnAllURL();
                } else {
                    try {
                        String address = ConfigStore.getInstance(appContext).getUrl(ServiceActions.publicSoftDownload);
                        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(version.getVersionDetailId())) {
                            url = address + (address.indexOf('?') < 0 ? "?" : (address.endsWith("?") ? "" : "&"))
                                    + "serialNo=" + store.getString("serialNo") + "&versionDetailId=" + version.getVersionDetailId();
                        }
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
                boolean newer = StringUtil2.isNewerVersion(version.getVersionNo(), AppUtils.getVersionName(appContext));
                latest = version;
                apkUrl = url;
                store.putString("apk_soft_info", new Gson().toJson(version));
                store.putBoolean("has_new_apk_version", newer);
                Singleton.getInstance(DownloadEvent.class).sendEvent(39318);
                if (newer) {
                    pending = true;
                    send(MSG_NEW_VERSION);
                }
            }
        }).start();
    }

    /** Offers the newest version; asked is true when the user asked for it (no new version: a toast). */
    public void showUpdate(boolean asked) {
        if (latest == null) {
            String info = PreferenceStore.getInstance(appContext).getString("apk_soft_info");
            if (!TextUtils.isEmpty(info)) {
                latest = new Gson().fromJson(info, AppSoftMaxVersion.class);
            }
        }
        if (latest == null || !PreferenceStore.getInstance(appContext).getBoolean("has_new_apk_version", false)) {
            if (asked) {
                ToastUtils.showToast(context, R.string.is_the_latest_apk);
            }
            return;
        }
        if (isBusy()) {
            return;
        }
        handled = true;
        updateDialog = new MessageDialog(context, context.getString(R.string.find_new_version),
                latest.getVersionNo(), true);
        updateDialog.setNegativeButton(R.string.no, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        updateDialog.setPositiveButton(R.string.yes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        updateDialog.show();
    }

    private void download() {
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.showToast(context, R.string.down_state_3);
            return;
        }
        downloading = true;
        new File(PathUtils.getDownloadPath(appContext)).mkdirs();
        final String savePath = PathUtils.getDownloadPath(appContext) + File.separator
                + PreferenceStore.getInstance(appContext).getString("apk_soft_name") + "_" + latest.getVersionNo() + ".apk";
        progressDialog = new ApkDownloadProgressDialog(context) {
            @Override
            public void onDownloadSkipped(boolean cancel) {
                if (downloader != null) {
                    downloader.setCancelled(true);
                }
                downloading = false;
            }
        };
        progressDialog.setStateText(R.string.down_state_1);
        progressDialog.show();
        downloader = new FileDownloader();
        downloader.downloadAndSave(apkUrl, savePath, new FileDownloader.TransferListener() {
            @Override
            public void onSuccess(String url, String saveFile) {
                apkPath = saveFile;
                SoftDownloadStore.getInstance(appContext).setDownloaded(latest.getVersionDetailId(), saveFile);
                send(MSG_DOWNLOAD_DONE);
                if (handler == null) {
                    install();
                }
            }

            @Override
            public void onError(String url) {
                send(MSG_DOWNLOAD_FAILED);
                if (handler == null) {
                    showDownloadFailed();
                }
            }

            @Override
            public void onProgress(String url, int progress) {
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }
        });
    }

    private void install() {
        downloading = false;
        if (progressDialog != null) {
            progressDialog.setStateText(R.string.down_state_2);
            progressDialog.dismissDialog();
        }
        if (apkPath != null && NetworkUtils.installApk(context, apkPath) != 0) {
            ToastUtils.showToast(context, R.string.down_state_3);
        }
    }

    private void showDownloadFailed() {
        downloading = false;
        if (progressDialog != null) {
            progressDialog.setStateText(R.string.down_state_3);
            progressDialog.getResetButton().setVisibility(View.VISIBLE);
        }
    }

    /** The progress dialog's retry: the download starts again. */
    public void reset() {
        download();
    }
}
