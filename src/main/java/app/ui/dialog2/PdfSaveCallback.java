/*
 * Final step of signing a report. When the signer reports code 0, it logs, records the signature
 * for the source PDF through ReportHistoryUtils and asks the fragment to open the document again;
 * any other code is ignored without notice.
 */
package app.ui.dialog2;

import app.report.pdf.PdfSigner;
import app.util4.Logger;
import e.h.x.h.diagnose.ReportHistoryUtils;

public class PdfSaveCallback implements PdfSigner.ResultCallback {
    private final SignResultListener resultListener;

    PdfSaveCallback(SignResultListener signResultListener) {
        this.resultListener = signResultListener;
    }

    @Override
    public void onResult(int code, String path) {
        if (code == 0) {
            Logger.log("dev", new Object[]{"addImageToPdf success."});
            SignResultListener tmp = resultListener;
            ReportHistoryUtils.markSignature(tmp.commitListener.context, tmp.commitListener.sourcePath);
            resultListener.commitListener.fragment.openDocument();
        }
    }
}
