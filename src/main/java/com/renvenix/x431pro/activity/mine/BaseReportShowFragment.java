/*
 * Shows a diagnostic report screen with three bottom buttons: share, QR-code share and save.
 * Saving runs ReportUtils.saveReport off the main thread and then starts ReportIntentService. The
 * reportResultReceiver is registered in onActivityCreated and removed in onDestroyView. When it
 * gets an action_result broadcast, it closes the loading dialog and re-enables save; on success it
 * also records the report in history and reveals the two share buttons. QR sharing uploads the
 * file and keeps the returned URL in remoteReportUrl, which later QR taps and the share screen
 * reuse. report and reportFilePath are public fields that the code here reads but never assigns.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.share.ShareActivity;

import app.util2.ProgressListener;
import app.util3.ToastUtils;
import app.share.QrCodeDialogHelper;
import app.report.pdf.ReportUtils;
import app.config.PermissionChecker;
import app.net.DataCallback;
import app.net.FileTransferPresenter;
import app.diag.model.ReportData2;
import app.share2.ShareReportAction;
import e.h.x.h.diagnose.ReportHistoryUtils;
import lib.core.app.utils.storage.StorageUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BaseReportShowFragment extends BaseFragment {
    public ReportData2 report;
    public String reportFilePath;
    /**
     * Empty until an upload succeeds; once set, uploadReportForUrl shows it at once and
     * shareReport forwards it to ShareActivity.
     */
    public String remoteReportUrl;

    public View qrCodeShareButton;
    public View shareButton;

    /**
     * Intents with no action, another action, or no reprot_type extra fall through with no effect.
     */
    public final BroadcastReceiver reportResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) { // 报告生成结果通知
                String type = intent.getStringExtra("reprot_type");
                if (type == null) {
                    return;
                }
                // The txt and pdf cases run the same steps. The save button is re-enabled whatever
                // the outcome, so a failed save can be retried. Only a true save_result (false
                // when the extra is absent) stores the report in history and shows the share
                // buttons.
                switch (type) {
                    case "txt":
                        // 关闭加载框

                        LoadingDialogUtil.dismissAll(mContext);

                        // 保存按钮可用
                        boolean saveResult = intent.getBooleanExtra("save_result", false);
                        resetBottomRightEnableByText(getString(R.string.print_save_txt), true);
                        if (saveResult) {
                            ToastUtils.show(mContext, R.string.diagnose_report_saved_success);
                            // 保存到报告列表
                            long reportId = ReportHistoryUtils.saveReport(mContext, report);
                            // A result of -1 leaves the report's existing id untouched; any other
                            // value becomes its id.
                            if (reportId != -1) {
                                report.setId(reportId);
                            }
                            // 显示分享按钮
                            shareButton.setVisibility(View.VISIBLE);
                            qrCodeShareButton.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
                        }

                        break;
                    case "pdf":
                        // 关闭加载框

                        LoadingDialogUtil.dismissAll(mContext);

                        // 保存按钮可用
                        boolean saveResult_ = intent.getBooleanExtra("save_result", false);
                        resetBottomRightEnableByText(getString(R.string.print_save_txt), true);
                        if (saveResult_) {
                            // 显示保存成功
                            ToastUtils.show(mContext, R.string.diagnose_report_saved_success);
                            // 保存到报告列表
                            long reportId = ReportHistoryUtils.saveReport(mContext, report);
                            if (reportId != -1) {
                                report.setId(reportId);
                            }
                            // 显示分享按钮
                            shareButton.setVisibility(View.VISIBLE);
                            qrCodeShareButton.setVisibility(View.VISIBLE);
                        } else {
                            // 显示错误信息
                            ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view of its own; this class only sets up the bottom buttons in
        // onActivityCreated.
        return null;
    }

    /**
     * Called with the URL from a successful upload. It caches the URL, copies it onto report when
     * present, saves the report to history so the URL is stored with it, and then shows the QR
     * code.
     */
    public void onRemoteReportUploaded(String url) {
        remoteReportUrl = url;
        if (report != null) {
            report.setStrRemoteReportURL(url);
        }
        // 保存到报告列表
        long reportId = ReportHistoryUtils.saveReport(mContext, report);
        if (reportId != -1) {
            report.setId(reportId);
        }
        // 弹出二维码对话框
        QrCodeDialogHelper.getInstance().showQrCode(remoteReportUrl, getActivity());
    }

    /**
     * A URL that is already known is shown at once, and no new upload is started.
     */
    public void uploadReportForUrl() {
        // Without a local report file there is nothing to upload.
        if (TextUtils.isEmpty(reportFilePath)) {
            ToastUtils.show(mContext, R.string.toast_need_one_report);
            return;
        }

        if (!TextUtils.isEmpty(remoteReportUrl)) {
            QrCodeDialogHelper.getInstance().showQrCode(remoteReportUrl, getActivity());
            return;
        }

        // If this permission check fails, nothing further happens here and no dialog is shown.
        if (PermissionChecker.check(mContext, 1)) {
            LoadingDialogUtil.showSilently(mContext);
            FileTransferPresenter presenter = new FileTransferPresenter(mContext);
            presenter.uploadFile(reportFilePath, "0", new ProgressListener() {
                @Override
                public void onEvent(int code, Object data) {
                    LoadingDialogUtil.dismissAll(mContext);
                    // Code 0 means success, and data carries the uploaded URL as a String. Any
                    // other code shows a network error and leaves remoteReportUrl empty, so the
                    // next tap uploads again.
                    if (code == 0) {
                        onRemoteReportUploaded((String) data);
                    } else {
                        ToastUtils.showError(mContext, mContext.getString(R.string.common_network_error));
                    }
                }
            });
        }
    }

    public void shareReport() {

        if (TextUtils.isEmpty(reportFilePath)) {
            ToastUtils.show(mContext, R.string.toast_need_one_report);
            return;
        }

        // On Maxlite the report is uploaded with the vehicle VIN instead of opening the share
        // screen; the outcome is reported only by a toast.
        if (GDApplication.isMaxlite()) {
            String vinCode = AppUtils.getVinCode(mContext);
            LoadingDialogUtil.showSilently(mContext);
            new ShareReportAction(mContext).uploadToMatco(vinCode, reportFilePath, new DataCallback() {

                @Override
                public void onBundle(Bundle data) {
                    // The callback may arrive after the fragment has left its activity; isAdded
                    // skips the dialog and toast work then.
                    if (!isAdded()) {
                        return;
                    }
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.show(mContext, R.string.tbox_upload_success);
                }

                @Override
                public void onCode(int code) {
                    if (!isAdded()) {
                        return;
                    }
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.show(mContext, R.string.tbox_upload_fail);
                }
            });
        } else {
            // Otherwise ShareActivity gets the file path and, if an upload already happened, the
            // remote URL.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("FilePath", reportFilePath);
            if (!StringUtils2.isEmpty(remoteReportUrl)) {
                bundle.putString("remoteReportURL", remoteReportUrl);
            }
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(intent);
        }

    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 初始化底部按钮
        initBottomView(new String[0], R.string.btn_share, R.string.report_qr_code_share, R.string.print_save_txt);
        // Both share buttons are looked up by their label id and hidden; only reportResultReceiver
        // makes them visible, after a successful save.
        qrCodeShareButton = getBottomButtonView(R.string.report_qr_code_share);
        shareButton = getBottomButtonView(R.string.btn_share);
        qrCodeShareButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        // The receiver stays registered from here until onDestroyView.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renvenix.report.action_result");
        intentFilter.addAction("com.renvenix.cloudreport.action.result");
        mContext.registerReceiver(reportResultReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets view teardown finish.
        try {
            mContext.unregisterReceiver(reportResultReceiver);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void rightBottomClickEvent(int index, View v) {
        super.rightBottomClickEvent(index, v);
        // Indexes follow the order of ids given to initBottomView: 0 is share, 1 is QR-code share,
        // 2 is save.
        switch (index) {
            case 0:
                shareReport();
                break;
            case 1:
                uploadReportForUrl();
                break;
            case 2:
                // Save is skipped without any message when getAvailableSpace reports 50 or less.
                if (StorageUtils.getAvailableSpace() <= 50) {
                    return;
                }
                // An existing file at reportFilePath counts as already saved, so the user only
                // gets the success toast and nothing is rewritten.
                if (new File(reportFilePath).exists()) {
                    ToastUtils.show(mContext, R.string.diagnose_report_saved_success);
                    return;
                }
                // 按钮变灰
                resetBottomRightEnableByText(getString(R.string.print_save_txt), false);
                // 异步保存。
                LoadingDialogUtil.showWithCancelable(mContext, getString(R.string.save_pdf_report), true);

                // saveReport runs on the computation scheduler, and its callbacks are moved to the
                // main thread because they touch dialogs and buttons.
                ReportUtils.saveReport(mContext, report)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the loading dialog is closed and the save button is turned
                            // back on, so the user can try again.
                            e.printStackTrace();
                            LoadingDialogUtil.dismissAll(mContext);
                            resetBottomRightEnableByText(getString(R.string.print_save_txt), true);
                            ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean result) {
                            // Whatever Boolean is emitted, this hands off to ReportIntentService
                            // with action_save and reprot_type pdf. The dialog stays open and save
                            // stays disabled until reportResultReceiver gets an action_result
                            // broadcast.
                            Intent intent = new Intent(getActivity(), ReportIntentService.class);
                            intent.setAction("com.renvenix.report.action_save");
                            intent.putExtra("reprot_type", "pdf");
                            getActivity().startService(intent);
                        }
                    });
                break;
            default:
                break;
        }
    }
}
