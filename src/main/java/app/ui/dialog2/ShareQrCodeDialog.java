/*
 * Dialog that shows a QR code for a URL with a title and a "shared by" line, or a failure panel
 * instead. generateQr fills in the text and renders the code. showResult switches between the
 * success and failure layouts, and setShowClose controls a close button. The views are looked up
 * once in the constructor and reused by every method.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util5.AppUtils;

public class ShareQrCodeDialog extends Dialog {
    public Context context;
    public View contentView;
    public LinearLayout successLayout;
    public FrameLayout failedLayout;
    public ImageView qrImage;
    public TextView sharedByText;
    public TextView titleText;

    public ShareQrCodeDialog(Context context) {
        super(context);
        this.context = context;
        // The theme is applied to the context before the layout is inflated below.
        getContext().setTheme(R.style.dialog_normal);
        setCancelable(true);

        // Inflated without attaching to a parent, then set as the dialog's content.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_layout_share_by_qr_code, null, false);
        setContentView(contentView);
        successLayout = contentView.findViewById(R.id.ll_qr_code_generate_success);
        failedLayout = contentView.findViewById(R.id.fl_qr_code_generate_failed);
        qrImage = contentView.findViewById(R.id.iv_generated_qr_code);
        sharedByText = contentView.findViewById(R.id.tv_shared_by_qr_code);
        titleText = contentView.findViewById(R.id.tv_qr_code_title);
    }

    /** Shows or hides the close button, which dismisses the dialog. */
    public void setShowClose(boolean show) {
        View close = contentView.findViewById(R.id.btn_qr_code_close);
        // The listener is set whatever the visibility, but it can only be tapped when the button
        // is shown.
        close.setVisibility(show ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setQrDrawable(Drawable drawable) {
        qrImage.setBackground(drawable);
    }

    public void showResult(Boolean isSuccess) {
        // Exactly one of the success and failure layouts ends up visible.
        if (isSuccess) {
            successLayout.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        } else {
            successLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
        }
    }

    public void generateQr(String title, String sharedBy, String url, int imageId) {
        //title可能会为null
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        sharedByText.setText(sharedBy);
        //生成二维码
        Bitmap bitmap = AppUtils.createQrCode(url, 200, 200, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE, imageId == -1?null:((BitmapFactory.decodeResource(context.getResources(), imageId))), 0.2f);
        // Set as the image view's background, the same way setQrDrawable sets a drawable.
        qrImage.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    public void show() {
        super.show();
    }
}
