/*
 * Shows an electronic-check diagnosis report for the current work order and lets the user edit
 * repair notes for it. On attach the host activity is taken as a callback registry and key-handler
 * host, and the order is read from WorkOrderManager; onActivityCreated then copies its VIN, plate
 * and package id and seeds reportInfo with the order id. The two diagnose buttons lead to
 * restartDiagnosis, which either asks for a VIN or registers this fragment as result handler and
 * launches DiagnoseActivity with request 4743. onActivityResult2 parses the returned JSON, stores
 * the report URL, switches from the first-diagnosis panel to the web view, loads the report and
 * uploads reportInfo. The VIN dialog's scan path comes back through request 4865 and restarts
 * diagnosis with the scanned VIN.
 */
package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.can.host.MessageCallback;
import app.diagnose.checkinput.ElectronicInfo;
import app.diagnose.checkinput.EcuUploadTask;
import app.diagnose.checkinput.SolutionEditDialog;
import app.diagnose.checkinput.OrderInfo;
import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import app.config.FragmentCallback;
import app.net.DataCallback;
import app.util5.AppUtils;
import app.ui.dialog2.VinInputDialog2;
import app.ui.dialog2.MessageDialog;
import app.util2.CommonUtils;
import app.inspection.WorkOrderManager;
import e.h.x.h.diagnose.DiagnoseFlow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives view clicks, activity results handed over by the host once setResultHandler is called,
 * and back-key events once setKeyHandler is called.
 */
public class VehicleElectronicCheckFragment extends BaseWebFragment implements View.OnClickListener, ActivityResultHandler, FragmentCallback.KeyHandler {
    public RelativeLayout loadFailedView;
    /**
     * Visibility is toggled between firstDiagLayout, shown before any report, and webViewLayout
     * plus rightBtnsLayout, shown once a report URL arrives.
     */
    public LinearLayout webViewLayout, firstDiagLayout, diagnoseAgainBtn, repairFunctionBtn, rightBtnsLayout;
    public Button btnFullCheck;
    /**
     * Fragment所在的Activity
     */
    public CallbackRegistry parentCallback = null;
    /**
     * Same activity object as parentCallback; this fragment is set as its key handler only after a
     * report is shown, and that is cleared in onDestroyView.
     */
    public FragmentCallback diagnoseCallback = null;
    public MessageDialog messageDialog;
    public VinInputDialog2 vinInputDialog;//vin信息输入对话框
    public SolutionEditDialog repairDialog = null;
    /**
     * Filled in onAttach; restartDiagnosis reads the plate number and package id straight from
     * here, not from the plateNumber and softId fields.
     */
    public OrderInfo work_order = null;//工单
    public String vin;//车架号
    public String plateNumber;
    public String softId;//软件包Id
    /**
     * One instance for the fragment's lifetime, carrying the order id, report content and URL and
     * the repair texts; it is shared with the repair dialog and every upload.
     */
    public ElectronicInfo reportInfo = new ElectronicInfo();
    /**
     * Set only by a successful diagnose result; until then loadContent does nothing.
     */
    public String mReportUrl ;


