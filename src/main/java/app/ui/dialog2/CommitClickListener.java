/*
 * Handles the signature popup's commit button. It asks the popup's SignView to save the drawn
 * signature through a SignResultListener, then closes the popup. That listener carries this
 * listener's source PDF path, context and fragment on to the merge step.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.View;

import com.renvenix.x431pro.activity.info.PdfSearchFragment;

public class CommitClickListener implements View.OnClickListener {

    final String sourcePath;
    final SignPopup popup;
    final Context context;
    final PdfSearchFragment fragment;

    CommitClickListener(SignPopup signPopup, String sourcePdfPath, Context context, PdfSearchFragment pdfSearchFragment) {
        this.popup = signPopup;
        this.sourcePath = sourcePdfPath;
        this.context = context;
        this.fragment = pdfSearchFragment;
    }

    @Override
    public void onClick(View view) {
        SignPopup.getSignView(popup).saveSignature(new SignResultListener(this));
        SignPopup.getPopupWindow(popup).dismiss();
    }

}
