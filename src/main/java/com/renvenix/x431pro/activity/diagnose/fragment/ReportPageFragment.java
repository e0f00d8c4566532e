package com.renvenix.x431pro.activity.diagnose.fragment;

import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;

import app.common.config.DateFormats;
import app.common.config.DateUtils;
import app.diag.model.ReportData2;
import app.diagnose.data.ReportDialogManager;
import app.report.pdf.ReportUtils;
import app.util3.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A diagnosis page whose one bottom button (Report) makes the report of what it shows: its name
 * first, then the shop info, then the report page on the saved PDF.
 */
public abstract class ReportPageFragment extends BaseDiagnoseFragment implements ReportDialogManager.OnReportFormatListener {
    /** The report dialogs, made on the first report. */
    public ReportDialogManager reportDialog;

    /** The report type: 0 fault codes, 1 system status. */
    protected abstract int reportType();

    /** Puts what the page shows now into the report. */
    protected abstract void fillReport(ReportData2 report);

    /** The one bottom button: the report. */
    @Override
    public void rightBottomClickEvent(int itemId, View view) {
        super.rightBottomClickEvent(itemId, view);
        if (itemId == 0) {
            speechCreateReport();
        }
    }

    @Override
    public void speechCreateReport() {
        if (reportDialog == null) {
            reportDialog = new ReportDialogManager(getActivity(), this, reportType());
        }
        reportDialog.showDialog(0, DateUtils.formatNow(DateFormats.dateTimePattern));
    }

    /** The dialogs are done: the report holds what the page shows now, and the report page opens on it. */
    @Override
    public void onSelectReportFormatBack() {
        ReportData2 report = ReportUtils.createReportInfo(getActivity(), null, null, reportType(), null, reportDialog);
        fillReport(report);
        ReportUtils.generatePdf(getActivity(), report).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> ReportShowActivity.startNewReport(getActivity()),
                        e -> ToastUtils.show(getActivity(), R.string.diagnose_report_create_pdf_file_err));
    }
}
