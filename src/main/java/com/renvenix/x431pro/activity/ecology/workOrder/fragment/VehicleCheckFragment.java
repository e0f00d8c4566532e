/*
 * Runs the vehicle-inspection screen of a work order, with one tab for the general check list and
 * one for the electronic (diagnostic) check, each shown by a child fragment in its own container.
 * On start it reads the current order from the WorkOrderManager singleton and fills the bottom bar
 * with plate, vehicle and VIN. Unless the small-S project flag is set, it also registers a
 * receiver that turns background diagnosis broadcasts into progress text and a report URL. The
 * bottom-right buttons either reset all items or submit, and submitting chains photo upload,
 * pending item JSON, and then the electronic report, each started from the previous step's
 * callback, before the order web page opens. The shared flags and counters decide which step runs
 * next.
 */
package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderWebActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.can.host.MessageCallback;
import diag.callback.ProgressListener;
import app.diagnose.checkinput.CommonCheckItem;
import app.diagnose.checkinput.CheckItemManager;
import app.diagnose.checkinput.ElectronicInfo;
import app.diagnose.checkinput.EcuUploadTask;
import app.diagnose.checkinput.InspectionUploadTask;
import app.diagnose.checkinput.OrderInfo;
import app.config.FragmentCallback;
import app.net.DataCallback;
import e.h.x.h.diagnose.ActivityNavigator;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.MessageDialog;
import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.inspection.WorkOrderManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleCheckFragment extends BaseFragment implements OnClickListener, FragmentCallback.KeyHandler {
    /**
     * View id of the selected tab button. It is -1 until onActivityCreated selects the common tab,
     * and onClick compares taps against it so that re-tapping the active tab does nothing.
     */
    public int currentTabId = -1;
    public FragmentCallback parentCallback = null;
    public View commonCheckButton;
    public View electronicCheckButton;
    public FrameLayout commonContainer;
    public FrameLayout electronicContainer;
    public FrameLayout thirdContainer;
    public TextView progressText;
    /**
     * Set from a report broadcast. While it is non-empty, the diagnosis button opens the report
     * page instead of starting a new run.
     */
    public String reportUrl;
    public RelativeLayout diagButton;
    /**
     * Set to true when startDiagnosis launches a run. The report broadcast sets it back to false
     * when it carries an error code or an empty URL, so the button can start a run again.
     */
    public boolean diagStarted = false;
    public ImageView reportImage;
    public ImageView commonCheckImage;
    public ImageView electronicCheckImage;
    /**
     * Denominator for the upload dialog's percentage. submitCheckData sets it to the photo count
     * plus one for records and one for the report. Example: 3 photos with both extras gives 5, so
     * after 2 finished steps the progress is 2*100/5 = 40.
     */
    public int totalCount = 100;
    /**
     * Counts upload steps finished during a photo submit chain; each photo, the records step and
     * the report step add one.
     */
    public int completedCount = 0;
    /**
     * Set to true only in submitCheckData, when the stored report has content and is not yet
     * marked uploaded.
     */
    public boolean hasReport = false;
    /**
     * True when CheckItemManager still holds item JSON that must be sent before the report.
     */
    public boolean hasElectronicItems = false;
    /**
     * Set to true for the plain submit button and false for the finish button; openWorkOrderWeb
     * derives the page flags from it.
     */
    public boolean isSubmitting = false;
    public LoadingDialog uploadDialog;
    public FrameLayout guideView;

    public MessageDialog dialog;
    public TextView messageTip;
    public OrderInfo workOrder;
    public List<String> uploadItems;
    public ElectronicInfo report = new ElectronicInfo();
    /**
     * Receives progress from WorkOrderManager. Only point 1 is handled, and it rebuilds the
     * bottom-left text from the current order. isAdded is checked first because getActivity() is
     * null once the fragment is detached.
     */
    public ProgressListener workOrderListener = new ProgressListener() {
        @Override
        public void onProgress(int currentPoint) {
            if (currentPoint == 1) {
                if(!isAdded()) return;
                Logger.d("lumen", "----更新work_order info----:" + workOrder.toString());
                // Three lines: plate number, then "brand model year", then the VIN with its label,
                // or an empty string when the order has no VIN.
                String[] saveString = new String[]{workOrder.getPlate_number(), workOrder.getCar_brand()
                        + " " + workOrder.getCar_model()
                        + " " + workOrder.getYear(),
                        TextUtils.isEmpty(workOrder.getVin()) ? "" : getActivity().getResources().getString(R.string.vin_code) + " " + workOrder.getVin()};
                updataBottomLeftText(saveString);
            }
        }
    };

    /**
     * Any fragment already under the tag is detached, and a new instance is created by class name,
     * given the bundle through setBundle, and swapped into the container. The cast means the class
     * must extend BaseFragment. commitAllowingStateLoss lets this run after state is saved without
     * throwing.
     */
    public void switchFragment(int container, String tag, Bundle bundle, boolean addToBack) {
        Fragment fragmentTemp = fragmentManager.findFragmentByTag(tag);
        if (fragmentTemp != null) {
            fragmentManager.beginTransaction().detach(fragmentTemp).commitAllowingStateLoss();
        }
        Fragment dnTaskDetailsFrag = Fragment.instantiate(mContext, tag);
        ((BaseFragment) dnTaskDetailsFrag).setBundle(bundle);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(container, dnTaskDetailsFrag, tag);
        if (addToBack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources resources = getActivity().getResources();
        resources.getColor(com.calleza.cybersdk.R.color.black);
        resources.getColor(com.calleza.cybersdk.R.color.white);

        // The common tab starts selected, which matches currentTabId being set to its id just
        // below.
        commonCheckButton.setActivated(true);

        currentTabId = commonCheckButton.getId();

        Bundle bundle = getBundle();
        // The listener is registered before the vehicle query is issued, so a progress report
        // caused by that query can reach it.
        WorkOrderManager.getInstance().setStatusCallback(workOrderListener);
        // workOrder is assigned and the bottom bar is built only when a bundle was passed in.
        if (bundle != null) {
            workOrder = WorkOrderManager.getInstance().getOrderInfo();
            Logger.i("lumen", "----work_order info----:" + workOrder.toString());
            WorkOrderManager.getInstance().queryVehicleInfo(getActivity(), workOrder.getVin(), workOrder.getSoft_id(), null);
            String[] saveString = new String[]{workOrder.getPlate_number(), workOrder.getCar_brand()
                    + " " + workOrder.getCar_model()
                    + " " + workOrder.getYear(),
                    TextUtils.isEmpty(workOrder.getVin()) ? "" : getActivity().getResources().getString(R.string.vin_code) + " " + workOrder.getVin()};
            initBottomView(saveString, R.string.ecology_set_all_check_item_normal, R.string.ecology_preview_check_report, R.string.ecology_check_finished);
        }
        // The general-check child is always loaded into container one, with the same bundle, which
        // may be null.
        switchFragment(R.id.fl_fragment_contanier_one, VehicleCommonCheckFragment.class.getName(), bundle, false);
        // Only non-small-S projects get the electronic tab, the diagnosis receiver and the
        // first-run guide. Otherwise the electronic tab button and the diagnosis button are
        // hidden.
        if (!WorkOrderManager.getInstance().isSmallSProject()) {
            switchFragment(R.id.fl_fragment_contanier_two, VehicleElectronicCheckFragment.class.getName(), bundle, false);
            // Gives the report object the order id before any report broadcast fills and uploads
            // it.
            report.setOrder_id(WorkOrderManager.getInstance().getOrderId());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("X431_REPORT_INFO_FOR_XIAO_S");
            intentFilter.addAction("X431_DIAG_PROGRESS_XIAO_S");
            intentFilter.addAction("X431_DIAG_STATUS_XIAO_S");
            // From Android 13 the flag overload is used. RECEIVER_NOT_EXPORTED means other apps
            // cannot deliver these actions to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(diagReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(diagReceiver, intentFilter);
            }
            // The guide overlay shows until its first tap, which stores the preference so the
            // overlay never appears again.
            if (!PreferenceStore.getInstance(mContext).getBoolean("ECOLOGY_GUIDE", false)) {
                guideView.setVisibility(View.VISIBLE);
                guideView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView.setVisibility(View.GONE);
                        PreferenceStore.getInstance(mContext).putBoolean("ECOLOGY_GUIDE", true);
                    }
                });
            }
        } else {
            electronicCheckButton.setVisibility(View.GONE);
            diagButton.setVisibility(View.GONE);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement FragmentCallback, the cast exception is
            // logged and parentCallback stays null; every later use checks for null.
            parentCallback = (FragmentCallback) activity;
        } catch (Exception e) {
            Logger.d("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common_check:
            case R.id.btn_electronic_check:
                // A tap on the tab that is already active returns here, so nothing is re-applied.
                if (v.getId() == currentTabId) return;
                currentTabId = v.getId();
                // Every state below comes from the same comparison, so exactly one tab's image,
                // container and button are active at a time.
                commonCheckImage.setActivated(currentTabId == R.id.btn_common_check);
                electronicCheckImage.setActivated(currentTabId == R.id.btn_electronic_check);
                commonContainer.setVisibility(currentTabId == R.id.btn_common_check ? View.VISIBLE : View.GONE);
                electronicContainer.setVisibility(currentTabId == R.id.btn_electronic_check ? View.VISIBLE : View.GONE);
                commonCheckButton.setActivated(currentTabId == R.id.btn_common_check);
                electronicCheckButton.setActivated(currentTabId == R.id.btn_electronic_check);
                // Shows the bottom-right area and passes whether the common tab is the one now
                // selected.
                resetBottomRightVisibility(View.VISIBLE, currentTabId == R.id.btn_common_check);
                break;
            case R.id.btn_bg_diag_btn:
                // The diagnosis button has three states. With no run started and no report, it
                // starts a run. With a report URL, it opens the report. Otherwise, during
                // code-reading mode, it asks whether to cancel the background run.
                if (!diagStarted && CommonUtils.isNullOrEmpty(reportUrl)) {
                    // When AppUtils.isPermitted is true, DiagnoseFlow is first asked for its
                    // status, and the run starts in the callback whatever value comes back.
                    // Otherwise the run starts at once.
                    if (AppUtils.isPermitted(mContext)) {
                        DiagnoseFlow.getInstance().requestStatusWithFlag(mContext, true, new MessageCallback() {
                            @Override
                            public void onValue(String value) {
                                startDiagnosis();
                            }
                        });
                    } else {
                        startDiagnosis();
                    }
                } else if (!CommonUtils.isNullOrEmpty(reportUrl)) {
                    // The host callback is handed null before the report activity opens.
                    if (parentCallback != null) {
                        parentCallback.notifyFragment(null);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", WebRemoteDiagReportFragment.class.getName());
                    bundle.putString("title", mContext.getString(R.string.diagcard_pub_add_report));
                    bundle.putString("urlkey", reportUrl);
                    bundle.putBoolean("showShare", false);
                    Intent intent = new Intent(mContext, MineModelActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 复用最近的Activity
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else if (DiagnoseFlow.getInstance().isCodeReadingMode()) {
                    showCancelDialog(R.string.ecology_is_finish_background_diagnosing, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs several guards and then launches the diagnosis activity through ActivityNavigator,
     * passing the order's VIN, plate and package id with DiagnosticType "1".
     */
    public final void startDiagnosis() {
        // Concatenating with "" turns a missing (null) serial into the text "null", so startsWith
        // below never throws.
        String serialNo = "" + PreferenceStore.getInstance(mContext).getString("serialNo");
        // Devices whose serial starts with the given prefix skip the compatibility check; all
        // others must pass AppUtils.isCompatible.
        if (!serialNo.startsWith("98454") && !AppUtils.isCompatible(getActivity())) {
            return;
        }
        // A regular diagnosis that is already running blocks this one with a toast.
        if (DiagnoseFlow.getInstance().isCodeDiagMode()) {
            ToastUtils.showToast(mContext, R.string.ecology_normal_diagnosing);
            return;
        }
        // A repeat call within 2000 ms is dropped, so a double tap cannot launch two runs.
        if (CommonUtils.isRapidRepeat(2000, 8585)) return;
        // Set before navigating, so later taps on the button take the report or cancel branch
        // instead.
        diagStarted = true;

        Intent intentTo = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("vin_from_work_order", workOrder.getVin());
        mBundle.putString("plate_from_work_order", workOrder.getPlate_number());
        mBundle.putString("package_id", workOrder.getSoft_id());
        mBundle.putString("DiagnosticType", "1");
        intentTo.putExtras(mBundle);
        ActivityNavigator.getInstance().navigate(intentTo, 1);
        // Cleared for the new run. It becomes true only when a type 5 status arrives, and until
        // then showCancelDialog refuses to cancel a diagnosis.
        isUploading = false;

        // Hands this fragment to the host. The report branch and onDestroyView hand null instead.
        if (parentCallback != null) {
            parentCallback.notifyFragment(this);
        }
    }

    public final void showCancelDialog(int msgResId, int isDiagnose) {// 0: 弹出的是项目检查(复原按钮) , 1: 弹出的是电控故障码检查(取消诊断)
        // Cancelling a diagnosis is refused with a toast until the run has reached its diagnosing
        // stage.
        if (isDiagnose == 1 && !isUploading) {
            ToastUtils.showToast(mContext, R.string.ecology_normal_diagnosing);
            return;
        }
        // Only one dialog is kept in the field, so any earlier dialog is dismissed before a new
        // one is built. The button listeners dismiss whatever the field holds when they are
        // clicked.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(mContext, R.string.dialog_title_default, msgResId, true);
        dialog.showButton1(R.string.yes, false,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        switch (isDiagnose) {
                            case 0:
                                // Mode 0 sets every check item to its default (normal) result.
                                CheckItemManager.getInstance().applyDefaultsAll();
                                break;
                            case 1:
                                Intent broadcast = new Intent();
                                // Mode 1 broadcasts a cancel request with select_item -1.
                                broadcast.setAction("X431_CANCEL_DIAGNOSE");
                                broadcast.putExtra("select_item", -1);
                                getActivity().sendBroadcast(broadcast);
                                break;
                        }
                    }
                });
        dialog.showButton2(R.string.cancel, false,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Status 0 means some check items are unchecked, and 1 means the electronic report is missing.
     * Any other value keeps the default message.
     */
    public final void showUncheckedDialog(int statusType) {
        int messageId = R.string.ecology_item_has_not_checked;
        switch (statusType) {
            case 0:
                messageId = R.string.ecology_item_has_not_checked;
                break;
            case 1:
                messageId = R.string.ecology_diagnose_has_not_checked;
                break;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(mContext, R.string.dialog_title_default, messageId, true);
        dialog.showButton1(R.string.ecology_goto_check, false,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // "Go check" switches tabs only when the message concerns the tab that is
                        // not shown. Example: status 1 on the common tab clicks the electronic
                        // button, while status 0 on the common tab just closes the dialog.
                        switch (currentTabId) {
                            case R.id.btn_common_check:
                                if (statusType != 1)
                                    return;
                                electronicCheckButton.performClick();
                                break;
                            case R.id.btn_electronic_check:
                                if (statusType != 0)
                                    return;
                                commonCheckButton.performClick();
                                break;
                        }
                    }
                });
        dialog.showButton2(R.string.cancel, false,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Both calls differ only in the fourth argument, which is the inverse of isSubmitting. The
     * submit button passes false there, and the finish button passes true.
     */
    public final void openWorkOrderWeb() {
        if (isSubmitting) {
            WorkOrderWebActivity.startOrderWithStatusUpdate(getActivity(), workOrder, isSubmitting, false, false);
        } else {
            WorkOrderWebActivity.startOrderWithStatusUpdate(getActivity(), workOrder, isSubmitting, true, false);
        }
    }

    /**
     * Type 0 uses the three-argument LoadingDialog and is used for the photo chain, which reports
     * progress. Type 1 passes false as a fourth argument. In both cases the dialog cannot be
     * cancelled, so it closes only from an upload callback.
     */
    public final void showUploadDialog(int type) {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        uploadDialog = type == 0 ? new LoadingDialog(mContext, mContext.getString(R.string.ecology_check_item_upload)
                , mContext.getString(R.string.ecology_check_item_uploading))
                : new LoadingDialog(mContext, mContext.getString(R.string.ecology_check_item_upload)
                , mContext.getString(R.string.ecology_check_item_uploading), false);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(false);
        uploadDialog.show();
    }

    public final BroadcastReceiver diagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Report result JSON. A non-zero code shows the message and resets the button to its
            // start state. Otherwise the report URL is read from the data object.
            if (action.equals("X431_REPORT_INFO_FOR_XIAO_S")) {
                String data = intent.getStringExtra("result");
                Logger.d("lumen", "---收到诊断报告---:" + data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        String message = jsonObject.getString("message");
                        Logger.d("lumen", "---收到异常诊断报告---:" + message);
                        showErrorDialog(message);
                        diagStarted = false;
                        progressText.setVisibility(View.GONE);
                        messageTip.setText(R.string.ecology_one_key_auto_check);
                        return;
                    }
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // If "data" or "reportUrl" is missing, getJSONObject or getString throws a
                    // JSONException. It is caught below, and the fields keep their earlier state.
                    reportUrl = dataObject.getString("reportUrl");
                    if (!CommonUtils.isNullOrEmpty(reportUrl)) {
                        reportImage.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.GONE);
                        messageTip.setText(R.string.ecology_vehicle_report);
                        // The report is stored in WorkOrderManager as the VIN query so that the
                        // finish check and the later submit can see it. It is also uploaded at
                        // once.
                        report.setmContent(dataObject.toString());
                        report.setReport_url(reportUrl);
                        WorkOrderManager.getInstance().setVinQuery(report);
                        uploadVehicleReport();
                    } else {
                        diagStarted = false;
                        progressText.setVisibility(View.GONE);
                        messageTip.setText(R.string.ecology_one_key_auto_check);
                        ToastUtils.showToast(mContext, R.string.ecology_upload_report_failed_tip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("X431_DIAG_PROGRESS_XIAO_S")) {
                String message = intent.getStringExtra("systemName");
                int currentPoint = intent.getIntExtra("current_point", 0);
                int totalCount = intent.getIntExtra("total_count", 0);
                progressText.setVisibility(View.VISIBLE);
                // The check on the total avoids division by zero, and integer division truncates;
                // point 3 of 12 shows 25%.
                if (totalCount > 0) {
                    progressText.setText((currentPoint * 100 / totalCount) + "%");
                }
                // Shows the system name as the single current line after the persistent log text.
                appendMessageText(message, false);
            } else if (action.equals("X431_DIAG_STATUS_XIAO_S")) {
                int type = intent.getIntExtra("type", 0);
                int status = intent.getIntExtra("status", 0);
                int currentPoint = intent.getIntExtra("current_point", 0);
                intent.getIntExtra("total_count", 0);
                String message = intent.getStringExtra("message");
                Logger.d("lumen", "---收到诊断运行状态信息:---:" + message);
                // Status type codes: 0 connect, 1 download, 2 install, 3 choose vehicle software,
                // 4 identify, 5 diagnosing, 6 report upload.
                switch (type) {
                    case 0:
                        appendMessageText(status == 0 ? "连接中..." : "连接成功", false);
                        break;
                    case 1:
                        // Within downloads, a point of -1 marks the start, status 0 shows the
                        // point as a percentage, and any other status means the download finished.
                        if (-1 == currentPoint) {
                            Logger.i("lumen", "开始下载...");
                            appendMessageText("开始下载", false);
                        } else if (status == 0) {
                            Logger.i("lumen", "下载中");
                            appendMessageText("下载中..", false);
                            progressText.setVisibility(View.VISIBLE);
                            progressText.setText(currentPoint + "%");
                        } else {
                            String logMsg = "下载完成";
                            Logger.i("lumen", logMsg);
                            appendMessageText(logMsg, false);
                        }
                        break;
                    case 2:
                        if (status == 0) {
                            appendMessageText("安装软件..", false);
                            progressText.setText(currentPoint + "%");
                        } else {
                            appendMessageText("安装成功", false);
                            progressText.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // Only a comma-separated list opens the chooser. The chosen index is
                        // broadcast back, and cancelling broadcasts -1. A message with a single
                        // entry shows nothing.
                        if (message.contains(",")) {
                            final String[] items = message.split(",");
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getActivity().getString(R.string.ecology_select_vehicle))
                                    .setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent broadcast = new Intent();
                                            broadcast.setAction("X431_SELECT_DIAG_SOFT");
                                            broadcast.putExtra("select_item", which);
                                            getActivity().sendBroadcast(broadcast);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent broadcast = new Intent();
                                    broadcast.setAction("X431_SELECT_DIAG_SOFT");
                                    broadcast.putExtra("select_item", -1);
                                    getActivity().sendBroadcast(broadcast);
                                }
                            }).show();
                        }
                        break;
                    case 4:
                        if (status == 0) {
                            appendMessageText("识别中...", false);
                        } else if (status == 1) {
                            // Status 1 parses the identification JSON. If parsing fails, the
                            // exception is printed and the success line is still shown.
                            try {
                                JSONObject object = new JSONObject(message);
                                object.getString("vin");
                                object.getString("brand");
                                object.getString("model");
                                object.getString("year");
                                object.getString("plate");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            appendMessageText("识别成功", false);
                        }
                        break;
                    case 5:
                        // Reaching the diagnosing stage enables the cancel confirmation in
                        // showCancelDialog.
                        isUploading = true;
                        appendMessageText("诊断中...", false);
                        break;
                    case 6:
                        // The report stage hides the percentage. The URL itself arrives later
                        // through the report-info action.
                        progressText.setVisibility(View.GONE);
                        appendMessageText("报告上传中...", false);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Shows a free-text message with a single confirm button, again replacing any dialog held in
     * the shared field.
     */
    public final void showErrorDialog(String message) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(getActivity(),
                mContext.getString(R.string.dialog_title_default), message, false);
        dialog.showButton1(R.string.btn_confirm, false,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        // Inflates the shared tab layout and binds every view that onActivityCreated and the
        // receiver use later.
        View view = mInflater.inflate(R.layout.layout_common_tab_fragment, mContainer, false);
        setTitle(R.string.ecology_vehicle_check);
        guideView = view.findViewById(R.id.btn_view_guide);
        commonCheckButton = view.findViewById(R.id.btn_common_check);
        commonCheckButton.setOnClickListener(this);
        electronicCheckButton = view.findViewById(R.id.btn_electronic_check);
        electronicCheckButton.setOnClickListener(this);

        commonContainer = (FrameLayout) view.findViewById(R.id.fl_fragment_contanier_one);
        electronicContainer = (FrameLayout) view.findViewById(R.id.fl_fragment_contanier_two);
        thirdContainer = view.findViewById(R.id.fl_fragment_contanier_three);
        diagButton = view.findViewById(R.id.btn_bg_diag_btn);
        progressText = view.findViewById(R.id.tv_present);
        reportImage = view.findViewById(R.id.image_report);
        commonCheckImage = view.findViewById(R.id.image_mechanical_check);
        electronicCheckImage = view.findViewById(R.id.image_electronic_check);
        messageTip = view.findViewById(R.id.tv_message_tip);
        diagButton.setOnClickListener(this);
        // When GDApplication.isPadxPro() is true, the background of the containers' parent is set
        // to transparent.
        if (GDApplication.isPadxPro()) {
            View podView = (View) commonContainer.getParent();
            podView.setBackgroundResource(R.color.transparent);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same condition as the registration, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (!WorkOrderManager.getInstance().isSmallSProject()) {
            getActivity().unregisterReceiver(diagReceiver);
        }
        if (null != parentCallback) {
            parentCallback.notifyFragment(null);
        }
        WorkOrderManager.getInstance().getOrderInfoOf(null);
        // Removes this fragment's listener from the manager, so workOrderListener is no longer
        // called after the view is gone.
        WorkOrderManager.getInstance().setStatusCallback(null);
    }

    @Override
    public void rightBottomClickEvent(int clickStatus, View v) {
        super.rightBottomClickEvent(clickStatus, v);
        if (CommonUtils.isRapidRepeat(1000, 36897)) return;
        switch (clickStatus) {
            case 0:
                showCancelDialog(R.string.ecology_set_all_check_item_normal_warning, 0);
                break;
            case 1:
                isSubmitting = true;
                submitCheckData();
                break;
            case 2:
                isSubmitting = false;
                // Finishing requires every item to be checked, no code-reading diagnosis to be
                // running, and, outside small-S projects, a stored report with content.
                if (!CheckItemManager.getInstance().isAllChecked()) {
                    showUncheckedDialog(0);
                    return;
                }
                if (DiagnoseFlow.getInstance().isCodeReadingMode()) {
                    ToastUtils.showToast(mContext, R.string.ecology_normal_diagnosing);
                    return;
                } else if (!WorkOrderManager.getInstance().isSmallSProject()
                        && (WorkOrderManager.getInstance().getVinQuery() == null
                        || TextUtils.isEmpty(WorkOrderManager.getInstance().getVinQuery().getmContent()))) {
                    showUncheckedDialog(1);
                    return;
                }
                submitCheckData();
                break;
        }
    }

    /**
     * Needs a network. It collects the pending item JSON, the report state and the photos. With
     * photos it runs the progress chain; without photos it goes straight to the records, the
     * report or the web page, in that order of priority.
     */
    public final void submitCheckData() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.common_network_unavailable);
            return;
        }
        uploadItems = CheckItemManager.getInstance().getPendingUploadJson();
        hasElectronicItems = !uploadItems.isEmpty();//只要有一条没有上传成功就返回true.
        ElectronicInfo report = WorkOrderManager.getInstance().getVinQuery();
        // A report counts only when it has content and is not marked uploaded, so an already
        // uploaded report is not sent again.
        if (report != null && !TextUtils.isEmpty(report.getmContent()) && !report.isUpload()) {
            hasReport = true;
        }
        List<CommonCheckItem> photosToUploadItems = CheckItemManager.getInstance().getPhotosToUpload();
        if (photosToUploadItems.size() > 0) {
            showUploadDialog(0);
            // Example: 2 photos plus pending records gives a total of 3 steps.
            totalCount = photosToUploadItems.size();
            if (hasReport) {
                totalCount++;
            }
            if (hasElectronicItems) {
                totalCount++;
            }
            new InspectionUploadTask(mContext).uploadItems(photosToUploadItems, new DataCallback() {
                @Override
                public void onBundle(Bundle bundle) {
                    // "all_upLoad" marks the end of the photo batch and starts the next step,
                    // records before the report. When neither is pending, the chain ends in the
                    // web page. "item_name" marks one finished photo, and any other key is
                    // ignored.
                    if (bundle.containsKey("all_upLoad")) {
                        if (hasElectronicItems) {
                            completedCount++;
                            uploadRecordsNow(true);
                            uploadDialog.setMessage(mContext.getString(R.string.ecology_check_item_uploading));
                        } else if (hasReport) {
                            completedCount++;
                            uploadReport();
                            uploadDialog.setMessage("上传电控信息...");
                        } else {
                            openWorkOrderWeb();
                            uploadDialog.dismiss();
                            return;
                        }
                    } else if (bundle.containsKey("item_name")) {
                        completedCount++;
                        uploadDialog.setMessage(bundle.getString("item_name") + " 上传成功~");
                    } else {
                        return;
                    }
                    // Example: with a total of 3, the second finished photo shows 2*100/3 = 66.
                    uploadDialog.setProgress(completedCount * 100 / totalCount);
                }

                @Override
                public void onCode(int code) {
                    uploadDialog.dismiss();
                    ToastUtils.showToast(mContext, mContext.getString(R.string.ecology_record_upload_failed));
                }
            });
        } else {
            if (hasElectronicItems) {
                showUploadDialog(1);
                uploadRecordsNow(false);
            } else if (hasReport) {
                showUploadDialog(1);
                uploadReport();
            } else {
                openWorkOrderWeb();
            }
        }
    }

    /**
     * Sends the pending item JSON. On success the items are marked uploaded and the list is
     * cleared, and then the report is uploaded or the web page opens. showProgress is true only
     * inside the photo chain, where the step counter is in use.
     */
    public final void uploadRecordsNow(boolean showProgress) {
        InspectionUploadTask uploadTask = new InspectionUploadTask(mContext);
        uploadTask.uploadItemsJson(uploadItems, new DataCallback() {
            @Override
            public void onBundle(Bundle bundle) {
                CheckItemManager.getInstance().markUploaded();
                uploadItems.clear();
                if (hasReport) {
                    uploadReport();
                    if (showProgress) {
                        completedCount++;
                        uploadDialog.setMessage("上传电控信息...");
                        uploadDialog.setProgress(completedCount * 100 / totalCount);
                    }
                } else {
                    uploadDialog.dismiss();
                    openWorkOrderWeb();
                }
            }

            @Override
            public void onCode(int code) {
                uploadDialog.dismiss();
                ToastUtils.showToast(mContext, mContext.getString(R.string.ecology_record_upload_failed));
            }
        });
    }

    /**
     * Last step of the chain. It reads the report from WorkOrderManager when called, and only a
     * successful upload closes the dialog and opens the web page.
     */
    public final void uploadReport() {
        EcuUploadTask task = new EcuUploadTask(mContext);
        ElectronicInfo report = WorkOrderManager.getInstance().getVinQuery();
        task.upload(report, new DataCallback() {
            @Override
            public void onBundle(Bundle bundle) {
                uploadDialog.dismiss();
                openWorkOrderWeb();
            }

            @Override
            public void onCode(int code) {
                uploadDialog.dismiss();
                ToastUtils.showToast(mContext, mContext.getString(R.string.ecology_record_upload_failed));
            }
        });
    }

    /**
     * Uploads the report as soon as it arrives, after marking it not uploaded; both outcomes are
     * ignored. submitCheckData later checks isUpload on the object stored in WorkOrderManager to
     * decide whether to send it again.
     */
    public final void uploadVehicleReport() {
        report.setUpload(false);
        EcuUploadTask task = new EcuUploadTask(mContext);
        task.upload(report, new DataCallback() {
            @Override
            public void onBundle(Bundle bundle) {
            }

            @Override
            public void onCode(int code) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is taken over only during code-reading mode, to confirm the cancel.
        // Returning false leaves every other key to the host.
        if (keyCode == KeyEvent.KEYCODE_BACK && DiagnoseFlow.getInstance().isCodeReadingMode()) {
            showCancelDialog(R.string.ecology_is_finish_background_diagnosing, 1);
            return true;
        }
        return false;
    }

    /**
     * Set to true by the type 5 status and to false when a run starts; showCancelDialog reads it.
     */
    public boolean isUploading = false;
    /**
     * Persistent prefix of the message text. Temporary lines are shown after it but not added to
     * it.
     */
    public String logText = "";

    /**
     * With isUpload true, the message is appended to the current text, which becomes the new
     * prefix. With false, the tip shows the prefix plus this one line, so each temporary line
     * replaces the one before it.
     */
    public final void appendMessageText(String message, boolean isUpload) {
        String s = (String) messageTip.getText();
        if (isUpload) {
            s += message + "\n";
            messageTip.setText(s);
            logText = s;
        } else {
            messageTip.setText(logText + message + "\n");
        }
    }
}
