/*
 * Turns one history record into a report and renders it as a PDF under a fixed directory,
 * reporting the file path or an error code through ReportCallback. generatePdf is the entry point:
 * it stores the context and callback, builds the file name, and returns early when the file
 * already exists or storage is short. Otherwise it registers resultReceiver and waits for the user
 * to pass the report-format step. After that step, createReport builds the data,
 * ReportUtils.saveReport stores it on a background scheduler, and ReportIntentService is started
 * to write the PDF. The service's result broadcast reaches resultReceiver, which closes the
 * loading dialog and calls back. createReport and formatTimeStamp read context and pdfPath, so
 * they depend on generatePdf having set them first.
 */
package app.diag.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.diag.model.ReportData2;
import app.util.FileUtils2;
import app.report.pdf.ReportUtils;
import app.ui.crop.PathConfig;
import app.ui.dialog2.LoadingDialogUtil;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.WatermarkHelper;

import io.reactivex.Observer;

import java.io.File;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReportGenerator {

    public Context context;
    public ReportData2 report;
    public String pdfPath;
    public ReportCallback callback;
    /**
     * File names are appended straight to this string, so it must end with a path separator for
     * reports to land inside the directory.
     */
    public static final String REPORT_DIR = PathConfig.printHistoryDir;

    /**
     * In the shown code every failure is reported as code 1: low storage, a failed save and a
     * failed PDF write alike.
     */
    public interface ReportCallback {
        void onSuccess(String path);
        void onError(int errorCode);
    }

    public ReportGenerator() {

    }

    /**
     * Copies vehicle fields into a new ReportData2. Mileage is turned into a string before
     * AppUtils formats it, and the pdfPath set by generatePdf becomes the file name, so
     * generatePdf must run first.
     */
    public final ReportData2 createReport(VehicleInfo info, String historyJson,String engineSize) {
        ReportData2 report = new ReportData2();
        report.setTitle(context.getString(R.string.print_automobile_fault_diagnosis_test_report));
        report.setDiagnoseReportPlatenumber(info.getLicenseNumber());
        report.setStrCarYear(info.getYear());
        report.setStrcarType(info.getCar_name());
        report.setStrCarMode(info.getModel());
        report.setStrCarVin(info.getVIN());
        report.setStrODO(AppUtils.formatMileage(
                context, info.getMileage() + "", true));
        report.setStrEngineSize(engineSize);
        report.setStrTime(formatTimeStamp(info.getTimeStamp()));
        report.setStrSoftVer(info.getVehicleSoftVersion());
        report.setStrApkVer(info.getDiagSoftVersion());
        report.setStrPath(info.getMenuPath());
        report.setHistory_detail_json(historyJson);
        report.setPdfFileName(this.pdfPath);
        report.setSoftPackageId(info.getVehicleUID());
        report.setType(4385);
        return report;
    }

    /**
     * Reorders only when US date format is on, so "YYYY-MM-DD hh:mm:ss" becomes "MM/DD/YYYY
     * hh:mm:ss". Any exception, such as a null value or missing parts, leaves the input unchanged,
     * because the assignment is the last step.
     */
    public final String formatTimeStamp(String timeStamp) {
        try {
            if (AppUtils.isUsDateFormat(this.context)) {
                String[] time2 = timeStamp.split(" ");
                String date = time2[0];
                String[] date2 = date.split("-");
                timeStamp = date2[1] + "/" + date2[2] + "/" + date2[0] + " " + time2[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public void generatePdf(Activity activity, String systemName, VehicleInfo vehicleInfo, String historyJson, String engineSize, ReportCallback callback) {
        this.context = activity;
        this.callback = callback;

        // 确保报告保存目录存在
        File reportsDir = new File(REPORT_DIR);
        if (!reportsDir.exists()) {
            FileUtils2.createDir(reportsDir);
        }

        // 构建PDF文件名
        String fName = "";
        // Example: system "ABS", VIN "V1" and timestamp "YYYY-MM-DD hh:mm:ss" give
        // "ABS_V1_YYYY-MM-DDhhmmss.pdf". An empty system name or VIN drops that part, and an empty
        // timestamp falls back to the vehicle ID.
        if (!TextUtils.isEmpty(systemName)) {
            fName = systemName + "_";
        }
        if (!TextUtils.isEmpty(vehicleInfo.getVIN())) {
            fName += vehicleInfo.getVIN() + '_';
        }
        String dTemp = vehicleInfo.getTimeStamp();
        if (TextUtils.isEmpty(dTemp)) {
            dTemp = vehicleInfo.getVehicleId() + "";
        }
        fName += dTemp.replace(":", "").replace(" ", "") + ".pdf";
        this.pdfPath = REPORT_DIR + fName;

        // 检查PDF是否已存在
        if (new File(this.pdfPath).exists()) {
            // An existing file is reused: success is reported at once, with no receiver registered
            // and no dialog shown.
            this.callback.onSuccess(this.pdfPath);
            return;
        }

        // 检查存储空间
        if (FileUtils2.getFreeSpace() < 3) {
            ToastUtils.show(this.context, R.string.txt_less_storage_space);
            this.callback.onError(1);
            return;
        }

        // 注册广播接收器
        registerReceiver();

        WatermarkHelper.showReportFormatThen(activity, new WatermarkHelper.NextCallback() {
            @Override
            public void next() {
                // 显示加载对话框
                LoadingDialogUtil.showWithCancelable(
                        context, context.getString(R.string.please_wait), true);

                // 获取报告数据
                report = createReport(vehicleInfo, historyJson, engineSize);

                // 异步保存报告
                ReportUtils.saveReport(context, report)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean result) {
                                // 通知服务生成PDF
                                Intent it = new Intent(context, ReportIntentService.class);
                                it.setAction("com.renvenix.report.action_save");
                                it.putExtra("reprot_type", "pdf");
                                context.startService(it);
                            }

                            // This path shows a toast, closes the loading dialog and reports the
                            // failure to the callback.
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                LoadingDialogUtil.dismissAll(context);
                                ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);
                                callback.onError(1);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * 注册广播接收器，监听PDF生成结果
     */
    public final void registerReceiver() {
        IntentFilter it = new IntentFilter();
        it.addAction("com.renvenix.report.action_result");
        context.registerReceiver(resultReceiver, it);
    }

    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing happens when no callback is set. Only the result action with type "txt" or
            // "pdf" is handled, and a missing save_result counts as a failure.
            if (intent != null && callback != null) {
                if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                    String type = intent.getStringExtra("reprot_type");
                    if ("txt".equals(type) || "pdf".equals(type)) {
                        // 关闭加载对话框
                        LoadingDialogUtil.dismissAll(ReportGenerator.this.context);

                        if (intent.getBooleanExtra("save_result", false)) {
                            // PDF生成成功
                            callback.onSuccess(pdfPath);
                        } else {
                            // PDF生成失败
                            callback.onError(1);
                            ToastUtils.show(
                                    ReportGenerator.this.context,R.string.diagnose_report_create_pdf_file_err
                            );
                        }
                    }
                }
            }
        }
    };

    /**
     * 注销PDF生成结果的广播接收器
     */
    public void unregisterReceiver() {
        // Exceptions are swallowed, so calling this when the receiver is not registered, which
        // Android rejects with an exception, simply does nothing.
        try {
            context.unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.toString();
        }
    }
}
