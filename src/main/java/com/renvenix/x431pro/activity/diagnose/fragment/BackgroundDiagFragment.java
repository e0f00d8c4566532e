/*
 * Runs an automatic background diagnosis scan and shows its progress on screen. onActivityCreated
 * reads the vin and plate from the bundle, builds the views and starts a DiagnoseManager, whose
 * callback drives the UI from then on. Status intents of type 0 to 7 update the scanning text, log
 * download and install stages, open a software-selection dialog, and at type 7 show a loading
 * dialog and hand the result to DiagnoseFlow. Per-system intents prepend system names and advance
 * the progress bar, and they trigger the one-time car info upload through request tag 5000, whose
 * outcome is added as a state row. The back key and errors end the scan through exit.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.CarInfo;
import diag.report.adapter2.SystemNameAdapter2;
import app.diagnose.checkinput.DiagnoseManager;
import app.diagnose.checkinput.OperationCallback;
import app.cloud.service.AitReportService;
import app.net.BaseResponse;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.ui.dialog2.ReportQrDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.util4.ActivityStack;
import app.download.exception.RequestException;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI后台自动扫描页面
 */
public class BackgroundDiagFragment extends BaseFragment {

    /**
     * Created in onActivityCreated; doInBackground calls its reportSdkError for tag 5000, passing
     * serialno and jsondata.
     */
    public AitReportService carInfoUploader;

    // 等待对话框
    public LoadingDialog2 mProgressDialog;

    // 进度条
    public ProgressbarGraduation progressBar;

    // 扫描状态布局
    public LinearLayout processLayout;
    public LinearLayout stateLayout;

    // 扫描状态文本
    public TextView scanningText;

    /**
     * Holds the software-selection dialog opened for status type 3, so that exit and onDestroy can
     * dismiss it if it is still showing.
     */
    public AlertDialog dialog;

    /**
     * Set by sendCarInfo just before request(5000) and read in doInBackground, so both must be
     * assigned before that request is issued.
     */
    public String jsondata;
    public String serialno;

    // 是否已发送车辆参数标记
    public boolean hasSendCarInfo;

    //系统列表
    public ListView systemsListView;
    //系统名称列表
    public ArrayList<String> systemsArray;
    //系统列表适配器
    public SystemNameAdapter2 systemsAdapter;

