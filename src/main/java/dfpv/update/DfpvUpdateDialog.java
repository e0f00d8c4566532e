/*
 * Runs an ECU programming-file update as a single dialog whose buttons, message and icon are
 * redrawn by showState for each state constant. Some states post handler messages that start
 * server queries through DfpvReportTask. The replies come back through onDeviceInfo and
 * onBindInfo, which choose a package or BEC info and move to the next state. A chosen package is
 * downloaded by an AsyncTask and its MD5 is checked. A single-thread executor then unzips it into
 * files/unzip, DecryptTask decrypts into files/decrypt, and an archive that comes out of
 * decryption gets a second unzip. The decrypted paths and version then go to
 * diagnoseHelper.startDiagnose, and the shared fields packageItem, needDecrypt, downloadFile and
 * state link these steps across threads.
 */
package dfpv.update;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;
import com.dawnpro.ecuup.EncryptUtil;

import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.ToastUtils;
import app.diagnose.data.DiagnoseBusiness2;
import app.auth.callback.AuthCallback;
import app.config.DeviceModelUtils;
import vehicle.ota.payload.AuthResult;
import vehicle.ota.payload.BecInfo;
import vehicle.ota.payload.BecInfoRequest;
import vehicle.ota.payload.FileListResponse;
import vehicle.ota.payload.FileRequestParam;
import vehicle.ota.payload.UpdateFileInfo;
import app.brandlist.AreaConstants;
import app.diagnose.support.ini.DebugLogger;
import app.util.FileUtils2;
import app.diagnose.support.ini.ProgressCallback;
import app.ui.dialog2.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DfpvUpdateDialog extends BaseDialog implements AuthCallback {
    /**
     * Dialog states: each value is a case in showState, and onClick branches on the current one to
     * decide what each button does.
     */
    private static final int STATE_ASK_UPDATE = 1;
    private static final int STATE_ASK_DOWNLOAD = 2;
    private static final int STATE_DOWNLOADING = 3;
    private static final int STATE_DOWNLOAD_FAILED = 4;
    private static final int STATE_ASK_INSTALL = 5;
    private static final int STATE_ECU_UPDATED = 6;
    private static final int STATE_CHECK_FILE = 7;
    private static final int STATE_UNZIP = 8;
    private static final int STATE_DECRYPT = 9;
    private static final int STATE_LOGIN = 10;
    private static final int STATE_ECU_NO_NEED_UPDATE = 11;
    private static final int STATE_ASK_ECU_UPDATE = 12;
    private static final int UNKNOWN_ECU = 13;
    private static final int SERVER_INF_ERROR = 14;
    private static final int STATE_VERSION_TIPS = 15;
    private static final int STATE_UNZIP_FAILED = 17;
    private static final int STATE_DECRYPT_FAILED = 18;
    private static final int STATE_MD5_VALIDATE_FAILED = 19;
    private static final int STATE_FILE_NOT_FOUND = 20;
    private static final int STATE_NO_NETWORK = 21;
    private static final int TOKEN_INVALID = 22;
    private static final int STATE_GET_BECINFO = 23;
    private static final int DFBF_DATA_ERROR = 24;
    private static final int DFECU_DATA_ERROR = 25;
    private static final int STATE_BECINFO_NOT_FOUND = 26;

    /**
     * Handler message codes, which let worker threads and the download task report progress or
     * change the UI on the handler's thread; the first three also trigger monitor uploads.
     */
    private static final int MSG_CHECK_SOFTWARE = 0;
    private static final int MSG_DOWNLOAD_START = 1;
    private static final int MSG_MD5_SUCCESS = 2;
    private static final int MSG_MD5_FAILED = 3;
    private static final int MSG_UNZIP_FILE = 4;
    private static final int MSG_DECRYPT_FILES = 5;
    private static final int MSG_UNZIP_FAILED = 6;
    private static final int MSG_ECU_NEED_UPDATE = 7;
    private static final int MSG_DECRYPT_FAILED = 8;
    private static final int MSG_UNZIP_ERROR = 9;
    private static final int MSG_GET_BECINFO = 10;

    public String TAG = DfpvUpdateDialog.class.getName();

    public final DiagnoseActivity activity;
    /**
     * Last value passed to showState, read by onClick to choose the action for a button press.
     */
    public int state;
    /**
     * Optional extra listeners run by onButtonAClicked and onButtonBClicked before any dismissal;
     * nothing happens when they are null.
     */
    public View.OnClickListener buttonAListener;
    public View.OnClickListener buttonBListener;
    public Button primaryButton;
    public Button secondaryButton;
    public TextView messageText;
    public ImageView iconView;
    public ProgressBarCircularIndeterminate progressBar;
    /**
     * Whether a button press closes the dialog; showState sets dismissOnA to false only in states
     * where button A continues work inside the dialog, and states that leave it alone keep the
     * earlier value.
     */
    public boolean dismissOnA = true;
    public boolean dismissOnB = true;
    /** 版本更新内容*/
    public String versionTips = "";
    public String factoryType;
    public String jsonData;
    public String feedbackInfo;
    /**
     * Reference to the dialog itself, used inside the anonymous Handler where this means the
     * Handler.
     */
    public DfpvUpdateDialog self;
    /**
     * Set by cancelDownload and polled by the download loop after each chunk is written.
     */
    public boolean cancelled = false;
    public DownloadTask downloadTask;
    /**
     * Target file under files/down for the current download; the retry branches in onClick
     * re-extract from it if it still exists.
     */
    public File downloadFile = null;
    /**
     * False for the first extraction of the downloaded archive; DecryptTask sets it when the
     * decrypted output is itself an archive, which sends the next UnzipTask into files/decrypt and
     * makes UnzipCallback finish instead of decrypting again.
     */
    public boolean needDecrypt = false;
    /**
     * Package picked from the server reply; its file id is both the decrypt key and the id in
     * monitor reports, its MD5 checks the download and its vercode is shown and fed back.
     */
    public UpdateFileInfo packageItem = null;
    public Handler handler = null;
    /**
     * Read from the "dfpv_simulate" preference; when true, setParams fills vehicleInfo with fixed
     * sample values instead of parsing jsonData.
     */
    public boolean simulate = false;
    /**
     * Decrypted archive path kept so a failed second unzip can be retried from it.
     */
    public String unzipPath;
    /**
     * Reset to true at the start of each UnzipTask, cleared by UnzipCallback.onError and read by
     * onComplete to choose between continuing and reporting failure.
     */
    public boolean unzipSuccess = true;
    /**
     * An updateflag of 4 routes the flow to the BEC info query instead of the file check.
     */
    public FileRequestParam vehicleInfo;//DFPV升级使用
    public String defaultEcu = "DFECU";
    /**
     * Accumulated by collectFiles; sendFeedback clears it before each collection, so entries never
     * carry over between runs.
     */
    public ArrayList<String> fileList = new ArrayList<String>();
    /**
     * One worker thread, so unzip tasks run one at a time in submission order.
     */
    public ThreadPoolExecutor executor;
    public BecInfo becInfo = null;
    public DiagnoseBusiness2 diagnoseHelper;
    /**
     * Read from preferences; used to look up locally stored versions and sent with every monitor
     * upload.
     */
    public String serialNo;//序列号

    /**
     * Views come from initViews before setParams runs, because setParams calls showState, which
     * writes to those views and may post to the handler created just above.
     */
    public DfpvUpdateDialog(Context context, int state, Map<String, String> map, DiagnoseActivity activity) throws RequestException {
        super(context);

        this.activity = activity;
        self = this;

        this.diagnoseHelper = DiagnoseActivity.diagnoseBusiness;
        serialNo = PreferenceStore.getInstance(context).getValue("serialNo");

        // Created with no Looper argument, so it binds to the constructing thread's looper and
        // every handleMessage runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Credentials are read from preferences on every message, with empty strings as
                // defaults, so a login that finished in between is picked up without rebuilding
                // the dialog.
                String user_id = PreferenceStore.getInstance(context).getString("DFPVSERVICE_USERID", "");
                String token = PreferenceStore.getInstance(context).getString("DFPVSERVICE_TOKEN", "");
                // A new report task per message; it calls back into this dialog through
                // onDeviceInfo, onBindInfo or handleErrorCode.
                DfpvReportTask reportTask = new DfpvReportTask(context, self, activity);
                long timestamp = System.currentTimeMillis();

                switch (msg.what) {
                    case MSG_CHECK_SOFTWARE:
                        // With no network, the server check is skipped and the retry screen
                        // appears; its retry button re-enters this check through showState.
                        if (DeviceModelUtils.isNetworkConnected(context)) {
                            reportTask.startSoftwareCheck(user_id, token, vehicleInfo);
                        } else {
                            ToastUtils.show(context, R.string.common_network_unavailable);
                            showState(DfpvUpdateDialog.STATE_NO_NETWORK);
                        }
                        break;
                    case MSG_DOWNLOAD_START:
                        // The three monitor uploads differ only in their two integer arguments and
                        // use packageItem, so these messages need a package to have been chosen
                        // first.
                        reportTask.uploadMonitorData(user_id, token, packageItem.getFileid(), 1, 0, timestamp, serialNo);
                        break;
                    case MSG_MD5_SUCCESS:
                        reportTask.uploadMonitorData(user_id, token, packageItem.getFileid(), 2, 1, timestamp, serialNo);
                        break;
                    case MSG_MD5_FAILED:
                        reportTask.uploadMonitorData(user_id, token, packageItem.getFileid(), 2, 2, timestamp, serialNo);
                        break;
                    case MSG_UNZIP_FILE:
                        // Posted from the unzip and decrypt worker threads, which must not touch
                        // the views themselves.
                        showState(STATE_UNZIP);
                        break;
                    case MSG_DECRYPT_FILES:
                        showState(STATE_DECRYPT);
                        break;
                    case MSG_UNZIP_FAILED:
                        showState(STATE_UNZIP_FAILED);
                        break;
                    case MSG_ECU_NEED_UPDATE:
                        showState(STATE_ASK_INSTALL);
                        break;
                    case MSG_DECRYPT_FAILED:
                        showState(STATE_DECRYPT_FAILED);
                        break;
                    case MSG_UNZIP_ERROR:
                        ToastUtils.showLong(context, R.string.onlineprogramming_unzip_error);
                        break;
                    // Same network guard as the software check, but it starts the BEC info query
                    // answered by onBindInfo.
                    case MSG_GET_BECINFO:
                        if (DeviceModelUtils.isNetworkConnected(context)) {
                            reportTask.startUpdateCheck(user_id, token, vehicleInfo);
                        } else {
                            ToastUtils.show(context, R.string.common_network_unavailable);
                            showState(DfpvUpdateDialog.STATE_NO_NETWORK);
                        }
                        break;
                }
            }
        };

        initViews(state);
        setParams(state, map);
    }

    /**
     * Returns the text after the last dot, e.g. "/x/a.zip" gives "zip"; with no dot, or a dot as
     * the last character, the whole input comes back, and null or empty input is returned
     * unchanged.
     */
    public static String getFileName(String path) {
        if (path != null && path.length() > 0) {
            int dot = path.lastIndexOf('.');
            if ((dot > -1) && (dot < (path.length() - 1))) {
                return path.substring(dot + 1);
            }
        }
        return path;
    }

    /**
     * 开始下载任务
     */
    public final void startDownload() {
        // Needs packageItem to be set. A leftover file is removed, and needDecrypt is reset so the
        // first extraction after this download goes to files/unzip.
        if (DeviceModelUtils.isNetworkConnected(context)) {
            if (downloadFile != null && downloadFile.exists()) {
                downloadFile.delete();
            }
            needDecrypt = false;
            handler.sendEmptyMessage(MSG_DOWNLOAD_START);
            downloadTask = new DownloadTask();
            // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
            // queuing on the serial default.
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packageItem);
            showState(STATE_DOWNLOADING);
        } else {
            // Offline, any running task is cancelled and only a toast is shown; the current state
            // and buttons stay as they are.
            cancelDownloadTask();
            ToastUtils.show(context, R.string.common_network_unavailable);
        }
    }

    // 一秒后通知诊断并关闭对话框
    public final void scheduleDismiss() {
        // Each call creates its own Timer, whose thread runs the task after 1000 ms; the fixed
        // "ff" payload differs from the "00"-prefixed payload sent on success.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                diagnoseHelper.startDiagnose("86", "ff", 3);
                dismiss();
            }
        }, 1000);
    }

    // 把解密后的文件路径和版本号回传给诊断
    public final void sendFeedback() {
        // Needs at least one decrypted file. For example, files decrypt/a.bin and
        // decrypt/sub/b.bin give the names "a.bin,b.bin," and the directory of the first file, so
        // the path becomes ".../decrypt/a.bin,b.bin".
        String decrpt_dir_path = context.getFilesDir() + "/decrypt/";
        if (fileList != null)
            fileList.clear();

        collectFiles(decrpt_dir_path);
        String file_name = "";
        feedbackInfo = "";
        for (int i = 0; i < fileList.size(); i++) {
            String fileName = fileList.get(i);
            File file = new File(fileName);
            file_name += file.getName() + ",";
            // Only the first file's directory is kept, and later names are joined as if they sat
            // in it.
            if (i == 0)
                decrpt_dir_path = file.getParent();
        }

        // Drops the trailing comma added by the loop.
        String file_path = decrpt_dir_path + "/" + file_name.substring(0, file_name.length() - 1);
        // The file id is kept in preferences so later code can tell which package was delivered.
        PreferenceStore.getInstance(context).putString("dfpv_fileid", packageItem.getFileid());
        // Payload format is the path list, a "|" separator, then the package vercode.
        feedbackInfo = file_path + "|" + packageItem.getVercode();
        Logger.debug("sarah", "feedbackinfo:" + feedbackInfo);

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // The "00" prefix marks this payload apart from the "ff" one in scheduleDismiss;
                // the dialog closes only after the call.
                diagnoseHelper.startDiagnose("86", "00" + feedbackInfo.toString(), 3);
                dismiss();
            }
        }, 1000);
    }

    /**
     * Always raises the cancelled flag, even with no task; returns true only if a task existed and
     * had not finished, which onClick uses to decide whether to show the cancel message.
     */
    public final boolean cancelDownload() {
        cancelled = true;
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(true);
            return true;
        }
        return false;
    }


    /**
     * Maps server result codes to states: 605 means nothing to update, 607 unknown ECU, 701 server
     * error, 702 expired login and 608 file not found. Codes 710 to 770 in steps of ten show the
     * server's own message, 780 shows a toast and closes, and any other code falls back to the
     * retry screen.
     */
    public final void handleErrorCode(int errorCode, String msg) {
        if (errorCode == 605) {
            showState(DfpvUpdateDialog.STATE_ECU_NO_NEED_UPDATE);
        } else if (errorCode == 607) {
            showState(DfpvUpdateDialog.UNKNOWN_ECU);
        } else if (errorCode == 702) {
            showState(DfpvUpdateDialog.TOKEN_INVALID);
        } else if (errorCode == 701) {
            showState(DfpvUpdateDialog.SERVER_INF_ERROR);
        } else if (errorCode == 608) {
            showState(DfpvUpdateDialog.STATE_FILE_NOT_FOUND);
        } else if (errorCode == 710 || errorCode == 720 || errorCode == 730 || errorCode == 740
                || errorCode == 750 || errorCode == 760 || errorCode == 770) {
            // The server text becomes the dialog message in STATE_VERSION_TIPS, whose A button
            // leads to the upgrade screen.
            versionTips = msg;
            showState(STATE_VERSION_TIPS);
        } else if (errorCode == 780) {
            ToastUtils.showText(
                    context,
                    context
                            .getResources()
                            .getString(R.string.get_identify_code_fail_prompt_10001));
            scheduleDismiss();
        } else {
            showState(STATE_NO_NETWORK);
        }
    }

    /**
     * 初始化DFPV升级所需参数
     * @param state 升级操作码
     * @param map Diagnose请求的参数
     * @throws RequestException
     */
    public void setParams(int state, Map<String, String> map) throws RequestException {
        // The state parameter is reassigned locally, so a file check with updateflag 4 becomes a
        // BEC info query before showState runs; this.state is then overwritten by showState.
        this.state = state;
        factoryType = map.get("factoryType");
        jsonData = map.get("jsonData");
        simulate = PreferenceStore.getInstance(getContext()).getBoolean("dfpv_simulate", false);
        // Simulation uses updateflag 0, so the sample data never takes the BEC info route.
        if (this.simulate==true) {
            vehicleInfo = new FileRequestParam();
            vehicleInfo.setVin("LJNMEV1K7GC100048");
            vehicleInfo.setUpdateflag(0);
            vehicleInfo.setPartnum("Z460100J-G0200");
            vehicleInfo.setSysname("AVM");
            vehicleInfo.setSoftver_sys("3609");
            vehicleInfo.setHardver_sys("0303");
            vehicleInfo.setSoftver_oem("V2.0.05");
            vehicleInfo.setHardver_oem("V2.0.02");
            vehicleInfo.setVendorcode("E510");
        }else{
            // jsonData comes from the caller's map under "jsonData" and is parsed into the same
            // request type that the report task sends.
            vehicleInfo = JsonParser.getInstance().fromJson(jsonData, FileRequestParam.class);
            if(state == STATE_CHECK_FILE) {
                if (vehicleInfo.getUpdateflag() == 4) {
                    state = STATE_GET_BECINFO;
                }
            }
        }
        // A new single-thread pool on every setParams call; the download and unzip steps use
        // whichever pool is current.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);//初始化下载和解压的线程池
        // Showing STATE_CHECK_FILE or STATE_GET_BECINFO here posts the first server request right
        // away.
        showState(state);
    }

    /**
     * Removes the three working directories under the app's private files dir; it runs before
     * every download and when the user declines to install.
     */
    public final void deleteAllPrivateFiles(Context mContext) {
        // delete files in private path
        Logger.debug("sarah", "deleteAllPrivateFiles");
        deletePrivateDir(mContext, "/decrypt/");
        deletePrivateDir(mContext, "/down/");
        deletePrivateDir(mContext, "/unzip/");
    }

    /**
     * The dir argument carries its own slashes, e.g. "/unzip/", and is appended directly to the
     * files dir path.
     */
    public final void deletePrivateDir(Context mContext, String dir) {
        String path = mContext.getFilesDir().getPath() + dir;
        FileUtils2.deleteDir(path);
    }

    /**
     * Runs before onClick's state-specific action, so in states that keep dismissOnA true the
     * dialog closes first and the action continues behind it.
     */
    public void onButtonAClicked(View v) {
        DebugLogger.getInstance(context).log("Button A clicked",
                String.format("state = %s", String.valueOf(state)));
        if (buttonAListener != null) {
            buttonAListener.onClick(v);
        }
        if (dismissOnA) {
            dismiss();
        }
    }

    /**
     * Whatever the state, button B cancels any download and schedules the one-second "ff" diagnose
     * call and dismissal; onClick's branches for B only add work on top of this.
     */
    public void onButtonBClicked(View v) {
        DebugLogger.getInstance(context).log("Button B clicked",
                String.format("state = %s", String.valueOf(state)));
        if (buttonBListener != null) {
            buttonBListener.onClick(v);
        }
        if (dismissOnB) {
            dismiss();
        }
        cancelDownload();
        scheduleDismiss();
    }

    @Override
    public void onLoginResult(boolean success) {
        if (success) {
            Intent intent = new Intent("notifyUploadDFPVReport");
            context.sendBroadcast(intent);
            self.show();
            if (vehicleInfo.getUpdateflag() == 4) {
                showState(STATE_GET_BECINFO);
            } else {
                showState(STATE_CHECK_FILE);
            }
        } else {
            scheduleDismiss();
            self.show();
        }
    }

    @Override
    public View createCustomView() {
        return null;
    }

    /**
     * The dialog ignores outside touches and the back key, so only the button paths and the flow
     * itself close it; both buttons route to this class's onClick.
     */
    public final void initViews(int state) {
        setContentView(R.layout.layout_dialog_download_dfpv);
        this.setCanceledOnTouchOutside(false);
        primaryButton = (Button) findViewById(R.id.buttona);
        secondaryButton = (Button) findViewById(R.id.buttonb);
        messageText = (TextView) findViewById(R.id.message);
        iconView = (ImageView) findViewById(R.id.iv);
        progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.loading_progress);
        setCancelable(false);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Records the state first so onClick reads the new value. The views are changed directly, so
     * this must run on the handler's thread, which is why worker threads post messages instead.
     */
    public final void showState(int state) {
        this.state = state;
        switch (state) {
            case STATE_ASK_UPDATE:
                // 提示需要立即登录
                dismissOnA = true;
                primaryButton.setText(context.getResources().getString(
                        R.string.onlineprograming_Immediately_login));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_downfile_and_login));
                iconView.setVisibility(View.GONE);
                break;
            case STATE_ASK_ECU_UPDATE:
                primaryButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(context.getResources().getString(
                        R.string.common_cancel));
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                dismissOnA = false;
                // 此库存在相同ECU，是否取代
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_overwrite_ecu_update));
                iconView.setVisibility(View.GONE);
                break;
            case STATE_ASK_DOWNLOAD:
                primaryButton.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_down));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                dismissOnA = false;
                // 提示需要下载文件
                messageText.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_downfile));
                iconView.setVisibility(View.GONE);
                break;
            case STATE_DOWNLOADING:
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_downing));// 正在下载...
                iconView.setVisibility(View.GONE);
                break;
            // No message text is set here; callers such as onPostExecute and the cancel branch in
            // onClick set it right after.
            case STATE_DOWNLOAD_FAILED:
                primaryButton.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_retry));// 重新连接
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case STATE_ASK_INSTALL:
                primaryButton.setText(context.getResources().getString(
                        R.string.common_confirm));// 确 定
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(context.getResources().getString(
                        R.string.common_cancel));// 取 消
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_ok);
                // The message is formatted with vehicleInfo's system name and the package vercode,
                // so both objects must be set before this state is shown.
                messageText
                        .setText(context
                                .getResources()
                                .getString(
                                        R.string.onlineprogramming_ecu_programming_file_download_success,
                                        vehicleInfo.getSysname(),
                                        packageItem.getVercode()));
                iconView.setVisibility(View.VISIBLE);
                break;
            case STATE_ECU_UPDATED:
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_opertionsuccess));
                iconView.setVisibility(View.VISIBLE);
                // Entering this state immediately starts the feedback, which calls into diagnosis
                // and dismisses after one second.
                sendFeedback();
                break;
            case STATE_UNZIP:
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_unzip));// 正在解压
                iconView.setVisibility(View.GONE);
                break;
            case STATE_DECRYPT:
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_decrypt));// 正在解密
                iconView.setVisibility(View.GONE);
                break;
            // Showing this state starts work: the posted message begins the software check, whose
            // reply arrives in onDeviceInfo.
            case STATE_CHECK_FILE:
                dismissOnA = false;
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_checkfile));// 正在检查文件,请稍候
                iconView.setVisibility(View.GONE);
                handler.sendEmptyMessage(MSG_CHECK_SOFTWARE);
                break;
            case STATE_GET_BECINFO:
                dismissOnA = false;
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_get_becinfo));// BECInfo正在获取...
                iconView.setVisibility(View.GONE);
                // Same pattern as the file check, but the reply arrives in onBindInfo.
                handler.sendEmptyMessage(MSG_GET_BECINFO);
                break;
            case STATE_ECU_NO_NEED_UPDATE:
                primaryButton.setText(context.getResources().getString(
                        R.string.common_confirm));// 确 定
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_local_version_is_latest));
                iconView.setBackgroundResource(R.drawable.register_item_ok);
                iconView.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_NETWORK:
                primaryButton.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_retry));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(context.getResources().getString(
                        R.string.common_cancel));
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_network_error_retry));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            // A button moves to the upgrade screen and B closes; the text comes from the server
            // through handleErrorCode.
            case STATE_VERSION_TIPS:
                dismissOnA = true;
                progressBar.setVisibility(View.GONE);
                primaryButton.setText(context.getResources().getString(
                        R.string.remind_update_button_now));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(context.getResources().getString(
                        R.string.remind_update_button_later));
                secondaryButton.setVisibility(View.VISIBLE);
                messageText.setText(versionTips);
                iconView.setVisibility(View.GONE);
                Log.i("sarah","version_tips:"+versionTips);
                break;
            // Unzip and decrypt failures leave the icon as it was and only change buttons and
            // text.
            case STATE_UNZIP_FAILED:
                primaryButton.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_retry));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_unzip_error));
                break;
            case STATE_DECRYPT_FAILED:
                primaryButton.setText(context.getResources().getString(
                        R.string.onlineprograming_tip_retry));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprograming_decrypt_failed));
                break;
            case STATE_MD5_VALIDATE_FAILED:
                primaryButton.setText(context.getResources().getString(
                        R.string.onlineprograming_dowmload_again));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageText
                        .setText(context.getResources().getString(
                                R.string.onlineprograming_zipfile_md5_check_failed));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            // Reached when the software check returns nothing and no local DFBF version is
            // recorded; DFECU_DATA_ERROR below is the same case for the BEC info query.
            case DFBF_DATA_ERROR:
                dismissOnA = true;
                primaryButton.setText(context.getResources().getString(
                        R.string.to_update)); // 更新
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(context.getResources().getString(
                        R.string.later_update)); // 稍后更新
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.DFBF)
                        + context.getString(
                        R.string.software_not_download));
                iconView.setVisibility(View.GONE);
                break;
            case DFECU_DATA_ERROR:
                dismissOnA = true;
                primaryButton.setText(context.getResources().getString(
                        R.string.to_update)); // 更新
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(context.getResources().getString(
                        R.string.later_update)); // 稍后更新
                secondaryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.DFECU)
                        + context.getString(
                        R.string.software_not_download));
                iconView.setVisibility(View.GONE);
                break;
            case SERVER_INF_ERROR:
                primaryButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_server_error));// 服务器出错
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case TOKEN_INVALID:
                primaryButton.setText(context.getResources().getString(
                        R.string.common_confirm));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_token_invalid)); // 登录信息过期,请重新登陆
                iconView.setVisibility(View.GONE);
                break;
            case STATE_FILE_NOT_FOUND:
                primaryButton.setText(context.getResources().getString(
                        R.string.common_confirm));// 确定的按钮
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageText
                        .setText(context
                                .getResources()
                                .getString(
                                        R.string.onlineprogramming_ecu_programming_file_not_found));// 没找到对应的ECU编程文件
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case UNKNOWN_ECU:
                primaryButton.setText(context.getResources().getString(
                        R.string.common_confirm));// 确定的按钮
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(
                        R.string.onlineprogramming_unknown_ecu));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case STATE_BECINFO_NOT_FOUND:
                primaryButton.setText(context.getResources().getString(R.string.common_confirm));// 确定的按钮
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageText.setText(context.getResources().getString(R.string.onlineprogramming_becinfo_not_found));// 没有对应的ECU大版本文件
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            // Unknown values only update the recorded state and leave the views as they were.
            default:
                break;
        }
    }
    /**
     * 收集文件下载文件夹中的文件(forDF/decrypt)
     * @param dececrypt_dir_path
     */
    public void collectFiles(String dececrypt_dir_path) {
        File dir = new File(dececrypt_dir_path);
        File files[] = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String file_str = files[i].getName();
            // With no dot, lastIndexOf gives -1, so the whole name is compared, e.g. "README" is
            // kept.
            String file_style= file_str.substring(file_str.lastIndexOf(".")+1);
            if (files[i].isDirectory()) {
                collectFiles(files[i].getAbsolutePath());
            } else if (!(file_style.equalsIgnoreCase("zip")||file_style.equalsIgnoreCase("rar"))) {
                fileList.add(files[i].getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttona:
                onButtonAClicked(v);
                // An expired token re-runs login, and onLoginResult then restarts the check.
                if(state==STATE_ASK_UPDATE || state ==TOKEN_INVALID){
                    new DfpvLoginTask(context,this).login();
                }
                else if (state == STATE_ASK_DOWNLOAD
                        || state == STATE_ASK_ECU_UPDATE
                        || state == STATE_DOWNLOAD_FAILED) {// 开始下载
                    // Covers the first download, overwriting an existing ECU after
                    // STATE_ASK_ECU_UPDATE, and retrying after a failed download.
                    startDownload();
                } else if (state == STATE_ASK_INSTALL) {// 刷新ECU
                    // Confirming install sends the decrypted paths to diagnosis and closes the
                    // dialog.
                    sendFeedback();
                } else if (state == STATE_UNZIP_FAILED) { // 重新解压
                    // A failed second extraction is retried from the kept decrypted archive; a
                    // failed first extraction clears files/unzip and re-extracts the downloaded
                    // zip.
                    if (needDecrypt) {
                        if ((new File(unzipPath)).exists()) {
                            executor.submit(new UnzipTask(unzipPath));
                        }
                    } else if (downloadFile != null && downloadFile.exists()) {
                        deletePrivateDir(context, "/unzip/");
                        String file_path = downloadFile.getPath();
                        executor.submit(new UnzipTask(file_path));
                    }
                } else if (state == STATE_DECRYPT_FAILED) {
                    // Decrypt failure restarts from the downloaded zip, with both unzip and
                    // decrypt output cleared first so no partial files remain.
                    if (downloadFile != null && downloadFile.exists()) {
                        deletePrivateDir(context, "/unzip/");
                        deletePrivateDir(context, "/decrypt/");
                        String file_path = downloadFile.getPath();
                        executor.submit(new UnzipTask(file_path));
                    }
                } else if (state == STATE_MD5_VALIDATE_FAILED) {
                    startDownload();
                }else if(state == STATE_LOGIN){
                    new DfpvLoginTask(context,this).login();
                }
                else if (state == UNKNOWN_ECU || state == STATE_ECU_NO_NEED_UPDATE || state == SERVER_INF_ERROR || state == STATE_FILE_NOT_FOUND || state == STATE_BECINFO_NOT_FOUND) {
                    // Terminal information states close after one second through the "ff" path.
                    scheduleDismiss();
                }
                else if (state == STATE_NO_NETWORK) {
                    // Retry repeats whichever server request this vehicle uses, chosen by the same
                    // updateflag test as setParams.
                    if(vehicleInfo.getUpdateflag()==4){
                        showState(STATE_GET_BECINFO);
                    }else {
                        showState(STATE_CHECK_FILE);
                    }
                }
                else if (state == STATE_VERSION_TIPS || state == DFBF_DATA_ERROR || state == DFECU_DATA_ERROR) {// 再次更新
                    // The hosting activity's parent must be a MainActivity for the switch to the
                    // upgrade screen to work.
                    dismiss();
                    activity.exitDiagnose(3);
                    ((MainActivity) activity.getParent()).switchActivity(UpgradeActivity.class, null);
                }
                break;
            case R.id.buttonb:
                // onButtonBClicked has already cancelled the download and scheduled the dismissal
                // before these branches run.
                onButtonBClicked(v);

                if (state == STATE_ASK_DOWNLOAD) {

                } else if (state == STATE_DOWNLOADING) {
                    // On a real cancellation the failed-download screen appears with a cancel
                    // message instead of the failure text.
                    if (cancelDownload()) {
                        showState(STATE_DOWNLOAD_FAILED);
                        messageText.setText(context.getString(R.string.onlineprograming_dowmload_cancel));
                    }
                } else if (state == STATE_ASK_INSTALL) {
                    // Declining install removes the downloaded, unzipped and decrypted files.
                    deleteAllPrivateFiles(context);
                } else if (state == STATE_DOWNLOAD_FAILED || state == STATE_ASK_ECU_UPDATE) {

                } else if (state == STATE_NO_NETWORK) {
                }
                break;
        }
        // The base dialog also receives every click after this class's handling.
        super.onClick(v);
    }

    /**
     * Cancels the task without raising the cancelled flag that the download loop polls.
     */
    public final void cancelDownloadTask() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    @Override
    public void onBindInfo(BecInfoRequest becInfoRequest) {
        int state;
        if(becInfoRequest == null){
            if (TextUtils.isEmpty(AreaConstants.getInstance(context).getVersion(serialNo,"DFECU"))){
                state= DFECU_DATA_ERROR;
            }else {
                state = STATE_NO_NETWORK;
            }
        }else {
            int errorCode = becInfoRequest.getCode();
            switch (errorCode) {
                // The first non-null entry is sent to diagnosis and the dialog closes; a list of
                // only nulls returns without changing the dialog, and an empty or null list shows
                // STATE_BECINFO_NOT_FOUND.
                case 600:
                    List<BecInfo> becInfos = becInfoRequest.getBody();
                    if (becInfos != null && becInfos.size() > 0) {
                        for (BecInfo becInfo : becInfos) {
                            if (becInfo != null) {
                                this.becInfo = becInfo;
                                diagnoseHelper.startDiagnose("86", "00" + becInfo.getBecinfo(), 3);
                                dismiss();
                                return;
                            }
                        }
                        return;
                    }
                    state = STATE_BECINFO_NOT_FOUND;
                    break;
                // Same as 600, but without the empty-list check.
                case 604:
                    List<BecInfo> bodyInfos = becInfoRequest.getBody();
                    for (BecInfo becInfo : bodyInfos) {
                        if (becInfo != null) {
                            this.becInfo = becInfo;
                            diagnoseHelper.startDiagnose("86", "00" + becInfo.getBecinfo(), 3);
                            dismiss();
                            return;
                        }
                    }
                    return;
                default:
                    handleErrorCode(errorCode, becInfoRequest.getMessage());
                    return;

            }
        }
        showState(state);
    }

    @Override
    public void onDeviceInfo(FileListResponse response) {
        int state;
        if (response == null) {
           if(TextUtils.isEmpty(AreaConstants.getInstance(context).getVersion(serialNo,"DFBF"))){
               state= DFBF_DATA_ERROR;
           }else {
               state = STATE_NO_NETWORK;
           }
        } else {
            int errorCode = response.getCode();
            switch (errorCode) {
                // A package found under 600 asks to download; an empty or null body shows file not
                // found, and a list of only nulls leaves the dialog unchanged.
                case 600:
                    List<UpdateFileInfo> UpdateFileInfos = response.getBody();
                    if (UpdateFileInfos != null && UpdateFileInfos.size() > 0) {
                        for (UpdateFileInfo packageItem : UpdateFileInfos) {
                            if (packageItem != null) {
                                this.packageItem = packageItem;
                                showState(STATE_ASK_DOWNLOAD);
                                return;
                            }
                        }
                        return;
                    }
                    state = STATE_FILE_NOT_FOUND;
                    break;
                case 604:
                    List<UpdateFileInfo> fileInfos = response.getBody();
                    for (UpdateFileInfo packageItem : fileInfos) {
                        if (packageItem != null) {
                            this.packageItem = packageItem;
                            showState(STATE_ASK_DOWNLOAD);
                            return;
                        }
                    }
                    return;
                // Under 606 the chosen package leads to the overwrite prompt, whose confirm button
                // also starts the download.
                case 606:
                    List<UpdateFileInfo> ecuFileInfos = response.getBody();
                    for (UpdateFileInfo packageItem : ecuFileInfos) {
                        if (packageItem != null) {
                            this.packageItem = packageItem;
                            showState(STATE_ASK_ECU_UPDATE);
                            return;
                        }
                    }
                    return;
                default:
                    handleErrorCode(errorCode, response.getMessage());
                    return;
            }
        }
        showState(state);
    }

    @Override
    public void onAuthResult(AuthResult result) {
        if (null != result) {
            result.getBody();
            result.getCode();
            result.getMessage();
            Logger.error(TAG, result.getMessage());
        }
    }

    /**
     * Returns Integer codes read by onPostExecute: 0 finished, 1 empty content, 2 cancelled and -1
     * any failure, or null when no package was passed.
     */
    public class DownloadTask extends AsyncTask<UpdateFileInfo, Integer, Object> {

        @Override
        public Object doInBackground(UpdateFileInfo... params) {
            // Every download starts from empty working directories, so earlier unzip and decrypt
            // output cannot mix with the new package.
            deleteAllPrivateFiles(context);//下载前删除文件
            if (params == null || params[0] == null)
                return null;
            return download(params[0]);
        }

        /**
         * 下载压缩包
         */
        public final Object download(UpdateFileInfo packageItem) {
            // An empty URL, a non-200 status, an existing target file or any exception all return
            // -1.
            InputStream inputStream = null;
            FileOutputStream foutput = null;
            try {
                String url = packageItem.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Logger.debug("tag", "download url==" + url);
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpRequest = new HttpGet(url);
                    HttpResponse res = httpClient.execute(httpRequest);
                    // Length is checked before the status code, so an empty reply reports 1
                    // whatever its status; an unknown length of -1 goes on to the download.
                    long length = res.getEntity().getContentLength();
                    if (length == 0)
                        return 1;
                    if (res.getStatusLine().getStatusCode() == 200) {
                        inputStream = res.getEntity().getContent();
                        String tmp_file_path = context.getFilesDir().getPath()
                                + "/down/";
                        // The substring keeps the leading slash, e.g. ".../pkg/a.zip" gives
                        // "/a.zip", and File places it under files/down.
                        String file_name = url.substring(url.lastIndexOf("/"),
                                url.length());
                        downloadFile = new File(tmp_file_path, file_name);
                        if (downloadFile.exists()) {
                            return -1;
                        }
                        File down_dir = new File(tmp_file_path);
                        down_dir.mkdirs();
                        downloadFile.createNewFile();
                        foutput = new FileOutputStream(downloadFile);
                        // Reads in 10 KB chunks; the cancel flag is checked after each write, so
                        // at most one more chunk lands after cancellation.
                        byte[] buffer = new byte[10 * 1024];
                        int read = 0;
                        while ((read = inputStream.read(buffer)) != -1) {
                            foutput.write(buffer, 0, read);
                            if (cancelled) {
                                inputStream.close();
                                if (foutput != null) {
                                    foutput.flush();
                                    foutput.close();
                                }
                                // The partial file is left on disk, and onPostExecute deletes it
                                // for result 2.
                                return 2;
                            }
                        }
                        inputStream.close();
                        if (foutput != null) {
                            foutput.flush();
                            foutput.close();
                        }
                        Logger.debug(TAG, "download over...........");
                        return 0;
                    }
                } else {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }finally {
                if(foutput != null){
                    try {
                        foutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached when the status is not 200.
            return -1;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onCancelled(Object result) {
            super.onCancelled(result);
        }

        @Override
        public void onPostExecute(Object result) {
            if (result == null) {
                return;
            }
            Integer doneFlag = (Integer) result;
            if (-1 == doneFlag.intValue()) {
                showState(STATE_DOWNLOAD_FAILED);
                messageText.setText(context.getResources().getString(R.string.onlineprograming_tip_network_or_server_downfail));//服务器异常下载失败
            } else if (doneFlag.intValue() == 0) {
                try {
                    if (downloadFile != null && downloadFile.exists()) {
                        // The MD5 of the whole zip is compared with the server value exactly,
                        // letter case included, before any extraction.
                        String md5_value = SignUtil.getFileMd5(downloadFile);//zip包的校验
                        String file_path = downloadFile.getPath();
                        if (md5_value.equals(packageItem.getMd5())) {
                            handler.sendEmptyMessage(MSG_MD5_SUCCESS);
                            // A matching digest queues the first extraction on the single-thread
                            // executor; a mismatch reports failure and offers a new download.
                            executor.submit(new UnzipTask(file_path));
                        } else {
                            handler.sendEmptyMessage(MSG_MD5_FAILED);
                            showState(STATE_MD5_VALIDATE_FAILED);
                        }
                    }
                    Logger.debug("sarah", "下载成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (1 == doneFlag.intValue()) {
                // An empty reply shows the failed screen with its own message.
                showState(STATE_DOWNLOAD_FAILED);
                messageText.setText(context.getResources().getString(R.string.onlineprograming_tip_filenull_downfail));//文件为空下载失败
            } else if (2 == doneFlag.intValue()) {
                // A cancelled download removes its partial file; the cancel screen itself was
                // already set by onClick.
                if (downloadFile != null && downloadFile.exists()) {
                    downloadFile.delete();
                }
            }
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

    // 异步解压缩任务
    public class UnzipTask implements Runnable {
        /**
         * Archive to extract, either the downloaded zip or the archive produced by decryption.
         */
        public String path;

        public UnzipTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // The flag is reset before each run so a failure from an earlier attempt does not
            // carry over.
            unzipSuccess = true;
            handler.sendEmptyMessage(MSG_UNZIP_FILE);
            String to_unzip_file_path = context.getFilesDir().getPath()
                    + "/unzip/";
            // needDecrypt picks the pass: the second pass extracts the decrypted archive into
            // files/decrypt, beside it, while the first creates files/unzip and extracts there.
            if (needDecrypt) {
                String oldDecrPath = context.getFilesDir().getPath()
                        + "/decrypt/";
                FileUtils2.unzip(path, oldDecrPath, true, new UnzipCallback());
            } else {
                File to_unzip_file_dir = new File(to_unzip_file_path);
                to_unzip_file_dir.mkdirs();
                FileUtils2.unzip(path, to_unzip_file_path, false,
                        new UnzipCallback());
            }
        }
    }

    /**
     * Receives unzip events on the worker thread and forwards every UI change through the handler.
     */
    public class UnzipCallback implements ProgressCallback {

        @Override
        public void start() {
        }

        /**
         * Clears unzipSuccess so a following onComplete reports failure instead of continuing; the
         * toast is posted through the handler.
         */
        @Override
        public void onError(int percent, Throwable e) {
            unzipSuccess = false;
            String errorStr = "";
            if (context != null)
                errorStr = context
                        .getString(R.string.onlineprogramming_unzip_error)
                        + ":";

            handler.sendEmptyMessage(MSG_UNZIP_ERROR);
        }

        @Override
        public void onProgress(int current, int total) {
        }

        @Override
        public void onComplete() {
            // After the first pass, decryption starts on a new thread and the downloaded archive
            // directory is removed. After the second pass, files/unzip is cleared and the install
            // prompt is shown.
            try {
                if (unzipSuccess) {
                    Logger.debug(TAG, "unzip success!");
                    String to_unzip_file_path = context.getFilesDir()
                            .getPath() + "/unzip/";
                    handler.sendEmptyMessage(MSG_DECRYPT_FILES);
                    if (!needDecrypt) {
                        new Thread(new DecryptTask(to_unzip_file_path)).start();
                        deletePrivateDir(context, "/down/");
                    } else {
                        Logger.debug(TAG, "second unzip success!");
                        deletePrivateDir(context, "/unzip/");
                        handler.sendEmptyMessage(MSG_ECU_NEED_UPDATE);
                    }
                } else {
                    // Shows the unzip-failed screen, whose retry branch in onClick chooses the
                    // source by needDecrypt.
                    Logger.debug(TAG, "unzip failed!");
                    handler.sendEmptyMessage(MSG_UNZIP_FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decrypts every top-level file of the unzip directory into files/decrypt under the same
     * names, keyed by the package file id.
     */
    public class DecryptTask implements Runnable {
        public File filesToDescrypt[] = null;

        public DecryptTask(String unzipFileDir) {
            // The directory is listed when the task is built, not when it runs; a missing
            // directory gives null and run does nothing.
            filesToDescrypt = new File(unzipFileDir).listFiles();
        }

        @Override
        public void run() {
            if (filesToDescrypt != null) {
                boolean isSuccess = true;
                String desDirPath = context.getFilesDir() + "/decrypt/";
                File desDir = new File(desDirPath);
                desDir.mkdirs();
                String desPath = "";
                for (File file : filesToDescrypt) {
                    String src = file.getPath();
                    desPath = desDirPath + file.getName();
                    // Success is the exact string "TRUE"; the first failure stops the loop and
                    // leaves the files decrypted so far in place.
                    if (!EncryptUtil.decrypt(src, packageItem.getFileid(), desPath).equals("TRUE")) {
                        isSuccess = false;
                        break;
                    }
                }
                // Only the last processed file's name decides the next step, e.g. outputs a.bin
                // then b.zip send b.zip to a second unzip, while an empty listing leaves desPath
                // as "" and goes straight to the install prompt.
                if (isSuccess) {
                    String style_filename= getFileName(desPath);
                    if (style_filename.equalsIgnoreCase("zip")||style_filename.equalsIgnoreCase("rar")) {
                        needDecrypt = true;
                        unzipPath = desPath;
                        // The second extraction is queued on the executor; this task runs on its
                        // own thread, so the executor is free to take it.
                        executor.execute(new UnzipTask(desPath));
                    } else {
                        deletePrivateDir(context, "/unzip/");
                        handler.sendEmptyMessage(MSG_ECU_NEED_UPDATE);
                    }
                } else {
                    // Shows the decrypt-failed screen, whose retry restarts from the downloaded
                    // zip.
                    handler.sendEmptyMessage(MSG_DECRYPT_FAILED);
                }
            }
        }
    }
}
