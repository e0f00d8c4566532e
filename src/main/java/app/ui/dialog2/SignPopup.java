/*
 * Bottom popup for drawing a signature onto a PDF report. It holds the SignView and three buttons:
 * cancel closes the popup, clear wipes the drawing, and commit hands off to CommitClickListener
 * with the source PDF path and fragment. The PdfSigner starts null and is created on the first
 * successful save by SignResultListener. It is then kept through the static accessors, so later
 * commits from the same popup reuse it.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.info.PdfSearchFragment;
import com.renvenix.x431pro.widget.panelview.SignView;

import app.report.pdf.PdfSigner;
import app.util5.PathUtils;

public class SignPopup {
    private PopupWindow popupWindow;
    private Button clearButton;
    private Button commitButton;
    private Button cancelButton;
    private SignView signView;
    private String pdfPath = PathUtils.getRootPath() + "devtest.pdf";
    private PdfSigner pdfSigner;

    public SignPopup(Context context, PdfSearchFragment pdfSearchFragment,
                     String sourcePdfPath) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sign_view, null);
        // Full width with height fitted to content; showAtBottom places it.
        popupWindow = new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);

        signView = (SignView) view.findViewById(R.id.view_sign_view);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        clearButton = (Button) view.findViewById(R.id.clear);
        commitButton = (Button) view.findViewById(R.id.commit);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signView.clearSignature();
            }
        });

        commitButton.setOnClickListener(new CommitClickListener(this, sourcePdfPath, context, pdfSearchFragment));

        // 设置PopupWindow的外观
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    /**
     * These static accessors let the listener classes reach the popup's private fields.
     */
    public static PopupWindow getPopupWindow(SignPopup signPopup) {
        return signPopup.popupWindow;
    }

    public static PdfSigner setPdfSigner(SignPopup signPopup, PdfSigner pdfSigner) {
        signPopup.pdfSigner = pdfSigner;
        return pdfSigner;
    }

    public static SignView getSignView(SignPopup signPopup) {
        return signPopup.signView;
    }

    public static PdfSigner getPdfSigner(SignPopup signPopup) {
        return signPopup.pdfSigner;
    }

    public void showAtBottom(View anchorView) {
        // A null anchor does nothing; otherwise the popup shows at the bottom of the anchor's
        // window with zero offset.
        if (anchorView != null)
            popupWindow.showAtLocation(anchorView, android.view.Gravity.BOTTOM, 0, 0);
    }

}
