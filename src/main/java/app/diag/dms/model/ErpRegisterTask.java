/*
 * Registers and authenticates a diagnostic device serial number against a remote service, and
 * keeps station codes and results in preferences. Entry points (onSerialSelected, onSerialEntered,
 * the input dialogs, checkTestToken) set fields such as serialNo, erpCode or pendingRequest and
 * then call requestAction with a numeric message id. doInBackground makes the matching service
 * call for that id, and onSuccess reads the result, sometimes chaining further ids. A cached
 * device record leads straight to authentication (101); without one, software info is fetched
 * (102), a device record is built (105) and then authentication runs. After a successful
 * authentication or test-token check, saved login reports and registration data are uploaded and
 * removed from local storage, and outcomes reach the caller through the UpgradeCallback.
 */
package app.diag.dms.model;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.renvenix.x431.diag.R;
import com.calleza.cybersdk.alg.KeyAlgorithm;

import app.dalverix.report.ActivityResultListener;
import app.dalverix.report.RegisterDialog;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util.FileUtils2;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.TipDialog;
import app.config.PermissionChecker;
import app.userinfo.LoginCodeStore;
import app.userinfo.NetworkErrorHandler;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.VersionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The UI entry points, doInBackground and onSuccess all share these fields, so each field must be
 * set before the message id that reads it is requested.
 */
public class ErpRegisterTask extends NetworkErrorHandler {
    /**
     * Log tag made from the class's simple name with a fixed prefix.
     */
    public static final String TAG = "HZS" + ErpRegisterTask.class.getSimpleName();

    public String serialNo;
    /**
     * Pending registration uploads, read in case 101 from config slot 2; keys have the form "id"
     * or "id&&&filePath", and values have the form "payload&&&serverType".
     */
    public Map<String, String> registerCodes;

    public UpgradeCallback callback;
    /**
     * Device record sent for authentication; it comes from ResultCache or is built in case 105.
     */
    public VehicleInfo2 device;
    /**
     * Software info returned by case 102; case 105 copies its dates and licenses only when its
     * code is "0".
     */
    public DeviceInfo serverInfo;
    public RegisterDialog erpDialog;
    /**
     * Station code sent by case 100 and written to preferences after a successful registration.
     */
    public String erpCode;
    /**
     * Same object as erpDialog, exposed through getRegisterDialog so activity results can be
     * forwarded to it.
     */
    public ActivityResultListener registerDialog;
    /**
     * Registration form data captured by the new-registration dialog and sent by case 106.
     */
    public UserInfo pendingRequest;

    public CheryVdsService apiClient;
    /**
     * Pending login reports, read in case 101 from config slot 1, with values of the form
     * "payload&&&serverType".
     */
    public Map<String, String> loginCodes;

    /**
     * The service client is created once here and reused by every background request.
     */
    public ErpRegisterTask(Context context) {
        super(context);
        apiClient = new CheryVdsService(context);
    }

    /**
     * Prefers the code held in memory and falls back to the stored login code only when the user
     * is logged in, so a logged-out session with no entered code yields null.
     */
    public String getStoredErpCode() {
        if (TextUtils.isEmpty(erpCode)) {
            if (PermissionChecker.isLoggedIn(context)) {
                return PreferenceStore.getInstance(context).getString("ERP_SERVICE_STATION_CODE_LOGIN");
            }
            return null;
        }
        return erpCode;
    }

    /**
     * Splits the comma-joined stored string for one key and drops empty pieces; for "A1,,B2" the
     * result is [A1, B2]. A missing or empty entry gives an empty list, not null.
     */
    public ArrayList<String> getStoredCodes(String key) {
        ArrayList<String> codeList = new ArrayList<String>();
        Map<String, String> codeStringMap = new LoginCodeStore().getCodes();

        String codeContent = codeStringMap.get(key);
        if (!TextUtils.isEmpty(codeContent)) {
            String[] tmpStr = codeContent.split(",");
            for (String item : tmpStr) {
                if (!TextUtils.isEmpty(item)) {
                    codeList.add(item);
                }
            }
        }

        return codeList;
    }

    /**
     * Shows a message that cannot be cancelled; its confirm button only restarts the caller's flow
     * through callback.onStart.
     */
    public void showConfirmDialog(Context context, String title, String message) {
        BaseDialog dialog = new MessageDialog(context, title, message, false);
        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        dialog.show();
    }

