package com.renvenix.x431pro.activity.pdf;

import android.app.IntentService;
import android.content.Intent;

import java.io.Serializable;

import app.diag.dms.model.UpgradeReport;
import app.diag.model.ReportData2;
import app.report.bean.ReportInfo;
import app.report.pdf.PdfReportWriter;
import app.report.pdf.ReportUtils;

/**
 * Writes a report's PDF in the background ("com.renvenix.report.action_save") and answers with
 * the "com.renvenix.report.action_result" broadcast: the request's "reprot_type", "save_result"
 * and the written "filepath". A "pdf" request writes the report ReportUtils.saveReport stored
 * (a history record's with its fault-code table);
 * the others carry their report in the intent.
 */
public class ReportIntentService extends IntentService {
    public ReportIntentService() {
        super("ReportIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"com.renvenix.report.action_save".equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra("reprot_type");
        String filePath = null;
        boolean saved = false;
        try {
            PdfReportWriter writer = new PdfReportWriter();
            if ("pdf".equals(type)) {
                ReportData2 data = ReportUtils.loadReport(this).blockingFirst();
                filePath = data.getPdfFileName();
                // 4385: a history record (ReportGenerator), its fault codes in the history JSON.
                saved = data.getType() == 4385 ? writer.generateHistoryReport(this, data) : writer.generateReport(this, data);
            } else if ("txt_pdf".equals(type)) {
                ReportData2 data = (ReportData2) intent.getSerializableExtra("txt_content");
                filePath = data.getPdfFileName();
                saved = writer.writeReportPdf(this, data, intent.getStringExtra("webBitmapPath"));
            } else if ("merge_pdf".equals(type) || "obd_pdf".equals(type)) {
                ReportData2 data = (ReportData2) intent.getSerializableExtra("fault_code_report_content");
                filePath = data.getPdfFileName();
                saved = writer.generateReport(this, data);
            } else {
                Serializable report = intent.getSerializableExtra("reportInfo");
                if (report instanceof UpgradeReport) {
                    filePath = ((UpgradeReport) report).getReportFilePath();
                    saved = writer.writeFlashReportDocument(this, (UpgradeReport) report);
                } else if (report instanceof ReportInfo) {
                    // No writer in this app lays this report out, so it answers not saved.
                    filePath = ((ReportInfo) report).getReportFilePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        Intent result = new Intent("com.renvenix.report.action_result");
        result.putExtra("reprot_type", type);
        result.putExtra("save_result", saved);
        result.putExtra("filepath", filePath);
        sendBroadcast(result);
    }
}
