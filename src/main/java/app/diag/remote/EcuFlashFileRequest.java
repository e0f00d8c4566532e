/*
 * Handles a remote request to flash an ECU. handleRequest reads the file path, package id and
 * function type from the JSON and installs a callback on the shared FlashRequest. Only while
 * DiagnoseFlow reports diagnosis idle does it act: it uploads an existing local file and then
 * sends the flash command with the upload response, or, when no path is given, it starts a flash
 * from the package info. Progress codes from FlashRequest drive a download dialog and reopen the
 * ECU flash data screen. Each end result is wrapped as length-prefixed JSON and sent back through
 * the DiagnoseController.
 */
package app.diag.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.common.function.BaseOkhttpRequest;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.data.CommonModelActivity;
import com.renvenix.x431pro.activity.data.fragment.ECUFlashDataFragment;

import app.can.host.DiagnoseController;
import app.ecu.flash.FlashRequest;
import app.remote.RemoteCommandHub;
import app.ui.dialog2.DownloadProgressDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.util2.ProgressListener;
import app.util4.Logger;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcuFlashFileRequest extends BaseOkhttpRequest {

    public DownloadProgressDialog progressDialog;
    public Context activityContext;
    /**
     * These request values start empty and are overwritten only when the incoming JSON has the
     * key, so a later request without a key keeps the earlier value.
     */
    public String filePath = "";
    public String packageId = "";
    public String functionType = "";

    public EcuFlashFileRequest(Context context) {
        super(context);
    }

    /**
     * Builds the 0x9300 result object with a single file_info entry whose down_sta and save_sta
     * both equal downFlag (1 on success, 0 on failure), then frames it for sendData. A
     * JSONException is only printed, and nothing is sent in that case.
     */
    public void sendResultToDiagnosis(int code,  String msg, String fileName, String path, int downFlag, DiagnoseController diagnoseController) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("mode", "0x9300");
            jsonObject.put("code", code);
            jsonObject.put("code_ver", 2);
            jsonObject.put("msg", msg);
            JSONArray jsonArry = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("file_name", fileName);
            jsonObj.put("down_sta", downFlag);
            jsonObj.put("save_sta", downFlag);
            jsonObj.put("file_path", path);

            jsonArry.put(jsonObj);
            jsonObject.put("file_info", jsonArry);
            Logger.info("remotelog", " jsonObject:" + jsonObject.toString());

            byte[] source = jsonObject.toString().getBytes();
            // The frame is one zero byte, then the JSON byte length as a big-endian 16-bit value,
            // then the JSON bytes. For 300 bytes of JSON the prefix is 00 01 2C. A length above
            // 65535 keeps only its low 16 bits.
            byte[] header = new byte[3 + source.length];
            header[0] = (byte) 0x00;
            header[1] = (byte) ((header.length - 3) >> 8 & 0xFF);
            header[2] = (byte) ((header.length - 3) >> 0 & 0xFF);

            System.arraycopy(source, 0, header, 3, source.length);
            Logger.info("remotelog",
                    "******反馈给诊断的数据 ****new******:" + ByteHexHelper.bytesToHexString(header) + " len:" + header.length);
            diagnoseController.sendData("82", header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens CommonModelActivity hosting ECUFlashDataFragment and passes picAction as
     * remoteSelectFlag: 0 from onFinished, 1 after progress code 100. The title is read through
     * activityContext, so handleRequest must have set that field before this runs.
     */
    public final void startFileSelectorActivity(Activity activity, int picAction) {
        Bundle tmpData = new Bundle();
        tmpData.putString("fragmentName", ECUFlashDataFragment.class.getName());
        tmpData.putString("title", activityContext.getString(R.string.no_select_file));
        tmpData.putInt("remoteSelectFlag", picAction);
        Intent intent = new Intent(activity, CommonModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(tmpData);
        activity.startActivity(intent);
    }

    public void handleRequest(final Activity activity, final DiagnoseController diagnoseController, JSONObject json) {
        activityContext = activity;
        try {
            // A malformed value stops reading the remaining keys, but the flow below still runs
            // with whatever the fields hold.
            if (json.has("filePath")) {
                filePath = json.getString("filePath");
            }
            if (json.has("packageid")) {
                packageId = json.getString("packageid");
            }
            if (json.has("function_type")) {
                functionType = json.getString("function_type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh dialog is created per request that cannot be dismissed by the user; the skip
        // callback stays empty because the skip tip is hidden.
        progressDialog = new DownloadProgressDialog(activityContext) {
            @Override
            public void onSkipResult(boolean isSkip) {

            }
        };
        progressDialog.setShowSkipTip(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setStateText(R.string.down_state_1);
        // This replaces any callback the shared FlashRequest held, so only the latest request
        // receives progress and results.
        FlashRequest.getInstance(activityContext).setCallback(new FlashRequest.FlashCallback() {

            @Override
            public void onFinished() {
                startFileSelectorActivity(activity, 0);
            }

            @Override
            public void onProgress(int code, Object object) {
                Logger.info("remotelog", "downLoadResult code :" + code + " object:" + object);
                // Code 100 closes the dialog and opens the file screen with flag 1.
                if (code == 100) {

                    progressDialog.dismiss();
                    startFileSelectorActivity(activity, 1);

                } else if (code == 101) {
                    // Code 101 switches the dialog text to down_state_3 and shows the dialog if it
                    // is hidden.
                    progressDialog.setStateText(R.string.down_state_3);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else if (code == 102) {
                    // Code 102 carries an Integer percentage, and the dialog closes itself once
                    // the percentage reaches 100.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    progressDialog.setProgress((Integer)object);
                    if (100 == (Integer)object) {
                        progressDialog.dismiss();
                    }
                } else {
                    // Any other code is a final result. Code 0 with the path of an existing file
                    // is reported as success with that file's name and downFlag 1. Every other
                    // case, including code 0 whose file is missing, goes back as a failure
                    // carrying the raw code and the object as its path.
                    progressDialog.dismiss();
                    String fileName = "";
                    String filePath = "";
                    int downFlag = 0;
                    if (code == 0) {
                        filePath = (String) object;
                        File mFile = new File(filePath);
                        if (mFile.exists()) {
                            fileName = mFile.getName();
                            progressDialog.dismiss();
                            downFlag = 1;
                        }
                    }

                    String msg = downFlag == 1 ? "Download successful" : "Brush file download failed";
                    sendResultToDiagnosis(code, msg, fileName, (String) object, downFlag, diagnoseController);
                }
            }


            @Override
            public void onFileReady(String remoteMessageType, String path) {
                RemoteCommandHub.getInstance().sendRemoteMessage(remoteMessageType, path);
            }

            @Override
            public void onTip(boolean isShow, String tip) {
                if (isShow) {
                    LoadingDialogUtil.showMessage(activityContext, tip);
                } else {
                    LoadingDialogUtil.dismissAll(activityContext);
                }
            }
        });
        // When diagnosis is not idle nothing happens and no result is sent back.
        boolean idle = DiagnoseFlow.getInstance().isDiagnoseIdle();
        if (idle) {
            if (!TextUtils.isEmpty(filePath)) {
                File zipFile = new File(filePath);
                if (zipFile.exists()) {
                    LoadingDialogUtil.showWithCancelable(activityContext, activityContext.getString(com.zenmeno.core.R.string.ecu_tip_1), false);
                    String url = NetworkUtils.getUrl(activityContext, "ali_upload_file", "http://ait.diagvendor.example/Home/HttApi/uploadFile");
                    // sendFinish runs before the upload starts; the flash command follows only
                    // after the upload listener reports success.
                    FlashRequest.getInstance(activityContext).sendFinish();
                    uploadFile(filePath, url, new ProgressListener() {
                        @Override
                        public void onEvent(int what, Object object) {
                            LoadingDialogUtil.dismissAll(activityContext);
                            // On success the upload response object becomes the string argument of
                            // sendCommand, after the package info is set. A non-zero what reports
                            // -3 together with the request's file path.
                            if (what == 0) {//成功
                                LoadingDialogUtil.showMessage(activityContext, activityContext.getString(com.zenmeno.core.R.string.ecu_tip_2));
                                FlashRequest.getInstance(activityContext).setPackageInfo(packageId, functionType);
                                FlashRequest.getInstance(activityContext).sendCommand(1, (String) object, zipFile.getName(), 0);
                            } else {
                                sendResultToDiagnosis(-3, "upload file failed", zipFile.getName(), EcuFlashFileRequest.this.filePath, 0, diagnoseController);
                            }
                        }
                    });

                } else {
                    // A path that does not exist is reported as -2 with an empty file name.
                    sendResultToDiagnosis(-2, "file does not exist", "", filePath, 0, diagnoseController);
                }
            } else {
                //弹出加载对话框
                LoadingDialogUtil.showMessage(activityContext, activityContext.getString(com.zenmeno.core.R.string.ecu_tip_2));
                // Without a path, the flash starts from packageId and functionType alone.
                FlashRequest.getInstance(activityContext).startFlash(packageId, functionType);
            }
        }
    }
}