    @Override
    public long getRequestId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onAttach having already loaded work_order.
        vin = work_order.getVin();
        plateNumber = work_order.getPlate_number();
        softId = work_order.getSoft_id();
        reportInfo.setOrder_id(WorkOrderManager.getInstance().getOrderId());
        // Hands the shared reportInfo to the manager once it holds the order id.
        WorkOrderManager.getInstance().setVinQuery(reportInfo);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity lacks either interface the error is only logged; when the first cast
        // succeeds and the second fails, parentCallback is set and diagnoseCallback stays null.
        try {
            parentCallback = (CallbackRegistry) activity;
            diagnoseCallback = (FragmentCallback) activity;
        } catch (Exception e) {
            Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }
        work_order = WorkOrderManager.getInstance().getOrderInfo();
        Logger.debug("devlog", "VehicleElectronicCheckFragment work_order info:" + work_order.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_full_check:
                //判断是否有后台诊断
                if (DiagnoseFlow.getInstance().isCodeReadingMode()) {
                    ToastUtils.show(mContext, R.string.ecology_background_diagnosing);
                } else {
                    // Both diagnose buttons pass the same 2000 ms interval and 9097 key, and
                    // return early when a rapid repeat is reported.
                    if (CommonUtils.isRapidRepeat(2000L, 9097))
                        return;
                    // When confirmation is needed, restartDiagnosis runs from the prompt's
                    // callback whatever result string it delivers.
                    if (AppUtils.needsDiagnoseConfirm(mContext)) {
                        //弹框提示
                        DiagnoseFlow.getInstance().checkPendingDiagnose(mContext, true, new MessageCallback() {
                            @Override
                            public void onValue(String result) {
                                restartDiagnosis();
                            }
                        });

                    } else {
                        restartDiagnosis();
                    }
                }

                break;
            // Handled exactly like the full-check button.
            case R.id.btn_diagnose_again:
                //判断是否有后台诊断
                if (DiagnoseFlow.getInstance().isCodeReadingMode()) {
                    ToastUtils.show(mContext, R.string.ecology_background_diagnosing);
                } else {
                    if (CommonUtils.isRapidRepeat(2000L, 9097))
                        return;
                    if (AppUtils.needsDiagnoseConfirm(mContext)) {
                        //弹框提示
                        DiagnoseFlow.getInstance().checkPendingDiagnose(mContext, true, new MessageCallback() {
                            @Override
                            public void onValue(String result) {
                                restartDiagnosis();
                            }
                        });

                    } else {
                        restartDiagnosis();
                    }
                }
                break;
            case R.id.btn_repair_function:
                // A second tap while the dialog is open is ignored.
                if (repairDialog != null && repairDialog.isShowing()) {
                    return;
                }
                // The dialog is built once, bound to reportInfo, and reused on later taps.
                if (repairDialog == null) {
                    repairDialog = new SolutionEditDialog(mContext, reportInfo) {
                        @Override
                        public void onSave(String troubleCause, String partsSn, String solution) {
                            // Each of the three texts is compared to the stored value and replaced
                            // if different; an upload happens only if at least one changed, so
                            // editing only the solution gives one upload and saving unchanged
                            // gives none.
                            boolean noChange = true;
                            if (!reportInfo.getmDescription().equals(troubleCause)) {
                                reportInfo.setmDescription(troubleCause);
                                noChange = false;
                            }
                            if (!reportInfo.getmFillting().equals(partsSn)) {
                                reportInfo.setmFillting(partsSn);
                                noChange = false;
                            }
                            if (!reportInfo.getmSolution().equals(solution)) {
                                reportInfo.setmSolution(solution);
                                noChange = false;
                            }
                            if (!noChange) {
                                uploadReport();
                            }
                        }
                    };
                    repairDialog.setStyle(2);
                }
                repairDialog.show();
                break;
            // Tapping the failure view retries: the web layout comes back and the stored URL is
            // loaded again.
            case R.id.view_load_failed:
                webViewLayout.setVisibility(View.VISIBLE);
                loadFailedView.setVisibility(View.GONE);
                loadContent(webView);
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mSavedInstanceState) {
        View view = mInflater.inflate(R.layout.fragment_electronic_check, mContainer, false);
        btnFullCheck = (Button) view.findViewById(R.id.btn_full_check);
        btnFullCheck.setOnClickListener(this);
        diagnoseAgainBtn = (LinearLayout) view.findViewById(R.id.btn_diagnose_again);
        diagnoseAgainBtn.setOnClickListener(this);
        repairFunctionBtn = (LinearLayout) view.findViewById(R.id.btn_repair_function);
        repairFunctionBtn.setOnClickListener(this);
        firstDiagLayout = (LinearLayout) view.findViewById(R.id.view_first_diag);
        webViewLayout = (LinearLayout) view.findViewById(R.id.view_web);
        rightBtnsLayout = (LinearLayout) view.findViewById(R.id.view_right_btns);
        loadFailedView = (RelativeLayout) view.findViewById(R.id.view_load_failed);
        loadFailedView.setOnClickListener(this);
        // PadX Pro devices get a transparent panel, no divider, grey tip texts and themed button
        // backgrounds.
        if (GDApplication.isPadxPro()) {
            firstDiagLayout.setBackgroundResource(R.color.transparent);
            view.findViewById(R.id.divLine_el).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_text_tip1)).setTextColor(getActivity().getResources().getColor(R.color.color_999999));
            ((TextView) view.findViewById(R.id.tv_text_tip2)).setTextColor(getActivity().getResources().getColor(R.color.color_999999));
            ((TextView) view.findViewById(R.id.tv_load_failed)).setTextColor(getActivity().getResources().getColor(R.color.color_999999));
            diagnoseAgainBtn.setBackgroundResource(AppUtils.getAttrResourceId(getActivity(), R.attr.history_item_btn_bg));
            repairFunctionBtn.setBackgroundResource(AppUtils.getAttrResourceId(getActivity(), R.attr.history_item_btn_bg));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment so the host no longer routes results or keys to a destroyed
        // view.
        if (parentCallback != null) {
            parentCallback.setResultHandler(null);
        }
        if (diagnoseCallback != null) {
            diagnoseCallback.setKeyHandler(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the report's web history; false is returned when there is none, leaving
        // back to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Raw key events are never consumed here.
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the DiagnoseActivity launched in restartDiagnosis.
            case 4743:
                if (data != null && data.hasExtra("result")) {
                    try {
                        // Expected JSON has code, data.reportUrl on success and message on
                        // failure; for code 0 with a nonempty reportUrl, the whole data object is
                        // cached as report content.
                        JSONObject json = new JSONObject(data.getStringExtra("result"));
                        int code = json.getInt("code");
                        if (code == 0) {//请求成功
                            JSONObject obj = json.getJSONObject("data");
                            mReportUrl = obj.getString("reportUrl");
                            Logger.debug("devlog", "mReportUrl:" + mReportUrl);
                            if (!CommonUtils.isNullOrEmpty(mReportUrl)) {//若请求成功返回reportUrl为空，然报告不显示
                                //缓存报告
                                reportInfo.setmContent(obj.toString());
                                reportInfo.setReport_url(mReportUrl);
                                //开始加载报告
                                firstDiagLayout.setVisibility(View.GONE);
                                webViewLayout.setVisibility(View.VISIBLE);
                                rightBtnsLayout.setVisibility(View.VISIBLE);
                                // Installed only now, so back navigates report pages only once a
                                // report exists.
                                if (diagnoseCallback != null) {
                                    diagnoseCallback.setKeyHandler(VehicleElectronicCheckFragment.this);
                                }
                                // The report is loaded and then uploaded with the new content and
                                // URL.
                                loadContent(webView);
                                //上传报告
                                uploadReport();
                            } else {//提示返回url为空，报告未生成
                                ToastUtils.show(mContext, R.string.ecology_upload_report_failed_tip);
                            }
                        } else {//电控诊断请求失败，弹框提示失败原因
                            // A nonzero code shows the server message in a dialog; the panels stay
                            // as they were.
                            String errorMsg = json.getString("message");
                            showMessageDialog(errorMsg);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed; the screen is left unchanged.
                        e.printStackTrace();
                    }
                }
                break;
            // Result of the scanner started from the VIN dialog's onScan.
            case 4865:
                // Only RESULT_OK replaces vin with the scanned value; otherwise the earlier vin is
                // kept.
                if (resultCode == Activity.RESULT_OK) {
                    // 匹配成功
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vin = bundle.getString("result");
                    }
                }
                // The scan path already dismissed the dialog, so only the reference is dropped.
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
                // A nonempty VIN is saved to the "vin_list" history and diagnosis restarts; an
                // empty one reopens the VIN dialog.
                if (!CommonUtils.isNullOrEmpty(vin)) {
                    AppUtils.saveHistoryValue(mContext, vin, "vin_list");
                    restartDiagnosis();//重新开始诊断
                } else {
                    showVinInputDialog();
                }
                break;
        }
    }

