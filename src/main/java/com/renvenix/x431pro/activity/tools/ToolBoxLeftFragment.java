/*
 * Builds the left-hand menu of a tool box screen. Its buttons are shown, hidden and acted on
 * according to a tool type string read from the fragment's arguments. initViews turns that string
 * into one boolean flag, and onClick branches on the flags to open a right-hand pane, a PDF
 * manual, a video or help page, a demo app, a coverage page or a firmware check. For the tsgun
 * type, checkFirmware either starts a download through updateManager or opens the firmware update
 * screen. The listener methods onSuccess and onFailure call checkFirmware again, and a finished
 * install posts a handler message that repeats the check. A broadcast receiver, registered in
 * onActivityCreated and removed in onDestroy, starts a download when the serial number arrives.
 */
package com.renvenix.x431pro.activity.tools;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.help.fragment.OnlineHelpUrlFragment;
import com.renvenix.x431pro.activity.help.fragment.TrainingVideosFragment;
import com.renvenix.x431pro.activity.help.fragment.VehicleCoverageFragment;
import com.renvenix.x431pro.activity.setting.Xprog3OperationInfoFragment;
import com.renvenix.x431pro.activity.tpms.SytevexFirmwareUpdateActivity;
import com.renvenix.x431pro.widget.button.IconButton;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.ethernet.SettingsManager;
import app.util4.LocationSettings;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.diagnose.ObservableDataHelper;
import app.tpms.TpmsDiagnoseManager;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.home.DualPaneActivity;
import e.h.x.a.help.HelpConstants;
import app.pdf.view.PdfManuals;
import sytevex.callback.ResultListener;
import app.tpms.download.TpmsSoftDownloader;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.util5.AppUtils;
import app.util5.LocationHelper;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.MessageDialog;

import java.util.List;

/**
 * Serves as the click listener for all seven menu buttons and as the ResultListener that is handed
 * to the downloader it creates.
 */
public class ToolBoxLeftFragment extends BaseFragment implements View.OnClickListener, ResultListener {
    /**
     * Set to true from onSaveInstanceState until the next onResume; replaceFragment reads it so
     * that it never pops the back stack after state is saved, which FragmentManager rejects with
     * an IllegalStateException.
     */
    public boolean stateSaved;
    public IconButton btnDetect;
    public IconButton btnManual;
    public IconButton btnVideo;
    public IconButton btnHelp;
    public IconButton btnDemo;
    public IconButton btnVehicleCoverage;
    public IconButton btnFirmfix;
    /**
     * initViews sets at most one of these type flags, and none for an unknown type;
     * getFragmentTitle and onClick test them in a fixed order, so the first flag that is set
     * decides the branch.
     */
    public boolean analyzeBattery;
    public boolean endoscope;
    public boolean oscilloscope1;
    public boolean oscilloscope2;
    public boolean xprog3;
    public boolean sensorSimulator;
    public boolean tsgun;
    public boolean scopebox2;
    public boolean multimeter2;
    /**
     * Holds the raw "toolboxtype" argument, which is passed on unchanged to the right-hand pane.
     */
    public String toolBoxType;
    /**
     * Read from the "serialNo" preference; it is the key used for the stored download version and
     * the firmware bin path.
     */
    public String serialNo;
    /**
     * Read from the "SyteVexSerialNo" preference; while it is empty, checkFirmware starts a device
     * connection instead of checking versions.
     */
    public String syteVexSerialNo;
    /**
     * Created in onActivityCreated with this fragment passed as its listener, so its results reach
     * onSuccess, onFailure and onComplete.
     */
    public TpmsSoftDownloader updateManager;
    /**
     * showGpsDialog keeps at most one of these open by dismissing the previous dialog before it
     * builds a new one.
     */
    public MessageDialog gpsDialog;

    public ToolBoxLeftFragment() {

    }

