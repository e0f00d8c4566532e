/*
 * Receives the SignView save result. On success it creates the popup's PdfSigner if none exists
 * yet, then merges the file saved at savePath into the source PDF, with PdfSaveCallback finishing
 * the flow. A failed save does nothing.
 */
package app.ui.dialog2;

import com.renvenix.x431pro.widget.panelview.SignView;

import app.report.pdf.PdfSigner;

public class SignResultListener implements SignView.SaveCallback {

    final CommitClickListener commitListener;

    SignResultListener(CommitClickListener commitClickListener) {
        this.commitListener = commitClickListener;
    }

    @Override
    public void onSaveResult(boolean success, String savePath) {
        if (success) {
            if (SignPopup.getPdfSigner(commitListener.popup) == null) {
                PdfSigner pdfSigner = new PdfSigner();
                SignPopup.setPdfSigner(commitListener.popup, pdfSigner);
            }
            SignPopup.getPdfSigner(commitListener.popup).mergeSignature(commitListener.sourcePath, savePath, new PdfSaveCallback(this));
        }
    }
}
