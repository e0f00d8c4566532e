/*
 * Identifies the vehicle and its diagnostic software package before diagnosis starts, then
 * installs that package if needed and launches diagnosis. Start-up reads VIN, plate, connect mode
 * and package ID from DiagnoseFlow's diagnose params. Identification then goes through a VIN
 * lookup, work-order data or an auto-search scan, and every path ends in chooseSoftware. That
 * method picks one package or asks for a choice among comma-separated IDs, and then calls
 * startDiagnose or downloadSoft. Download and install callbacks post messages to the handler,
 * which updates the log and status. When connectMode is "1", each stage is also reported through
 * sendDiagStatus, and fatal cases end with finishDiagnoseForResult.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.util2.CommonUtils;
import app.ecu.model.SoftInfo;
import app.ecu.model.VehicleSoftInfo;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.config.PermissionChecker;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseCallback;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.can.host.ResultCallback;
import app.diagnose.drawer.DrawerManager;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.inspection.WorkOrderManager;
import app.diagnose.checkinput.OrderInfo;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.NetworkUtils;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.brandlist.AreaConstants;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.VinSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives connection results, text and identification data as a DiagnoseCallback, and back-key
 * events as a KeyHandler. Both roles are registered on the host activity in onActivityCreated and
 * cleared in onDestroyView.
 */
public class AutoCodeDiagnoseFragment extends BaseFragment implements DiagnoseCallback, KeyHandler {
    public String logTag = "XEE";
    public String vin = "";
    public String plate = "";
    public String carBrand = "";
    public String carModel = "";
    public String year = "";
    /**
     * Holds either one package ID or a comma-separated list of IDs; chooseSoftware splits the list
     * into softIds.
     */
    public String softId = "";
    public ViewPagerAdapter pagerAdapter;
    public ViewPager pager = null;
    /**
     * Set once identification has produced a result. initViews reads it to restore the step-one
     * display when the views are rebuilt.
     */
    public boolean resultReady = false;
    public boolean connected = false;
    /**
     * Passed as the drawable flag of showStep1Result in initViews, so rebuilt views also restore
     * the step-two indicators.
     */
    public boolean diagnoseStarted = false;

    public ImageView connecterImage;
    public ImageView obdImage;
    public ImageView allowImage;
    public ProgressBar step1Progress;
    public ProgressBar step2Progress;

    public TextView step1Text;
    public TextView step2Text;
    public TextView messageTip;
    public View contentView;
    public DialogHelper exitDialog;


    /**
     * Shared by the download and install progress callbacks. A progress message is posted only
     * when the value differs from the last one posted.
     */
    public int lastProgress;
    public MessageDialog dlg;
    /**
     * Filled only when softId contains commas. The X431_SELECT_DIAG_SOFT broadcast indexes into it
     * by the selected position.
     */
    public String[] softIds;
    /**
     * Taken from diagnose params index 2. "1" makes isDeviceConnectMode true, and "2" selects the
     * download-check branch in startDiagnose.
     */
    public String connectMode;
    /**
     * The host activity, cast in onAttach. It receives this fragment as its callback and key
     * handler.
     */
    public DiagnoseController callback = null;
    /**
     * Makes sure the connection-success status is sent only once, even if onFinishWithResult(true)
     * is called several times.
     */
    public boolean connectNotified = false;
    public boolean autoSearchStarted = false;
    /**
     * Parsed in onError. fillCarInfoFromAutoSearch later reads model and year from it for the
     * chosen package.
     */
    public VehicleSoftInfo autoSearchResult;

