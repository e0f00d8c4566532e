/*
 * Runs a multi-step online programming flow inside a dialog. A numbered state, set mostly through
 * showState, decides both what the view shows and what each button press does. Server replies
 * arrive through onResult and move the state, and a confirm in states 2, 4, 12 or 19 downloads the
 * file over HTTP on an AsyncTask into files/down/, where onPostExecute checks its MD5. A
 * single-thread pool then unpacks it into files/unzip/, and a separate thread passes each unpacked
 * file through DecryptUtil.verifyEncryptedFile into files/decrypt/; a nested zip or rar there is
 * unpacked once more. Background steps report through handler messages 0 to 10, which either start
 * a request on a fresh MasProgrammingFunction or map to a state. The flow ends by sending a code
 * "86" feedback through diagnoseHost: "00" plus a file list or configuration value on success, or
 * "ff" on cancel and some errors.
 */
package app.auth.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import app.brandlist.AreaConstants;
import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.diagnose.data.DiagnoseBusiness2;
import app.util.FileUtils2;
import app.diagnose.support.ini.ProgressCallback;
import app.programming.listener.ProgrammingListener;
import app.ui.dialog2.BaseDialog;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.ToastUtils;
import app.util5.JsonHelper;
import app.util5.StringUtils2;
import vehicle.ota.payload.BecInfo;
import vehicle.ota.payload.FileRequestParam;
import vehicle.ota.payload.UpdateFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class OnlineProgrammingDialog extends BaseDialog implements ProgrammingListener {
    /**
     * Called from handleConfirmClick before autoDismiss is applied and before onClick runs its
     * state branch.
     */
    public View.OnClickListener confirmListener;
    /**
     * Called from handleCancelClick before the dialog is dismissed and the download is cancelled.
     */
    public View.OnClickListener cancelListener;
    public android.widget.Button confirmButton;
    public android.widget.Button cancelButton;
    public android.widget.TextView messageView;
    public android.widget.ImageView iconView;
    public ProgressBarCircularIndeterminate progressBar;
    public android.content.Context context;
    public String logTag = "MasOnLineProgrammingDialog";
    /**
     * When true, a confirm click dismisses the dialog before onClick's state branch runs.
     * showState sets it true for states 1, 15, 22, 24 and 25 and false for 2, 7, 12 and 23, and
     * leaves it unchanged for every other state.
     */
    public boolean autoDismiss = true;
    /**
     * Starts true and nothing in this class changes it, so a cancel click dismisses the dialog
     * whatever the state.
     */
    public boolean cancelAutoDismiss = true;
    public String factoryType;
    /**
     * Built by showFeedback as "<parent dir>/<name1>,<name2>,...|<softnum>" and sent after the
     * "00" prefix.
     */
    public String feedbackInfo;
    /**
     * Current step number; onClick branches on it, so it must match what showState last put on
     * screen.
     */
    public int state;
    /**
     * Text shown by state 15; it is only ever set to empty in this class.
     */
    public String versionTips = "";
    public String jsonData;
    /**
     * Same object as this, kept so the handler's anonymous class can pass the dialog to
     * MasProgrammingFunction.
     */
    public OnlineProgrammingDialog self;
    /**
     * Parsed from jsonData in setData; an updateflag of 4 selects the configuration-value path
     * (state 23, message 10) instead of the file path (state 7, message 0).
     */
    public FileRequestParam updateInfo;
    /**
     * Replaced by a new instance on every handler message; onClick creates one only when it is
     * still null.
     */
    public MasProgrammingFunction programController;
    public DiagnoseBusiness2 diagnoseHost;
    /**
     * Set by cancelDownload and polled by downloadFile after each chunk is written, which ends the
     * copy with result 2.
     */
    public boolean cancelled = false;
    /**
     * Written on the download thread by downloadFile and kept after success, so retries from
     * states 17 and 18 can unpack it again.
     */
    public File downloadedFile = null;
    public String serialNo;
    /**
     * Filled by dealFileResult from the server body; its fileid, md5 and softnum drive the notify
     * messages, the MD5 check, verification and the feedback string.
     */
    public UpdateFileInfo fileInfo = null;
    public BecInfo becInfo = null;
    public final DiagnoseActivity activity;
    public android.os.Handler handler;
    /**
     * Reset to true at the start of each UnzipTask and cleared by UnzipCallback.onError;
     * onComplete reads it to pick success or message 6.
     */
    public boolean unzipOk = true;
    /**
     * Created with one thread in setData, so unzip jobs run one at a time in submission order.
     */
    public ThreadPoolExecutor threadPool;
    /**
     * False while the downloaded archive is unpacked into /unzip/, true once a verified output is
     * itself zip or rar. It switches UnzipTask's target to /decrypt/ and makes onComplete finish
     * instead of verifying.
     */
    public boolean secondUnzip = false;
    /**
     * Path of the nested archive under /decrypt/, reused by a state 17 retry while secondUnzip is
     * true.
     */
    public String zipFilePath;
    /**
     * Refilled by collectDecryptedFiles; showFeedback clears it first so an earlier call leaves no
     * stale entries.
     */
    public ArrayList<String> decryptedFiles = new ArrayList<String>();
    public DownloadTask downloadTask;

    /**
     * Reads the serial number, builds the handler, inflates the views and finally calls setData.
     * The order matters: setData calls showState, which touches the views and, for states 7 and
     * 23, posts to the handler.
     */
    @android.annotation.SuppressLint({ "HandlerLeak" })
    public OnlineProgrammingDialog(android.content.Context context, int state, java.util.Map<String, String> params, DiagnoseActivity diagnoseActivity) throws app.download.exception.RequestException {
        super(context);
        Logger.debug(logTag, new Object[]{"MasOnLineProgrammingDialog init"});
        this.context = context;
        this.activity = diagnoseActivity;
        this.self = this;
        // Read once from DiagnoseActivity's static field; all later feedback goes to this
        // instance.
        this.diagnoseHost = DiagnoseActivity.diagnoseBusiness;
        this.serialNo = PreferenceStore.getInstance(context).getString("serialNo");

        // A Handler built without a Looper binds to the looper of the thread running this
        // constructor. Messages sent from the unzip, verification and callback threads are
        // therefore handled there, where views can be changed safely.
        this.handler = new android.os.Handler() {

            @Override
            public void handleMessage(android.os.Message message) {
                // A fresh controller on every message, so requests and a later
                // showFileSelectDialog use the most recent one.
                programController = new MasProgrammingFunction(OnlineProgrammingDialog.this.context, self);
                // Seconds since the epoch, passed with each notify request.
                final long timestamp = System.currentTimeMillis() / 1000;
                int what = message.what;
                Logger.debug(logTag, new Object[]{"handleMsg what:", what});
                // Fallback state: cases 0 and 10 break here after the no-network toast, so the
                // dialog shows 21 (retry); cases 4 to 8 overwrite it.
                int state = 21;
                switch (what) {
                    // Posted by showState(7): asks the server for the programming file, but only
                    // when a network is available.
                    case 0:
                        if (DeviceModelUtils.isNetworkAvailable(OnlineProgrammingDialog.this.context)) {
                            programController.requestFileList(updateInfo);
                            return;
                        }
                        ToastUtils.show(OnlineProgrammingDialog.this.context, R.string.common_network_unavailable);
                        break;
                    // Cases 1 to 3 report progress for the current fileid: 1 is sent by
                    // startDownload (1, "0"), 2 after an MD5 match (2, "1") and 3 after a mismatch
                    // (2, "2"). fileInfo must already be set by dealFileResult.
                    case 1:
                        programController.requestNotifyState(fileInfo.getFileid(), 1, "0", timestamp);
                        return;
                    case 2:
                        programController.requestNotifyState(fileInfo.getFileid(), 2, "1", timestamp);
                        return;
                    case 3:
                        programController.requestNotifyState(fileInfo.getFileid(), 2, "2", timestamp);
                        return;
                    // Cases 4 to 8 only map to a state: 4 gives 8 (unzipping), 5 gives 9
                    // (verifying), 6 gives 17 (unzip failed), 7 gives 5 (file ready) and 8 gives
                    // 18 (verify failed).
                    case 4:
                        state = 8;
                        break;
                    case 5:
                        state = 9;
                        break;
                    case 6:
                        state = 17;
                        break;
                    case 7:
                        state = 5;
                        break;
                    case 8:
                        state = 18;
                        break;
                    // Only a toast; the move to state 17 comes from message 6, which onComplete
                    // sends when unzipOk is false.
                    case 9:
                        ToastUtils.showLong(OnlineProgrammingDialog.this.context, R.string.onlineprogramming_unzip_error);
                        return;
                    // Posted by showState(23): requests the configuration value with the same
                    // network check as case 0.
                    case 10:
                        if (DeviceModelUtils.isNetworkAvailable(OnlineProgrammingDialog.this.context)) {
                            programController.requestBecInfo(updateInfo);
                            return;
                        }
                        ToastUtils.show(OnlineProgrammingDialog.this.context, R.string.common_network_unavailable);
                        break;
                    // Unknown codes are ignored and the state is left unchanged.
                    default:
                        return;
                }
                showState(state);
            }
        };

        this.initContentViews();
        this.setData(state, params);
    }

    /** Returns the extension after the last '.', or the input unchanged if there is none. */
    public static String getFileExtension(String str) {
        if (str != null && str.length() > 0) {
            final int lastIndexOf = str.lastIndexOf('.');
            // The dot must exist and must not be the last character. "a.b.txt" gives "txt", while
            // "name." and "noext" come back whole, and so does an empty string.
            if (lastIndexOf > -1 && lastIndexOf < (str.length() - 1)) {
                str = str.substring(lastIndexOf + 1);
            }
        }
        return str;
    }

    /**
     * Precondition: fileInfo is set. It notifies message 1, starts the download and shows state 3
     * at once without waiting for the task. When offline it cancels any running task and leaves
     * the state as it was.
     */
    public final void startDownload() {
        if (DeviceModelUtils.isNetworkAvailable(OnlineProgrammingDialog.this.context)) {
            // downloadFile returns -1 if its target already exists, so an earlier copy is removed
            // here as well as by doInBackground's folder cleanup.
            if (this.downloadedFile != null && this.downloadedFile.exists()) {
                this.downloadedFile.delete();
            }
            // A new download always starts with the first unpack into /unzip/ followed by
            // DecryptTask, even if the last run ended in the nested-archive pass.
            this.secondUnzip = false;
            this.handler.sendEmptyMessage(1);
            this.downloadTask = new DownloadTask();
            // Runs on the shared AsyncTask pool rather than the default serial executor, so other
            // queued AsyncTasks don't hold it up.
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileInfo);
            showState(3);
        } else {
            cancelDownloadTask();
            ToastUtils.show(OnlineProgrammingDialog.this.context, R.string.common_network_unavailable);
        }
    }

    /**
     * Ends the flow without a result after 1000 ms on a Timer thread, sending "ff" feedback before
     * dismissing. It is used by cancel clicks, terminal confirm states and some error codes.
     */
    public final void scheduleDismiss() {
        new java.util.Timer().schedule(new java.util.TimerTask() {

            @Override
            public void run() {
                diagnoseHost.sendFeedback("86", "ff", 3);
                OnlineProgrammingDialog.this.dismiss();
            }
        }, 1000);
    }

    /**
     * Builds the success feedback from every non-archive file under files/decrypt/, remembers the
     * fileid under "mas_file_id", and after 1000 ms sends "00" plus the string and dismisses.
     * Example: decrypt/a.bin and decrypt/b.bin with softnum S give
     * "<files>/decrypt/a.bin,b.bin|S".
     */
    public final void showFeedback() {
        String str = OnlineProgrammingDialog.this.context.getFilesDir() + "/decrypt/";
        String fileNames = "";
        if (OnlineProgrammingDialog.this.decryptedFiles != null) {
            OnlineProgrammingDialog.this.decryptedFiles.clear();
        }
        OnlineProgrammingDialog.this.collectDecryptedFiles(str);
        feedbackInfo = "";
        for (int i = 0; i < OnlineProgrammingDialog.this.decryptedFiles.size(); i++) {
            File file = new File(OnlineProgrammingDialog.this.decryptedFiles.get(i));
            fileNames = fileNames + file.getName() + ",";
            // Only the first file's parent becomes the directory part; files found in subfolders
            // are listed by name alone under that directory.
            if (i == 0) {
                str = file.getParent();
            }
        }
        // With no decrypted files fileNames is empty and substring(0, -1) throws, so this must only be
        // reached after at least one file was written.
        String path = str + "/" + fileNames.substring(0, fileNames.length() - 1);
        // Stored before the timer fires, so the fileid is saved even if the dialog goes away
        // first.
        PreferenceStore.getInstance(OnlineProgrammingDialog.this.context).putString("mas_file_id", OnlineProgrammingDialog.this.fileInfo.getFileid());
        feedbackInfo = path + "|" + OnlineProgrammingDialog.this.fileInfo.getSoftnum();
        Logger.debug(OnlineProgrammingDialog.this.logTag, new Object[]{"feedbackSuccess feedbackinfo:", feedbackInfo});
        new java.util.Timer().schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                OnlineProgrammingDialog.this.diagnoseHost.sendFeedback("86", "00" + feedbackInfo, 3);
                OnlineProgrammingDialog.this.dismiss();
            }
        }, 1000);
    }

    /**
     * Must run before any showState call, since showState writes to these views. Both buttons
     * route to this dialog's onClick. With cancelling disabled, back presses and outside touches
     * can't close it; only the buttons, timers and explicit dismiss calls can.
     */
    public final void initContentViews() {
        this.setContentView(R.layout.layout_dialog_download_dfpv);
        this.setCanceledOnTouchOutside(false);
        this.confirmButton = findViewById(R.id.buttona);
        this.cancelButton = findViewById(R.id.buttonb);
        this.messageView = findViewById(abbi.io.abbisdk.R.id.message);
        this.iconView = findViewById(R.id.iv);
        this.progressBar = findViewById(com.chad.library.R.id.loading_progress);
        this.setCancelable(false);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Sets the flag polled by the copy loop and interrupts the task. Returns true only when a task
     * exists and has not finished, which onClick uses in state 3 to decide whether to show the
     * cancelled message.
     */
    public final boolean cancelDownload() {
        this.cancelled = true;
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.downloadTask.cancel(true);
            return true;
        }
        return false;
    }

    /**
     * Example: state 7 with updateflag 4 shows 23 and posts message 10, while any other flag shows
     * 7 and posts message 0. If parsing gives null, the given state is shown unchanged. The pool
     * is created here, before any unzip job can be submitted.
     */
    public void setData(int state, java.util.Map<String, String> params) throws app.download.exception.RequestException {
        this.state = state;
        this.factoryType = params.get("factoryType");
        this.jsonData = params.get("jsonData");
        Logger.debug(this.logTag, new Object[]{"setData factoryType=", this.factoryType, " jsonData:", this.jsonData});
        this.updateInfo = JsonParser.getInstance().fromJson(this.jsonData, FileRequestParam.class);
        int shownState = state;
        if (this.updateInfo != null && shownState == 7 && this.updateInfo.getUpdateflag() == 4) {
            shownState = 23;
        }
        this.threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        this.showState(shownState);
    }

    /**
     * Clears all three working folders; called at the start of every download and when the user
     * cancels in state 5.
     */
    public final void deleteAllPrivateFiles(Context context) {
        Logger.info(logTag, "deleteAllPrivateFiles");
        deletePrivateDir(context, "/decrypt/");
        deletePrivateDir(context, "/down/");
        deletePrivateDir(context, "/unzip/");
    }

    /**
     * Receives unpack events from DecryptUtil.unzipFile on the unpacking thread and reports to the
     * UI only through handler messages; start and onProgress do nothing.
     */
    public class UnzipCallback implements ProgressCallback {

        @Override
        public void start() {

        }

        @Override
        public void onError(final int msgId, final Throwable th) {
            // Cleared so that onComplete reports failure (message 6) instead of moving on to
            // verification.
            unzipOk = false;
            if (OnlineProgrammingDialog.this.context != null) {
                String ERROR_MSG = OnlineProgrammingDialog.this.context.getString(R.string.onlineprogramming_unzip_error) + ":";
            }
            // Message 9 only shows a toast; the state change comes from onComplete.
            handler.sendEmptyMessage(9);
        }

        @Override
        public void onProgress(int i, int max) {

        }

        /**
         * First pass: message 5 shows state 9 and a new thread verifies the files under /unzip/.
         * Second pass: the working folders are cleared and message 7 shows state 5. Failure:
         * message 6 shows state 17.
         */
        @Override
        public void onComplete() {
            try {
                if (unzipOk) {
                    Logger.info(logTag, "unzip success!");
                    // Same folder the first-pass UnzipTask wrote into; DecryptTask lists it when
                    // it is constructed, on this thread, before its own thread starts.
                    String privatePath = context.getFilesDir().getPath() + "/unzip/";
                    Logger.debug(logTag, new Object[]{"unzip success fpath:", privatePath});
                    handler.sendEmptyMessage(5);
                    // The downloaded archive is kept until the flow ends successfully, so retrying
                    // from state 18 or 17 can unpack it again.
                    if (!secondUnzip) {
                        new Thread(new DecryptTask(privatePath)).start();
                    } else {
                        Logger.info(logTag, "second unzip success!");
                        // Only /down/ and /unzip/ are removed; /decrypt/ still holds the results
                        // that showFeedback collects.
                        deletePrivateDir(context, "/down/");
                        deletePrivateDir(context, "/unzip/");
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    Logger.info(logTag, "unzip failed!");
                    handler.sendEmptyMessage(6);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * str is appended directly to the files-dir path, so callers pass it with leading and trailing
     * slashes such as "/down/".
     */
    public final void deletePrivateDir(Context context, String str) {
        FileUtils2.deleteDirectory(context.getFilesDir().getPath() + str);
    }

    /**
     * Returns null; the content comes from setContentView in initContentViews instead.
     */
    @Override
    public android.view.View createCustomView() {
        return null;
    }

    /**
     * Runs the outside listener, then dismisses if autoDismiss is set. onClick still runs its
     * state branch afterwards, so in state 1 the dialog closes and the file-select dialog opens.
     */
    public void handleConfirmClick(android.view.View view) {
        Logger.debug(this.logTag, new Object[]{"doingAClick isAAutoDismiss:", Boolean.valueOf(this.autoDismiss), " state=", Integer.valueOf(this.state)});
        if (this.confirmListener != null) {
            this.confirmListener.onClick(view);
        }
        if (this.autoDismiss) {
            this.dismiss();
        }

    }

    /**
     * Because cancelAutoDismiss stays true, every cancel dismisses the dialog, stops any download
     * and schedules the "ff" feedback. This happens before onClick's own state 3 check calls
     * cancelDownload a second time.
     */
    public void handleCancelClick(android.view.View view) {

        Logger.debug(this.logTag, new Object[]{"doingAClick isAAutoDismiss:", Boolean.valueOf(this.autoDismiss), " state=", Integer.valueOf(this.state)});
        if (this.cancelListener != null) {
            this.cancelListener.onClick(view);
        }
        if (this.cancelAutoDismiss) {
            this.dismiss();
        }
        this.cancelDownload();
        scheduleDismiss();
    }

    /**
     * Handles reply 500. Null reply: if the AreaConstants "MOBDECU" value for this serial is
     * non-empty it shows 21 (retry), otherwise 24 (update offer). Empty code gives 21, codes other
     * than "200" go to handleErrorCode, and "200" with a url gives state 2 while without one it
     * gives 20.
     */
    public void dealFileResult(Object obj) {
        int suitableState = 20;
        if (obj != null) {
            String str = (String) obj;
            String code = JsonHelper.getJsonString(str, "code");
            final String msgDetail = JsonHelper.getJsonString(str, "message");
            Logger.debug(this.logTag, new Object[]{"dealFileResult code=", code, " msg=", msgDetail});
            if (StringUtils2.isEmpty(code)) {
                Logger.error(this.logTag, "dealFileResult code is null");
                showState(21);
                return;
            } else if (!code.equals("200")) {
                handleErrorCode(code);
                return;
            } else {
                String json = JsonHelper.getJsonString(str, "body");
                Logger.debug(this.logTag, new Object[]{"dealFileResult body=", json});
                if (StringUtils2.isEmpty(json)) {
                    // A "200" reply with an empty body returns without calling showState, so the
                    // dialog stays on the state 7 spinner.
                    return;
                }
                String jsonString = JsonHelper.getJsonString(json, "url");
                String fileId = JsonHelper.getJsonString(json, "fileID");
                String md5 = JsonHelper.getJsonString(json, "md5");
                String softnum = JsonHelper.getJsonString(json, "softnum");
                // Only the url decides success; fileID, md5 and softnum are stored as they are,
                // and md5 is later compared exactly with the downloaded file's hash.
                if (!StringUtils2.isEmpty(jsonString)) {
                    UpdateFileInfo updateFileInfo = new UpdateFileInfo();
                    updateFileInfo.setUrl(jsonString);
                    updateFileInfo.setFileid(fileId);
                    updateFileInfo.setMd5(md5);
                    updateFileInfo.setSoftnum(softnum);
                    this.fileInfo = updateFileInfo;
                    showState(2);
                    return;
                } else {
                    suitableState = 20;
                }
            }
        } else if (!StringUtils2.isEmpty(AreaConstants.getInstance(context).getValue(serialNo, "MOBDECU"))) {
            showState(21);
            return;
        } else {
            suitableState = 24;
        }
        showState(suitableState);

    }

    /**
     * Handles reply 503. On "200" with a non-empty becvalue it sends "00" plus that value and
     * dismisses at once, without the 1000 ms timer. An empty body or value shows 26. A null reply
     * shows 25 when the "MOBDECU" value is empty and 21 otherwise.
     */
    public final void dealConfigureInfo(Object obj) {
        int suitableState;

        if (obj != null) {
            String str = (String) obj;
            String code = JsonHelper.getJsonString(str, "code");
            final String msgDetail = JsonHelper.getJsonString(str, "message");
            Logger.debug(this.logTag, new Object[]{"dealConfigureInfo code=", code, " msg=", msgDetail});
            if (StringUtils2.isEmpty(code)) {
                Logger.error(this.logTag, "dealConfigureInfo code is null");
                // Unlike dealFileResult, an empty code leaves the state unchanged, so state 23's
                // spinner stays up.
                return;
            }
            if (!code.equals("200")) {
                handleErrorCode(code);
                return;
            }
            String json = JsonHelper.getJsonString(str, "body");
            Logger.debug(this.logTag, new Object[]{"dealConfigureInfo body=", json});
            String becValue = StringUtils2.isEmpty(json) ? "" : JsonHelper.getJsonString(json, "becvalue");
            if (!StringUtils2.isEmpty(becValue)) {
                BecInfo info = new BecInfo();
                info.setBecinfo(becValue);
                this.becInfo = info;
                this.diagnoseHost.sendFeedback("86", "00" + this.becInfo.getBecinfo(), 3);
                dismiss();
                return;
            }
            suitableState = 26;
        } else if (StringUtils2.isEmpty(AreaConstants.getInstance(context).getValue(serialNo, "MOBDECU"))) {
            suitableState = 25;
        } else {
            suitableState = 21;
        }

        showState(suitableState);
    }

    @Override
    public void onResult(Object obj, int id) {

        switch (id) {
            case 500:
                dealFileResult(obj);
                break;
            case 501:
                String response = (String) obj;
                Logger.debug(logTag, new Object[]{"onResultCalBack REQ_NOTIFY_REQUEST_STATE response=", response});
                break;
            case 503:
                dealConfigureInfo(obj);
                break;
            case 504:
                // A null binding reply shows a toast, starts the 1000 ms dismiss with "ff"
                // feedback and shows the dialog again until that timer fires.
                if (obj == null) {
                    ToastUtils.showLong(context, context.getResources().getString(R.string.bind_auth_code_fail_retry_tips));
                    scheduleDismiss();
                    show();
                    break;
                }

                String str = (String) obj;
                final String code = JsonHelper.getJsonString(str, "code");
                if (StringUtils2.isEmpty(code)) {
                    break;
                } else if (code.equals("200")) {
                    programController.dismissDialog();
                    String flashToken = JsonHelper.getJsonString(str, "body");
                    PreferenceStore.getInstance(context).putString("mas_flash_token_" + serialNo, flashToken);
                    Intent intent = new Intent("upload_mas_ecu_report");
                    context.sendBroadcast(intent);
                    show();
                    showState(updateInfo.getUpdateflag() == 4 ? 23 : 7);
                } else if (code.equals("309")) {
                    ToastUtils.showLong(context, context.getResources().getString(R.string.auth_code_error_tips));
                } else if (code.equals("304")) {
                    programController.requestAction(505);
                } else {
                    ToastUtils.showLong(context, context.getResources().getString(R.string.bind_auth_code_fail_retry_tips));
                }
        }
    }

    /**
     * Maps server codes: "307" gives 13, "312" gives 22, "315" gives 14, and "301", "323" or "321"
     * give 20. "311", "302", "305" and "313" show a toast and end the flow through scheduleDismiss
     * without a state change, and any other code gives 21.
     */
    public final void handleErrorCode(final String code) {
        int reqFailType = 21;
        Logger.debug(logTag, new Object[]{"errorCode code:", code});
        if (code.equals("307")) {
            reqFailType = 13;
        } else if (code.equals("312")) {
            reqFailType = 22;
        } else if (code.equals("315")) {
            reqFailType = 14;
        } else if (code.equals("301") || code.equals("323") || code.equals("321")) {
            reqFailType = 20;
        } else if (code.equals("311")) {
            ToastUtils.show(context, context.getResources().getString(R.string.get_identify_code_fail_prompt_10001));
            this.scheduleDismiss();
            return;
        } else if (code.equals("302") || code.equals("305") || code.equals("313")) {
            ToastUtils.show(context, context.getResources().getString(R.string.user_not_exist));
            this.scheduleDismiss();
            return;
        }
        showState(reqFailType);
    }

    /**
     * Each case stores the number, sets the texts and visibility, and returns. States 7 and 23
     * also post messages 0 and 10 to start their requests, and state 6 calls showFeedback. Numbers
     * without a case, such as 16, are only stored.
     */
    public final void showState(int state2) {
        switch (state2) {
            case 1:
                this.state = 1;
                this.autoDismiss = true;
                this.confirmButton.setText(this.context.getResources().getString(R.string.bind_mas_auth_code));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.function_need_bind_auth_code));
                this.iconView.setVisibility(View.GONE);
                return;
            case 2:
                this.state = 2;
                this.confirmButton.setText(this.context.getResources().getString(R.string.onlineprograming_tip_down));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.autoDismiss = false;
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprograming_tip_downfile));
                this.iconView.setVisibility(View.GONE);
                return;
            case 3:
                this.state = 3;
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprograming_tip_downing));
                this.iconView.setVisibility(View.GONE);
                return;
            // State 4 sets no message; its callers (onPostExecute and the state 3 cancel) set the
            // text right after calling it.
            case 4:
                this.state = 4;
                this.confirmButton.setText(this.context.getResources().getString(R.string.onlineprograming_tip_retry));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.iconView.setBackgroundResource(R.drawable.register_item_no);
                this.iconView.setVisibility(View.VISIBLE);
                return;
            case 5:
                this.state = 5;
                this.confirmButton.setText(this.context.getResources().getString(R.string.common_confirm));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText(this.context.getResources().getString(R.string.common_cancel));
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.iconView.setBackgroundResource(R.drawable.register_item_ok);
                // Needs both updateInfo and fileInfo set, since their fields are formatted into
                // the message.
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_ecu_programming_file_download_success, this.updateInfo.getSysname(), this.fileInfo.getVercode()));
                this.iconView.setVisibility(View.VISIBLE);
                return;
            case 6:
                this.state = 6;
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprograming_tip_opertionsuccess));
                this.iconView.setVisibility(View.VISIBLE);
                this.showFeedback();
                return;
            case 7:
                this.state = 7;
                this.autoDismiss = false;
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_checkfile));
                this.iconView.setVisibility(View.GONE);
                handler.sendEmptyMessage(0);
                break;
            case 8:
                this.state = 8;
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_unzip));
                this.iconView.setVisibility(View.GONE);
                return;
            case 9:
                this.state = 9;
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_decrypt));
                this.iconView.setVisibility(View.GONE);
                return;
            // Only records the number; the view keeps whatever the previous state showed, and a
            // confirm then opens the file-select dialog.
            case 10:
                this.state = 10;
                break;
            case 11:
                this.state = 11;
                this.confirmButton.setText(this.context.getResources().getString(R.string.common_confirm));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_local_version_is_latest));
                this.iconView.setBackgroundResource(R.drawable.register_item_ok);
                this.iconView.setVisibility(View.VISIBLE);
                return;
            case 12:
                this.state = 12;
                this.confirmButton.setText(this.context.getResources().getString(R.string.common_confirm));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText(this.context.getResources().getString(R.string.common_cancel));
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.autoDismiss = false;
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_overwrite_ecu_update));
                this.iconView.setVisibility(View.GONE);
                return;
            case 13:
                this.state = 13;
                this.confirmButton.setText(this.context.getResources().getString(R.string.common_confirm));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_unknown_ecu));
                this.iconView.setBackgroundResource(R.drawable.register_item_no);
                this.iconView.setVisibility(View.VISIBLE);
                return;
            case 14:
                this.state = 14;
                this.confirmButton.setText(this.context.getResources().getString(R.string.common_confirm));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_server_error));
                this.iconView.setBackgroundResource(R.drawable.register_item_no);
                this.iconView.setVisibility(View.VISIBLE);
                return;
            case 15:
                this.state = 15;
                this.autoDismiss = true;
                this.confirmButton.setText(this.context.getResources().getString(R.string.remind_update_button_now));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText(this.context.getResources().getString(R.string.remind_update_button_later));
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.versionTips);
                Logger.info(this.logTag, "version_tips:", this.versionTips);
                this.iconView.setVisibility(View.GONE);
                return;
            // States 17 and 18 leave the icon as the previous state set it.
            case 17:
                this.state = 17;
                this.confirmButton.setText(this.context.getResources().getString(R.string.onlineprograming_tip_retry));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_unzip_error));
                return;
            case 18:
                this.state = 18;
                this.confirmButton.setText(this.context.getResources().getString(R.string.onlineprograming_tip_retry));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprograming_decrypt_failed));
                return;
            case 19:
                this.state = 19;
                this.confirmButton.setText(this.context.getResources().getString(R.string.onlineprograming_dowmload_again));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprograming_zipfile_md5_check_failed));
                this.iconView.setBackgroundResource(R.drawable.register_item_no);
                this.iconView.setVisibility(View.VISIBLE);
                return;
            case 20:
                this.state = 20;
                this.confirmButton.setText(this.context.getResources().getString(R.string.common_confirm));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_ecu_programming_file_not_found));
                this.iconView.setBackgroundResource(R.drawable.register_item_no);
                this.iconView.setVisibility(View.VISIBLE);
                return;
            case 21:
                this.state = 21;
                this.confirmButton.setText(this.context.getResources().getString(R.string.onlineprograming_tip_retry));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText(this.context.getResources().getString(R.string.common_cancel));
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_network_error_retry));
                this.iconView.setBackgroundResource(R.drawable.register_item_no);
                this.iconView.setVisibility(View.VISIBLE);
                return;
            case 22:
                this.state = 22;
                this.autoDismiss = true;
                this.confirmButton.setText(this.context.getResources().getString(R.string.common_confirm));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_token_invalid));
                this.iconView.setVisibility(View.GONE);
                return;
            case 23:
                this.state = 23;
                this.autoDismiss = false;
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_get_becinfo));
                this.iconView.setVisibility(View.GONE);
                handler.sendEmptyMessage(10);
                break;

            // States 24 and 25 offer an update; confirm leaves diagnosis and opens UpgradeActivity
            // through onClick.
            case 24:
                this.state = 24;
                this.autoDismiss = true;
                this.confirmButton.setText(this.context.getResources().getString(R.string.to_update));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText(this.context.getResources().getString(R.string.later_update));
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.DFBF) + this.context.getString(R.string.software_not_download));
                this.iconView.setVisibility(View.GONE);
                return;
            case 25:
                this.state = 25;
                this.autoDismiss = true;
                this.confirmButton.setText(this.context.getResources().getString(R.string.to_update));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText(this.context.getResources().getString(R.string.later_update));
                this.cancelButton.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.DFECU) + this.context.getString(R.string.software_not_download));
                this.iconView.setVisibility(View.GONE);
                return;
            case 26:
                this.state = 26;
                this.confirmButton.setText(this.context.getResources().getString(R.string.common_confirm));
                this.confirmButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.messageView.setText(this.context.getResources().getString(R.string.onlineprogramming_becinfo_not_found));
                this.iconView.setBackgroundResource(R.drawable.register_item_no);
                this.iconView.setVisibility(View.VISIBLE);
                return;
            default:
                this.state = state2;
                return;
        }

    }

    /**
     * Confirm: handleConfirmClick runs first, then the branch for the current state. Examples: 1
     * or 22 open the file-select dialog, 2, 4, 12 and 19 download, 5 sends feedback, 17 and 18
     * unpack again, and 21 repeats the request. Cancel: handleCancelClick has already closed the
     * flow; state 3 then shows the cancelled message and state 5 deletes the working files.
     * super.onClick is called last in both cases.
     */
    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.buttona:
                handleConfirmClick(view);
                // The controller is otherwise created only by the handler, which may not have run
                // if the dialog started in state 1.
                if ((state == 1 || state == 22) && programController == null) {
                    programController = new MasProgrammingFunction(context, this);
                }
                if (state == 1 || state == 22) {
                    this.programController.showFileSelectDialog();
                    break;
                } else if (state == 2 || state == 12 || state == 4) {
                    startDownload();
                } else if (state == 5) {
                    showFeedback();
                } else if (state == 17) {
                    // Retry after an unpack error. In the nested pass it unpacks zipFilePath
                    // again; otherwise it clears /unzip/ and unpacks the downloaded archive.
                    // Nothing is queued if the file is gone.
                    if (secondUnzip) {
                        File file = new File(zipFilePath);
                        if (file.exists()) {
                            threadPool.submit(new UnzipTask(this.zipFilePath));
                        }
                    } else if (downloadedFile != null && downloadedFile.exists()) {
                        deletePrivateDir(context, "/unzip/");
                        threadPool.submit(new UnzipTask(downloadedFile.getPath()));
                    }
                } else if (state == 18) {
                    // Verification failures come only from the first pass, so the retry clears
                    // both output folders and starts over from the downloaded archive.
                    if (downloadedFile != null && downloadedFile.exists()) {
                        deletePrivateDir(context, "/unzip/");
                        deletePrivateDir(context, "/decrypt/");
                        threadPool.submit(new UnzipTask(downloadedFile.getPath()));
                    }
                } else if (state == 19) {
                    startDownload();
                } else if (state == 10) {
                    this.programController.showFileSelectDialog();
                } else if (state == 13 || state == 11 || state == 14 || state == 20 || state == 26) {
                    scheduleDismiss();
                } else if (state == 21) {
                    // Chooses 23 or 7 with the same rule as setData, and showState posts the
                    // matching request again.
                    state = updateInfo.getUpdateflag() == 4 ? 23 : 7;
                    showState(state);
                } else if (state == 15 || state == 24 || state == 25) {
                    this.dismiss();
                    // The cast below requires the activity's parent to be a MainActivity.
                    activity.exitDiagnose(3);
                    ((MainActivity) (this.activity).getParent()).openActivity(UpgradeActivity.class, null);
                }

                break;
            case R.id.buttonb:
                handleCancelClick(view);
                if (state == 2) {
                } else if (state == 3) {
                    // handleCancelClick has already dismissed the dialog, so this update only
                    // matters if the dialog is shown again.
                    if (this.cancelDownload()) {
                        this.showState(4);
                        this.messageView.setText(this.context.getString(R.string.onlineprograming_dowmload_cancel));
                    }
                } else if (state == 5) {
                    deleteAllPrivateFiles(context);
                } else if (state == 4 || state == 12) {
                } else if (state == 21) {
                }

                break;
        }
        super.onClick(view);
    }

    /**
     * Unlike cancelDownload, it leaves the cancelled flag alone and relies only on cancel(true)
     * interrupting the task.
     */
    public final void cancelDownloadTask() {
        if (this.downloadTask != null) {
            this.downloadTask.cancel(true);
        }
    }

    /**
     * Downloads on a background thread and returns an Integer code, or null when no file info was
     * passed; onPostExecute turns the code into a state.
     */
    public class DownloadTask extends AsyncTask<UpdateFileInfo, Integer, Object> {

        /**
         * Clears /decrypt/, /down/ and /unzip/ before fetching, so no output from an earlier run
         * is mixed into the new one.
         */
        @Override
        public Object doInBackground(UpdateFileInfo... updateFileInfoArr) {

            UpdateFileInfo updateFileInfo;
            deleteAllPrivateFiles(context);
            return (updateFileInfoArr == null || updateFileInfoArr[0] == null || (updateFileInfo = updateFileInfoArr[0]) == null) ? null : downloadFile(updateFileInfo);
        }

        // Returns 0 when downloaded, 1 when the content is empty, 2 when cancelled and -1 on failure.
        public final Object downloadFile(UpdateFileInfo updateFileInfo) {
            // Zero content length is checked before the status code, so an empty reply gives 1
            // whatever its status; an unknown length (-1) goes on to the copy.
            String url = updateFileInfo.getUrl();
            Logger.debug(logTag, new Object[]{"download url:", url});
            FileOutputStream fileOutputStream = null;
            try {
                if (StringUtils2.isEmpty(url)) {
                    return -1;
                }
                Logger.info(logTag, "download url==", url);
                HttpResponse execute = new DefaultHttpClient().execute(new HttpGet(url));
                long contentLength = execute.getEntity().getContentLength();
                if (contentLength == 0) {
                    return 1;
                }
                if (execute.getStatusLine().getStatusCode() != 200) {
                    return -1;
                }
                InputStream content = execute.getEntity().getContent();
                String str = OnlineProgrammingDialog.this.context.getFilesDir().getPath() + "/down/";
                // The name keeps its leading slash, for example ".../p/f.zip" gives "/f.zip", and
                // File(dir, "/f.zip") resolves to dir/f.zip. A url with no "/" makes substring(-1)
                // throw, and the catch returns -1.
                String substring = url.substring(url.lastIndexOf("/"));
                Logger.debug(logTag, new Object[]{"download path=", str, " fileName:", substring});
                OnlineProgrammingDialog.this.downloadedFile = new File(str, substring);
                if (OnlineProgrammingDialog.this.downloadedFile.exists()) {
                    return -1;
                }
                new File(str).mkdirs();
                OnlineProgrammingDialog.this.downloadedFile.createNewFile();
                fileOutputStream = new FileOutputStream(OnlineProgrammingDialog.this.downloadedFile);
                // The copy uses 10240-byte chunks, and cancellation is checked only after a chunk
                // is written, so a cancelled file keeps a partial copy until onPostExecute deletes
                // it.
                byte[] bArr = new byte[10240];
                while (true) {
                    int read = content.read(bArr);
                    if (read == -1) {
                        content.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        Logger.info(logTag, "download over...........");
                        return 0;
                    }
                    fileOutputStream.write(bArr, 0, read);
                    if (OnlineProgrammingDialog.this.cancelled) {
                        content.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        return 2;
                    }
                }
            } catch (Exception e4) {
                // Any exception, including the interrupt from cancel(true), reports failure; the
                // finally block then closes the stream, and closing it again after a normal close
                // has no effect.
                return -1;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onCancelled(Object obj) {
            super.onCancelled(obj);
        }

        /**
         * AsyncTask calls this only for tasks that were not cancelled. Codes: -1 shows state 4
         * with a network or server message, 0 checks the MD5, 1 shows state 4 with an empty-file
         * message, and 2 deletes the partial file.
         */
        @Override
        public void onPostExecute(Object obj) {
            if (obj == null) {
                return;
            }
            // The cast holds because downloadFile returns only boxed ints and the null case has
            // already returned.
            Integer valueOf = Integer.valueOf(((Integer) obj).intValue());
            if (-1 == valueOf.intValue()) {
                OnlineProgrammingDialog.this.showState(4);
                OnlineProgrammingDialog.this.messageView.setText(OnlineProgrammingDialog.this.context.getResources().getString(R.string.onlineprograming_tip_network_or_server_downfail));
            } else if (valueOf.intValue() == 0) {
                try {
                    // If the file is missing, nothing is sent and the dialog stays on state 3.
                    if (OnlineProgrammingDialog.this.downloadedFile != null && OnlineProgrammingDialog.this.downloadedFile.exists()) {
                        String fileMd5 = SignUtil.getFileMd5(OnlineProgrammingDialog.this.downloadedFile);
                        String md5 = OnlineProgrammingDialog.this.removeDashes(fileMd5);
                        String path = OnlineProgrammingDialog.this.downloadedFile.getPath();
                        Logger.debug(OnlineProgrammingDialog.this.logTag, new Object[]{"onPostExecute md5:", md5, " mFileAddress.getMd5():", OnlineProgrammingDialog.this.fileInfo.getMd5()});
                        // The check is an exact, case-sensitive match against the server's md5. A
                        // match posts message 2 and queues the first unpack; a mismatch posts
                        // message 3 and shows state 19, whose confirm downloads again.
                        if (md5.equals(OnlineProgrammingDialog.this.fileInfo.getMd5())) {
                            handler.sendEmptyMessage(2);
                            threadPool.submit(new UnzipTask(path));
                        } else {
                            handler.sendEmptyMessage(3);
                            showState(19);
                        }
                    }
                    Logger.info(logTag, "下载成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (1 == valueOf.intValue()) {
                OnlineProgrammingDialog.this.showState(4);
                OnlineProgrammingDialog.this.messageView.setText(OnlineProgrammingDialog.this.context.getResources().getString(R.string.onlineprograming_tip_filenull_downfail));
            } else if (2 == valueOf.intValue()) {
                if (OnlineProgrammingDialog.this.downloadedFile != null && OnlineProgrammingDialog.this.downloadedFile.exists()) {
                    OnlineProgrammingDialog.this.downloadedFile.delete();
                }
            }

            super.onPostExecute(obj);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Example: "ab-cd-ef" becomes "abcdef". A null, empty or dash-free string comes back as it is.
     * split drops trailing empty parts, so "ab-" becomes "ab".
     */
    public final String removeDashes(String str) {
        String[] split;
        String result = str;
        if (!StringUtils2.isEmpty(result) && result.contains("-")) {
            split = result.split("-");
            StringBuilder sbf = new StringBuilder(32);
            for (int i = 0; i < split.length; i++) {
                sbf.append(split[i]);
            }
            result = sbf.toString();
        }
        return result;
    }

    /**
     * Runs on threadPool. It resets unzipOk, posts message 4 (state 8), and unpacks either into
     * /unzip/ (first pass, flag false) or into /decrypt/ (nested pass, flag true). The result
     * string is only logged; the outcome arrives through UnzipCallback.
     */
    public class UnzipTask implements Runnable {
        public String zipPath;

        public UnzipTask(String str) {
            this.zipPath = str;
        }

        @Override
        public void run() {
            OnlineProgrammingDialog.this.unzipOk = true;
            OnlineProgrammingDialog.this.handler.sendEmptyMessage(4);
            String privatePath = OnlineProgrammingDialog.this.context.getFilesDir().getPath() + "/unzip/";
            Logger.debug(OnlineProgrammingDialog.this.logTag, new Object[]{"unzipThread unzipFilePath:", privatePath, " zipFilePath:", this.zipPath, " secondUnzip:", Boolean.valueOf(OnlineProgrammingDialog.this.secondUnzip)});
            String unZipExParam = null;
            if (OnlineProgrammingDialog.this.secondUnzip) {
                // The nested archive itself sits in /decrypt/; collectDecryptedFiles later skips
                // zip and rar names, so it does not appear in the feedback.
                unZipExParam = DecryptUtil.unzipFile(zipPath, OnlineProgrammingDialog.this.context.getFilesDir().getPath() + "/decrypt/", true, new UnzipCallback());
            } else {
                new File(privatePath).mkdirs();
                unZipExParam = DecryptUtil.unzipFile(zipPath, privatePath, false, new UnzipCallback());
            }
            Logger.debug(OnlineProgrammingDialog.this.logTag, new Object[]{"unzipThread unZipEx message:", unZipExParam});
        }
    }

    /**
     * Lists the unpacked files when it is constructed and verifies each one into /decrypt/ on its
     * own thread, using fileInfo's fileid. It then either queues the nested unpack or finishes
     * with message 7.
     */
    public class DecryptTask implements Runnable {

        public File[] files;

        public DecryptTask(String str) {
            this.files = new File(str).listFiles();
        }

        @Override
        public void run() {
            // If the folder listing is null, nothing runs and no message is posted.
            boolean decryptSuccess = true;
            File[] fileArr = this.files;
            String destPath = "";
            if (fileArr != null) {
                String decryptPath = context.getFilesDir() + "/decrypt/";
                new File(decryptPath).mkdirs();

                // decryptSuccess stays false once any listed file fails, so every file must pass
                // for the flow to continue.
                for (File file : fileArr) {
                    String srcPath = file.getPath();
                    String fileName = file.getName();
                    // destPath ends up as the output path of the last file in the listing, and that
                    // file alone decides below whether a second unzip runs.
                    destPath = decryptPath + fileName;
                    Logger.debug(logTag, new Object[]{"DecryptThread srcPath:", srcPath, " fileName:", fileName, " destPath:", destPath});
                    // The non-short-circuit &= still verifies every file after one fails, while
                    // the flag stays false.
                    decryptSuccess &= DecryptUtil.verifyEncryptedFile(srcPath, destPath, fileInfo.getFileid());
                    Logger.debug(logTag, new Object[]{"DecryptThread decryptSuccess:", Boolean.valueOf(decryptSuccess)});
                }

                if (!decryptSuccess) {
                    // Message 8 maps to state 18, whose retry starts again from the downloaded
                    // archive.
                    handler.sendEmptyMessage(8);
                    return;
                }
                // getFileExtension returns the extension, e.g. "/x/decrypt/f.ZIP" gives "ZIP", matched
                // without regard to case.
                String fileSuffix = OnlineProgrammingDialog.getFileExtension(destPath);
                // An empty listing leaves destPath as "", whose extension is "", so the flow goes
                // straight to cleanup and message 7.
                if (fileSuffix.equalsIgnoreCase("zip") || fileSuffix.equalsIgnoreCase("rar")) {
                    // Both fields are set before the job is queued, so the nested UnzipTask and
                    // any later state 17 retry take the nested-archive path.
                    secondUnzip = true;
                    zipFilePath = destPath;
                    threadPool.execute(new UnzipTask(zipFilePath));
                    return;
                }
                // No nested archive: /decrypt/ is kept for showFeedback, and message 7 shows state
                // 5.
                deletePrivateDir(context, "/down/");
                deletePrivateDir(context, "/unzip/");
                handler.sendEmptyMessage(7);

            }
        }
    }

    /**
     * Walks str recursively and appends the absolute path of every file whose text after the last
     * dot is not zip or rar, ignoring case. A name without a dot is compared whole. The order
     * follows listFiles, and the list is not cleared here.
     */
    public void collectDecryptedFiles(String str) {
        File[] listFiles = new File(str).listFiles();
        String subDirPath = null;
        if (listFiles == null) {
            return;
        }
        for (int i = 0; i < listFiles.length; i++) {
            String fileName = listFiles[i].getName();
            String extFileName = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (listFiles[i].isDirectory()) {
                subDirPath = listFiles[i].getAbsolutePath();
                collectDecryptedFiles(subDirPath);
            } else if (extFileName.equalsIgnoreCase("zip") || extFileName.equalsIgnoreCase("rar")) {
            } else {
                this.decryptedFiles.add(listFiles[i].getAbsolutePath());
            }
        }
    }

}
