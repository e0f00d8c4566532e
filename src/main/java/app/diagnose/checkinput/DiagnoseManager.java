/*
 * Starts a background vehicle diagnosis through ActivityNavigator and follows it through
 * broadcasts until a report arrives. startDiagnose checks that diagnosis may run, stores the
 * callback, registers resultReceiver and then navigates. The receiver turns status broadcasts into
 * log lines and callback calls, passes progress intents on, and converts the report broadcast into
 * a single callback result, after which it unregisters itself and drops the callback. running and
 * diagnoseStarted are flags the receiver updates as stages pass, and cancelDiagnose ends the flow
 * and broadcasts a cancel request.
 */
package app.diagnose.checkinput;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;
import e.h.x.h.diagnose.ActivityNavigator;
import e.h.x.h.diagnose.DiagnoseFlow;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseManager {


    public Activity activity;
    public Context context;
    /**
     * Non-null only between startDiagnose and the report broadcast; while it is null the receiver
     * ignores every broadcast.
     */
    public OperationCallback reportCallback;
    public String reportUrl;
    /**
     * Optional view for progress lines; when it is null, appendLog does nothing.
     */
    public TextView logView;
    /**
     * Committed log text. Lines written with append=false are shown after it but not stored in it.
     */
    public String logText = "";

    /**
     * Reset to false on each startDiagnose and set true only by a status broadcast of type 5.
     */
    public boolean diagnoseStarted = false;
    /**
     * Raised by startDiagnose. It is cleared by a status of type 7 or by a report whose code is
     * neither 0 nor -1.
     */
    public boolean running = false;

    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action;
            if (reportCallback == null) return;
            action = intent.getAction();
            if (action.equals("X431_REPORT_INFO_FOR_ICARZOO")) {
                String json = intent.getStringExtra("result");
                Logger.debug("diag_report", "---收到诊断报告---:" + json.toString());
                try {
                    // getString and getInt throw JSONException when a key is missing. A report
                    // lacking message, code or data therefore skips every callback and lands in
                    // the catch, yet the receiver is still unregistered below.
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (data.has("reportUrl")) {
                            reportUrl = data.getString("reportUrl");
                        } else {
                            reportUrl = "";
                        }
                        // A success code gives result 0 only when data holds a non-empty
                        // reportUrl; otherwise the result is -1 with the same data. For example,
                        // {"code":0,"data":{}} leads to onErrorWithData(-1, "", data).
                        if (!CommonUtils.isNullOrEmpty(reportUrl)) {
                            reportCallback.onErrorWithData(0, reportUrl, data);
                        } else {
                            reportCallback.onErrorWithData(-1, reportUrl, data);
                        }
                    } else if (code == -1) {
                        // Passes whatever reportUrl still holds from an earlier report, with no
                        // data object.
                        reportCallback.onErrorWithData(-1, reportUrl, null);
                    } else {
                        running = false;
                        if (reportCallback != null)
                            reportCallback.onError(code, null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after every report, parsed or not, so a session ends on its first
                // report. A new session needs startDiagnose again to set a callback and
                // re-register.
                activity.unregisterReceiver(resultReceiver);
                reportCallback = null;
            } else if (action.equals("X431_DIAG_PROGRESS")) {
                // The progress intent is forwarded whole; this class reads nothing from it.
                reportCallback.startIntentForResult(intent);
            } else if (action.equals("X431_DIAG_STATUS")) {
                int type = intent.getIntExtra("type", 0);
                int status = intent.getIntExtra("status", 0);
                int current_point = intent.getIntExtra("current_point", 0);
                String message = intent.getStringExtra("message");
                // The callback gets every status intent before the type-specific handling,
                // including types that log nothing.
                reportCallback.startIntent(intent);
                String msg = null;
                // Each type builds at most one log line. Types 3, 7 and unknown types return
                // early, and type 4 returns early unless its status is 0.
                switch (type) {
                    case 0:
                        msg = status == 0 ? "连接中..." : "连接成功";
                        break;
                    case 1:
                        // A current_point of -1 marks the start of a download. Otherwise status 0
                        // shows the percentage, and any other status means the download finished.
                        // For example, status 0 with current_point 40 gives "下载中..:40%".
                        if (-1 == current_point) {
                            msg = "开始下载";
                        } else if (status == 0) {
                            msg = "下载中..:" + current_point + "%";
                        } else {
                            msg = "下载完成";
                        }
                        break;

                    case 2:
                        msg = status == 0 ? "安装软件..:" + current_point + "%" : "安装成功";
                        break;
                    case 3:
                        //选择诊断软件
                        if (message.contains(",")) {
                            final String[] items = message.split(",");
                            new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.ecology_select_vehicle))
                                    .setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction("X431_SELECT_DIAG_SOFT");
                                            intent.putExtra("select_item", which);
                                            activity.sendBroadcast(intent);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction("X431_SELECT_DIAG_SOFT");
                                    intent.putExtra("select_item", -1);
                                    activity.sendBroadcast(intent);
                                }
                            }).show();
                        }

                        return;
                    case 4:
                        if (status == 0)
                            msg = "识别中...";
                        else if (1 == status) {
                            // Status 1 carries vehicle details as JSON. All five keys must be
                            // present, or getString throws and nothing is logged.
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                jsonObject.getString("vin");
                                jsonObject.getString("brand");
                                jsonObject.getString("model");
                                jsonObject.getString("year");
                                jsonObject.getString("plate");
                                appendLog("识别成功" + ":" + jsonObject.toString(), false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        } else
                            return;
                        break;
                    case 5:
                        diagnoseStarted = true;
                        msg = "诊断中...";
                        break;
                    case 6:
                        msg = "报告上传中...";
                        break;
                    case 7:
                        // Ends the running state without writing a log line.
                        running = false;
                        return;
                    default:
                        return;
                }
                // Only cases that set msg reach this point, and each replaces the previous
                // uncommitted line.
                appendLog(msg, false);
            }
        }
    };


    /**
     * activity and context refer to the same object; context is used for preferences and toasts.
     */
    public DiagnoseManager(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Ends the flow locally first, then broadcasts a cancel with select_item -1 and the
     * user-cancel flag set.
     */
    public void cancelDiagnose() {
        DiagnoseFlow.getInstance().exitDiagnose();
        Intent intent = new Intent();
        intent.setAction("X431_CANCEL_DIAGNOSE");
        intent.putExtra("select_item", -1);
        intent.putExtra("userCancle", true);
        activity.sendBroadcast(intent);
    }

    /**
     * Confirming dismisses the dialog and opens DiagnoseActivity. There is no second button, so
     * the dialog itself offers no way to skip that step.
     */
    public final void showExitDialog(final Activity thisActivity) {
        final MessageDialog dialog = new MessageDialog(thisActivity, R.string.dialog_title_default,
                R.string.exit_current_diagnose_frist, true);
        dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.startActivity(thisActivity, DiagnoseActivity.class, null);

            }
        });
        dialog.show();
    }

    public void startDiagnose(String vin, String plate, String package_id, boolean isNeedStream, OperationCallback reportCallback) {
        // Concatenating with "" turns any stored value, null included, into text, so the
        // startsWith test below cannot hit a null.
        String serialNo = "" + PreferenceStore.getInstance(context).get("serialNo");
        // Starts only for the serial prefix tested here or when AppUtils.isDiagnoseAllowed returns
        // true; otherwise it returns silently.
        if (!(serialNo.startsWith("98454") || AppUtils.isDiagnoseAllowed(activity))) {
            return;
        }
        // When MainActivity.F() is true, the exit dialog is shown instead and nothing else runs.
        if (MainActivity.F()) {
            showExitDialog(activity);
            return;
        }
        // Returns before any state changes when CommonUtils.isRapidRepeat reports true for this
        // call.
        if (CommonUtils.isRapidRepeat(2000L, 8585))
            return;
        // Callback and receiver are set before navigating so the earliest status broadcasts are
        // not missed.
        this.reportCallback = reportCallback;
        registerReceiver();
        running = true;
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("vin_from_work_order", vin);
        extras.putString("plate_from_work_order", plate);
        extras.putString("package_id", package_id);
        extras.putString("DiagnosticType", "1");
        extras.putBoolean("is_normal_background_diagnose", true);
        extras.putBoolean("isNeedStream", isNeedStream);
        intent.putExtras(extras);
        ActivityNavigator.getInstance().navigate(intent, 2);
        // Cleared after navigation; isDiagnoseStarted stays false until a type 5 status arrives.
        diagnoseStarted = false;
    }

    /**
     * With append=true, the current view text plus msg becomes the new committed logText. With
     * append=false, msg is shown after logText and not stored, so the next such call replaces it.
     * For example, with logText "A\n", appendLog("B", false) shows "A\nB\n" and a later
     * appendLog("C", false) shows "A\nC\n".
     */
    public final void appendLog(String msg, boolean append) {
        if (logView == null) return;
        String s = (String) logView.getText();
        if (append) {
            String newText = s + msg + "\n";
            logView.setText(newText);
            logText = newText;
        } else {
            logView.setText(logText + msg + "\n");
        }

    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Shows a toast as a side effect when diagnosis has not started yet.
     */
    public boolean isDiagnoseStarted() {
        if (!diagnoseStarted)
            ToastUtils.show(context, R.string.ecology_normal_diagnosing);
        return diagnoseStarted;
    }

    /**
     * Listens for the report, progress and status actions that resultReceiver handles.
     */
    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("X431_REPORT_INFO_FOR_ICARZOO");
        filter.addAction("X431_DIAG_PROGRESS");
        filter.addAction("X431_DIAG_STATUS");
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(resultReceiver, filter);
        }
    }

}