    @Override
    public void loadContent(WebView view) {
        // Does nothing until a report URL has arrived.
        if (!CommonUtils.isNullOrEmpty(mReportUrl)) {
            view.loadUrl(mReportUrl);
        }
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        // Replaces the web layout with the tappable failure view.
        webViewLayout.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
    }

    public final void restartDiagnosis() {
        // String concatenation turns a missing value into "null", so the prefix check below is
        // then false.
        String serial = PreferenceStore.getInstance(mContext).get("serialNo") + "";
        // On devices that pass neither check, nothing happens and no message is shown.
        if (serial.startsWith("98454") || AppUtils.isSupportedDevice(getActivity())) {
            // The dialog appears only when both VIN and package id are empty; with a package id
            // but no VIN, diagnosis starts with an empty VIN.
            if (CommonUtils.isNullOrEmpty(vin) && CommonUtils.isNullOrEmpty(softId)) {
                showVinInputDialog();
            } else {
                if (parentCallback != null) {
                    // Registered before launching so the 4743 result reaches onActivityResult2.
                    parentCallback.setResultHandler(VehicleElectronicCheckFragment.this);
                }
                try {
                    Intent intent = new Intent(getActivity(), DiagnoseActivity.class);
                    Bundle bundle = new Bundle();
                    // The VIN is taken from the vin field, so a VIN entered or scanned by the user
                    // is passed on; the plate and package id are taken from work_order.
                    bundle.putString("vin_from_work_order", vin);
                    bundle.putString("plate_from_work_order", work_order.getPlate_number());
                    bundle.putString("DiagnosticType", "2");
                    bundle.putString("package_id", work_order.getSoft_id());
                    intent.putExtras(bundle);
                    // Launched from the activity, so the activity receives the result first.
                    getActivity().startActivityForResult(intent, 4743);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void showMessageDialog(String message) {
        // Any earlier dialog is dismissed so only one message dialog exists.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(getActivity(), mContext.getString(R.string.dialog_title_default), message, false);
        // The single confirm button just closes the dialog.
        messageDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    public final void showVinInputDialog() {
        // An open VIN dialog is closed without animation before a new one is built.
        if (vinInputDialog != null) {
            vinInputDialog.dismissDirectly();
            vinInputDialog = null;
        }
        vinInputDialog = new VinInputDialog2(mContext, getString(R.string.vin_input)) {
            @Override
            public void onVinConfirmed(String confirmedVin) {
                // The confirmed VIN is stored before restarting, so restartDiagnosis now launches
                // the diagnosis unless the VIN is empty.
                vin = confirmedVin;
                if (vinInputDialog != null) {
                    vinInputDialog = null;
                }
                restartDiagnosis();
            }

            @Override
            public void onScan() {
                // If the scanner cannot start, a message is shown and the dialog stays; otherwise
                // it closes and the VIN returns through request 4865.
                if (!CommonUtils.startScannerActivity(getActivity(), 4865, 0)) {
                    AppUtils.showMessage(getActivity(), getActivity().getString(R.string.vin_scanapk));
                } else {
                    dismissDirectly();
                }
            }

            @Override
            public void onCancel() {
            }
        };
        vinInputDialog.setStyle(2);
        vinInputDialog.showDialog(false, R.string.btn_canlce);
    }

    /**
     * 上传报告
     */
    public final void uploadReport() {
        // Marked not uploaded before each attempt; both callbacks are empty, so the upload outcome
        // is not acted on here.
        reportInfo.setUpload(false);
        EcuUploadTask task = new EcuUploadTask(mContext);
        task.upload(reportInfo, new DataCallback() {
            @Override
            public void onCode(int code) {

            }

            @Override
            public void onBundle(Bundle data) {

            }
        });
    }
}
