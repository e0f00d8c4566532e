/*
 * Activates a diagnostic connector: a logged-in user enters a 12-character serial number and a
 * verification code, and the server binds the device to the account. Text watchers flag bad input
 * as it is typed. On one build variant, passing a captcha reads both values from the device over
 * the serial port and fills the fields. The activate button checks the input and the login state,
 * then runs a chain of background requests by tag: activation (2301), registration date (2302), an
 * optional licence status check (2303), then the finish screen. Location from the callback started
 * in onCreate, or a recent cached fix, is sent with the activation. readIntentExtras must run
 * before initViews, because initViews reads userConfig.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.captcha.Captcha;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import location.AccountManager;
import app.core.location.model.LocationInfo;
import app.config.ConfigManager;
import app.config.PermissionChecker;
import app.diagnose.ItemLongClickListener;
import app.caldevik.CaldevikUtil;
import app.smartlink.SmartLinkLogic;
import app.haynes.HaynesService;
import app.haynes.VoltLicenceService;
import app.zenlano.CarIconListManager;
import app.userinfo.ApiCallback;
import app.userinfo.account.RegistStepViews;
import app.service.DeviceBindApi;
import app.diag.dto.ProductRegDateDTO;
import app.diag.dto.ProductsRegDateResult;
import mas.action.MasAction;
import app.net.DataCallback;
import app.net.JsonResponse;
import app.main.pro.service.register.DeviceRegistration;
import app.ui.dialog2.LoadingDialogUtil;
import app.util5.AppUtils;
import app.util5.DeviceFeatures;
import app.util5.JsonHelper;
import app.util5.PathUtils;
import app.util5.SerialPortThread;
import app.util5.StringUtils2;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.util.FileUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click and focus listener; onClick handles only the activate button, and
 * the focus listener is registered only on the verification-code field.
 */