    /**
     * Created in onActivityCreated, so it is null only before then; onKeyDown relies on this to
     * choose between its exit paths.
     */
    public DiagnoseManager diagnoser;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy; it only warns with a toast
     * when connectivity is lost and does not pause the scan.
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts can still arrive after the fragment is detached, when mContext should not
            // be used for a toast.
            if (!isAdded())
                return;
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext,
                            R.string.network);
                }
            }
        }
    };


    /**
     * Tag 5000 is the car info upload and runs off the UI thread; its outcome is handled by the
     * tag 5000 branches of onSuccess and onFailure, and any other tag goes to the base class.
     */
    @Override
    public Object doInBackground(int tag) throws RequestException {
        switch (tag) {
            case 5000:
                return carInfoUploader.reportSdkError(serialno, jsondata);
            default:
                return super.doInBackground(tag);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press that AppUtils.isFastClick reports for the 3000 ms window is consumed and
        // ignored, so repeated presses cannot open several dialogs or call exit twice.
        if (AppUtils.isFastClick(3000L)) {
            return true;
        }
        // If the manager is not running the fragment exits at once; if it is running and diagnosis
        // has started, a confirm dialog appears; if it is running but not yet started, the key is
        // swallowed and nothing else happens.
        if (diagnoser != null) {

            // 没在诊断中则退出
            if (!diagnoser.isRunning()) {
                exit();
            } else if (diagnoser.isDiagnoseStarted()) {
                final MessageDialog dialog = new MessageDialog(mContext,
                        R.string.dialog_title_default,
                        R.string.ecology_is_finish_background_diagnosing, true);
                dialog.showButton1(R.string.yes, false,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Cancelling before exit stops the running diagnosis instead of
                                // leaving it behind the closed screen.
                                diagnoser.cancelDiagnose();
                                exit();
                            }
                        });

                dialog.showButton2(R.string.cancel, false,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }

            // Every path returns true, so the host never handles the back key itself.
            return true;
        }
        exit();
        return true;

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_diag_mormal, parent, false);
    }

    /**
     * The callers pass 0 for success and -1 for failure; any nonzero value swaps the row icon to
     * register_item_no, while 0 keeps the icon from the layout.
     */
    public final void addStateItem(String tips, int errorOK) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_background_diagstate, null);
        TextView stateName = (TextView) item.findViewById(R.id.tv_background_diag_state);
        stateName.setText(tips);
        if (errorOK != 0)
            ((ImageView) item.findViewById(R.id.iv_background_diag_state)).setImageResource(R.drawable.register_item_no);
        stateLayout.addView(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing bundle or missing keys leave vin and plate as empty strings.
        bundle = getBundle();
        String doneVin = "";
        String doneNumber = "";
        if (bundle != null) {
            doneVin = bundle.containsKey("vin") ? bundle.getString("vin", "") : "";
            doneNumber = bundle.containsKey("plate") ? bundle
                    .getString("plate", "") : "";
        }

        // The uploader, the receiver and the views are set up before startDiagnose because the
        // callback writes to scanningText, progressBar and systemsAdapter.
        carInfoUploader = new AitReportService(mContext);
        registerNetworkReceiver();
        initViews();
        diagnoser = new DiagnoseManager(getActivity());
        diagnoser.startDiagnose(doneVin,
                doneNumber, "", true,
                new OperationCallback() {
                    @Override
                    public void startIntent(Intent intent) {
                        // type selects the stage; for several stages a status of 0 means in
                        // progress and any other value means finished.
                        int type = intent.getIntExtra("type", 0);
                        int stateCode = intent
                                .getIntExtra("status", 0);
                        int currentPoint = intent.getIntExtra("current_point", 0);
                        String msg = intent.getStringExtra("message");

                        switch (type) {
                            case 0://蓝牙连接状态
                                scanningText.setText(R.string.tv_bluetoothlist_title);
                                if (stateCode == 0) {
                                    scanningText
                                            .setText(R.string.bluetooth_state_connecting);
                                } else {
                                    scanningText
                                            .setText(R.string.bluetooth_state_connect_success);
                                }
                                break;
                            case 1:
                                //下载
                                if (-1 == currentPoint) {
                                    Logger.debug("bgscan",
                                            "---收到诊断运行状态信息:开始下载");
                                } else if (stateCode == 0) {
                                    Logger.debug("bgscan",
                                            "---收到诊断运行状态信息:下载中.." + currentPoint + "%");
                                } else {
                                    Logger.debug("bgscan",
                                            "---收到诊断运行状态信息:下载完成");
                                }
                            break;
                            case 2:
                                //安装
                                if (stateCode == 0) {
                                    Logger.debug("bgscan",
                                            "---收到诊断运行状态信息:安装软件.." + currentPoint + "%");
                                } else {
                                    Logger.debug("bgscan",
                                            "---收到诊断运行状态信息:安装成功");
                                }
                            break;
                            case 3:
                                //获取诊断软件列表
                                Logger.debug("bgscan",
                                        "---收到诊断运行状态信息:收到车型软件列表:" + msg);
                                if (!isAdded())
                                    return;
                                // A list is shown only when msg contains a comma. For example,
                                // "A,B" gives the items A and B, and choosing B broadcasts
                                // select_item 1. A single-entry msg opens no dialog.
                                if (msg.contains(",")) {
                                    String[] items = msg.split(",");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                            .setTitle(mContext.getString(R.string.ecology_select_vehicle))
                                            .setItems(items, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("X431_SELECT_DIAG_SOFT");
                                                    intent.putExtra("select_item", which);
                                                    getActivity().sendBroadcast(intent);
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    //取消点击事件
                                                    Intent intent = new Intent();
                                                    intent.setAction("X431_SELECT_DIAG_SOFT");
                                                    // -1 tells the receiver of X431_SELECT_DIAG_SOFT
                                                    // that no software was chosen.
                                                    intent.putExtra("select_item", -1);
                                                    getActivity().sendBroadcast(intent);
                                                }
                                            });

                                    // Stored in the field so exit and onDestroy can close it.
                                    dialog = builder.show();
                                }
                                break;
                            case 4:
                                //车辆识别
                                if (stateCode == 0) {
                                    Logger.debug("bgscan",
                                            "---收到诊断运行状态信息:识别中");
                                } else if (1 == stateCode) {
                                    // getString throws JSONException when any of the five keys is
                                    // missing, so the base-info row is added only when vin, brand,
                                    // model, year and plate are all present.
                                    try {
                                        JSONObject mJSONObject = new JSONObject(msg);
                                        String nvin = mJSONObject.getString("vin");
                                        String nbrand = mJSONObject
                                                .getString("brand");
                                        String nmodel = mJSONObject.getString("model");
                                        String nyear = mJSONObject.getString("year");
                                        String nplate = mJSONObject.getString("plate");
                                        Logger.debug("bgscan",
                                                "---识别成功:" + mJSONObject.toString());
                                        addStateItem(getString(R.string.get_car_base_info), 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case 5:
                                //开始诊断
                                Logger.debug("bgscan",
                                        "---诊断中...");
                                scanningText.setText(R.string.system_name);
                                // The progress bar stays hidden from initViews until diagnosis
                                // begins.
                                progressBar.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                Logger.debug("bgscan",
                                        "报告上传中...");
                                scanningText.setText(R.string.ecology_uploading_report_tip);
                                break;
                            case 7:
                                scanningText.setText(R.string.scan_completed);
                                systemsAdapter.setScanComplete(true);
                                // This loading dialog stays up while the report is processed and
                                // is dismissed in onError or onErrorWithData.
                                mProgressDialog = new LoadingDialog2(mContext, false,
                                        getString(R.string.report_show_uploading
                                        ));
                                mProgressDialog.show();
                                uploadReport();


                        }
                    }

                    @Override
                    public void startIntentForResult(Intent data) {
                        // 取出展现数据
                        String systemName = data.getStringExtra("systemName");
                        int currentPoint = data.getIntExtra("current_point", 0);
                        int total_count = data.getIntExtra("total_count", 0);

                        if (!TextUtils.isEmpty(systemName)) {
                            // Inserting at index 0 keeps the most recently scanned system at the
                            // top of the list.
                            systemsArray.add(0, systemName);
                            systemsAdapter.notifyDataSetChanged();
                        }
                        // Integer percent, for example current_point 3 of total_count 20 gives 15.
                        // total_count must be nonzero here, since integer division by zero throws
                        // ArithmeticException.
                        int percentsTemp = currentPoint * 100 / total_count;
                        progressBar.setProgress(percentsTemp);

                        // 满足条件时发送车辆基本信息
                        if (!hasSendCarInfo) {
                            // Sends once, when progress reaches 15 percent or earlier if the car
                            // info already has both a mileage and a latitude; hasSendCarInfo, set
                            // in sendCarInfo, blocks any repeat.
                            if (percentsTemp >= 15 || (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null
                                    && (!TextUtils.isEmpty(DiagnoseFlow.getInstance().getOrCreateCarInfo().getMileage())
                                    && !TextUtils.isEmpty(DiagnoseFlow.getInstance().getOrCreateCarInfo().getLat())))) {

                                // 发送车辆信息
                                sendCarInfo(DiagnoseFlow.getInstance().getOrCreateCarInfo());
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String errorMsg) {
                        Logger.error("bgscan", "diagnoseFailed code:" + errCode
                                + " message:" + errorMsg);
                        // Code 101 gets a specific toast, code 100 gets no toast, and every other
                        // code gets the generic failure toast; all codes then dismiss the loading
                        // dialog and exit.
                        if (errCode == 101) {
                            ToastUtils.show(mContext, "没有检测到车辆系统信息");
                        } else if (errCode != 100) {
                            ToastUtils.show(mContext, R.string.background_failure);
                        }
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        exit();
                    }

                    @Override
                    public void onErrorWithData(int errCode, String errorMsg, JSONObject output) {
                        Logger.debug("msp", "report:" + errorMsg);
                        if (!isAdded())
                            return;
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // Code 0 with a non-empty message is treated as the report result and
                        // shown as a QR dialog, but only when the activity has a parent. Any other
                        // combination shows the upload-failed toast.
                        if (errCode == 0 && !TextUtils.isEmpty(errorMsg)) {
                            if(getActivity().getParent()!=null){
                                new ReportQrDialog(getActivity().getParent(), errorMsg).show();
                                resetBottomRightMenu(R.string.clear_fault_code);
                            }
                        } else {
                            ToastUtils.show(mContext,
                                    R.string.ecology_upload_report_failed_tip);
                            resetBottomRightMenu(R.string.clear_fault_code);
                        }
                    }
                });
    }

    /**
     * Does nothing once the fragment has no activity. When the activity is hosted inside
     * MainActivity it restores the main view and removes this activity class; otherwise it
     * finishes the activity.
     */
    public final void exit() {
        if (getActivity() == null)
            return;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (MainActivity.isDiagnoseFlowEnabled()) {
            DiagnoseFlow.getInstance()
                    .resetDiagnoseView();
        }
        if (getActivity().getParent() != null) {
            ((MainActivity) getActivity().getParent()).restoreMainView();
            ((MainActivity) getActivity().getParent())
                    .removeActivity(getActivity().getClass());
        } else {
            getActivity().finish();
        }
    }

    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkReceiver, filter);
    }

    public final void initViews() {
        // Requires mContentView to be already inflated from onCreateFragmentView.
        stateLayout = (LinearLayout) mContentView.findViewById(R.id.layout_state);
        processLayout = (LinearLayout) mContentView
                .findViewById(R.id.layout_show_process);
        scanningText = (TextView) mContentView
                .findViewById(R.id.tv_system_scaning);
        progressBar = (ProgressbarGraduation) mContentView
                .findViewById(R.id.pb_data_progressbar);
        progressBar.setVisibility(View.GONE);
        // Configured before the text flag is set and before any progress arrives.
        setupProgressBar();
        progressBar.setTextIsDisplayable(true);
        systemsListView = (ListView) mContentView.findViewById(R.id.list_system_name);
        // The adapter shares this list, so callers must call notifyDataSetChanged after changing
        // it.
        systemsArray = new ArrayList<String>();
        systemsAdapter = new SystemNameAdapter2(systemsArray, mContext);
        systemsListView.setAdapter(systemsAdapter);

    }

    public final void setupProgressBar() {
        // The 0 to 100 range matches the integer percent computed in startIntentForResult.
        progressBar.setProgressMax(100);
        progressBar.setProgressMin(0);
        progressBar.setLabelCount(0);
        progressBar.setLabelTextSize(26);
        if (GDApplication.isThemeSkinEnabled()) {
            progressBar.setLabelTextColor(Color.WHITE);
        } else {
            progressBar.setLabelTextColor(Color.argb(255, 0, 0, 0));
        }
        int normalColor = AppUtils.getAttrColor(mContext,
                R.attr.activebutton_normal);
        // A white theme button colour is replaced with orange, or with blue when the skin theme is
        // on; any other theme colour is used as it is.
        if (normalColor == Color.WHITE) {
            progressBar.setColor(Color.argb(255, 246, 139, 0));
            if (GDApplication.isThemeSkinEnabled()) {
                progressBar.setColor(Color.argb(255, 37, 119, 204));
            }
        } else {
            progressBar.setColor(normalColor);
        }
        progressBar.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));
    }


    /**
     * Stops diagnosis and then processes its result; the upload outcome comes back through
     * onErrorWithData.
     */
    public final void uploadReport() {
        Log.e("XEE", "示例扫描结束，上传报告");
        DiagnoseFlow.getInstance().stopDiagnose();
        DiagnoseFlow.getInstance().processDiagnoseResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // networkReceiver is final and initialised, so this unregister always runs and pairs with
        // the registration in onActivityCreated.
        if (networkReceiver != null)
            getActivity().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onFailure(int tag, int state, Object error) {
        if (!isAdded())
            return;
        super.onFailure(tag, state, error);
        switch (tag) {
            case 5000:
                // A failed request adds the same failure row that onSuccess adds for an
                // unsuccessful response code.
                addStateItem(getString(R.string.upload_car_base_info_failure), -1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(com.zenmeno.core.R.string.ai_diag);
    }

    @Override
    public void onSuccess(int tag, Object info) {
        if (!isAdded()) {
            return;
        }
        Logger.debug("msp", "-------------");
        super.onSuccess(tag, info);
        switch (tag) {
            case 5000:
                // A null response or a code that isSuccess rejects both count as a failure.
                if (info != null && isSuccess(((BaseResponse) info).getCode())) {
                    addStateItem(getString(R.string.upload_car_base_info), 0);
                } else {
                    addStateItem(getString(R.string.upload_car_base_info_failure), -1);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void rightBottomClickEvent(int id, View view) {
        // Only button id 0 is handled, and only while a DiagnoseActivity is on the activity stack.
        if (id != 0) {
            return;
        }
        Activity activity = ActivityStack.getInstance().findActivity(DiagnoseActivity.class);
        if (activity == null) {
            return;
        }
        // DiagnoseFlow is marked as interrupted before the command is sent to DiagnoseActivity.
        DiagnoseFlow.getInstance().setInterrupted(true);
        ((DiagnoseActivity) activity).sendCommand("82", new byte[]{0, 0, 1, 2});
    }


    /**
     * Maps CarInfo getters to the upload keys; if a JSONException occurs, an empty string is
     * returned instead.
     */
    public final String buildCarInfoJson(CarInfo carInfo) {
        JSONObject obj;
        String data = "";
        try {
            obj = new JSONObject();
            obj.put("serialNo", carInfo.getSerialNo());
            obj.put("softpackageid", carInfo.getPackageId());
            obj.put("car_series", carInfo.getCar_series());
            obj.put("vin", carInfo.getVin());
            obj.put("car_producing_year", carInfo.getYear());
            obj.put("car_model", carInfo.getModel());
            obj.put("plate_num", carInfo.getPlate());
            obj.put("diagnose_soft_ver", carInfo.getSoftVersion());
            obj.put("technician_lat", carInfo.getLat());
            obj.put("technician_lon", carInfo.getLon());
            obj.put("technician_address", carInfo.getAddress());
            obj.put("gpstype", carInfo.getGpsType());
            obj.put("mileage", carInfo.getMileage());
            obj.put("metric", carInfo.getMetric());
            obj.put("diag_start_time", carInfo.getDiag_start_time());
            data = obj.toString();
            Logger.debug("msp", "data: " + data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public final void sendCarInfo(CarInfo carInfo) {
        // The flag is set first, so later progress updates do not resend even if this upload
        // fails.
        hasSendCarInfo = true;
        Logger.debug("msp", "carInfo: " + carInfo.toString());
        jsondata = buildCarInfoJson(carInfo);
        serialno = carInfo.getSerialNo();
        request(5000);
    }

}
