/*
 * Uploads a vehicle box report to an account service, or saves it as a timestamped log file when
 * there is no network. upload parses the JSON text into TBoxInfo, stores the raw text in
 * pendingFilePath, and then either shows a loading dialog and starts the background request, or
 * saves the text and sends a broadcast. doInBackground reads both fields to post the report with
 * its VIN, serial number and ICCID. onSuccess and onFailure close the loading dialog and show the
 * outcome in a message dialog. upload must therefore set both fields before the request runs.
 */
package app.diagnose.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.diag.model.AccountResult;
import app.diag.model.TBoxInfo;
import app.diag.service.AccountService;
import app.download.exception.RequestException;
import app.util.FileUtils2;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.userinfo.NetworkErrorHandler;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util4.StringUtil2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 车机上传管理类
 */
public class TboxReportUploader extends NetworkErrorHandler {

    public AccountService uploadClient;

    public PreferenceStore prefs;

    /**
     * Parsed from the report text in upload; it is null when the text is empty or fails to parse.
     */
    public TBoxInfo tboxInfo;
    /**
     * Holds the text passed to upload, which is parsed as JSON and then posted unchanged by
     * doInBackground.
     */
    public String pendingFilePath;

    /**
     * Instantiates a new tbox report uploader.
     *
     * @param context the context
     */
    public TboxReportUploader(Context context) {
        super(context);
        uploadClient = new AccountService(context);
        prefs = PreferenceStore.getInstance(context);
    }

    /**
     * 错误信息显示
     */
    public final void showUploadError(AccountResult result) {
        String msg = null;
        // Error codes 000 and 002 to 005 map to fixed strings, 001 shows the server's own message,
        // and any other code shows a generic failure text.
        switch (result.getErrorCode()) {
            case "000":
                msg = context.getString(R.string.tbox_upload_fail000);
                break;
            case "001":
                msg = result.getMsg();
                break;
            case "002":
                msg = context.getString(R.string.tbox_upload_fail002);
                break;
            case "003":
                msg = context.getString(R.string.tbox_upload_fail003);
                break;
            case "004":
                msg = context.getString(R.string.tbox_upload_fail004);
                break;
            case "005":
                msg = context.getString(R.string.tbox_upload_fail005);
                break;
            default:
                msg = context.getString(R.string.tbox_upload_fail);
                break;
        }
        showMessage(msg);
    }

    /**
     * 存入log
     */
    public final void saveLogFile(String path) {
        // Empty input is not saved.
        if (StringUtil2.isEmpty(path)) {
            return;
        }
        // Logs go into a per-device folder made of the tbox log directory plus the stored serialNo
        // preference, created when missing.
        String dirPath = PathUtils.getTboxLogDir()
                + prefs.getString("serialNo", "");
        File root = new File(dirPath);
        if (!root.exists()) {
            FileUtils2.createDir(root);
        }
        // Names the file by the current local time to the second, so two saves within the same
        // second target the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = sdf.format(new java.util.Date(System
                .currentTimeMillis()))
                + ".txt";
        // Write errors are only printed; the caller gets no sign of failure.
        try {
            String filePath = dirPath + File.separator + fileName;
            File file = new File(filePath);
            file.createNewFile();
            FileUtils2.writeText(path, filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show message.
     *
     * @param msg the msg
     */
    public final void showMessage(String msg) {
        BaseDialog dialog = new MessageDialog(context,
                context.getString(R.string.common_title_tips), msg, false);
        // The confirm button's own listener does nothing, so clicking it has only the dialog's
        // built-in effect.
        dialog.showButton1(R.string.btn_confirm, true,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    }
                });
        dialog.show();
    }

    /**
     * 上传车机报告
     *
     * @param filePath 报告的 JSON 内容
     */
    public void upload(String filePath) {
        try {
            if (!StringUtil2.isEmpty(filePath)) {
                String tboxStr = filePath;
                // Parsing runs on the calling thread, before the network check.
                tboxInfo = JsonParser.getInstance().fromJson(tboxStr,
                        TBoxInfo.class);
            } else {
                tboxInfo = null;
            }
            // This records the report text for the upload; a failed parse clears tboxInfo and
            // records it in the catch below.
            pendingFilePath = filePath;
        } catch (Exception e) {
            e.printStackTrace();
            tboxInfo = null;
            pendingFilePath = filePath;
        }
        // When online, the request runs through requestAction with id 500 and its result arrives
        // in onSuccess or onFailure. When offline, the text is saved locally and an
        // uploadTBoxEport broadcast is sent, with no message shown to the user.
        if (NetworkUtils.isNetworkAvailable(context)) {
            LoadingDialogUtil.show(context,
                    context.getString(R.string.tbox_uploading));
            requestAction(REQUEST_UPLOAD_TBOX_REPORT);
        } else {
            saveLogFile(filePath);
            Intent intent = new Intent("uploadTBoxEport");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        if (id == REQUEST_UPLOAD_TBOX_REPORT) {
            try {
                // Any exception from the post is printed, and the call then falls through to the
                // superclass handling for this id.
                String model = pendingFilePath;
                return uploadClient.postAccountLoad(model, tboxInfo.getVin(),
                        tboxInfo.getSerialNumber(), tboxInfo.getIccid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.doInBackground(id);
    }

    @Override
    public void onFailure(int id, int error, Object result) {
        // The loading dialog closes on every failure, but a message appears only for the upload
        // id.
        LoadingDialogUtil.dismiss(context);
        if (id == REQUEST_UPLOAD_TBOX_REPORT) {
            showMessage(context.getString(R.string.tbox_upload_fail));
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        // A status of "0" means success and any other status goes through showUploadError. A null
        // result closes the loading dialog and shows nothing.
        if (id == REQUEST_UPLOAD_TBOX_REPORT) {
            LoadingDialogUtil.dismiss(context);
            AccountResult accountResult = null;
            if (result != null) {
                accountResult = (AccountResult) result;
                if (accountResult != null
                        && accountResult.getStatus().equals("0")) {
                    showMessage(context
                            .getString(R.string.tbox_upload_success));
                    return;
                }
                showUploadError(accountResult);
            }
        }
    }

    /**
     * The request id shared by upload, doInBackground and both callbacks.
     */
    private static final int REQUEST_UPLOAD_TBOX_REPORT = 500;
}