    /**
     * Keeps a comma-joined list of station codes for each serial. On success, the code is stored
     * under the current user's key and appended to the list if absent. On failure, the code is
     * removed from the list, and the per-serial stored code is cleared when it matches.
     */
    public void saveErpCode(Context context, String serialNo, String erp, boolean saveResult) {
        LoginCodeStore store = new LoginCodeStore();
        HashMap<String, String> codeStringMap = store.getCodes();
        String saveContent = codeStringMap.get(serialNo);
        if (saveResult) {
            //添加登录成功的erp码
            PreferenceStore.getInstance(context).putString(
                    "erp_service_station_code" +
                            PreferenceStore.getInstance(context).getString("login_username"), erp);
            if (TextUtils.isEmpty(saveContent)) {
                codeStringMap.put(serialNo, erp);
            } else {
                // The contains check is a substring test, so a code already present anywhere in
                // the joined string is not appended again; with "A1" stored, adding "B2" gives
                // "A1,B2".
                if (!saveContent.contains(erp)) {
                    saveContent = saveContent + "," + erp;
                    codeStringMap.put(serialNo, saveContent);
                }
            }
        } else {
            //保存以前的登录码，登录失败不保存错误的登录码
            if (!TextUtils.isEmpty(saveContent)) {
                if (saveContent.contains(erp)) {
                    // A leading entry is removed without its comma, later entries together with
                    // the comma before them: in "A1,B2", removing "B2" leaves "A1" and removing
                    // "A1" leaves ",B2", whose empty piece getStoredCodes drops.
                    if (saveContent.startsWith(erp)) {
                        saveContent = saveContent.replace(erp, "");
                    } else {
                        saveContent = saveContent.replace("," + erp, "");
                    }
                    codeStringMap.put(serialNo, saveContent);
                }
            }
            if (erp.equals(PreferenceStore.getInstance(context).getString("erp_service_station_code" + serialNo))) {
                PreferenceStore.getInstance(context).putString("erp_service_station_code" + serialNo, "");
            }
        }
        // Failures while serializing or saving are only printed, so the updated map is not
        // persisted in that case.
        try {
            Logger.log("jsmith register_onsuccess_erp", codeStringMap);
            String str = store.serialize(codeStringMap);
            Logger.log("jsmith register_onsuccess_erp", str);
            store.save(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    /**
     * With a cached device record for the serial, authentication runs directly (101); otherwise
     * software info is fetched first (102), which chains to 105 and then 101.
     */
    public void onSerialSelected(String serialNo, AdapterView<?> parent) {
        this.serialNo = serialNo;
        this.device = ResultCache.getInstance().getEntry(this.serialNo);
        int msgId = 0;
        if (this.device == null) {
            msgId = 102;
        } else {
            msgId = 101;
        }
        requestAction(msgId);
    }

    /**
     * Registers the serial with the given station code (100); the result arrives in onSuccess case
     * 100.
     */
    public void onSerialEntered(String serialNo, String erpStr) {
        this.serialNo = serialNo;
        this.erpCode = erpStr;
        requestAction(100);
    }

    public ActivityResultListener getRegisterDialog() {
        return this.registerDialog;
    }

    /**
     * When the user has turned this tip off, the flow continues at once through callback.onStart
     * and no dialog is shown.
     */
    public void showLoginInput(final Context context, String serialNo, String erp) {
        if (!PreferenceStore.getInstance(context).getBoolean("CHERY_IS_SHOW_ERP_NOT_LOGIN_TIPS", true)) {
            if (callback != null) {
                callback.onStart();
            }
            return;
        }
        // Inflated with the task's own context, while the dialog itself uses the context passed
        // in.
        final View tipView = LayoutInflater.from(this.context).inflate(R.layout.layout_show_me_tips, null);
        InputDialog3 inputDialog3 = new InputDialog3(context, serialNo, "") {

            @Override
            public void onCancelInput(String input) {
                // Cancelling stores the checkbox state as the new value of the show-tips
                // preference and marks authentication as not done before restarting the flow.
                dismiss();
                CheckBox cb_tip = (CheckBox) tipView.findViewById(R.id.cb_tip);
                PreferenceStore.getInstance(context).putBoolean("CHERY_IS_SHOW_ERP_NOT_LOGIN_TIPS", cb_tip.isChecked());

                PreferenceStore.getInstance(context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                if (callback != null) callback.onStart();
            }

            @Override
            public void onConfirmInput(String input) {
                // Empty input or no network only shows a toast and keeps the dialog open;
                // otherwise the code is stored, registration (100) starts and a loading dialog
                // stays up until the result arrives.
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.showToast(context, R.string.login_input_erp);
                } else if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.common_network_unavailable);
                } else {
                    erpCode = input;
                    requestAction(100);
                    dismiss();
                    LoadingDialog2.showResId(context, R.string.chery_vds_registerting);
                }
            }
        };
        tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputDialog3.addContentView(tipView);
        inputDialog3.setMessage(erp);
        // Station codes are limited to five characters.
        inputDialog3.getInput().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(5),
        });
        inputDialog3.getInput().setHint(R.string.chery_erp_input_hint);