    /**
     * Registered for two actions in onActivityCreated and unregistered in onDestroyView.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(logTag, new Object[]{" receive action: " + action});
            // A broadcast can arrive after the fragment is detached; ignoring it prevents use of a
            // missing context and views.
            if (!isAdded()) {
                return;
            }
            if (action.equalsIgnoreCase("X431_SELECT_DIAG_SOFT")) {
                // Position -1 ends the diagnosis with result 5. Any other position must lie inside
                // softIds, and out-of-range values or a null softIds array are ignored.
                int position = intent.getIntExtra("select_item", 0);
                if (-1 == position) {
                    DiagnoseFlow.getInstance().finishDiagnoseForResult(5, "");
                } else if (isAdded() && softIds != null && position < softIds.length) {
                    Logger.info(logTag, "收到选择的软件：" + softIds[position]);
                    softId = softIds[position];
                    chooseSoftware();
                }
            } else if (action.equalsIgnoreCase("X431_CANCEL_DIAGNOSE")) {
                Logger.info(logTag, "收到终止诊断的命令");
                // With a device connected, the diagnose view is reset first. If systems are
                // already listed in the status list, the cancel stops here and does not finish the
                // diagnosis.
                if (MainActivity.isDeviceConnected()) {
                    DiagnoseFlow.getInstance().resetDiagnoseView();
                    if (DiagnoseFlow.getInstance().getSystemStatusList().size() != 0) {
                        return;
                    }
                }
                DiagnoseFlow.getInstance().finishDiagnoseForResult(5, "");
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the fragment. Worker callbacks post to it so that views are only touched on that
     * thread. Messages that arrive after detach are dropped.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                switch (msg.what) {
                    // The timeout posted by scheduleTimeout 30 seconds after onFinish. onInfo
                    // removes it, so it only fires when no identification result arrived. In that
                    // case identification continues with an empty VIN and package, and the current
                    // softId or the package resolved from empty input decides the outcome.
                    case 0x2100:
                        if (MainActivity.isDeviceConnected()) {
                            DiagnoseFlow.getInstance().resetDiagnoseView();
                        }
                        onInfo("", "", "");
                        return;
                    case 0x2101:// 下载软件失败
                        // msg.obj is the Integer result code from the download or install
                        // callback. A code of -200 selects the storage-space text and finish
                        // result 10; any other code selects the download tip and result 7.
                        showMessageDialog(-200 == (int) msg.obj ? getString(R.string.txt_less_storage_space) : getString(R.string.soft_download_tip, AreaConstants.getInstance(mContext).getSoftDisplayName(mContext, softId)));
                        messageTip.setTextColor(mContext.getResources().getColor(R.color.red_500));
                        appendMessage("车型软件下载失败", false);
                        if (isDeviceConnectMode()) {
                            DiagnoseFlow.getInstance().finishDiagnoseForResult(-200 == (int) msg.obj ? 10 : 7, "");
                        }
                        return;
                    // Posted by onInstallFinished when the result is 0. Diagnosis starts only
                    // here, after installation.
                    case 0x2102:
                        // 软件安装成功
                        if (isDeviceConnectMode()) {
                            DiagnoseFlow.getInstance().sendDiagStatus(2, 1, "车型软件安装成功", 100, 100);
                        }
                        startDiagnose();
                        appendMessage("车型软件安装成功", false);
                        return;
                    // Only reports that the download finished. Installation proceeds on its own
                    // and reports back through onInstallProgress and onInstallFinished.
                    case 0x2103:
                        // 软件下载成功，开始安装
                        if (isDeviceConnectMode()) {
                            DiagnoseFlow.getInstance().sendDiagStatus(1, 1, "车型软件下载成功", 100, 100);
                        }
                        appendMessage("车型软件下载成功,开始安装", false);
                        return;
                    // msg.obj is the progress percentage, already filtered by lastProgress so only
                    // changed values arrive here.
                    case 0x2104:
                        // 正在下载
                        if (isDeviceConnectMode()) {
                            DiagnoseFlow.getInstance().sendDiagStatus(1, 0, "车型软件下载中", (int) msg.obj, 100);
                        }
                        appendMessage("车型软件下载中 ..." + msg.obj + "%", false);
                        return;
                    case 0x2105:
                        // 正在安装
                        if (isDeviceConnectMode()) {
                            DiagnoseFlow.getInstance().sendDiagStatus(2, 0, "正在安装车型软件", (int) msg.obj, 100);
                        }
                        appendMessage("正在安装车型软件 ..." + msg.obj + "%", false);
                        return;
                }
            }
        }
    };
    public VinSelectDialog vinSelectDialog = null;

    public AutoCodeDiagnoseFragment() {
    }

    public String messageLog = "";

    /**
     * When overWrite is true, the line is appended to messageLog and stays on screen. When it is
     * false, the line is shown after the log but not stored, so the next call replaces it.
     * Example: with log "A\n", calling ("B", false) shows "A\nB\n", and a following ("C", false)
     * shows "A\nC\n".
     */
    public final void appendMessage(String message, boolean overWrite) {
        messageTip.setVisibility(View.VISIBLE);
        if (overWrite) {
            messageLog += (message + "\n");
            messageTip.setText(messageLog);
        } else {
            messageTip.setText(messageLog + message + "\n");
        }
    }

