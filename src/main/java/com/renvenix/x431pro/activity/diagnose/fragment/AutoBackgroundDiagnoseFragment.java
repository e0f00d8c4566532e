/*
 * Runs an unattended vehicle diagnosis inside a host activity, without its own UI beyond a VIN
 * input dialog and a software selection dialog. On creation it takes the VIN, plate and software
 * id from DiagnoseFlow. It then reads the VIN from the car or connects with the known one,
 * identifies the vehicle through queryCarInfo, and picks, downloads or installs the model software
 * before launching diagnosis. Each step is reported through DiagnoseFlow.sendDiagStatus.
 * Broadcasts, device callbacks and upgrade callbacks all funnel into the shared vin and softId
 * fields and into the handler. Every terminal outcome goes through reportStatus, which detaches
 * all listeners before finishing with a state code.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;

import app.util5.ConfigReader;
import app.car.db.CarInfoDatabase;
import app.car.model.VehicleInfo2;
import app.can.host.DiagnoseCallback;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.can.host.ResultCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.VinInputDialog2;
import app.ui.dialog2.VinSelectDialog;
import app.util2.CommonUtils;
import app.ecu.model.SoftInfo;
import app.ecu.model.VehicleSoftInfo;
import app.util4.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoBackgroundDiagnoseFragment extends BaseFragment implements DiagnoseCallback, ActivityResultHandler {

    /**
     * Tag used for most log lines in this class, though a few calls pass the same literal
     * directly.
     */
    public String logTag = "haizhi";
    public String vin = "";
    public String plate = "";
    public String carBrand = "";
    public String carModel = "";
    public String year = "";
    /**
     * May hold one package id or several joined by commas; chooseSoftware branches on the presence
     * of a comma.
     */
    public String softId = "";
    /**
     * Filled only when softId contains commas, so that a later X431_SELECT_DIAG_SOFT broadcast can
     * pick an entry by index.
     */
    public String[] softIds;
    /**
     * Set only by onError; saveVinToDatabase uses it to fill missing model, year and brand values.
     */
    public VehicleSoftInfo autoSearchInfo;

    public DiagnoseController diagnoseHost = null;
    /**
     * Becomes true on the first successful onFinishWithResult and never resets; startDiagnose uses
     * it to choose which status message to send.
     */
    public boolean connected = false;
    /**
     * Set by the first requestVin and never cleared, so the "start connecting device" status is
     * sent at most once from there.
     */
    public boolean connecting = false;

    public CallbackRegistry activityCallback = null;
    /**
     * Guards releaseResources so the receiver is unregistered only once, even though both
     * reportStatus and onDestroyView call it.
     */
    public boolean receiverRegistered = false;

    public int diagnoseMode = 0;//诊断模式
    /**
     * In batch mode, dialogs are replaced by status messages: an empty VIN sends state 7, and
     * several packages send state 3 with their names.
     */
    public boolean batchMode = false; //批量模式

    public VinInputDialog2 vinInputDialog;
    public VinSelectDialog vinSelectDialog = null;

    public int lastProgress;

    public AutoBackgroundDiagnoseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_viewpager, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the callbacks and the receiver when the view goes away, in case no reportStatus
        // already did it.
        releaseResources();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DiagnoseController; any other host fails fast with a
        // rethrown ClassCastException.
        try {
            diagnoseHost = (DiagnoseController) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentCallback.OnMenuOnClickListener");
        }
        // Registering as result handler is optional, so a host without CallbackRegistry only logs
        // the cast failure and carries on.
        try {
            activityCallback = (CallbackRegistry) activity;
            if (activityCallback != null) {
                activityCallback.setResultHandler(this);
            }
        } catch (Exception e) {
            Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }


        if ((getArguments() != null) && getArguments().containsKey("diagnose_mode")) {
            diagnoseMode = getArguments().getInt("diagnose_mode");
            // A mode of 50 is the only value that switches on batchMode.
            if (50 == diagnoseMode) {
                batchMode = true;
            }
        }

        Logger.info(logTag, "AutoBackgroundDiagnoseFragment diag_mode:" + diagnoseMode);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Flags DiagnoseFlow as auto-diagnosing until releaseResources clears the flag.
        DiagnoseFlow.getInstance().setAutoDiagnose(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("X431_SELECT_DIAG_SOFT");
        filter.addAction("X431_GET_DIAG_VIN");
        filter.addAction("X431_CANCEL_DIAGNOSE");
        // The receiver handles a software pick by index, a cancel request and a typed VIN; it
        // stays registered until releaseResources.
        mContext.registerReceiver(receiver, filter);
        receiverRegistered = true;

        // From here on, device results arrive at onInfo, onError, onFinish and onFinishWithResult
        // on this fragment.
        diagnoseHost.setDiagnoseCallback(this);

        // Reads index 0 as the VIN, index 1 as the plate and index 3 as the software id; index 2
        // is not read here.
        String[] params = DiagnoseFlow.getInstance().getDiagnoseParams();
        vin = params[0];
        plate = params[1];
        softId = params[3];


        softId = DiagnoseFlow.getInstance().resolveSoftwarePackage(mContext, softId);
        DiagnoseConstants.LICENSEPLATE = params[1];

        // Without a VIN the device must read one from the car first, otherwise the known VIN goes
        // straight to vehicle lookup.
        if (CommonUtils.isNullOrEmpty(vin)) {
            Logger.info("haizhi", "vin为空，去AUTOSEARCH读取VIN");
            requestVin();
        } else {
            DiagnoseFlow.getInstance().sendDiagStatus(4, 0, "正在识别车型");
            requestAutoSearch(true);
        }

    }

    /**
     * With an empty vin it asks the car for its VIN, otherwise it connects using the known vin;
     * the device answers through the DiagnoseCallback methods.
     */
    public final void requestVin() {

        if (!connecting) {
            DiagnoseFlow.getInstance().sendDiagStatus(0, 0, "开始连接设备");
        }

        connecting = true;
        if (CommonUtils.isNullOrEmpty(vin)) {
            AppUtils.readVinFromCar(getActivity(), "8");
        } else {
            AppUtils.connectWithVin(getActivity(), vin);
        }
    }

    /**
     * isHasVin records whether the VIN came from the start parameters; on lookup failure it
     * decides between connecting with that VIN and falling back to the current softId.
     */
    public final void requestAutoSearch(final boolean isHasVin) {
        DiagnoseFlow.getInstance().queryCarInfo(getActivity(), vin, new ResultCallback() {
            @Override
            public void onResult(Bundle result) {
                // The lookup is asynchronous, so results arriving after the fragment is detached
                // are dropped.
                if (!isAdded()) return;

                // The lookup result replaces softId and all vehicle fields, even when some keys
                // are absent and yield null.
                softId = result.getString("autoCode");

                carBrand = result.getString("carBrand");
                carModel = result.getString("market_car_model");
                year = result.getString("year");
                plate = result.getString("plate");

                chooseSoftware();
            }

            @Override
            public void onFailed() {
                if (!isAdded()) return;

                // With a known VIN the lookup failure is recovered by connecting to the device,
                // which triggers onInfo and a second lookup with isHasVin false; a second failure
                // goes on to chooseSoftware.
                if (isHasVin) {
                    requestVin();
                } else {
                    chooseSoftware();
                }
            }
        });

    }


    @Override
    public void onText(String text) {

    }

    @Override
    public void onInfoWithFlag(String vin, String softId, String name, boolean isHasMilPerm) {

    }

    /**
     * Always 0; this fragment does not tag its requests.
     */
    @Override
    public long getRequestId() {
        return 0;
    }

    /**
     * Arms the 30 second fallback; onInfo cancels it when device data arrives in time.
     */
    @Override
    public void onFinish() {
        startTimeout();
    }


    public void startTimeout(){
        Message message = new Message();
        message.what = AUTOSEARCH_TIMEOUT;
        // If nothing arrives within 30000 ms, the handler calls onInfo with empty values, which
        // leads to the VIN input path.
        handler.sendMessageDelayed(message, 30000);//30秒没有数据 就进入录入VIN界面
    }

    @Override
    public void onError(String error) {
        // The error text is parsed as an auto-search result and kept in autoSearchInfo, then
        // forwarded to onInfo as if it were a normal reply.
        autoSearchInfo = CommonUtils.parseAutoSearchResult(error, AppUtils.getSerialNumber(mContext));

        DiagnoseConstants.VIN_CODE = autoSearchInfo.getVin();
        onInfo(autoSearchInfo.getVin(), "", autoSearchInfo.getSoftIds());
    }

    @Override
    public void onInfo(String vin, String name, String autocode) {
        Logger.info(logTag, "getVinByAutoSearch vin:" + vin + " softid:" + autocode);
        // Cancels the pending 30 second fallback so a late timeout cannot reopen VIN input after
        // data has arrived.
        handler.removeMessages(AUTOSEARCH_TIMEOUT);
        softId = DiagnoseFlow.getInstance().resolveSoftwarePackage(mContext, autocode);
        this.vin = vin;
        // An empty VIN means the car gave none, so the user or the batch caller must supply it; a
        // VIN leads to a lookup that cannot loop back here through requestVin.
        if (CommonUtils.isNullOrEmpty(vin)) {
            if(batchMode){
                DiagnoseFlow.getInstance().sendDiagStatus(7, 0, mContext.getString(R.string.input_vin_tip));
            }else{
                showVinInput();
            }

        } else {
            requestAutoSearch(false);
        }
    }

    /**
     * Ends with state 1 when no package is known, offers a choice when several comma-separated ids
     * exist, and otherwise saves the vehicle record before starting or downloading the single
     * package.
     */
    public final void chooseSoftware() {
        if (CommonUtils.isNullOrEmpty(softId)) {
            reportStatus(1, "");
        } else if (softId.contains(",")) {
            // For example "A,B" yields ["A","B"], and in batch mode the tip becomes the two
            // display names joined as "nameA,nameB".
            softIds = softId.split(",");
            if(batchMode){
                String tip = "";

                if(softIds != null && softIds.length > 0){
                    for(int i = 0; i < softIds.length; i++){
                        if(i == softIds.length - 1){
                            tip = tip + AreaConstants.getInstance(mContext).getCarModel(softIds[i]).getDisplayName(mContext);
                        }else{
                            tip = tip + AreaConstants.getInstance(mContext).getCarModel(softIds[i]).getDisplayName(mContext) + ",";
                        }

                    }
                }

                // The batch caller is expected to answer with an X431_SELECT_DIAG_SOFT broadcast
                // carrying the chosen index.
                DiagnoseFlow.getInstance().sendDiagStatus(3, 0, tip);
            }else{
                showVinSelectDialog(softIds, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        if (vinSelectDialog != null) {
                            vinSelectDialog.dismiss();
                        }

                        CarModel info = (CarModel) parent.getItemAtPosition(position);
                        try {

                            // The chosen item's package id replaces the comma list, so
                            // saveVinToDatabase and startDiagnose work on a single package.
                            softId = info.getSoftPackageId();
                            saveVinToDatabase();

                            if(info.isDownloaded()){//已经下载过
                                startDiagnose();
                            }else{
                                downloadSoftware();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        } else {//只有单个软件包，不弹车型列表
            // Saving comes first because saveVinToDatabase also sends the vehicle info status
            // before any download or launch.
            saveVinToDatabase();
            if(AreaConstants.getInstance(mContext).getCarModel(softId).isDownloaded()){//已经下载过
                startDiagnose();
            }else{
                downloadSoftware();
            }
        }
    }


    /**
     * Result 1 from launchDiagnose ends with state 2 and result 2 ends with state 9; any other
     * value leaves the session running without a report.
     */
    public final void startDiagnose() {

        if(connected){
            DiagnoseFlow.getInstance().sendDiagStatus(5, 0, "启动诊断，请稍等");
        }else{
            DiagnoseFlow.getInstance().sendDiagStatus(0, 0, "开始连接设备");
        }

        // Publishes the current VIN globally before launching, since the launched diagnosis does
        // not receive it as an argument here.
        DiagnoseConstants.VIN_CODE = vin;

        int type = AppUtils.launchDiagnose(getActivity(),softId,"5");
        switch (type){
            case 1:
                reportStatus(2, "");
                break;
            case 2:
                reportStatus(9, "");
                break;
        }
    }


    public void showVinSelectDialog(String[] softIds, AdapterView.OnItemClickListener listener) {
        // Empty ids are skipped and the rest are upper-cased before lookup, so the dialog can list
        // fewer entries than the array holds.
        if (softIds == null || !isAdded()) {
            return;
        }
        List<CarModel> infoList = new ArrayList<>();
        for (String id : softIds) {
            if (CommonUtils.isNullOrEmpty(id)) {
                continue;
            }
            id = id.toUpperCase();
            CarModel info = AreaConstants.getInstance(mContext).getCarModel(id);

            infoList.add(info);
        }
        // Replaces any open selection dialog so only one is ever showing; it is not cancelable, so
        // a pick is required.
        if (vinSelectDialog != null) {
            vinSelectDialog.dismiss();
        }
        vinSelectDialog = new VinSelectDialog(mContext, infoList, listener);
        vinSelectDialog.setCancelable(false);
        vinSelectDialog.show();
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            Logger.debug(logTag, " receive action: " + action);
            // Broadcasts can arrive after detachment, and acting then would touch a missing
            // activity or context.
            if (!isAdded()) {
                return;
            }
            if (action.equalsIgnoreCase("X431_SELECT_DIAG_SOFT")) {//选择了软件包
                int selectItem = data.getIntExtra("select_item", 0);
                // An index of -1 means the caller declined to choose and ends with state 5; other
                // indexes must be below softIds.length to be used.
                if (-1 == selectItem) {
                    reportStatus(5, "");
                    return;
                }
                if (isAdded() && softIds != null && selectItem < softIds.length) {
                    Logger.info("haizhi", "收到选择的软件：" + softIds[selectItem]);
                    softId = softIds[selectItem];
                    // softId now holds one id without commas, so chooseSoftware takes the single
                    // package branch.
                    chooseSoftware();
                }

            } else if (action.equalsIgnoreCase("X431_CANCEL_DIAGNOSE")) {
                Logger.info("haizhi", "收到终止诊断的命令");
                boolean isUserCancel = data.getBooleanExtra("userCancle", false);

                // A user cancel ends with state 100, any other cancel with state 5.
                int state = 5;
                if (isUserCancel) {
                    state = 100;
                }

                if (MainActivity.isDiagnoseViewActive()) {
                    DiagnoseFlow.getInstance().resetDiagnoseView();

                    // While the diagnose view is active, the session is finished here only if no
                    // system status was ever produced or the network is down; otherwise only the
                    // view is reset.
                    if (DiagnoseFlow.getInstance().getSystemStatusList().size() == 0 || !NetworkUtils.isNetworkAvailable(mContext)) {//没有吐过数据，或者没网
                        reportStatus(state, "");
                    }
                } else {
                    reportStatus(state, "");
                }


            } else if (action.equalsIgnoreCase("X431_GET_DIAG_VIN")) {//用户输入了VIN码
                vin = data.getStringExtra("input_vin");
                // An invalid VIN ends the session with state 11 instead of reopening input.
                if (AppUtils.isValidVin(mContext, vin)) {
                    requestVin();
                } else {
                    reportStatus(11, "");
                }
            }
        }
    };

    /**
     * Distinct message ids for the handler; only the timeout id is removed again, by onInfo.
     */
    private static final int AUTOSEARCH_TIMEOUT = 8448;

    private static final int AUTOSEARCH_DOWNLOAD_SOFTWARE_FAIL = 8449;
    private static final int AUTOSEARCH_INSTALL_SOFTWARE_SUCCESS = 8450;
    private static final int AUTOSEARCH_DOWNLOAD_SOFTWARE_SUCCESS = 8451;
    private static final int AUTOSEARCH_DOWNLOAD_SOFTWARE_PROGRESS = 8452;
    private static final int AUTOSEARCH_INSTALL_SOFTWARE_PROGRESS = 8453;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // Drops queued messages once the fragment is detached, since every branch needs
            // mContext or reports a finished state.
            if (!isAdded()) return;
            switch (msg.what) {
                case AUTOSEARCH_TIMEOUT:{
                    if (MainActivity.isDiagnoseViewActive()) {
                        DiagnoseFlow.getInstance().resetDiagnoseView();
                    }

                    onInfo("", "", "");
                    break;
                }

                // A download failure with status -200 reports state 10, and every other failure
                // reports 7; an install failure sends an empty message, so obj is null and the
                // state stays 7.
                case AUTOSEARCH_DOWNLOAD_SOFTWARE_FAIL: {
                    int sendState = 7;

                    // an install failure arrives without a status object
                    if (msg.obj != null && -200 == (int) msg.obj) {
                        sendState = 10;
                    }

                    reportStatus(sendState, "");
                    break;
                }
                case AUTOSEARCH_INSTALL_SOFTWARE_SUCCESS: {//软件安装成功了
                    DiagnoseFlow.getInstance().sendDiagStatus(2, 1, "车型软件安装成功", 100, 100);
                    // Diagnosis only starts after installation succeeds; a successful download
                    // alone just reports progress 100.
                    startDiagnose();
                    break;
                }

                case AUTOSEARCH_DOWNLOAD_SOFTWARE_SUCCESS: {//软件下载成功了
                    DiagnoseFlow.getInstance().sendDiagStatus(1, 1, "车型软件下载成功", 100, 100);
                    break;
                }

                case AUTOSEARCH_DOWNLOAD_SOFTWARE_PROGRESS: {//软件下载中进度
                    // obj carries the percentage from onDownloadProgress, which has already
                    // skipped repeated values.
                    int status = (int) msg.obj;

                    DiagnoseFlow.getInstance().sendDiagStatus(1, 0, "车型软件下载中", status, 100);
                    break;
                }

                case AUTOSEARCH_INSTALL_SOFTWARE_PROGRESS: {//软件安装中进度
                    int status = (int) msg.obj;

                    DiagnoseFlow.getInstance().sendDiagStatus(2, 0, "正在安装车型软件", status, 100);
                    break;
                }
            }
        }
    };

    /**
     * Reports state 7 at once when there is no network or downloads are disabled by configuration.
     * Otherwise it starts the upgrade and relays every callback to the handler, which sends the
     * status messages and starts diagnosis after installation.
     */
    public final void downloadSoftware(){

        DiagnoseFlow.getInstance().sendDiagStatus(1, 0, "车型软件未下载，开始下载,请稍等", -1, 100);

        if (NetworkUtils.isNetworkAvailable(mContext) && ConfigReader.isDownloadEnabled(mContext)) {
            DiagnoseFlow.getInstance().uploadReport(mContext, CommonUtils.normalizeSoftId(softId), new AbstractUpgradeCallback() {
                @Override
                public void onInstallFinished(String packageId, int status) {
                    if (!isAdded()) return;
                    // Callbacks post to the handler instead of acting directly, so the status and
                    // the launch run on the handler's looper.
                    handler.sendEmptyMessage(0 == status ? AUTOSEARCH_INSTALL_SOFTWARE_SUCCESS : AUTOSEARCH_DOWNLOAD_SOFTWARE_FAIL);
                }

                @Override
                public void onDownloadFinished(String packageId, int status) {
                    super.onDownloadFinished(packageId, status);
                    if (!isAdded()) return;
                    if (status != 0) {
                        Message msg = new Message();
                        msg.what = AUTOSEARCH_DOWNLOAD_SOFTWARE_FAIL;
                        msg.obj = status;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(AUTOSEARCH_DOWNLOAD_SOFTWARE_SUCCESS);
                    }
                }

                @Override
                public void onUpgradeSelected() {
                    AutoBackgroundDiagnoseFragment.this.isAdded();
                }

                @Override
                public void onDownloadStart(String packageId) {
                    super.onDownloadStart(packageId);
                }

                @Override
                public void onDownloadProgress(String packageId, int status) {
                    super.onDownloadProgress(packageId, status);
                    // Only changed values are sent; for example 40, 40, 41 posts 40 and 41.
                    // lastProgress is shared with install progress.
                    if(status != lastProgress){
                        Message msg = Message.obtain(handler);
                        msg.what = AUTOSEARCH_DOWNLOAD_SOFTWARE_PROGRESS;
                        msg.obj = status;
                        msg.sendToTarget();
                        lastProgress = status;
                    }
                }

                @Override
                public void onInstallStart(String packageId) {
                    super.onInstallStart(packageId);
                }

                @Override
                public void onInstallProgress(String packageId, int status) {
                    super.onInstallProgress(packageId, status);
                    if(status != lastProgress){
                        Message msg = Message.obtain(handler);
                        msg.what = AUTOSEARCH_INSTALL_SOFTWARE_PROGRESS;
                        msg.obj = status;
                        msg.sendToTarget();
                        lastProgress = status;
                    }
                }
            });
        } else {
            reportStatus(7, "");
        }
    }

    /**
     * Undoes everything onAttach and onActivityCreated set up, and can run more than once because
     * each step checks its own state.
     */
    public final void releaseResources() {
        DiagnoseFlow.getInstance().setAutoDiagnose(false);
        if (diagnoseHost != null) {
            diagnoseHost.setDiagnoseCallback((DiagnoseCallback) null);
            diagnoseHost.setKeyHandler((KeyHandler) null);
        }

        if (activityCallback != null) {
            activityCallback.setResultHandler(null);
        }

        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                // Unregistering is wrapped so that a receiver already removed by the system cannot
                // abort the rest of the cleanup.
                mContext.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (vinSelectDialog != null && vinSelectDialog.isShowing()) {
            vinSelectDialog.dismiss();
        }
    }

    /**
     * The single exit point: listeners are detached before the result is delivered, so no further
     * broadcasts or device callbacks reach this fragment.
     */
    public final void reportStatus(int state, String info) {
        releaseResources();
        DiagnoseFlow.getInstance().finishDiagnoseForResult(state, info);
    }

    @Override
    public void onFinishWithResult(boolean success) {
        if (success) {

            // Only the first success reports "device connected"; later successes change nothing
            // and failures end the session with state 4.
            if (!connected) {
                DiagnoseFlow.getInstance().sendDiagStatus(0, 1, "设备连接成功");
                connected = true;
                // When the connection was not started by requestVin, the "starting diagnosis"
                // status follows one second later, after a fresh attachment check.
                if (!connecting) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;

                            DiagnoseFlow.getInstance().sendDiagStatus(5, 0, "启动诊断，请稍等");
                        }
                    }, 1000);

                }
            }
        } else {
            reportStatus(4, "");
        }
    }


    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // 4867 is the request code passed to the scanner in onScan, so only scan results are
        // handled here.
        if (requestCode == 4867) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    vin = bundle.getString("result");//vin码
                }
            }
            if (vinInputDialog != null) {
                vinInputDialog = null;
            }

            // A cancelled scan keeps the previous vin; if that is still empty, the input dialog is
            // shown again instead of finishing.
            if (!CommonUtils.isNullOrEmpty(vin)) {
                AppUtils.saveInputHistory(mContext, vin, "vin_list");
                DiagnoseConstants.VIN_CODE = vin;
                requestVin();
            } else {
                showVinInput();
            }
        }
    }

    /**
     * Closes any existing dialog first so only one VIN prompt exists, then opens a new one wired
     * to requestVin, the scanner or cancellation.
     */
    public final void showVinInput() {
        if (vinInputDialog != null) {
            vinInputDialog.dismissDirectly();
            vinInputDialog = null;
        }
        vinInputDialog = new VinInputDialog2(mContext, getString(R.string.vin_input)) {
            @Override
            public void onVinConfirmed(String vin) {
                AutoBackgroundDiagnoseFragment.this.vin = vin;
                requestVin();
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
            }

            @Override
            public void onScan() {
                // If the scanner cannot start, the session ends with state 1; otherwise the dialog
                // closes and the VIN comes back through onActivityResult2.
                boolean scanRes = CommonUtils.startScannerActivity(getActivity(), 4867, 0);
                if (!scanRes) {
                    AppUtils.showToast(getActivity(), getActivity().getString(R.string.vin_scanapk));
                    reportStatus(1, "");
                } else {
                    dismissDirectly();
                }
            }

            @Override
            public void onCancel() {
                reportStatus(1, "");
            }
        };
        vinInputDialog.setMode(2);
        vinInputDialog.showWithSkipButton(false);
    }

    /**
     * Always sends the VIN; batch mode adds brand, model, year and plate. The brand falls back to
     * softId when carBrand is empty, so an empty carBrand and softId "X" give brand "X".
     */
    public final void reportVehicleInfo(){
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("vin", vin);
            if(batchMode){
                jsonObject.put("brand", CommonUtils.isNullOrEmpty(carBrand) ? softId : carBrand);
                jsonObject.put("model", carModel);
                jsonObject.put("year", year);
                jsonObject.put("plate", plate);
            }


            DiagnoseFlow.getInstance().sendDiagStatus(4, 1, jsonObject.toString());
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void saveVinToDatabase() {
        // Only the first auto-search entry whose id matches softId, ignoring case, fills the gaps,
        // and values already set by the lookup are kept.
        if (autoSearchInfo != null && autoSearchInfo.getAutoSearchSoftInfoArrayList().size() > 0) {
            for (SoftInfo softInfo : autoSearchInfo.getAutoSearchSoftInfoArrayList()) {
                if (softInfo.getSoftID().equalsIgnoreCase(softId)) {
                    if(CommonUtils.isNullOrEmpty(carModel)){
                        carModel = softInfo.getModel();
                    }

                    if(CommonUtils.isNullOrEmpty(year)){
                        year = softInfo.getYear();
                    }

                    if(CommonUtils.isNullOrEmpty(carBrand)){
                        carBrand = AreaConstants.getInstance(mContext).getCarBrand(softId);
                    }

                    break;
                }
            }
        }

        VehicleInfo2 carInfo = new VehicleInfo2();
        carInfo.setVin(vin);
        carInfo.setPackage_id(softId);
        carInfo.setModel(carModel);
        carInfo.setYear(year);
        carInfo.setCar_brand(carBrand);
        Logger.info(logTag, "车辆信息界面更新VIN库：" + DiagnoseConstants.VIN_CODE + " packageid:" + softId + "  model" + carInfo.getModel() + "  year" + carInfo.getYear() + " brand:" + carBrand);

        // The record is stored whether or not auto-search data filled the fields, so model, year
        // or brand may still be empty or null.
        CarInfoDatabase.getInstance(mContext).saveVehicleInfo(carInfo);

        reportVehicleInfo();
    }
}