        inputDialog3.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //过滤汉字
                if (editable.length() > 0) {
                    // Characters from 0x4E00 to 0x9FFF, the CJK Unified Ideographs block, are
                    // deleted from the field as the text changes.
                    for (int i = 0; i < editable.length(); i++) {
                        char temp = editable.charAt(i);
                        if (temp >= 0x4E00 && temp <= 0x9FFF) {
                            editable.delete(i, i + 1);
                        }
                    }
                }
            }
        });
        inputDialog3.getInput().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        inputDialog3.showSkippable(context, serialNo, false);
    }


    /**
     * Requests a certificate using the stored test token (108); if the result is true and uploads
     * are pending, onSuccess sends them through 109.
     */
    public void checkTestToken() {
        requestAction(108);
    }


    /**
     * With serverType 2, the user types a station code for direct registration (100). For other
     * server types, a tip dialog leads to the full registration dialog (106); if that tip is
     * turned off, the flow continues as unauthenticated.
     */
    public void showRegisterDialog(final Context context, String serialNo, String erp) {
        if (DmsConfig.serverType == 2) {
            // Same input handling as showLoginInput, but without the opt-out checkbox view.
            InputDialog3 inputDialog3 = new InputDialog3(context, serialNo, "") {

                @Override
                public void onCancelInput(String input) {
                    dismiss();

                    PreferenceStore.getInstance(context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                    if (callback != null) callback.onStart();
                }

                @Override
                public void onConfirmInput(String input) {
                    if (TextUtils.isEmpty(input)) {
                        ToastUtils.showToast(context, R.string.login_input_erp);
                    } else if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToast(context, R.string.common_network_unavailable);
                    } else {
                        erpCode = input;
                        requestAction(100);
                        dismiss();
                        LoadingDialog2.showResId(context, R.string.chery_vds_registerting);
                    }
                }
            };
            inputDialog3.setMessage(erp);
            inputDialog3.getInput().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(5),
            });
            inputDialog3.getInput().setHint(R.string.chery_erp_input_hint);

            inputDialog3.getInput().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    //过滤汉字
                    if (editable.length() > 0) {
                        for (int i = 0; i < editable.length(); i++) {
                            char temp = editable.charAt(i);
                            if (temp >= 0x4E00 && temp <= 0x9FFF) {
                                editable.delete(i, i + 1);
                            }
                        }
                    }
                }
            });
            inputDialog3.getInput().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            inputDialog3.showSkippable(context, serialNo, false);
        } else {
            if (PreferenceStore.getInstance(context).getBoolean("CHERY_IS_SHOW_REGISTER_TIPS", true)) {

                BaseDialog diag = new TipDialog(context, R.string.feedback_information_prompt,
                        R.string.chery_vds_no_register_tips) {

                    @Override
                    public void onCheckChanged(int requestId, boolean isChecked) {
                        // Request ids 1 and 2 both store the checkbox state in the
                        // show-register-tips preference; other ids are ignored.
                        switch (requestId) {
                            case 1:
                            case 2:
                                PreferenceStore.getInstance(context).putBoolean("CHERY_IS_SHOW_REGISTER_TIPS", isChecked);
                                break;
                            default:
                                break;
                        }
                    }
                };

                diag.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                    public void onClick(View view) {
                        // The registration dialog is prefilled with the current station code.
                        erpDialog = new RegisterDialog(context, erpCode);
                        erpDialog.onDeviceInfo(new RegisterDialog.RegisterActionListener() {
                            @Override
                            public void onConfirm(View v, UserInfo userInfo) {
                                // Confirming keeps the form data and its station code for case
                                // 106; the registration dialog stays open until the success
                                // message in onSuccess is confirmed.
                                if (!NetworkUtils.isNetworkAvailable(ErpRegisterTask.this.context)) {
                                    ToastUtils.showToast(ErpRegisterTask.this.context, R.string.common_network_unavailable);
                                } else {
                                    pendingRequest = userInfo;
                                    erpCode = userInfo.getErp();
                                    requestAction(106);
                                    LoadingDialog2.showResId(ErpRegisterTask.this.context, R.string.chery_vds_registerting);
                                }
                            }

                            @Override
                            public void onCancel(View view) {
                                erpDialog.dismiss();
                                PreferenceStore.getInstance(ErpRegisterTask.this.context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }
                        });
                        // Kept so activity results can reach the dialog through getRegisterDialog.
                        registerDialog = (ActivityResultListener) erpDialog;
                        erpDialog.show();
                    }
                });

                diag.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferenceStore.getInstance(ErpRegisterTask.this.context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                });
                diag.show();
            } else {
                // Tip turned off: registration is skipped and the flow proceeds with
                // authentication marked as not done.
                PreferenceStore.getInstance(this.context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                if (callback != null) {
                    callback.onStart();
                }
            }
        }
    }

    @Override
    public Object doInBackground(int msgId) throws RequestException {
        // Runs the service call for a message id and returns its result to onSuccess; ids not
        // listed here go to the parent class.
        switch (msgId) {
            case 100:
                // Falls back to the serial number stored in preferences when the caller set none.
                if (TextUtils.isEmpty(serialNo)) {
                    serialNo = PreferenceStore.getInstance(this.context).getString("serialNo");
                }
                return this.apiClient.registerToVds(this.serialNo, this.erpCode);
            case 101:
                // Pending uploads are loaded here so that onSuccess case 101 can decide whether
                // cases 104 and 107 are needed.
                loginCodes = DiagLogManager.getInstance(context).readConfig(1);
                registerCodes = DiagLogManager.getInstance(context).readConfig(2);

                if (this.device != null) {
                    // The dealer code field receives the current station code held in
                    // DmsConfig.tmpServerUrl.
                    this.device.setDealerCode(DmsConfig.tmpServerUrl);
                }
                return this.apiClient.requestAuthentication(this.device);
            case 102:
                return this.apiClient.getSoftInfo(this.serialNo);
            case 104:
                // Each value is "payload&&&serverType", and only entries for the current server
                // type are sent; with serverType 1, "data&&&1" sends payload "data". An entry is
                // removed from config slot 1 only when the response code is "1". A number parse
                // error or a failed request is swallowed and leaves the entry for a later attempt.
                for (Map.Entry<String, String> entry : loginCodes.entrySet()) {
                    String key = entry.getValue();
                    String[] strs = key.split("&&&");
                    key = strs[0];
                    try {
                        if (strs.length > 1 && Integer.valueOf(strs[1]) == DmsConfig.serverType) {
                            BaseResponse baseResponse = this.apiClient.buildReportParts(key,
                                    UpdateUtils.shouldUseSpecialFlow(context), entry.getKey());
                            if (baseResponse != null && "1".equals(baseResponse.getCode())) {
                                DiagLogManager.getInstance(context).removeConfigEntry(entry.getKey(), 1);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                return null;
            case 107:
                for (Map.Entry<String, String> entry : registerCodes.entrySet()) {
                    // The key may carry a file path after "&&&": "id&&&path" sends both parts and
                    // deletes that file after a successful upload. A key without the separator
                    // sends only the id, and a value without a server type is skipped.
                    String[] keys = entry.getKey().split("&&&");

                    String key = entry.getValue();
                    String[] strs = key.split("&&&");
                    key = strs[0];
                    try {
                        if (strs.length > 1 && Integer.valueOf(strs[1]) == DmsConfig.serverType) {
                            BaseResponse baseResponse = null;
                            if (keys.length > 1) {
                                baseResponse = this.apiClient.uploadDiagInfo(key, UpdateUtils.shouldUseSpecialFlow(context), keys[0], keys[1]);
                            } else if (keys.length > 0) {
                                baseResponse = this.apiClient.uploadDiagInfo(key, UpdateUtils.shouldUseSpecialFlow(context), keys[0]);
                            }
                            if (baseResponse != null && "1".equals(baseResponse.getCode())) {
                                DiagLogManager.getInstance(context).removeConfigEntry(entry.getKey(), 2);
                                if (keys.length > 1) {
                                    new File(keys[1]).delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                return null;
            case 105:
                // Reuses or creates the cached device record for the serial, so later calls to
                // onSerialSelected find it and go straight to authentication.
                this.device = ResultCache.getInstance().getEntry(this.serialNo);
                if (this.device == null) {
                    this.device = new VehicleInfo2();
                    ResultCache.getInstance().putEntry(this.serialNo, this.device);
                }
                // Purchase date, registration date and license details are copied only when the
                // software info code is "0"; serial, dealer code and both versions are refreshed
                // every time.
                if (this.serverInfo != null && "0".equals(this.serverInfo.getCode())) {
                    this.device.setHardWarePurDate(this.serverInfo.getHardWarePurDate());
                    this.device.setRegistrationDate(this.serverInfo.getRegistrationDate());
                    List<SoftLicenseInfo> infos = this.serverInfo.getInfos();
                    List<SoftwareLicense> detail = UpdateUtils.buildDetailList(infos, this.context);
                    this.device.setDetail(detail);
                }
                this.device.setSerialCode(this.serialNo);
                this.device.setDealerCode(DmsConfig.tmpServerUrl);
                this.device.setAppSoftWareVer(VersionHelper.getInstance(this.context).getAppVersion(this.context.getPackageName()));
                this.device.setLowerComputerVer(VersionHelper.getInstance(this.context).readDownloadVersion(this.serialNo));
                return this.device;
            case 106:
                // Sends the form data captured by the registration dialog's confirm handler.
                return this.apiClient.registerVehicleNew(pendingRequest);
            case 108:
                // The token stored by a successful authentication and a stored cookie are passed
                // to the certificate request; the serial number in preferences fills two of its
                // parameters.
                String token = PreferenceStore.getInstance(context).getString("CHERY_TEST_TOKEN");
                String cookie = PreferenceStore.getInstance(context).getString("CHERY_TEST_COKIE");

                return this.apiClient.applyCertificate(KeyAlgorithm.SC_RSA_3072, "CdmsApkRsa3072", "<client-password>", PreferenceStore.getInstance(context).getString("serialNo"), PreferenceStore.getInstance(context).getString("serialNo"), 3866737, "diagnosis_tls_chery_cdms", token, cookie);
            // Combines the upload logic of cases 104 and 107, with null checks because this id
            // comes from the test-token check rather than from authentication.
            case 109: {
                //上传之前保存的登录报告和注册数据
                if (loginCodes != null) {
                    for (Map.Entry<String, String> entry : loginCodes.entrySet()) {
                        String key = entry.getValue();
                        String[] strs = key.split("&&&");
                        key = strs[0];
                        try {
                            if (strs.length > 1 && Integer.valueOf(strs[1]) == DmsConfig.serverType) {
                                BaseResponse baseResponse = this.apiClient.buildReportParts(key,
                                        UpdateUtils.shouldUseSpecialFlow(context), entry.getKey());
                                if (baseResponse != null && "1".equals(baseResponse.getCode())) {
                                    DiagLogManager.getInstance(context).removeConfigEntry(entry.getKey(), 1);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (registerCodes != null) {
                    for (Map.Entry<String, String> entry : registerCodes.entrySet()) {
                        String[] keys = entry.getKey().split("&&&");

                        String key = entry.getValue();
                        String[] strs = key.split("&&&");
                        key = strs[0];
                        try {
                            if (strs.length > 1 && Integer.valueOf(strs[1]) == DmsConfig.serverType) {
                                BaseResponse baseResponse = null;
                                if (keys.length > 1) {
                                    baseResponse = this.apiClient.uploadDiagInfo(key, UpdateUtils.shouldUseSpecialFlow(context), keys[0], keys[1]);
                                } else if (keys.length > 0) {
                                    baseResponse = this.apiClient.uploadDiagInfo(key, UpdateUtils.shouldUseSpecialFlow(context), keys[0]);
                                }
                                if (baseResponse != null && "1".equals(baseResponse.getCode())) {
                                    DiagLogManager.getInstance(context).removeConfigEntry(entry.getKey(), 2);
                                    if (keys.length > 1) {
                                        new File(keys[1]).delete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                return null;
            }
            case 110:
                // The result is discarded; onSuccess has no branch for this id.
                this.apiClient.testSsl();
                return null;
            default:
                return super.doInBackground(msgId);
        }
    }

    @Override
    public void onSuccess(int msgId, Object result) {

        switch (msgId) {
            case 100: {

                // Result code "1" counts as success, and one specific server message checked below
                // is also stored as success.
                BaseResponse resultDatas = (BaseResponse) result;
                if (callback != null) {
                    if (resultDatas != null) {
                        if ("1".equals(resultDatas.getCode())) {
                            // The authentication flag is stored per serial number by putting the
                            // serial in front of the key.
                            PreferenceStore.getInstance(context).putBoolean(serialNo + "CHERY_AUTHENTICATE_RESULT", true);
                            // DmsConfig.tmpServerUrl holds the current station code, which cases
                            // 101 and 105 later put into the device's dealer code.
                            DmsConfig.tmpServerUrl = erpCode;
                            //保存erp
                            if (TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("ERP_SERVICE_STATION_CODE_LOGIN"))) {
                                PreferenceStore.getInstance(context).putString(
                                        "ERP_SERVICE_STATION_CODE_LOGIN", erpCode);
                            }
                            // Server types 1 and 3 each have their own key; every other type,
                            // including 2, is stored under the commercial key.
                            if (DmsConfig.serverType == 1)
                                PreferenceStore.getInstance(context).putString(
                                        "PASSENGER_CAR_ERP", erpCode);
                            else if (DmsConfig.serverType == 3)
                                PreferenceStore.getInstance(context).putString(
                                        "NEW_ENERGY_CAR_ERP", erpCode);
                            else
                                PreferenceStore.getInstance(context).putString(
                                        "COMMERCIAL_CAR_ERP", erpCode);

                            CheryReportHelper.flashReport.setReportErp(erpCode);
                            CheryReportHelper.flashReport.getDalveRixProcessBean("REGISTER")
                                    .setRequestResult(context.getResources().getString(R.string.register_ok));

                            // Success is reported through onFailure with true as the first
                            // argument and code 0; callers tell outcomes apart by these arguments.
                            callback.onFailure(true, 0, resultDatas.getMessage());
                        } else {
                            PreferenceStore.getInstance(context).putBoolean(serialNo + "CHERY_AUTHENTICATE_RESULT", false);
                            // Code 2 means the server rejected the station code; code 3 (next
                            // branch) is stored as success; code 6 covers any other failure
                            // message.
                            if ("服务站ERP信息不存在".equals(resultDatas.getMessage())) {
                                callback.onFailure(false, 2, resultDatas.getMessage());
                                CheryReportHelper.flashReport.getDalveRixProcessBean("REGISTER")
                                        .setRequestResult(context.getResources().getString(R.string.chery_vds_register_new_failed_erp_error));
                            } else if ("已存在诊断仪信息".equals(resultDatas.getMessage())) {//如果存在了就直接视为成功
                                DmsConfig.tmpServerUrl = erpCode;
                                //保存erp
                                if (TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("ERP_SERVICE_STATION_CODE_LOGIN"))) {
                                    PreferenceStore.getInstance(context).putString(
                                            "ERP_SERVICE_STATION_CODE_LOGIN", erpCode);
                                }
                                if (DmsConfig.serverType == 1)
                                    PreferenceStore.getInstance(context).putString(
                                            "PASSENGER_CAR_ERP", erpCode);
                                else if (DmsConfig.serverType == 3)
                                    PreferenceStore.getInstance(context).putString(
                                            "NEW_ENERGY_CAR_ERP", erpCode);
                                else
                                    PreferenceStore.getInstance(context).putString(
                                            "COMMERCIAL_CAR_ERP", erpCode);
                                PreferenceStore.getInstance(context).putBoolean(serialNo + "CHERY_AUTHENTICATE_RESULT", true);

                                CheryReportHelper.flashReport.getDalveRixProcessBean("REGISTER")
                                        .setRequestResult(context.getResources().getString(R.string.register_ok));
                                callback.onFailure(false, 3, resultDatas.getMessage());
                            } else {
                                CheryReportHelper.flashReport.getDalveRixProcessBean("REGISTER")
                                        .setRequestResult(context.getResources().getString(R.string.register_fail) + resultDatas.getMessage());
                                PreferenceStore.getInstance(context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                                callback.onFailure(false, 6, resultDatas.getMessage());
                            }
                        }
                        return;
                    } else {
                        // A null result clears the global, per-serial and per-user authentication
                        // flags and reports code -1.
                        PreferenceStore.getInstance(context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                        PreferenceStore.getInstance(context).putBoolean(serialNo + "CHERY_AUTHENTICATE_RESULT", false);
                        //当前登录的帐号
                        PreferenceStore.getInstance(context).putBoolean(
                                PreferenceStore.getInstance(context).getString("login_username") + "CHERY_AUTHENTICATE_RESULT", false);
                        CheryReportHelper.flashReport.getDalveRixProcessBean("REGISTER")
                                .setRequestResult(context.getResources().getString(R.string.chery_vds_register_new_failed_service_error));
                        callback.onFailure(false, -1, "");
                    }
                }
                break;
            }

            case 102:
                // Keeps the software info for case 105, which builds the device record and then
                // triggers authentication.
                this.serverInfo = (DeviceInfo) result;
                this.requestAction(105);
                break;
            case 105:
                this.requestAction(101);
                break;
            case 101:
                // For authentication code "1", success and the returned security token are stored,
                // the station code is written to erp.txt in the serial's data folder, and onFinish
                // reports code 7.
                AuthorizationResponse resultDatas = (AuthorizationResponse) result;
                if (callback != null) {
                    if (resultDatas != null) {
                        String msg = "";
                        if ("1".equals(resultDatas.getCode())) {
                            PreferenceStore.getInstance(this.context).putBoolean("CHERY_AUTHENTICATE_RESULT", true);
                            PreferenceStore.getInstance(this.context).putString("CHERY_TEST_TOKEN", resultDatas.getSecurityToken());
                            //授权成功，获得到的认证token
                            CheryReportHelper.flashReport.getDalveRixProcessBean("AUTHENTICATION")
                                    .setRequestResult(context.getResources().getString(R.string.chery_vds_authenticate_success));
                            //鉴权权限时,保存序列号文件夹下erp.txt文件
                            Context mContext = context;
                            // The folder comes from the serial stored in preferences, not from the
                            // serialNo field.
                            String diagLogPath = PathUtils.getSerialDataPath(mContext, PreferenceStore.getInstance(mContext).getString("serialNo"));
                            String erpFilePath = diagLogPath + "/erp.txt";
                            File file = new File(erpFilePath);
                            if (!file.exists()) {     //没有就创建
                                try {
                                    file.createNewFile();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // The file is overwritten with getStoredErpCode, which comes from the
                            // login preference when erpCode is empty.
                            FileUtils2.writeText(getStoredErpCode(), erpFilePath, false);
                            // Pending uploads run only outside the special flow, and each one only
                            // when the map loaded in case 101 has entries.
                            if (!UpdateUtils.shouldUseSpecialFlow(context)) {
                                //上传之前保存的登录报告和注册数据
                                if (loginCodes != null && loginCodes.size() > 0) {
                                    this.requestAction(104);
                                }
                                if (registerCodes != null && registerCodes.size() > 0) {
                                    this.requestAction(107);
                                }
                            }

                            callback.onFinish(true, 7, resultDatas.getMessage());
                        } else {
                            PreferenceStore.getInstance(this.context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                            // Two known reasons map to localized messages. Other reasons are shown
                            // raw in full-width parentheses on internal builds, and otherwise a
                            // fixed resource message is used.
                            if ("服务站欠费，请尽快续费".equals(resultDatas.getReason())) {
                                msg = this.context.getString(R.string.chery_vds_station_arrears);
                            } else if ("已取消合作关系".equals(resultDatas.getReason())) {
                                msg = this.context.getString(R.string.chery_vds_partnership_cancelled);
                            } else {
                                if (AppUtils.isInternalBuild(this.context)) {

                                    String reason = resultDatas.getReason();
                                    if (!TextUtils.isEmpty(reason))
                                        msg = "（" + reason + "）";
                                } else {
                                    msg = this.context.getString(R.string.chery_vds_contact_admi);
                                }
                            }
                            // Authorization status "1" reports code 8 with the message. Status
                            // "-1" reports code 9 with the raw reason and also shows a dialog
                            // whose confirm restarts the flow. Any other status gives -1.
                            if ("1".equals(resultDatas.getAuthorizationStatus())) {
                                callback.onFinish(false, 8, msg);
                            } else if ("-1".equals(resultDatas.getAuthorizationStatus())) {
                                callback.onFinish(false, 9, resultDatas.getReason());
                                showConfirmDialog(this.context, this.context.getString(R.string.common_title_tips),
                                        this.context.getString(R.string.chery_vds_authenticate_fail_invalid, msg));
                            } else {
                                callback.onFinish(false, -1, resultDatas.getReason());
                            }
                            CheryReportHelper.flashReport.getDalveRixProcessBean("AUTHENTICATION")
                                    .setRequestResult(context.getResources().getString(R.string.chery_vds_authenticate_fail) + ":" + msg);
                        }
                        return;
                    } else {
                        CheryReportHelper.flashReport.getDalveRixProcessBean("AUTHENTICATION")
                                .setRequestResult(context.getResources().getString(R.string.chery_vds_authenticate_fail) + ":" + context.getResources().getString(R.string.chery_vds_server_error));
                        PreferenceStore.getInstance(this.context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                        callback.onFinish(false, -1, "");
                    }
                }
                break;
            case 106: {
                // Closes the loading dialog opened by the registration dialog's confirm handler
                // before the result is read.
                LoadingDialog2.dismissAll(context);
                BaseResponse resultData = (BaseResponse) result;
                // Success, or the same fixed message as in case 100, stores the station code the
                // way case 100 does. Confirming the follow-up message clears the global
                // authentication flag, closes the registration dialog and restarts the flow
                // through callback.onStart.
                if (resultData != null && ("1".equals(resultData.getCode())
                        || "已存在诊断仪信息".equals(resultData.getMessage()))) {//如果存在了就直接视为成功
                    DmsConfig.tmpServerUrl = erpCode;
                    //保存erp
                    if (TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("ERP_SERVICE_STATION_CODE_LOGIN"))) {
                        PreferenceStore.getInstance(context).putString(
                                "ERP_SERVICE_STATION_CODE_LOGIN", erpCode);
                    }
                    if (DmsConfig.serverType == 1)
                        PreferenceStore.getInstance(context).putString(
                                "PASSENGER_CAR_ERP", erpCode);
                    else if (DmsConfig.serverType == 3)
                        PreferenceStore.getInstance(context).putString(
                                "NEW_ENERGY_CAR_ERP", erpCode);
                    else
                        PreferenceStore.getInstance(context).putString(
                                "COMMERCIAL_CAR_ERP", erpCode);
                    PreferenceStore.getInstance(context).putBoolean(serialNo + "CHERY_AUTHENTICATE_RESULT", true);
                    BaseDialog diag = new MessageDialog(this.context, R.string.common_title_tips, R.string.chery_vds_register_new_success_tips, false);
                    diag.showButton1(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreferenceStore.getInstance(context).putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                            erpDialog.dismiss();
                            if (callback != null) {
                                callback.onStart();
                            }
                        }
                    });
                    diag.show();
                } else if (resultData != null && "服务站ERP信息不存在".equals(resultData.getMessage())) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.erp_register_error));
                } else {
                    ToastUtils.showToast(context, R.string.chery_vds_register_new_failed_tips);
                }
                break;
            }
            case 108:
                // A true certificate result starts the combined upload (109) when either pending
                // map has entries.
                Boolean b = (Boolean) result;
                if (b) {
                    if ((loginCodes != null && loginCodes.size() > 0)
                            || (registerCodes != null && registerCodes.size() > 0)) {
                        this.requestAction(109);
                    }
                }
                if (callback != null) {
                    // The caller gets the certificate outcome whether or not uploads were started.
                    callback.onSuccess(b);
                }
                break;
            default:
                break;
        }
        super.onSuccess(msgId, result);
    }

}