    /**
     * When success and drawable are both true, the step-one arrow is chosen by orientation and
     * multi-window state, the step-two indicators are shown, and the connector image changes.
     * Themed editions resolve these images from theme attributes instead of fixed drawables.
     */
    public void showStep1Result(boolean success, boolean drawable) {
        step1Progress.setVisibility(View.INVISIBLE);
        if (!success) {
            step1Text.setText(R.string.failed);
            step1Text.setTextColor(mContext.getResources().getColor(R.color.red_500));
        } else {
            step1Text.setText(R.string.success);
            if (drawable) {
                boolean themed = GDApplication.isMaxEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro();
                allowImage.setImageResource((!CommonUtils.isLandscape(mContext) && !isMultiWindow) ? themed ? AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_allow_normal_v) : R.drawable.vin_scan_allow_normal_v : themed ? AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_allow_normal_h) : R.drawable.vin_scan_allow_normal_h);
                step2Progress.setVisibility(View.VISIBLE);
                step2Text.setVisibility(View.VISIBLE);
                connecterImage.setImageResource(themed ? AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_connect_vin) : R.drawable.vin_scan_step1_normal);
            }
        }
    }

    /**
     * Null or empty IDs are skipped, and the rest are uppercased before the model lookup. Any open
     * dialog is dismissed so only one is shown. The dialog cannot be cancelled, so it closes only
     * through the listener.
     */
    public void showVinSelectDialog(String[] ids, AdapterView.OnItemClickListener listener) {
        if (ids == null) {
            return;
        }
        List<CarModel> cars = new ArrayList<>();
        for (String id : ids) {
            if (!CommonUtils.isNullOrEmpty(id)) {
                id = id.toUpperCase();
                CarModel car = AreaConstants.getInstance(mContext).getCarModel(id);
                cars.add(car);
            }
        }
        if (vinSelectDialog != null)
            vinSelectDialog.dismiss();
        vinSelectDialog = new VinSelectDialog(mContext, cars, listener);
        vinSelectDialog.setCancelable(false);
        vinSelectDialog.show();
    }

    @Override
    public void onText(String message) {
        appendMessage(message, false);
    }

    /**
     * Starts the 30-second identification timeout that onInfo cancels.
     */
    @Override
    public void onFinish() {
        scheduleTimeout();
    }


    /**
     * Failure marks the connection as lost and ends with result 4. On success, the connect-mode
     * status is sent once. If auto search has not started, a "starting diagnosis" status follows
     * after one second, guarded by isAdded. Step two is marked as successful only when a package
     * ID is already known.
     */
    @Override
    public void onFinishWithResult(boolean success) {
        Logger.info(logTag, "蓝牙连接返回:" + success);
        if (getActivity() != null && isAdded()) {
            if (!success) {
                connected = false;
                appendMessage("设备连接失败", false);
                showStep2Result(success);
                DiagnoseFlow.getInstance().finishDiagnoseForResult(4, "");
            } else {
                if (!connectNotified && isDeviceConnectMode()) {
                    DiagnoseFlow.getInstance().sendDiagStatus(0, 1, "设备连接成功");
                    connectNotified = true;
                    if (!autoSearchStarted) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded())
                                    DiagnoseFlow.getInstance().sendDiagStatus(5, 0, "启动诊断，请稍等");
                            }
                        }, 1000);
                    }
                }
                if (!CommonUtils.isNullOrEmpty(softId)) {
                    connected = true;
                    appendMessage("设备连接成功,开始启动诊断...", false);
                    showStep2Result(success);
                }
            }

        }
    }

    @Override
    public void onExit() {

    }

    /**
     * Treats the result text as auto-search output. It parses the text, publishes the VIN, and
     * passes the VIN and the found soft IDs on to onInfo.
     */
    @Override
    public void onError(String result) {
        autoSearchResult = CommonUtils.parseAutoSearchResult(result, AppUtils.getSearchContext(mContext));
        DiagnoseConstants.VIN_CODE = autoSearchResult.getVin();
        onInfo(autoSearchResult.getVin(), "", autoSearchResult.getSoftIds());
    }

    @Override
    public void onInfo(String vin, String plate, String autoSoft) {
        Logger.info("autocode", "getVinByAutoSearch vin:" + vin + " softid:" + autoSoft);
        if (getActivity() == null || !isAdded()) return;

        // Cancels the pending timeout so that it cannot call onInfo a second time.
        handler.removeMessages(0x2100);
        this.vin = vin;
        DiagnoseConstants.VIN_CODE = vin;
        String tempSoftId = DiagnoseFlow.getInstance().resolveSoftwarePackage(mContext, autoSoft);
        // With no package known yet, the resolved one is taken. If both exist and the resolved
        // value does not contain the current ID (case-insensitive), the resolved value wins, and
        // brand, model and year are cleared because they described the old package. Example:
        // softId "A1" and resolved "A1,B2" keeps "A1"; resolved "B2" replaces it.
        if (CommonUtils.isNullOrEmpty(softId)) {
            softId = tempSoftId;
        } else if (!CommonUtils.isNullOrEmpty(tempSoftId) && !tempSoftId.toUpperCase().contains(softId.toUpperCase())) {
            Logger.warn("autocode", "autoSearch读取来软件包ID与工单的软件包ID不匹配 改用autoSearch读取这个值： softid:" + tempSoftId + "  工单softid:" + softId);
            softId = tempSoftId;
            carBrand = "";
            carModel = "";
            year = "";
        }
        // In the small-S project with a VIN, vehicle info is queried first. Only non-empty bundle
        // fields overwrite the current values. Success and failure both continue to
        // chooseSoftware, and this branch does not call sendDiagnoseInfo.
        if (AppUtils.isSmallSProject(mContext)) {
            if (!CommonUtils.isNullOrEmpty(vin)) {
                Logger.warn("autocode", "小S项目，开始力洋查询AUTOSEARCH读取出来的VIN:" + vin);
                appendMessage(getResources().getString(R.string.Historical_records_vin_txt) + vin, true);
                WorkOrderManager.getInstance().queryVehicleInfo(mContext, vin, softId, new ResultCallback() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (!isAdded())
                            return;
                        String newSoftId = bundle.getString("autoCode");
                        if (!CommonUtils.isNullOrEmpty(bundle.getString("carBrand"))) {
                            carBrand = bundle.getString("carBrand");
                        }
                        if (!CommonUtils.isNullOrEmpty(bundle.getString("market_car_model"))) {
                            carModel = bundle.getString("market_car_model");
                        }
                        if (!CommonUtils.isNullOrEmpty(bundle.getString("year"))) {
                            year = bundle.getString("year");
                        }
                        if (!CommonUtils.isNullOrEmpty(newSoftId)) {
                            Logger.warn("autocode", "小S项目，采用力洋返回的packageid:" + newSoftId);
                            softId = newSoftId;
                        }
                        resultReady = true;
                        chooseSoftware();
                    }

                    @Override
                    public void onFailed() {
                        if (!isAdded())
                            return;
                        resultReady = true;
                        chooseSoftware();
                    }
                });
            } else {
                resultReady = true;
                sendDiagnoseInfo();
                chooseSoftware();
            }
        } else {
            resultReady = true;
            sendDiagnoseInfo();
            chooseSoftware();
        }
    }

    @Override
    public void onInfoWithFlag(String vinCode, String normalPrint, String str3, boolean isEncrypt) {

    }

    /**
     * Hides the step-two spinner and shows the result of the device connection.
     */
    public void showStep2Result(boolean success) {
        step2Progress.setVisibility(View.INVISIBLE);
        if (success) {
            step2Text.setText(R.string.success);
        } else {
            step1Text.setText(R.string.failed);
            step1Text.setTextColor(mContext.getResources().getColor(R.color.red_500));
        }
    }

    /**
     * Sends the vehicle summary as JSON with status 4 and only in connect mode. The brand falls
     * back to the package ID when carBrand is empty. A JSONException is only printed, and nothing
     * is sent.
     */
    public final void sendDiagnoseInfo() {
        if (!isDeviceConnectMode()) {
            return;
        }
        try {
            JSONObject vehicleInfo = new JSONObject();
            vehicleInfo.put("vin", vin);
            vehicleInfo.put("brand", CommonUtils.isNullOrEmpty(carBrand) ? softId : carBrand);
            vehicleInfo.put("model", carModel);
            vehicleInfo.put("year", year);
            vehicleInfo.put("plate", plate);
            DiagnoseFlow.getInstance().sendDiagStatus(4, 1, vehicleInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an optional brand, model and year suffix and appends it as a persistent log line.
     * After auto search with no vehicle details, only the recognised ID is shown. Otherwise the
     * prefix depends on whether a VIN is known.
     */
    public final void updateStatusText() {
        String typeText = "";
        if (!CommonUtils.isNullOrEmpty(carBrand)) {
            typeText += (" 品牌:" + carBrand);
        }
        if (!CommonUtils.isNullOrEmpty(carModel)) {
            typeText += (" 车型:" + carModel);
        }
        if (!CommonUtils.isNullOrEmpty(year)) {
            typeText += (" 年款:" + year);
        }

        if (autoSearchStarted && CommonUtils.isNullOrEmpty(typeText))
            appendMessage("识别成功 ID:" + softId, true);
        else
            appendMessage((CommonUtils.isNullOrEmpty(vin) ? "ID:" : "识别成功 ID:") + softId + typeText, true);
    }

    /**
     * Every identification path ends here. An empty package marks step one as failed, resets
     * resultReady and finishes with result 1. Otherwise step one shows success, and the package is
     * either chosen directly or selected from a list.
     */
    public final void chooseSoftware() {
        if (CommonUtils.isNullOrEmpty(softId)) {
            showStep1Result(false, false);
            resultReady = false;
            DiagnoseFlow.getInstance().finishDiagnoseForResult(1, "");
            return;
        }
        showStep1Result(true, false);
        // Example: "A1,B2" becomes softIds ["A1","B2"]. In connect mode outside the small-S
        // project, the display names are joined with commas and sent with status 3, and the
        // selection then comes back through the X431_SELECT_DIAG_SOFT broadcast. In all other
        // cases the dialog asks for the choice.
        if (softId.contains(",")) {
            softIds = softId.split(",");
            if (isDeviceConnectMode() && !AppUtils.isSmallSProject(mContext)) {
                String names = "";
                if (softIds != null && softIds.length > 0) {
                    for (int i = 0; i < softIds.length; i++) {
                        if (i == softIds.length - 1) {
                            names += AreaConstants.getInstance(mContext).getCarModel(softIds[i]).getDisplayName(mContext);
                        } else {
                            names += AreaConstants.getInstance(mContext).getCarModel(softIds[i]).getDisplayName(mContext) + ",";
                        }
                    }
                }
                DiagnoseFlow.getInstance().sendDiagStatus(3, 0, names);
            } else {
                showVinSelectDialog(softIds, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adatper, View view, int position,
                                            long id) {
                        if (vinSelectDialog != null)
                            vinSelectDialog.dismiss();
                        CarModel curCarModel = (CarModel) adatper.getItemAtPosition(position);
                        // The dialog listener takes the package from the adapter item, not from
                        // softIds. Positions therefore stay correct even though the dialog skipped
                        // empty IDs.
                        softId = curCarModel.getSoftId();
                        fillCarInfoFromAutoSearch();
                        updateStatusText();
                        if (curCarModel.isInstalled()) {
                            startDiagnose();
                        } else {
                            downloadSoft();
                        }
                    }
                });
            }
        } else {
            fillCarInfoFromAutoSearch();
            updateStatusText();
            // An installed package goes straight to diagnosis; any other package is downloaded
            // first, and diagnosis starts from the handler after installation.
            CarModel curCarModel = AreaConstants.getInstance(mContext).getCarModel(softId);
            if (curCarModel.isInstalled()) {
                startDiagnose();
            } else {
                downloadSoft();
            }
        }
    }

    /**
     * A state result of 1 finishes with 2, and 2 finishes with 9. Any other value leaves the
     * diagnosis running.
     */
    public final void runSoftCheck(int checkType) {
        int result = AppUtils.queryDiagnoseState(getActivity(), "", softId, checkType);
        switch (result) {
            case 1:
                DiagnoseFlow.getInstance().finishDiagnoseForResult(2, "");
                break;
            case 2:
                DiagnoseFlow.getInstance().finishDiagnoseForResult(9, "");
                break;
        }
    }

    /**
     * A fresh Message is used with a 30000 ms delay. onInfo removes it by its what code.
     */
    public void scheduleTimeout() {
        Message message = new Message();
        message.what = 0x2100;
        handler.sendMessageDelayed(message, 30000);
    }

    /**
     * Needs both a network connection and the required permissions; otherwise the diagnosis ends
     * with result 7. In connect mode the initial status carries -1 as progress before any real
     * value is known.
     */
    public final void downloadSoft() {
        if (isDeviceConnectMode()) {
            DiagnoseFlow.getInstance().sendDiagStatus(1, 0, "车型软件未下载，开始下载,请稍等", -1, 100);
        }
        if (NetworkUtils.isNetworkAvailable(mContext) && PermissionChecker.hasRequiredPermissions(mContext)) {
            // These callbacks may run off the handler's thread, so they only post messages and
            // leave all view work to the handler.
            DiagnoseFlow.getInstance().downloadSoftware(mContext, CommonUtils.normalizeBrand(softId), new AbstractUpgradeCallback() {
                @Override
                public void onDownloadProgress(String softId, int progress) {
                    super.onDownloadProgress(softId, progress);
                    if (progress != lastProgress) {
                        Message msg = Message.obtain(handler);
                        msg.what = 0x2104;
                        msg.obj = progress;
                        msg.sendToTarget();
                        lastProgress = progress;
                    }
                }

                @Override
                public void onDownloadStart(String softId) {
                    super.onDownloadStart(softId);
                }

                @Override
                public void onDownloadFinished(String softId, int result) {
                    super.onDownloadFinished(softId, result);
                    // 判断组件是否被回收
                    if (!isAdded()) {
                        return;
                    }
                    // A non-zero result is forwarded as the failure message together with its
                    // code; zero reports a finished download.
                    if (result != 0) {
                        Message msg = new Message();
                        msg.what = 0x2101;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(0x2103);
                    }
                }

                @Override
                public void onInstallProgress(String softId, int progress) {
                    super.onInstallProgress(softId, progress);
                    if (progress != lastProgress) {
                        Message msg = Message.obtain(handler);
                        msg.what = 0x2105;
                        msg.obj = progress;
                        msg.sendToTarget();
                        lastProgress = progress;
                    }
                }

                @Override
                public void onInstallStart(String softId) {
                    super.onInstallStart(softId);
                }

                @Override
                public void onUpgradeSelected() {
                    isAdded();
                }

                @Override
                public void onInstallFinished(String softId, int result) {
                    // 判断组件是否被回收
                    if (!isAdded()) {
                        return;
                    }
                    // Result 0 leads to the install-success message; anything else uses the
                    // failure message with the result code as obj.
                    handler.obtainMessage(result == 0 ? 0x2102 : 0x2101, result).sendToTarget();
                }
            });
        } else {
            DiagnoseFlow.getInstance().finishDiagnoseForResult(7, "");
        }
    }

    /**
     * Puts the inflated page into a single-page ViewPager. pager must already be set by
     * onCreateFragmentView. The saved flags restore the step display so that rebuilt views match
     * the progress so far.
     */
    public final void initViews() {
        contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_auto_code_diagnose, null);
        connecterImage = (ImageView) contentView.findViewById(R.id.image_connecter);
        obdImage = (ImageView) contentView.findViewById(R.id.image_obd);
        allowImage = (ImageView) contentView.findViewById(R.id.image_allow_step1);
        step1Progress = (ProgressBar) contentView.findViewById(R.id.progressbar_step1);
        step2Progress = (ProgressBar) contentView.findViewById(R.id.progressbar_step2);
        step1Text = (TextView) contentView.findViewById(R.id.tv_step1);
        step2Text = (TextView) contentView.findViewById(R.id.tv_step2);
        messageTip = (TextView) contentView.findViewById(R.id.tv_message_tip);
        ArrayList<View> views = new ArrayList<>();
        views.add(contentView);
        pagerAdapter = new ViewPagerAdapter(views);
        pager.setAdapter(pagerAdapter);
        if (GDApplication.isMaxEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
            obdImage.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_decode_vin));
            step1Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(
                    AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_progress)));
            step2Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(
                    AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_progress)));
        }
        if (resultReady && !connected) {
            showStep1Result(resultReady, diagnoseStarted);
        } else if (connected) {
            showStep2Result(connected);
        }
    }

    /**
     * The host activity must implement DiagnoseController. Otherwise a new ClassCastException is
     * thrown with the activity's name in the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (DiagnoseController) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString()
                            + " must implement FragmentCallback.OnMenuOnClickListener");
        }
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        if (GDApplication.isPadx()) {
            setBackGround(R.attr.some_page_of_background_theme);
        }
    }

    /**
     * Sets the auto-diagnose flag, builds the views, registers the receiver and installs this
     * fragment on the controller before any identification starts. Callbacks can then reach this
     * fragment from the first request on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DiagnoseFlow flow = DiagnoseFlow.getInstance();
        flow.setAutoDiagnose(true);
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("X431_SELECT_DIAG_SOFT");
        intentFilter.addAction("X431_CANCEL_DIAGNOSE");
        mContext.registerReceiver(this.receiver, intentFilter);
        callback.setCallback(this);
        callback.setKeyHandler(this);
        // Params index 0 is the VIN, 1 the plate, 2 the connect mode and 3 the package ID. VIN and
        // plate are also stored in DiagnoseConstants.
        String[] diagnoseParams = DiagnoseFlow.getInstance().getDiagnoseParams();
        DiagnoseConstants.VIN_CODE = vin = diagnoseParams[0];
        DiagnoseConstants.LICENSEPLATE = plate = diagnoseParams[1];
        connectMode = diagnoseParams[2];
        softId = diagnoseParams[3];
        softId = flow.resolveSoftwarePackage(mContext, softId);
        appendMessage(getResources().getString(R.string.diagnose_report_plate_number) + DiagnoseConstants.LICENSEPLATE, true);
        if (!CommonUtils.isNullOrEmpty(vin)) {
            appendMessage(getResources().getString(R.string.Historical_records_vin_txt) + DiagnoseConstants.VIN_CODE, true);
        }
        // With no VIN, no package and no auto-search support there is nothing to identify, so the
        // diagnosis ends with result 1. The receiver is already registered, so the unregister in
        // onDestroyView still matches.
        if (CommonUtils.isNullOrEmpty(vin) && CommonUtils.isNullOrEmpty(softId) && !AppUtils.isAutoSearchSupported(mContext)) {
            DiagnoseFlow.getInstance().finishDiagnoseForResult(1, "");
            return;
        }

        if (isDeviceConnectMode()) {
            DiagnoseFlow.getInstance().sendDiagStatus(4, 0, "正在识别车型");
        }
        appendMessage(mContext.getString(R.string.identify_now), false);
        // The small-S project without auto search uses the work-order vehicle details when a
        // package is already given. It goes straight to chooseSoftware when the serial number has
        // that prefix or a VIN is known; otherwise it starts auto search. Without a package it
        // falls back to the VIN lookup.
        if (AppUtils.isSmallSProject(mContext) && !AppUtils.isAutoSearchSupported(mContext)) {
            OrderInfo mOrderInfo = WorkOrderManager.getInstance().getOrderInfo();
            // 小S项目且已有packageid时，采用工单中的车辆信息
            if (!CommonUtils.isNullOrEmpty(softId)) {
                this.carBrand = mOrderInfo.getCar_brand();
                this.carModel = mOrderInfo.getCar_model();
                this.year = mOrderInfo.getYear();
                if (("" + PreferenceStore.getInstance(mContext).getValue("serialNo")).startsWith("98454") || !CommonUtils.isNullOrEmpty(vin)) {
                    Logger.info("autocode", "已经传递有packageID:" + softId + " 就不走力洋查询了 vin:" + vin);
                    chooseSoftware();
                } else {
                    Logger.info("autocode", "vin为空，无论前台后台均去AUTOSEARCH读取VIN");
                    startAutoSearch();
                }
            } else {
                loadCarInfoByVin();
            }
        } else {
            loadCarInfoByVin();
        }
    }

    /**
     * Compares case-insensitively; a null connectMode gives false.
     */
    public final boolean isDeviceConnectMode() {
        return "1".equalsIgnoreCase(connectMode);
    }

    public final boolean isAutoSearchEnabled() {
        return AppUtils.isSmallSProject(mContext) && isDeviceConnectMode();
    }

    /**
     * Looks for the auto-search entry whose soft ID matches softId. Only empty model, year and
     * brand fields are filled. The find flag is set only when model or year was filled, so filling
     * just the brand does not apply the result or refresh the work order.
     */
    public final void fillCarInfoFromAutoSearch() {
        boolean find = false;
        if (autoSearchResult != null && autoSearchResult.getAutoSearchSoftInfoArrayList().size() > 0) {
            for (SoftInfo info : autoSearchResult.getAutoSearchSoftInfoArrayList()) {
                if (info.getSoftID().equalsIgnoreCase(softId)) {
                    if (CommonUtils.isNullOrEmpty(carModel)) {
                        carModel = info.getModel();
                        find = true;
                    }
                    if (CommonUtils.isNullOrEmpty(year)) {
                        year = info.getYear();
                        find = true;
                    }
                    if (CommonUtils.isNullOrEmpty(carBrand)) {
                        carBrand = AreaConstants.getInstance(mContext).getBrandName(softId);
                    }
                    break;
                }
            }
            if (find) {
                Logger.info("autocode", "说明力洋没有返回车型或年款，但是AUTOSEARCH返回了车型年款，则采用autosearch返回的车型:" + carModel + " 年款:" + year + " 品牌:" + carBrand);
                DiagnoseFlow.getInstance().applyAutoSearchResult(autoSearchResult, softId);
                if (AppUtils.isSmallSProject(mContext)) {
                    WorkOrderManager.getInstance().refreshWorkOrderCarInfo(carBrand, carModel, year);
                }
            }
        }
    }

    /**
     * Sets autoSearchStarted first, which changes later status messages and skips the delayed
     * status in onFinishWithResult. Without a VIN a general scan is launched; otherwise the scan
     * runs for the known VIN.
     */
    public final void startAutoSearch() {
        autoSearchStarted = true;
        appendMessage("开启AutoSearch识别车辆...", true);
        if (isDeviceConnectMode()) {
            DiagnoseFlow.getInstance().sendDiagStatus(0, 0, "开始连接设备");
        }

        if (CommonUtils.isNullOrEmpty(vin)) {
            AppUtils.launchAutoSearch(getActivity(), "8");
        } else {
            AppUtils.launchAutoSearchByVin(getActivity(), vin);
        }
    }

    /**
     * On success every field, including the plate, is overwritten from the bundle, even by missing
     * values. On failure identification falls back to auto search.
     */
    public final void loadCarInfoByVin() {
        DiagnoseFlow.getInstance().requestStudyState(getActivity(), DiagnoseConstants.VIN_CODE, new ResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                if (!isAdded())
                    return;
                softId = bundle.getString("autoCode");
                carBrand = bundle.getString("carBrand");
                carModel = bundle.getString("market_car_model");
                year = bundle.getString("year");
                plate = bundle.getString("plate");
                sendDiagnoseInfo();
                chooseSoftware();
            }

            @Override
            public void onFailed() {
                if (!isAdded())
                    return;
                startAutoSearch();
            }
        });
    }

    /**
     * Updates step one and the diagnoseStarted flag, and clears auto-diagnose unless this is the
     * small-S project in connect mode. In connect mode, the status sent depends on whether the
     * device already reported a connection, and the diagnose state is then queried with "5".
     */
    public final void startDiagnose() {
        showStep1Result(true, true);
        diagnoseStarted = true;
        if (!isAutoSearchEnabled()) {
            DiagnoseFlow.getInstance().setAutoDiagnose(false);
        }
        if (isDeviceConnectMode()) {
            if (connectNotified) {
                DiagnoseFlow.getInstance().sendDiagStatus(5, 0, "启动诊断，请稍等");
            } else {
                DiagnoseFlow.getInstance().sendDiagStatus(0, 0, "开始连接设备");
            }
        }
        if (isDeviceConnectMode()) {
            int result = AppUtils.queryDiagnoseState(getActivity(), softId, "5");
            switch (result) {
                case 1:
                    DiagnoseFlow.getInstance().finishDiagnoseForResult(2, "");
                    break;
                case 2:
                    DiagnoseFlow.getInstance().finishDiagnoseForResult(9, "");
                    break;
            }
        } else {
            // In mode "2", calls repeated within 3000 ms are ignored. The small-S project with no
            // VIN only checks whether the package is downloaded and returns without running
            // runSoftCheck. Other modes ignore calls repeated within 3000 ms through NetworkUtils.
            if ("2".equalsIgnoreCase(connectMode)) {
                if (CommonUtils.isRapidRepeat(3000, 0x1115))
                    return;
                // 小S项目且VIN为空时，需要判断该ID是否已经下载
                if (AppUtils.isSmallSProject(mContext) && CommonUtils.isNullOrEmpty(vin) && !CommonUtils.isNullOrEmpty(softId)) {
                    int result = AppUtils.checkSoftDownloaded(getActivity(), softId);
                    switch (result) {
                        case 1:
                            Logger.warn("autocode", "没有下载:" + softId);
                            DiagnoseFlow.getInstance().finishDiagnoseForResult(2, "");
                            break;
                        case 2:
                            DiagnoseFlow.getInstance().finishDiagnoseForResult(9, "");
                            break;
                    }
                    return;
                }
            } else if (NetworkUtils.isRepeatedCall(3000)) {
                return;
            }
            runSoftCheck(1);
        }
    }

    /**
     * The title is chosen by edition flags in a fixed order: legacy scan or throttle first, then
     * the HD edition, then the max edition, then the default.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.layout_viewpager, container, false);
        pager = (ViewPager) result.findViewById(R.id.pager);

        int titleId = AppUtils.isLegacyVinScan(mContext) || GDApplication.isThrottle() ? R.string.auto_detect : GDApplication.isMaxHdEdition() ? R.string.max_hd_vin : (GDApplication.isMaxEdition() && !GDApplication.isThrottle()) ? R.string.max_vin : R.string.intelligent_identification_vehicles;
        setTitle(titleId);
        setBottomMenuVisibility(false);
        return result;
    }

    /**
     * Detaches this fragment from the controller so that later callbacks do not reach a fragment
     * without views. It then unregisters the receiver registered in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DiagnoseFlow.getInstance().setAutoDiagnose(false);
        if (callback != null) {
            callback.setCallback(null);
            callback.setKeyHandler(null);
        }
        mContext.unregisterReceiver(receiver);
    }

    /**
     * Consumes every back-key down event, even outside code-diagnosis mode, so back never leaves
     * this screen directly. In that mode, with a device connected, a confirmed exit finishes with
     * result 3; without a connection only a toast is shown. All other keys are not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (DiagnoseFlow.getInstance().isCodeDiagMode()) {
                if (MainActivity.isDeviceConnected() || connected) {
                    if (exitDialog == null) {
                        exitDialog = new DialogHelper(mContext);
                    }
                    exitDialog.showConfirm(R.string.dialog_diagnose_exit, new DialogHelper.AlertCallback() {

                        @Override
                        public void onConfirm() {
                            DiagnoseFlow.getInstance().finishDiagnoseForResult(3, "");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    ToastUtils.showToast(getActivity(), R.string.connecting_device_tip);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing in connect mode, where the handler reports the failure through
     * finishDiagnoseForResult instead. Any earlier dialog is replaced, and confirming ends the
     * diagnosis with result 7.
     */
    public final void showMessageDialog(String message) {
        if (isDeviceConnectMode()) {
            return;
        }
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }
        dlg = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), message, true);
        dlg.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            public void onClick(View paramView) {
                dlg.dismiss();
                DiagnoseFlow.getInstance().finishDiagnoseForResult(7, "");
            }
        });
        dlg.show();
    }

}