    @Override
    public String getFragmentTitle() {
        // Example: a toolboxtype of "tsgun" sets only tsgun, so the tsgun title is returned; an
        // unknown or missing type leaves every flag false and gives an empty title.
        if (analyzeBattery) {
            return getString(R.string.title_analyze_battery);
        } else if (endoscope) {
            return getString(R.string.tool_item_name_endoscope);
        } else if (oscilloscope1) {
            return getString(R.string.oscilloscope_name2);
        } else if (oscilloscope2) {
            return getString(R.string.oscilloscope_name3);
        } else if (xprog3) {
            return getString(R.string.xprog3_us);
        } else if (sensorSimulator) {
            return getString(R.string.sensor_name2);
        } else if (tsgun) {
            return getString(R.string.tsgun);
        }else if(scopebox2){
            return getString(R.string.oscilloscope_scopebox_2);
        }else if(multimeter2){
            return getString(R.string.hv_multimeter);
        }else {
            return "";
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and every button routes to
        // onClick, which dispatches on the view id.
        View view = inflater.inflate(R.layout.toolbox_left_layout, container, false);
        btnDetect = (IconButton) view.findViewById(R.id.btn_detect);
        btnManual = (IconButton) view.findViewById(R.id.btn_manual);
        btnVideo = (IconButton) view.findViewById(R.id.btn_vedio);
        btnHelp = (IconButton) view.findViewById(R.id.btn_help);
        btnDemo = (IconButton) view.findViewById(R.id.btn_demo);
        btnVehicleCoverage = (IconButton) view.findViewById(R.id.btn_vehicle_coverage);
        btnFirmfix = (IconButton) view.findViewById(R.id.btn_firmfix);
        btnDetect.setOnClickListener(this);
        btnManual.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnDemo.setOnClickListener(this);
        btnVehicleCoverage.setOnClickListener(this);
        btnFirmfix.setOnClickListener(this);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void replaceFragment(String className, int requestCode) {
        // The new fragment always starts with an empty Bundle, and the three-argument override
        // below does not forward the request code.
        replaceFragment(className, new Bundle(), requestCode);
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);

        // The downloader must exist before the receiver is registered, because the receiver calls
        // updateManager.downloadSoftware as soon as its action arrives.
        updateManager = new TpmsSoftDownloader(mContext, this);
        initViews();
        registerSerialReceiver();
    }

    public BroadcastReceiver serialNoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the serial broadcast, the stored serial is read again before the download starts,
            // so the download sees the current value rather than an older field value.
            if (intent.getAction().equals("GetSytevexSerialNoToolBox")) {
                syteVexSerialNo = PreferenceStore.getInstance(mContext).getString("SyteVexSerialNo");
                updateManager.downloadSoftware();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void replaceFragment(String className, Bundle args, int requestCode) {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every entry, so the new
        // fragment replaces whatever was stacked instead of being added on top of it.
        if (getFragmentManager().getBackStackEntryCount() > 0 && !stateSaved) {
            getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The base version is called with false in place of the request code.
        super.replaceFragment(className, args, false);
    }

    @Override
    public void onClick(View v) {
        // A click that isFastDoubleClick reports as a quick repeat, with 300 passed as the window,
        // is dropped before any button state changes.
        if (NetworkUtils.isFastDoubleClick(300)) {//fast double click
            return;
        }
        Class<?> clazz;
        switch (v.getId()) {
            case R.id.btn_detect:
                // Every case except demo first clears all highlights and then activates its own
                // button, so exactly one menu button appears selected.
                deactivateButtons();
                btnDetect.setActivated(true);
                Bundle bundle = new Bundle();
                bundle.putString("toolboxtype", toolBoxType);
                replaceFragment(ToolBoxRightFragment.class.getName(), bundle,1);
                break;
            case R.id.btn_manual:
                deactivateButtons();
                btnManual.setActivated(true);

                // Each type opens its own PDF manual, given by a file prefix, a display name and a
                // request code, and records the action; xprog3 opens an operation info fragment
                // instead. An unknown type only highlights the button.
                if (analyzeBattery) {
                    showManual("bst360_user_manual_", getString(R.string.bst360_user_manual), 64);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordUser(mContext), "360电瓶夹");

                } else if (endoscope) {
                    showManual(HelpConstants.vedioscopeManualPrefix, getString(R.string.tool_item_name_endoscope), 62);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordUser(mContext), "vedioscope Manual");
                } else if (oscilloscope1) {
                    showManual("o2_1_user_manual_", getString(R.string.help_o2_1_user_manual), 62);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordUser(mContext), "O2-1 User Manual");
                } else if (oscilloscope2) {
                    showManual(HelpConstants.o2UserManualPrefix, getString(R.string.oscilloscope_name3), 62);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordUser(mContext), "O2-2 User Manual");

                } else if (xprog3) {
                    replaceFragment(Xprog3OperationInfoFragment.class.getName(), 1);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordUser(mContext), "X-431 PROG 3 Operation Info");
                }else if(sensorSimulator){
                    showManual("s2_2_user_manual_", getString(R.string.help_s2_2_user_manual), 63);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordUser(mContext), "S2-2 User Manual");
                }else if(tsgun){
                    String language = LocaleUtils.getLanguage();
                    String country  = LocaleUtils.getCountry();

                    // Example: with language "zh" and country "CN" the prefix becomes the guide
                    // prefix plus "cn_"; with "en" and "US" it becomes the prefix plus "en_".
                    if (language.equals("zh") && "CN".equalsIgnoreCase(country))
                        language = "cn";

                    String path = HelpConstants.tsgunOperateGuidePrefix;
                    path += language+"_";

                    // When no PDF matches the language-specific prefix, the search falls back to
                    // the bare guide prefix.
                    if(TextUtils.isEmpty(PdfManuals.findPdfFile(getActivity(), path))){
                        path = HelpConstants.tsgunOperateGuidePrefix;
                    }
                    showManual(path, getString(R.string.help_user_manual), 84);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordUser(mContext), "Tsgun Operate Guide");
                }else if(scopebox2 || multimeter2){
                    showManual("scopebox_2_user_manual_", getString(R.string.help_scope_2_user_manual), 85);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordUser(mContext), " Scopebox User Manual-2 User Manual");
                }
                break;
            case R.id.btn_vedio:
                deactivateButtons();
                btnVideo.setActivated(true);

                String url;
                // Each known type reads its video link from a config key, with a built-in default
                // if the key is absent. Unknown types get an empty link and, when
                // needsPermissionCheck is true, a permission check with code 1.
                if (oscilloscope1) {
                    url = NetworkUtils.getConfigValue(mContext, "O2_1_Videos", "https://videos.example/o2-1");
                } else if (oscilloscope2) {
                    url = NetworkUtils.getConfigValue(mContext, "O2_2_Videos", "https://videos.example/user/channel");
                } else if(endoscope){
                    url = NetworkUtils.getConfigValue(mContext, "vedioscope_Videos", "https://videos.example/vedioscope");
                } else if (analyzeBattery) {
                    url = NetworkUtils.getConfigValue(mContext, "BST360_Videos", "https://videos.example/user/channel");
                } else if (xprog3) {
                    url = NetworkUtils.getConfigValue(mContext, "Xprog3_Videos", "https://videos.example/user/channel");
                } else if(tsgun){
                    url = NetworkUtils.getConfigValue(mContext, "Tpms_Videos", "https://videos.example/user/channel");
                } else if(sensorSimulator){
                    url = NetworkUtils.getConfigValue(mContext, "S2_2_Videos", "https://videos.example/user/channel");
                } else {
                    url = "";
                    if (AppUtils.needsPermissionCheck(mContext)) {
                        PermissionChecker.checkPermission(ToolBoxLeftFragment.this.mContext, 1);
                    }
                }
                // The link goes through a static field because the target fragment is created by
                // class name with an empty Bundle; the field keeps its value until the next video
                // click.
                TrainingVideosFragment.customUrl = url;
                clazz = TrainingVideosFragment.class;
                replaceFragment(clazz.getName(),1);
                break;
            case R.id.btn_help:
                deactivateButtons();
                btnHelp.setActivated(true);
                // analyzeBattery and xprog3 return with the button highlighted and nothing opened,
                // and other types without a help page break out the same way. Only the two
                // oscilloscope types reach OnlineHelpUrlFragment.
                if (analyzeBattery) {
                    return;
                } else if (oscilloscope1) {
                    TrainingVideosFragment.customUrl = "http://docs.example/static/osc/help.html?lanid=1002&size=3";
                    String url21 = NetworkUtils.getConfigValue(mContext, "O2_1_HELP", "http://docs.example/static/osc/help.html?");
                    StringBuffer sb21 = new StringBuffer(url21);
                    // Example: a base link ending in "?" and language id 1002 give
                    // "...?lanid=1002&size=3".
                    sb21.append("lanid=").append(DeviceModelUtils.getLanguageId()).append("&size=3");
                    OnlineHelpUrlFragment.customUrl = sb21.toString();
                } else if (oscilloscope2) {
                    String url2 = NetworkUtils.getConfigValue(mContext, "O2_2_help", "http://docs.example/static/osc/help_v2.html?");
                    StringBuffer sb2 = new StringBuffer(url2);
                    sb2.append("lanid=").append(DeviceModelUtils.getLanguageId()).append("&size=3");
                    Logger.log("yhx", new Object[]{"o2-2.url=" + sb2.toString()});
                    OnlineHelpUrlFragment.customUrl = sb2.toString();
                } else if (xprog3) {
                    return;
                } else {
                    break;
                }
                clazz = OnlineHelpUrlFragment.class;
                replaceFragment(clazz.getName(), 1);
                break;
            case R.id.btn_demo:
                // Only oscilloscope2 does anything here: it launches an external activity by
                // explicit package and class name, passing Mode "Demo" and isHelp false. The demo
                // case also leaves the button highlights unchanged.
                if (analyzeBattery) {
                } else if (oscilloscope1) {
                } else if (oscilloscope2) {
                    Intent intent2 = new Intent();
                    intent2.setClassName("com.renvenix.scope", "com.owon.vds.launch.MainActivity");
                    intent2.putExtra("Mode", "Demo");
                    intent2.putExtra("isHelp", false);
                    startActivity(intent2);
                } else if (xprog3) {
                } else if(sensorSimulator){

                }
                break;
            case R.id.btn_vehicle_coverage:
                deactivateButtons();
                btnVehicleCoverage.setActivated(true);
                // Coverage is handled only for tsgun. Without a network connection it shows a
                // toast and stops; otherwise it sets the static link and opens the coverage
                // fragment.
                if(tsgun){
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        ToastUtils.showTextRes(mContext, R.string.network);
                        return;
                    }
                    VehicleCoverageFragment.customUrl = AppUtils.getVehicleCoverageUrl(mContext);
                    clazz = VehicleCoverageFragment.class;
                    replaceFragment(clazz.getName(), 1);
                }
                break;
            case R.id.btn_firmfix:
                deactivateButtons();
                btnFirmfix.setActivated(true);
                // The checks run in order: a serial from AppUtils must be present, then GPS must
                // be enabled; only then are both serials read from preferences and a check run
                // that may both open the update screen and download.
                if (tsgun){
                    if (TextUtils.isEmpty(AppUtils.getSerialNo(mContext))) {
                        ToastUtils.showNotice(mContext, R.string.sos_serial_empty);
                    } else if (LocationHelper.isGpsProviderDisabled(mContext)) {
                        showGpsDialog();
                    } else {
                        serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
                        syteVexSerialNo = PreferenceStore.getInstance(mContext).getString("SyteVexSerialNo");
                        checkFirmware(true, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The receiver is registered against the host activity, so it must be unregistered through the
     * activity as well, which onDestroy does.
     */
    public final void registerSerialReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetSytevexSerialNoToolBox");
        getActivity().registerReceiver(serialNoReceiver, filter);
    }

    /**
     * The host activity must be a DualPaneActivity; the cast throws ClassCastException for any
     * other host.
     */
    public void showManual(String manualName, String manualNameEn, int requestCode) {
        PdfManuals.openPdfInFragment((DualPaneActivity) getActivity(),manualName,manualNameEn,requestCode);
    }

    public final void initViews() {
        // All flags are cleared and every button is made visible first, so the result depends only
        // on the current type string.
        deactivateButtons();
        btnDetect.setActivated(true);
        analyzeBattery = false;
        sensorSimulator = false;
        endoscope = false;
        scopebox2 = false;
        multimeter2 = false;
        oscilloscope1 = false;
        oscilloscope2 = false;
        xprog3 = false;
        tsgun = false;
        showAllButtons();
        // If the argument is missing, toolBoxType is null; every equals test then fails and the
        // unknown branch returns with all seven buttons visible.
        toolBoxType = getBundle().getString("toolboxtype");
        Logger.log("yhx", new Object[]{"ToolBoxLeftFragment.initViews enter."});
        // The vedioScope, xprog3, SensorSimulator and multimeter_2chanel types hide help and demo,
        // o1-2scopebox hides only demo, and o2-2scopebox keeps both.
        if ("analyzeBattery".equals(toolBoxType)) {
            analyzeBattery = true;
            btnDemo.setVisibility(View.GONE);
            btnHelp.setVisibility(View.GONE);
        } else if ("vedioScope".equals(toolBoxType)) {
            endoscope = true;
            btnHelp.setVisibility(View.GONE);
            btnDemo.setVisibility(View.GONE);
        } else if ("o1-2scopebox".equals(toolBoxType)) {
            oscilloscope1 = true;
            btnDemo.setVisibility(View.GONE);
        } else if ("o2-2scopebox".equals(toolBoxType)) {
            oscilloscope2 = true;
        } else if ("xprog3".equals(toolBoxType)) {
            xprog3 = true;
            btnHelp.setVisibility(View.GONE);
            btnDemo.setVisibility(View.GONE);
        } else if("SensorSimulator".equals(toolBoxType)){
            sensorSimulator = true;
            btnHelp.setVisibility(View.GONE);
            btnDemo.setVisibility(View.GONE);
        } else if("tsgun".equals(toolBoxType)){
            // Returning here skips the shared step below, so tsgun is the only known type that
            // keeps the coverage and firmware buttons visible.
            tsgun = true;
            btnHelp.setVisibility(View.GONE);
            btnDemo.setVisibility(View.GONE);
            // the TPMS gun keeps its vehicle coverage and firmware buttons
            return;
        } else if("scopebox_2chanel".equals(toolBoxType)){
            scopebox2 = true;
            btnHelp.setVisibility(View.GONE);
            btnDemo.setVisibility(View.GONE);
            btnVehicleCoverage.setVisibility(View.GONE);
            btnFirmfix.setVisibility(View.GONE);
        } else if("multimeter_2chanel".equals(toolBoxType)){
            multimeter2 = true;
            btnHelp.setVisibility(View.GONE);
            btnDemo.setVisibility(View.GONE);
        } else {
            return;
        }

        // Every known type except tsgun reaches this step and loses the two tsgun-only buttons.
        btnVehicleCoverage.setVisibility(View.GONE);
        btnFirmfix.setVisibility(View.GONE);
    }

    public final void showAllButtons() {
        btnDetect.setVisibility(View.VISIBLE);
        btnManual.setVisibility(View.VISIBLE);
        btnVideo.setVisibility(View.VISIBLE);
        btnHelp.setVisibility(View.VISIBLE);
        btnDemo.setVisibility(View.VISIBLE);
        btnVehicleCoverage.setVisibility(View.VISIBLE);
        btnFirmfix.setVisibility(View.VISIBLE);
    }

    public final void deactivateButtons() {
        btnDetect.setActivated(false);
        btnManual.setActivated(false);
        btnVideo.setActivated(false);
        btnHelp.setActivated(false);
        btnDemo.setActivated(false);
        btnVehicleCoverage.setActivated(false);
        btnFirmfix.setActivated(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serialNoReceiver != null) {
            // The receiver is registered on the activity in registerSerialReceiver, so it is
            // removed from the same activity here.
            getActivity().unregisterReceiver(serialNoReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void showGpsDialog() {
        // The old dialog is dismissed before a new one is built, so repeated GPS prompts never
        // stack.
        if(gpsDialog != null) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }
        gpsDialog = new MessageDialog(mContext,
                mContext.getString(com.renvenix.location.R.string.gps_title),
                mContext.getString(com.renvenix.location.R.string.open_gps), true);
        gpsDialog.showButton1(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm button only opens the system location settings; the firmware check
                // does not rerun afterwards until the user clicks the button again.
                LocationSettings.openLocationSettings(mContext);
            }
        });
        gpsDialog.show();
    }

    @Override
    public void onSuccess(Object data) {
        // Null data and any type other than LatestPublicSoftsResponse are ignored.
        if(data == null){
            return;
        }
        if(data instanceof LatestPublicSoftsResponse){
            // The scan looks for an item with package id "X431_GUN_FIRMWARE", marks it as type 2
            // and records the version last downloaded for serialNo.
            List<PadSoftItem> padSoftLists = ((LatestPublicSoftsResponse) data).getX431PadZenlaNo();
            if(padSoftLists != null && padSoftLists.size() > 0){
                for (PadSoftItem bean : padSoftLists) {
                    Logger.info("ykw", "公共软件："+bean.toString());
                    if(bean.getSoftPackageID().equals("X431_GUN_FIRMWARE")){
                        bean.setType(2);

                        if(updateManager == null){
                            continue;
                        }
                        String maxOldVersion = updateManager.readDownloadVersion(serialNo);//历史最大(低)版本
                        Logger.debug("ykw", "downlaod maxOldVersion:" + maxOldVersion + ",version:"+bean.getVersionNo()
                                + ",StringUtils.compareVersion(bean.getVersionNo(), maxOldVersion):"+StringUtils2.compareVersion(bean.getVersionNo(), maxOldVersion));
                        bean.setMaxOldVersion(maxOldVersion);
                        // Example: if isNewerVersion reports server version "1.03" as newer than
                        // stored "1.02", the download starts with the upgrade callback and the
                        // method returns; otherwise the scan continues.
                        if(!StringUtils2.isNewerVersion(bean.getVersionNo(), maxOldVersion)){
                            continue;
                        }

                        updateManager.startDownload(mContext, syteVexSerialNo, bean.getSoftPackageID(), bean.getSoftName(), bean.getVersionNo(),
                                true, createUpdateCallback(), true);
                        return;
                    }
                }
            }

            // This step is reached when the list is empty, no matching item is newer, or
            // updateManager is null; the check then opens the update screen only if a stored
            // download is newer than the device.
            checkFirmware(false, false);
        }
    }

    @Override
    public void onFailure(int error, String msg) {
        // When a device serial is known, an already downloaded package can still be offered even
        // though the request failed.
        if(!StringUtils2.isEmpty(syteVexSerialNo)){
            checkFirmware(false, false);
        }
        //错误码-1：未登录
        if (error == -1 && updateManager != null && TextUtils.isEmpty(updateManager.readDownloadVersion(serialNo))){
            ToastUtils.showText(mContext, mContext.getString(R.string.login_tip));
            PermissionChecker.handleLoginRequired(mContext);
        }

        // The raw message is shown as a toast unless it contains "Exception", the device is
        // offline, or canShowToast returns false.
        if(msg.contains("Exception")){
            return;
        }

        if((!NetworkUtils.isNetworkConnected(mContext)) || !PermissionChecker.canShowToast(mContext)){
            return;
        }

        ToastUtils.showText(mContext, msg);
    }

    @Override
    public void onComplete() {

    }

    /**
     * needOpen forces the update screen to open, and needDownload allows a download when nothing
     * is stored. The button path passes true for both; the listener retries pass false for both.
     */
    public final void checkFirmware(boolean needOpen, boolean needDownload){
        if(StringUtils2.isEmpty(syteVexSerialNo)){
            // Without a device serial, nothing can be compared, so a connection is started and the
            // check ends here.
            TpmsDiagnoseManager.getInstance(mContext).startSyteVexConnect(mContext);
            return;
        }
        String downloadVersion = updateManager.readDownloadVersion(serialNo);
        String devVersion = SettingsManager.getInstance(PathUtils.getRootPath()).getVersion(syteVexSerialNo);
        // A device version of "PCATEST" in any letter case is treated as empty.
        if(devVersion.equalsIgnoreCase("PCATEST")){
            devVersion = "";
        }
        String binPath = TpmsDiagnoseManager.getInstance(mContext).getDownloadBinPath(serialNo);

        // The offline toast does not stop the call that follows: downloadSoftware still runs when
        // nothing has been downloaded.
        if (StringUtils2.isEmpty(downloadVersion) && needDownload) {
            if (!NetworkUtils.isNetworkConnected(mContext)){
                ToastUtils.showTextRes(mContext, R.string.network);
            }
            updateManager.downloadSoftware();
        } else if (TpmsDiagnoseManager.getInstance(mContext).isVersionNewer(downloadVersion, devVersion) || needOpen) {
            Intent intent = new Intent();
            intent.setClass(mContext, SytevexFirmwareUpdateActivity.class);
            intent.putExtra("DownloadBin_Ver", downloadVersion);
            intent.putExtra("DownloadBin_Dev_Ver", devVersion);
            intent.putExtra("DownloadBin_Path", binPath);
            mContext.startActivity(intent);
        }
    }

    public final AbstractUpgradeCallback createUpdateCallback() {
        // Most overrides only defer to the base class. The isAdded checks return early once the
        // fragment is detached, so a late callback does not touch a fragment that is gone.
        return new AbstractUpgradeCallback() {
            @Override
            public void onUpgradeSelected() {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(String serialNo, int errorCode) {
                super.onDownloadFinished(serialNo, errorCode);
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onInstallStart(String serialNo) {
                super.onInstallStart(serialNo);
            }

            @Override
            public void onInstallProgress(String serialNo, int error) {
                super.onInstallProgress(serialNo, error);
            }

            @Override
            public void onDownloadStart(String serialNo) {
                super.onDownloadStart(serialNo);
            }

            @Override
            public void onDownloadProgress(String serialNo, int error) {
                super.onDownloadProgress(serialNo, error);
            }

            @Override
            public void onInstallFinished(String serialNo, int progress) {
                if (!isAdded()) {
                    return;
                }
                // An install finish whose progress value is 0 posts message 0x114, which repeats
                // the firmware check.
                if (progress == 0) {
                    handler.sendEmptyMessage(0x114);
                }
            }
        };
    }

    /**
     * This Handler has no Looper argument, so it runs on the looper of the thread that constructs
     * the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x114:
                    // Before repeating the check, GPS must be enabled, the same guard the firmware
                    // button uses; message codes other than 0x114 are ignored.
                    if(LocationHelper.isGpsProviderDisabled(mContext)){
                        showGpsDialog();
                        return;
                    }
                    checkFirmware(true, true);
                    break;
            }
        };
    };

}