public class ActivateJointActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Read from the "FromRegister" extra; when true, the back key sends the
     * "broadcast_no_connector" broadcast before closing.
     */
    public boolean fromRegister;
    public String userName;
    public String password;
    /**
     * The "86X" default is always replaced in readIntentExtras by the "venderCode" preference, and
     * this value is sent with the activation request.
     */
    public String vendorCode = "86X";
    public String verifyCode;
    /**
     * Refreshed by the serial watcher and again on click; this is the value activated and then
     * saved to the database and preferences on success.
     */
    public String serialNo;

    public Button activateButton;
    public TextView skipText;
    public TextView verifyCodeText;
    public EditText serialEdit;
    public EditText verifyEdit;

    public DeviceBindApi activateService;
    public PreferenceStore userConfig;

    /**
     * Starts as the saved "serialNo" preference and is set to serialNo just before activation; the
     * finish screen and the registration report read it. A focus change on the serial field also
     * overwrites it.
     */
    public String lastSerialNo;
    public String email;
    public String phone;
    public String country;

    /**
     * Stays null unless the licence service is enabled when the registration date arrives; while
     * it is non-null, the chain runs request 2303 before the finish screen.
     */
    public VoltLicenceService regDateLoader;

    /**
     * 验证码输入框提示信息
     */
    public String verifyCodeHint;


    /**
     * Set by the text watchers; onClick repeats its own checks and does not read these flags.
     */
    public boolean serialValid;
    public boolean verifyCodeValid;

    /**
     * Filled after a successful activation; only whether matchedSerials is empty is used, to
     * decide if the loading dialog closes early.
     */
    public List<SerialRecord> allSerials;
    public List<SerialRecord> matchedSerials;


    // 当前的纬度、经度、地址信息
    public double lat;
    /**
     * Stays 0 until the location callback delivers a fix; request 2301 treats 0,0 as no location
     * and tries the cached one.
     */
    public double lon;
    public String locationAddress;
    /**
     * Required exact length of the verification code; on the isHttM variant initViews raises it to
     * verifyCodeLengthHd (12).
     */
    public int verifyCodeLength = 8;
    public SerialNumberDao serialNumberDao;

    public View layoutNormal;
    public View layoutVerify;
    public Captcha captcha;
    public int verifyCodeLengthHd = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hint is read before initViews so initViews can rewrite the digit count in it, and
        // readIntentExtras runs first so userConfig exists when initViews reads "serialNo".
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.isHdPro(context)
                ? R.layout.layout_activate_joint_hdpro : R.layout.layout_activate_joint);

        if (GDApplication.isMatco()) {
            hideSessionIcons();
        }
        verifyCodeHint = getString(R.string.connector_registcode_tips);

        readIntentExtras();

        initViews();

        // A long click on an item leaves activation and opens the main home screen.
        setOnItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view) {
                openMainActivityHome();
            }
        });

        // Location is requested asynchronously; a failure is ignored, so lat and lon stay 0 and
        // request 2301 falls back to the last cached location.
        AccountManager.getInstance().requestLocation(context, new AccountManager.AccountCallback() {
            @Override
            public void onLocationFailed() {

            }

            @Override
            public void onLocationChanged(LocationInfo t) {

                if (t != null) {
                    Logger.info("msp", "locationInfo:" + t.toString());
                    lon = t.getLon();
                    lat = t.getLat();
                    locationAddress = t.getLocationAddress();
                }
            }
        });

        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.layout_regist_step);
        RegistStepViews.buildSteps(context, linearlayout, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {

        setTitle(R.string.user_guide_register);
        // The four-step progress panel is shown when device features are supported or the new
        // requirement applies; otherwise the three-step panel is shown.
        if (DeviceFeatures.isSupported(context) || CaldevikUtil.isRequireNew()) {
            TextView tv_step2 = (TextView) findViewById(R.id.tv_step2);
            if (CaldevikUtil.isRequireNew()) {
                tv_step2.setText(R.string.regist_print_info);
            }
            findViewById(R.id.progressPanelContainer_3steps).setVisibility(View.GONE);
            findViewById(R.id.progressPanelContainer_4steps).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.progressPanelContainer_3steps).setVisibility(View.VISIBLE);
            findViewById(R.id.progressPanelContainer_4steps).setVisibility(View.GONE);
        }
        // General-image builds show only the general image; otherwise the tip area shows either
        // the new explanation with envelope and device pictures or the normal tip.
        if (AppUtils.isGeneralImageVersion(this) || AppUtils.isGeneralImageProduct(context)) {
            findViewById(R.id.ll_normal_active_tip).setVisibility(View.GONE);
            findViewById(R.id.tv_active_tip).setVisibility(View.GONE);
            findViewById(R.id.general_image).setVisibility(View.VISIBLE);
        } else {
            if (SmartLinkLogic.isSupportSmartLink(context) && AppUtils.useNewExplanation(context)) {
                ((TextView) contentView.findViewById(R.id.tv_active_tip)).setText(R.string.connector_explanation_new);
                ((TextView) contentView.findViewById(R.id.tv_envelope)).setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(R.id.tv_device)).setVisibility(View.VISIBLE);
                ((ImageView) contentView.findViewById(R.id.iv_code_detail_1)).setImageResource(R.drawable.serial_number_code_detail_2);
                ((ImageView) contentView.findViewById(R.id.iv_code_detail_2)).setImageResource(R.drawable.serial_number_code_detail_device);
            } else {
                findViewById(R.id.ll_normal_active_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_active_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.general_image).setVisibility(View.GONE);
            }
        }
        serialEdit = (EditText) findViewById(R.id.edit_serianumber);
        verifyEdit = (EditText) findViewById(R.id.edit_verify_dcode);
        // On this variant the code length becomes 12, input becomes plain text capped at 12
        // characters, and String.replace swaps each "8" in the hint for "12".
        if (GDApplication.isHttM()) {
            verifyCodeLength = verifyCodeLengthHd;
            verifyEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            verifyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(verifyCodeLength)});
            verifyCodeHint = verifyCodeHint.replace("8",verifyCodeLength + "");
        }
        activateButton = (Button) findViewById(R.id.btn_activate);
        skipText = (TextView) findViewById(R.id.text_skip);
        // The skip link stays only when skipping is allowed and activation is neither forced nor
        // required; skipping just closes the screen.
        if (!AppUtils.canSkipActivate(context) || AppUtils.isForceActivate(context) || AppUtils.isActivateRequired(context)) {
            skipText.setVisibility(View.GONE);
        }
        verifyCodeText = (TextView) findViewById(R.id.tv_veryficode);

        lastSerialNo = userConfig.getString("serialNo");

        serialNumberDao = DatabaseManager.getInstance(context).getDaoSession().getSerialNumberDao();

        List<String> somList = FileUtils2.getFileList(PathUtils.getSomPath());
        if (somList != null) {
            int count = somList.size();
        }

        skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipText.getPaint().setAntiAlias(true);
        skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activateButton.setOnClickListener(this);
        verifyCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivateJointActivity.this, HowToGetJointVerifyCodeActivity.class);
                startActivity(intent);
            }
        });

        verifyEdit.setOnFocusChangeListener(this);
        // The keyboard Done action clicks the activate button, so it passes through the same
        // checks as a tap.
        verifyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        activateButton.performClick();
                        return true;
                    default:
                        return false;
                }
            }
        });

        serialEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 11 characters shows the "serial tips" error; 12 characters in valid
                // format that are recognised as car, heavy-duty, or combined is valid; anything
                // else, such as 13 characters or an unknown prefix, shows "serial number wrong".
                serialNo = serialEdit.getText().toString();

                if (serialNo.length() < 12) {
                    serialValid = false;
                    serialEdit.setError(getString(R.string.connector_serial_tips));
                } else if (serialNo.length() == 12 && StringUtils2.isValidFormat(serialNo)
                        && (AppUtils.isCarSerialNo(serialNo, context)
                        || AppUtils.isHeavydutySerialNo(serialNo, context)
                        || AppUtils.isCarAndHeavydutySerialNo(serialNo, context))) {
                    serialValid = true;
                } else {
                    serialValid = false;
                    serialEdit.setError(getString(R.string.connector_serialno_wrong));
                }
            }
        });

        verifyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = verifyEdit.getText().toString();
                // Valid only at exactly verifyCodeLength characters; with the default 8, both 7
                // and 9 characters set the hint as the error.
                if (verifyCode.length() < verifyCodeLength || verifyCode.length() > verifyCodeLength) {
                    verifyCodeValid = false;
                    verifyEdit.setError(verifyCodeHint);
                } else {
                    verifyCodeValid = true;
                }
            }
        });

        layoutNormal = contentView.findViewById(R.id.layout_normal);
        layoutVerify = contentView.findViewById(R.id.layout_vertify);
        captcha = (Captcha) contentView.findViewById(R.id.captcha);
        // Manual entry is disabled here: the captcha layout replaces the normal one, and the
        // fields are filled only from the device after the captcha passes.
        if (GDApplication.isHttM()) {
            serialEdit.setEnabled(false);
            verifyEdit.setEnabled(false);
            layoutVerify.setVisibility(View.VISIBLE);
            layoutNormal.setVisibility(View.GONE);
            captcha.setCaptchaListener(new Captcha.CaptchaListener() {

                @Override
                public String onFailed() {
                    return getString(R.string.vertify_failure);
                }

                @Override
                public String onFailedAttempt(int score) {
                    return getString(R.string.vertify_failure);
                }

                @Override
                public String onPassed(long t) {
                    // The returned string is the captcha's message, and it is returned at once,
                    // before the asynchronous serial read finishes.
                    LoadingDialogUtil.showSilently(context);
                    //try get serial and verify.
                    SerialPortThread serialPortThread = new SerialPortThread(context);
                    serialPortThread.requestSerialNum(new DataCallback() {
                        @Override
                        public void onCode(int code) {
                            // The read failed, so the captcha is reset to let the user try again.
                            ToastUtils.showToast(context, R.string.get_serial_info_error);
                            LoadingDialogUtil.dismissAll(context);
                            captcha.reset(true);
                        }

                        @Override
                        public void onBundle(Bundle bundle) {
                            LoadingDialogUtil.dismissAll(context);
                            // Only a bundle whose action is "readSerial" fills the fields; setText
                            // fires the text watchers, so the valid flags and errors update as if
                            // typed. The device's own serial is also kept as "deviceSerialNo".
                            if (bundle != null && "readSerial".equalsIgnoreCase(bundle.getString("action"))) {
                                String serialNum = bundle.getString("serialNum");
                                String vCode = bundle.getString("password");
                                serialEdit.setText(serialNum);
                                verifyEdit.setText(vCode);
                                Logger.debug("qpz", "deviceSerialNo=" + serialNum);
                                userConfig.putString("deviceSerialNo", serialNum);
                            }
                        }
                    });
                    return getString(R.string.vertify_success);
                }
            });
        }

    }

    /**
     * CLEAR_TOP drops screens above the finish activity, which gets lastSerialNo; this screen then
     * closes.
     */
    public final void gotoRegisterFinish() {

        Intent intent = new Intent(this, RegisterFinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("serialNo", lastSerialNo);
        startActivity(intent);
        finish();
    }

    /**
     * Server codes 656, 500 and 851 show their toast and return at once; the other listed codes
     * set a string and fall through to the final toast. For an unlisted code resId stays -1, so
     * the server message is shown if non-empty, and otherwise nothing is shown.
     */
    public final void showActivateError(int errorCode, String message) {
        int resId = -1;
        switch (errorCode) {
            case 656:
                resId = R.string.vendercode_incorrect;
                ToastUtils.show(context, resId);
                return;
            case 405: // 产品不存在
                resId = R.string.connector_product_notexists;
                break;
            case 655:// 产品验证码错误
                resId = R.string.connector_vercode_error;
                // A wrong verification code clears the field and focuses it for re-entry.
                verifyEdit.setText("");
                verifyEdit.requestFocus();
                break;
            case 650:

                resId = R.string.connector_no_sales_record;
                break;
            case 651: // 已经注册过
                resId = R.string.connector_registered;
                break;
            case 659:// 用户不一致,非绑定用户注册过
                resId = R.string.connector_registered_by_others;
                break;
            case 660: // 产品返回null
                resId = R.string.connector_config_null;
                break;
            case 500:
                resId = R.string.server_error;
                ToastUtils.show(context, resId);
                return;
            case 851:
                resId = -1;
                // The message is formatted with the SDK's app name instead of a plain string
                // resource.
                message = getString(R.string.activite_connector_failure_hd_model, getString(com.calleza.cybersdk.R.string.app_name));
                ToastUtils.show(context, message);
                return;
        }
        if (resId == -1) {
            if (!StringUtils2.isEmpty(message)) {
                ToastUtils.show(context, message);
            }
            return;
        }
        ToastUtils.show(this, resId);
    }

    @Override
    public Object doInBackground(int tag) throws RequestException {
        // The tag given to startBlockingRequest selects the request here; onSuccess and onFailure
        // handle the same tags.
        switch (tag) {
            case 2301:
                // The cached fix is used only if it is younger than 15 * 60 * 1000 = 900000 ms; a
                // 20-minute-old fix leaves 0,0 in the request.
                if (lon == 0 && lat == 0) {
                    LocationInfo lastLocationInfo = AccountManager.getInstance().getLastLocation(context);
                    if (lastLocationInfo != null && System.currentTimeMillis() - lastLocationInfo.getLocationTime() < 15 * 60 * 1000) {
                        Logger.info("msp", "lastlocationInfo:" + lastLocationInfo.toString());
                        lon = lastLocationInfo.getLon();
                        lat = lastLocationInfo.getLat();
                        locationAddress = lastLocationInfo.getLocationAddress();
                    }
                }

                // 提交激活信息给后台
                lastSerialNo = serialNo;
                // lastSerialNo is set before the call, so later steps and the finish screen use
                // the serial being activated.
                return activateService.activateConnector(serialNo, vendorCode, verifyCode, lon, lat, locationAddress);
            case 2302:

                // 向后台请求激活时间

                List<String> serialNos = new ArrayList<String>();
                // Reads the "serialNo" preference, which onSuccess for 2301 has just set to the
                // activated serial.
                serialNos.add(userConfig.getString("serialNo"));
                return activateService.getProductsRegDate(serialNos);

            case 2303:
                // Started only when regDateLoader is non-null.
                return regDateLoader.checkStatus();
            case 2304:
                // Reports the registration with the user details from the intent extras.
                return MasAction.getInstance(context).registerDevice(lastSerialNo, userName, email, phone, country);
            default:
                return super.doInBackground(tag);
        }

    }

    @Override
    public void onSuccess(int tag, Object result) {
        switch (tag) {
            case 2301:
                // A null result only closes the loading dialog; no message is shown and the user
                // can retry.
                if (result == null) {
                    LoadingDialogUtil.dismissAll(this);
                    return;
                }
                JsonResponse response = (JsonResponse) result;

                if (isSuccessCode(response.getCode())) {
                    // The wallet message replaces the normal success message only when the wallet
                    // is enabled, device features are supported, and a wallet address is stored.
                    if (PermissionChecker.isWalletEnabled(context) && DeviceFeatures.isSupported(context)
                            && !StringUtils2.isEmpty(PreferenceStore.getInstance(context).getString("wallet_address"))) {
                        ToastUtils.showToast(context, R.string.send_wallet_integral_success);
                    } else {
                        ToastUtils.showToast(this, R.string.activate_joint_succeed);
                    }
                    // Submits the device registration marked as registered, using the credentials
                    // from the intent.
                    DeviceRegistration deviceRegistration = new DeviceRegistration(context, serialNo);
                    deviceRegistration.setUserName(userName);
                    deviceRegistration.setPassword(password);
                    deviceRegistration.setRegistered(true);
                    deviceRegistration.submit();
                    if (AppUtils.isMasRegister(context)) {
                        // The extra registration report runs only when that option is on; its
                        // failure never blocks this chain.
                        startBlockingRequest(2304);
                    }
                    new ApiCallback(context).execute();
                    userConfig.putString("savedUpgradeSerialNo", serialNo);
                    // The local record is saved as both registered and activated under the current
                    // user id.
                    SerialRecord lastRegistSerial = new SerialRecord();
                    lastRegistSerial.setUserId(userConfig.getString("user_id"));
                    lastRegistSerial.setRegistered(true);
                    lastRegistSerial.setActivated(true);
                    lastRegistSerial.setSerialNo(serialNo);
                    serialNumberDao.saveSerial(lastRegistSerial);

                    userConfig.putString("serialNo", serialNo);
                    // Besides the generic key, the serial is stored under its kind so car and
                    // heavy-duty serials are kept apart.
                    storeSerialByKind(userConfig, serialNo, context);
                    userConfig.putString("serialNo", serialNo);
                    CarIconListManager.getInstance(context).changeSerial();

                    // Only the emptiness of the filtered list matters: with no recognised serial
                    // the dialog closes here, yet 2302 is still started.
                    allSerials = serialNumberDao.loadAll();
                    matchedSerials = new ArrayList<SerialRecord>();
                    for (SerialRecord item : allSerials) {
                        if (AppUtils.isCarSerialNo(item.getSerialNo(), context)
                                || AppUtils.isHeavydutySerialNo(item.getSerialNo(), context)
                                || AppUtils.isCarAndHeavydutySerialNo(item.getSerialNo(), context)) {
                            matchedSerials.add(item);
                        }
                    }
                    if (matchedSerials.size() <= 0) {
                        LoadingDialogUtil.dismissAll(this);
                    }
                    // The registration date is fetched next, and the loading dialog normally stays
                    // open through it.
                    startBlockingRequest(2302);
                } else {
                    LoadingDialogUtil.dismissAll(this);
                    showActivateError(response.getCode(), response.getMessage());
                }

                break;
            case 2302:

                if (HaynesService.isHaynesEnabled(context)) {
                    // The loader starts with an empty date and the last serial; a received date
                    // below replaces both.
                    regDateLoader = new VoltLicenceService(this);
                    regDateLoader.setSerialAndDate("", lastSerialNo);
                }

                // A null or failed result only shows a toast; the chain still continues at the
                // check below.
                if (result == null) {
                    LoadingDialogUtil.dismissAll(this);
                    ToastUtils.show(this, R.string.connector_getactivatetime_failure);
                } else {

                    ProductsRegDateResult response2 = (ProductsRegDateResult) result;
                    int code = response2.getCode();
                    if (isSuccessCode(code)) {
                        List<ProductRegDateDTO> getRegDateList = response2.getProductsRegDateDTOs();
                        // Only the first entry is used; its date is saved in ConfigManager and
                        // passed to the loader.
                        if (getRegDateList.size() > 0) {
                            ProductRegDateDTO regDateDTO = getRegDateList.get(0);
                            ConfigManager.getInstance().saveRegDate(regDateDTO.getSerialNo(), regDateDTO.getRegDate());
                            if (regDateLoader != null) {
                                regDateLoader.setSerialAndDate(regDateDTO.getRegDate(), regDateDTO.getSerialNo());
                            }
                        } else {
                            LoadingDialogUtil.dismissAll(this);
                        }
                    } else {
                        ToastUtils.show(this, R.string.connector_getactivatetime_failure);
                        // 关闭loading
                        LoadingDialogUtil.dismissAll(this);
                    }
                }

                // With a loader the status check runs next and the dialog stays open; otherwise
                // the finish screen opens directly.
                if (regDateLoader != null) {
                    startBlockingRequest(2303);
                } else {
                    LoadingDialogUtil.dismissAll(this);
                    gotoRegisterFinish();
                    finish();
                }

                break;
            case 2303:

                // The status result is not inspected; any outcome leads to the finish screen.
                LoadingDialogUtil.dismissAll(this);
                
                gotoRegisterFinish();
                break;
            case 2304:
                if (result != null) {
                    String code = JsonHelper.getJsonString((String) result, "code");
                    Logger.debug(ActivateJointActivity.class.getSimpleName(), "register_mas_diagnosis_equipment code=", code);
                    // Codes "200", "201", "303" and "305" count as success; a null result, a
                    // missing code, or any other code stores the details through
                    // saveUnregisteredInfo.
                    boolean successed = !StringUtils2.isEmpty(code)
                            && (code.equals("200") || code.equals("201") || code.equals("303") || code.equals("305"));
                    if (successed) {
                        return;
                    }
                }
                MasAction.getInstance(context).saveUnregisteredInfo(lastSerialNo, userName, email, phone, country);
                break;
        }

    }

    @Override
    public void onFailure(int tag, int errorCode, Object error) {
        // A failed activation only closes the dialog so the user stays here; failures after
        // activation still open the finish screen, and a failed report stores the details.
        super.onFailure(tag, errorCode, error);
        switch (tag) {
            case 2301:
                LoadingDialogUtil.dismissAll(this);
                break;
            case 2302:
            case 2303:
                LoadingDialogUtil.dismissAll(this);
                gotoRegisterFinish();
                break;
            case 2304:
                MasAction.getInstance(context).saveUnregisteredInfo(lastSerialNo, userName, email, phone, country);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activate:

                // The fields are read directly instead of using the valid flags; the checks run in
                // order: empty serial, empty code, then the serial's length, format and kind. Code
                // length is not checked here, so a wrong code is left to the server (655).
                serialNo = serialEdit.getText().toString();
                verifyCode = verifyEdit.getText().toString();
                // 检查序列号是否为空
                if (TextUtils.isEmpty(serialNo)) {

                    ToastUtils.showToast(this, R.string.connector_fill_in_serialno);
                    return;
                }

                // 检查验证码是否为空
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showToast(this, R.string.connector_fill_in_vercode);
                    return;
                }

                if (serialNo.length() != 12 || !StringUtils2.isValidFormat(serialNo) || (!AppUtils.isCarSerialNo(serialNo, context) && !AppUtils.isHeavydutySerialNo(serialNo, context) && !AppUtils.isCarAndHeavydutySerialNo(serialNo, context))) {
                    ToastUtils.showToast(this, R.string.connector_serialno_wrong);
                    return;
                }

                // 开启激活窗口

                LoadingDialogUtil.showSilently(this);
                // 先判断是不是已经登录的用,如果尝试登录成功的话就可以调用激活绑定
                String loginState = userConfig.getString("login_state", "0");
                if (loginState != null && loginState.equals("1")) {
                    startBlockingRequest(2301);
                } else {
                    ToastUtils.showToast(this, R.string.login_tip);
                    LoadingDialogUtil.dismissAll(this);
                }

                break;

        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, short or wrong input gets an error; on losing focus, only an empty
        // field is flagged.
        switch (v.getId()) {
            case R.id.edit_serianumber:
                lastSerialNo = serialEdit.getText().toString();
                if (hasFocus) {
                    if (lastSerialNo.length() < 12) {
                        serialEdit.setError(getString(R.string.connector_serial_tips));
                    } else if (serialNo.length() == 12 && StringUtils2.isValidFormat(serialNo)
                            && (AppUtils.isCarSerialNo(serialNo, context)
                            || AppUtils.isHeavydutySerialNo(serialNo, context)
                            || AppUtils.isCarAndHeavydutySerialNo(serialNo, context))) {

                    } else {
                        serialEdit.setError(getString(R.string.connector_serialno_wrong));
                    }
                } else {
                    if (lastSerialNo.length() == 0) {
                        serialEdit.setError(getString(R.string.register_input_null));
                    }
                }

                break;

            case R.id.edit_verify_dcode:
                verifyCode = verifyEdit.getText().toString();
                if (hasFocus) {
                    // While focused, a code of at least verifyCodeLength characters shows no
                    // error; a shorter one shows the hint.
                    if (verifyCode.length() >= verifyCodeLength) {

                    } else {
                        verifyEdit.setError(verifyCodeHint);
                    }
                } else {
                    if (verifyCode.length() == 0) {
                        verifyEdit.setError(getString(R.string.register_input_null));
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: when the screen was opened from registration it first
        // broadcasts that there is no connector, then closes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fromRegister) {
                Intent intent = new Intent("broadcast_no_connector");
                context.sendBroadcast(intent);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void readIntentExtras() {
        // With no extras the user fields stay null; missing keys default to "".
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            fromRegister = bundle.getBoolean("FromRegister", false);
            userName = bundle.getString("UserName", "");
            password = bundle.getString("PassWord", "");
            phone = bundle.getString("phone", "");
            email = bundle.getString("email", "");
            country = bundle.getString("country", "");
        }

        activateService = new DeviceBindApi(this);

        userConfig = PreferenceStore.getInstance(context);

        // This always overwrites the "86X" default, even when the preference is empty.
        vendorCode = userConfig.getString("venderCode");
    }

    /**
     * Checks run in order car, heavy-duty, combined, so a serial that matches car is stored as
     * car. Example: a car serial fills "carSerialNo", clears "heavydutySerialNo" only if it held a
     * combined serial, and always clears "carAndHeavydutySerialNo". A combined serial is written
     * to all three keys, and a serial of no known kind changes nothing.
     */
    public static void storeSerialByKind(PreferenceStore userConfig, String serialNo, Context context) {
        if (AppUtils.isCarSerialNo(serialNo, context)) {
            userConfig.putString("carSerialNo", serialNo);
            String desSerial = userConfig.getString("heavydutySerialNo");
            if (AppUtils.isCarAndHeavydutySerialNo(desSerial, context)) {
                userConfig.putString("heavydutySerialNo", "");
            }
            userConfig.putString("carAndHeavydutySerialNo", "");
        } else if (AppUtils.isHeavydutySerialNo(serialNo, context)) {
            userConfig.putString("heavydutySerialNo", serialNo);
            String desSerail = userConfig.getString("carSerialNo");
            if (AppUtils.isCarAndHeavydutySerialNo(desSerail, context)) {
                userConfig.putString("carSerialNo", "");
            }
            userConfig.putString("carAndHeavydutySerialNo", "");
        } else if (AppUtils.isCarAndHeavydutySerialNo(serialNo, context)) {
            userConfig.putString("carAndHeavydutySerialNo", serialNo);
            userConfig.putString("carSerialNo", serialNo);
            userConfig.putString("heavydutySerialNo", serialNo);
        }
    }
}
