/*
 * Runs a modal dialog that collects a user's name and mobile number, and in function-collection
 * mode a system and function name, then zips a collected log and uploads it. The work runs as
 * three numbered tasks sent to a DownloadManager2, with this dialog as the listener. Task 4754
 * loads the log object when the dialog is built. Task 4753 zips the log after the start button
 * passes validation, and task 4752 uploads once zipping reports success. If the upload fails, the
 * entered fields are written as JSON next to the log file. A static list of system names is shared
 * by all instances and cleared on upload success, upload failure and confirmed exit.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ListDropDownEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.net.BaseResponse;
import e.h.x.f.t0.sale.DataUploadRequest;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.CollectUtils;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;

public class DataCollectDialog extends BaseDialog implements View.OnClickListener, DownloadListener2 {

    // ==================== 常量 ====================
    public final String nameInfoKey = "collect_input_name_info_key";
    public final String mobileInfoKey = "collect_input_mobile_info_key";

    // ==================== 字段 ====================
    public final View contentView;

    /**
     * Set by validateInput and read by the upload task and by handleUploadFailure; systemName and
     * functionName stay null unless function collection is on.
     */
    public String userName;
    public String userMobile;
    public String systemName;
    public String functionName;
    /**
     * Log name taken from the bundle; CollectUtils.collect reads it, the exit path deletes the
     * file it names, and the failure path derives the JSON file name from it.
     */
    public String logFileName;

    public Context context;
    public DownloadManager2 requestManager;
    public PreferenceStore preferenceStore;
    public MessageDialog messageDialog;
    /**
     * Set only when task 4754 succeeds and null before that; while it is null the vehicle line
     * stays blank.
     */
    public CollectUtils.LogFile collectInfo;
    /**
     * Static, so names added through addSystemName before the dialog opens become the system
     * choices; addSystemName skips duplicates.
     */
    public static ArrayList<String> systemNames = new ArrayList<>();
    public ArrayList<String> functionNames = new ArrayList<>();

    public ListDropDownEditText systemNameEdit;
    public ListDropDownEditText functionNameEdit;
    public TextView vehicleInfoView;
    public TextView exitButton;
    public Button startButton;
    public ClearEditText nameEdit;
    public ClearEditText mobileEdit;

    public boolean isFunctionCollect;
    /**
     * The constructor reassigns this from the bundle, so the -1 default never outlives
     * construction; a missing key gives 0.
     */
    public int dataCollectSubType = -1;

    // ==================== 构造方法 ====================
    public DataCollectDialog(Context context, Bundle bundle) {
        super(context);
        this.context = context;
        requestManager = DownloadManager2.getInstance(context);
        preferenceStore = PreferenceStore.getInstance(context);
        setTitle(R.string.data_collection_upload);
        // Only sub-type 1 turns on function collection; 0 or a missing key gives the plain mode
        // without system and function fields.
        isFunctionCollect = 1 == bundle.getInt("dataCollectSubType", 0);
        logFileName = bundle.getString("data_collect_file_name");
        dataCollectSubType = bundle.getInt("dataCollectSubType", 0);
        Logger.log("morwen", "是否数据采集对话框mLogName：" + logFileName + " 采集类型:" + dataCollectSubType);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input_collect_log_info, null);
        if (isFunctionCollect) {
            contentView.findViewById(R.id.view_diagnose_info).setVisibility(View.VISIBLE);
            systemNameEdit = (ListDropDownEditText) contentView.findViewById(R.id.edit_system_name);
            functionNameEdit = (ListDropDownEditText) contentView.findViewById(R.id.edit_function_name);
            systemNameEdit.setView(systemNameEdit);
            functionNameEdit.setView(functionNameEdit);
            systemNameEdit.setEnabled(true);
            functionNameEdit.setEnabled(true);
            systemNameEdit.setList(systemNames);
            // Function choices come from a string-array resource and are appended once per dialog.
            String[] str = this.context.getResources().getStringArray(R.array.data_collect_function_item_array);
            for (String sample : str) {
                functionNames.add(sample);
            }
            functionNameEdit.setList(functionNames);
        }
        vehicleInfoView = (TextView) contentView.findViewById(R.id.tv_log_vehicle_info);
        exitButton = (TextView) contentView.findViewById(R.id.btn_exit_upload);
        startButton = (Button) contentView.findViewById(R.id.btn_start_upload);
        startButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        nameEdit = (ClearEditText) contentView.findViewById(R.id.edit_collect_name);
        mobileEdit = (ClearEditText) contentView.findViewById(R.id.edit_collect_mobile);
        nameEdit.setText(preferenceStore.getString(nameInfoKey, ""));
        mobileEdit.setText(preferenceStore.getString(mobileInfoKey, ""));
        // Loads the log object in the background with no progress dialog; onSuccess fills the
        // vehicle line when it returns.
        runTask(4754, false);
        // Back presses and outside taps do not close the dialog; only the exit and upload flows
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    // ==================== 公开方法 ====================
    public static ArrayList getSystemNames() {
        return systemNames;
    }

    public static void clearSystemNames() {
        systemNames.clear();
    }

    public static void addSystemName(String source) {
        if (!systemNames.contains(source)) {
            systemNames.add(source);
        }
    }

    /**
     * Passes the id to the shared DownloadManager2 with this dialog as listener, so
     * doInBackground, onSuccess and onFailure below handle it; showDialog is passed through
     * unchanged.
     */
    public void runTask(int id, boolean showDialog) {
        requestManager.execute(id, showDialog, this);
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit_upload) {
            showExitConfirm();
        } else if (id == R.id.btn_start_upload) {
            startUpload();
        }
        // Base handling runs after either branch, and also for any other view.
        super.onClick(v);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            // The bundle keys match those handleUploadFailure writes to its JSON record.
            case 4752: // 提交数据
                Bundle bundle = new Bundle();
                bundle.putString("userName", userName);
                bundle.putString("userMoblie", userMobile);
                bundle.putString("systemName", systemName);
                bundle.putString("functionName", functionName);
                bundle.putInt("dataCollectSubType", dataCollectSubType);
                return new DataUploadRequest(context).upload(collectInfo, bundle);
            case 4753: // 压缩日志
                // compressLog swallows its own exceptions, so this task returns true even when
                // zipping fails.
                compressLog();
                return true;
            case 4754: // 日志对象
                return CollectUtils.collect(logFileName);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSuccess(int id, Object result) {
        switch (id) {
            case 4753: // 压缩日志
                LoadingDialog.dismissCurrent(context);
                Logger.log("morwen", "日志压缩成功");
                // If the log directory is missing, a toast ends the flow before any upload; the
                // loading dialog has already been dismissed.
                if (!new File(PathUtils.getLogDir()).exists()) {
                    NToast.shortToast(context, R.string.diagnosticLog_create_file_err, Gravity.CENTER);
                    break;
                }
                // compressLog has already stored the zip path on collectInfo before this upload
                // task runs.
                runTask(4752, true);
                LoadingDialog.showSilently(context);
                break;
            case 4752: // 提交数据
                BaseResponse response = (BaseResponse) result;
                // A non-null response with code 10000 counts as success; a null response or any
                // other code goes to the failure branch.
                if (null != response && 10000 == response.getCode()) {
                    // On success, both the raw log file and the log directory holding the zip are
                    // removed.
                    FileUtils2.deleteFile(collectInfo.getFullFilePath());
                    LoadingDialog.dismissCurrent(context);
                    FileUtils2.deleteDir(PathUtils.getLogDir());
                    NToast.shortToast(context, R.string.collection_data_upload_success);
                    LoadingDialog.dismissCurrent(context);
                    systemNames.clear();
                    dismiss();
                } else {
                    LoadingDialog.dismissCurrent(context);
                    FileUtils2.deleteDir(PathUtils.getLogDir());
                    // A server message, when present, gets a trailing comma so it reads as a
                    // prefix to the failure toast.
                    String msg = "";
                    if (null != response) {
                        msg = response.getMsg() + ",";
                    }
                    handleUploadFailure(msg);
                }
                break;
            case 4754: // 日志对象
                // A null result leaves collectInfo null, and refreshVehicleInfo then blanks the
                // line.
                collectInfo = (CollectUtils.LogFile) result;
                refreshVehicleInfo();
                break;
        }
    }

    @Override
    public void onFailure(int id, int errCode, Object msg) {
        // Only an upload failure clears the log directory and saves the entered fields, with an
        // empty prefix. Load or zip failures just dismiss the loading dialog and leave this dialog
        // open.
        if (id == 4752) {
            LoadingDialog.dismissCurrent(context);
            FileUtils2.deleteDir(PathUtils.getLogDir());
            String errInfo = "";
            handleUploadFailure(errInfo);
        } else {
            LoadingDialog.dismissCurrent(context);
        }
    }

    // ==================== 辅助方法 ====================
    /**
     * 刷新车辆信息
     */
    public final void refreshVehicleInfo() {
        if (null != collectInfo) {
            StringBuilder sb = new StringBuilder();
            sb.append(getContext().getString(R.string.my_customer_car_brand));
            sb.append(valueOrDash(collectInfo.getVehicleMake())).append("  ");
            // Tablets show only make and VIN; phones also show model and year. On a tablet with no
            // make and VIN V1, the text is the brand label, --, two spaces, the VIN label, then
            // V1.
            if (!AppUtils.isTablet(getContext())) {
                sb.append(getContext().getString(R.string.my_customer_car_model));
                sb.append(valueOrDash(collectInfo.getVehicleModel())).append("  ");
                sb.append(getContext().getString(R.string.my_customer_car_year));
                sb.append(valueOrDash(collectInfo.getVehicleYear())).append("  ");
            }
            sb.append(getContext().getString(R.string.my_customer_car_vin));
            sb.append(valueOrDash(collectInfo.getVehicleVin()));
            vehicleInfoView.setText(sb.toString());
        } else {
            resetContent();
        }

    }

    /**
     * 转换为破折号
     */
    /** No vehicle is known: its line stays empty. */
    public final void resetContent() {
        vehicleInfoView.setText("");
    }

    /**
     * Returns -- when StringUtils2.isEmpty accepts the value, and otherwise the value unchanged.
     */
    public final String valueOrDash(String value) {
        if (StringUtils2.isEmpty(value)) {
            value = "--";
        }
        return value;
    }

    /**
     * 显示退出确认
     */
    public final void showExitConfirm() {
        // A new confirmation is built only when none is showing, so repeated taps do not stack
        // dialogs.
        if (null == messageDialog || !messageDialog.isShowing()) {
            messageDialog = new MessageDialog(context, R.string.drop_collect_upload_trip);
            messageDialog.setStyle(2);
            messageDialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.setPositiveButton(R.string.yes, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming discards the collection: it clears the shared system names,
                    // deletes the file named by logFileName and closes this dialog.
                    messageDialog.dismiss();
                    getSystemNames().clear();
                    FileUtils2.deleteFile(logFileName);
                    dismiss();
                }
            });
            messageDialog.show();
        }
    }

    /**
     * 开始上传
     */
    public final void startUpload() {
        // Invalid input stops here; validateInput has already shown a toast.
        if (validateInput()) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                runTask(4753, false);
                LoadingDialog.showSilently(context);
            } else {
                // With no network, zipping is skipped and the failure path runs at once, saving
                // the fields and closing the dialog.
                String msg = context.getString(R.string.common_network_unavailable) + ",";
                handleUploadFailure(msg);
            }
        }
    }

    /**
     * 验证输入
     */
    public final boolean validateInput() {
        // Checks run in order and stop at the first failure: name present, mobile present, then
        // mobile format.
        userName = nameEdit.getText().toString();
        if (StringUtils2.isEmpty(userName)) {
            NToast.shortToast(context, context.getString(R.string.data_collection_user_name).replace(":", "") + context
                    .getString(R.string.content_can_not_null));
            return false;
        }
        userMobile = mobileEdit.getText().toString();
        if (StringUtils2.isEmpty(userMobile)) {
            NToast.shortToast(context, context.getString(R.string.register_hint_phone) + context.getString(R
                    .string.content_can_not_null));
            return false;
        }
        if (!StringUtils2.isValidMobile(userMobile)) {
            NToast.shortToast(context, context.getString(R.string.mine_bind_phone_error));
            return false;
        }
        // Name and mobile are saved once they pass, even if a later system or function check
        // fails.
        preferenceStore.putString(nameInfoKey, userName);
        preferenceStore.putString(mobileInfoKey, userMobile);
        if (isFunctionCollect) {
            // If system names are known, a dropdown pick is required and its index selects the
            // name; if none are known, the typed text is taken as is, even when empty.
            boolean hasSystemName = systemNames.size() > 0;
            if (hasSystemName) {
                if (systemNameEdit.getSelectItemPostion() == -1) {
                    NToast.shortToast(context, context.getString(R.string.data_collection_system_name_tip));
                    return false;
                } else {
                    systemName = systemNames.get(systemNameEdit.getSelectItemPostion());
                }
            } else {
                systemName = systemNameEdit.getText().toString();
            }
            // Same rule for functions: a non-empty resource list demands a pick, and an empty one
            // falls back to the typed text.
            boolean hasFunctionName = functionNames.size() > 0;
            if (hasFunctionName) {
                if (functionNameEdit.getSelectItemPostion() != -1) {
                    functionName = functionNames.get(functionNameEdit.getSelectItemPostion());
                } else {
                    NToast.shortToast(context, context.getString(R.string.data_collection_function_name_tip));
                    return false;
                }
            } else {
                functionName = functionNameEdit.getText().toString();
            }
        }
        return true;
    }

    /**
     * 处理上传失败
     */
    public final void handleUploadFailure(String failedMsg) {
        JSONObject userObj = new JSONObject();
        try {
            userObj.put("userName", userName);
            userObj.put("userMoblie", userMobile);
            userObj.put("systemName", systemName);
            userObj.put("functionName", functionName);
            userObj.put("dataCollectSubType", dataCollectSubType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For logFileName a.dat, the JSON goes to a_fun.txt in function mode and a_study.txt
        // otherwise; every .dat occurrence in the path is replaced.
        String name = logFileName.replace(".dat", isFunctionCollect ? "_fun.txt" : "_study.txt");
        FileUtils2.writeFile(userObj.toString(), name);
        // failedMsg is prefixed to the failure tip, which takes the data manager label as its
        // format argument.
        NToast.longToast(context, failedMsg + context.getString(R.string.data_collection_upload_failed_tip, context
                .getString(R.string.data_manager)));
        // Each failure path clears the shared names and closes the dialog.
        systemNames.clear();
        dismiss();
    }

    /**
     * 压缩日志
     */
    public final void compressLog() {
        try {
            // Locale.ENGLISH keeps the 14-digit timestamp in ASCII digits whatever the device
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            String date = format.format(new Date(collectInfo.getCreateDate()));
            // Joins serial, softname and timestamp with no separators; serial SN1 and softname SW
            // give SN1SW, then 14 digits, then .zip.
            String zipName = collectInfo.getDeviceSN() + collectInfo.getVehicleSoftname() + date + ".zip";
            String zipFilePath = PathUtils.getLogDir() + "/" + zipName;
            ZipUtil.zipPath(collectInfo.getFullFilePath(), zipFilePath);
            // Set only after ZipUtil returns; any exception skips it and is only printed.
            collectInfo.setZipFilePath(zipFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
