/*
 * Builds the sections of an OBFCM report screen and uploads the report. The four static factories
 * each return a ReportTypeAdapter2 holding a title, label-plus-value lines read from a
 * ReportData2, or both. uploadObfcmReport sends the report on an IO thread. Back on the main
 * thread it closes the loading dialog, shows a toast, sets the report's upload flag, saves the
 * report through ReportUtils and ReportJsonCodec, and notifies the caller. The fragment is used
 * only to check whether it is still added before a toast or the callback runs.
 */
package app.eltabex.helper;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.db.session.DatabaseManager;
import app.diag.model.ReportData2;
import app.net.DataCallback;
import app.car.model.ReportUploadResult;
import app.report.pdf.ReportUtils;
import diag.report.adapter2.ReportTypeAdapter2;
import app.ui.dialog2.LoadingDialog2;
import app.util3.ToastUtils;
import app.cloud.service.ReportUploader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObfcmReportHelper {
    /**
     * Carries only the title string and no item lines.
     */
    public static ReportTypeAdapter2 createObfcmReport(Context context) {
        ReportTypeAdapter2 adapter2 = new ReportTypeAdapter2(context);
        adapter2.setTitle(context.getString(R.string.obfcm_report_title));
        return adapter2;
    }

    public static ReportTypeAdapter2 createEquipmentReport(Context context, ReportData2 reportData2) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.obd_sn) + reportData2.getStrSerialNo());
        // The dealer code is looked up synchronously in the local database on the calling thread.
        // If the lookup returns null, string concatenation shows the text null after the label.
        String dealerCode = DatabaseManager.getInstance(context).getDaoSession().getSerialNoDao().queryDealerCode(reportData2.getStrSerialNo());
        list.add(context.getString(R.string.dealer_code) + dealerCode);
        ReportTypeAdapter2 adapter2 = new ReportTypeAdapter2(context);
        adapter2.setTitle(context.getString(R.string.obd_equipment));
        adapter2.setItems(list);
        return adapter2;
    }

    /**
     * Has no title, only the country line and the time line.
     */
    public static ReportTypeAdapter2 createCountryTimeReport(Context context, ReportData2 reportData2) {
        List<String> list = new ArrayList<>();
        // A null or empty country leaves the label with nothing after it, rather than the text
        // null.
        list.add(context.getString(R.string.obfcm_country) + (TextUtils.isEmpty(reportData2.getStrCountry()) ? "" : reportData2.getStrCountry()));
        // The pattern gives year-month-day then hour:minute:second in 24-hour form. It uses the
        // device's default time zone, so the same millis can show different clock times on
        // different devices.
        String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(reportData2.getTimeMillis()));
        list.add(context.getString(R.string.report_diagnose_time) + strTime);
        ReportTypeAdapter2 adapter2 = new ReportTypeAdapter2(context);
        adapter2.setItems(list);
        return adapter2;
    }

    public static ReportTypeAdapter2 createVinReport(Context context, ReportData2 reportData2) {
        List<String> list = new ArrayList<>();
        // As with the country line, a null or empty VIN yields the label alone.
        list.add(context.getString(R.string.Historical_records_vin_txt) +
                (TextUtils.isEmpty(reportData2.getStrCarVin()) ? "" : reportData2.getStrCarVin()));
        ReportTypeAdapter2 adapter2 = new ReportTypeAdapter2(context);
        adapter2.setTitle(context.getString(R.string.golo_detial_title_car));
        adapter2.setItems(list);
        return adapter2;
    }

    /**
     * This is an instance method, unlike the static factories. The context must stay usable until
     * the upload finishes, because it is used again for the dialog, the toasts and the save.
     */
    public void uploadObfcmReport(ReportData2 reportData2, Context context, final BaseFragment fragment,
                                  final DataCallback callback) {
        // The dialog is shown before any work starts. Every onNext path dismisses it, including a
        // null result.
        LoadingDialog2.showWithCancelable(context, context.getString(R.string.common_loading_tips), true);
        // subscribe runs on an IO thread. If the uploader throws, RxJava's create routes the
        // exception to onError. Only onNext is ever emitted; there is no onComplete.
        Observable.create(new ObservableOnSubscribe<ReportUploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ReportUploadResult> emitter) {
                ReportUploader uploader = new ReportUploader(context);
                ReportUploadResult result = uploader.uploadObfcmReport(reportData2);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReportUploadResult>() {
                    // The Disposable is not kept, so nothing here can cancel the upload once it
                    // has started.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ReportUploadResult result) {
                        // When the fragment is detached, the dialog is still closed and the flag
                        // still saved, but no toast or callback runs on a dead view.
                        final boolean detached = fragment != null && !fragment.isAdded();
                        LoadingDialog2.dismissAll(context);
                        // A null result matches neither branch: there is no toast and no callback,
                        // and only the dialog is closed.
                        if (result != null && result.isSuccess()) {
                            if (!detached) {
                                ToastUtils.show(context, R.string.report_show_upload_succeed);
                            }
                            // Mark the report as uploaded and persist the flag in its metadata
                            if (!reportData2.isObfcmUpload()) {
                                // The flag is set before both saves so that the rewritten report
                                // and its metadata both carry true. When the flag is already true,
                                // both saves are skipped.
                                reportData2.setObfcmUpload(true);
                                // The save is started on the computation scheduler with no
                                // observer and is not awaited. Its outcome is never reported, and
                                // the metadata write below runs at once on the main thread.
                                ReportUtils.saveReport(context, reportData2).subscribeOn(Schedulers.computation()).subscribe();
                                // Rewrites the PDF title metadata with the Base64 report-info
                                // JSON, which now includes the upload flag.
                                ReportJsonCodec.saveFullReport(reportData2);
                            }
                            if (callback != null && !detached) {
                                // The bundle is null; the call only signals success.
                                callback.onBundle(null);
                            }
                        } else if (result != null && !detached) {
                            LoadingDialog2.dismissAll(context);
                            ToastUtils.show(context, R.string.record_upload_failed);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // When the fragment is detached, the method stops after logging, with no
                        // toast.
                        if (fragment != null && !fragment.isAdded()) {
                            return;
                        }
                        ToastUtils.show(context, R.string.record_upload_failed);
                        LoadingDialog2.dismissAll(context);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
