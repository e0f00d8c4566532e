/*
 * Dialog that shows a QR code of a report URL, with a cancel button and a view-report button. The
 * QR bitmap is built from reportUrl in onStart. Button 1, labelled cancel, dismisses the dialog.
 * Button 2 opens WebReportActivity with the URL, a title and a fragment class name as extras, and
 * leaves the dialog open because auto-dismiss is turned off for that button.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.golo.tab.WebHistoryReportFragment;
import com.renvenix.x431pro.activity.wallet.WebReportActivity;

import app.util5.AppUtils;

public class ReportQrDialog extends BaseDialog {

    public View contentView;

    public ImageView qrImageView;

    public Context context;

    public String reportUrl;


    public ReportQrDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_report_qr_code, null, false);
        setTitle(R.string.report_info);
        getButton1().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.view_report);
        getButton1().setText(R.string.cancel);

        setButtonStyle(2);
        setAutoDismiss2(false);
        qrImageView = (ImageView) contentView.findViewById(R.id.iv_generated_qr_code);

    }

    /**
     * Only this constructor sets reportUrl. With the one-argument constructor it stays null, and
     * the view-report button does nothing.
     */
    public ReportQrDialog(Context context, String url) {
        this(context);
        reportUrl = url;

    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The base dialog's click handling runs before the button-specific actions below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                dismiss();
                break;
            case R.id.button2:
                if (reportUrl == null) {
                    return;
                }
                // The extras carry the URL, the report title and the WebHistoryReportFragment
                // class name under these exact keys.
                Bundle data = new Bundle();
                data.putString("urlkey", reportUrl);
                data.putString("title", context.getString(R.string.mine_tv_diagnosis_report));
                data.putString("fragmentName", WebHistoryReportFragment.class.getName());// 传递fragment

                Intent intent = new Intent();
                intent.setClass(context, WebReportActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bitmap is requested even when reportUrl is null, but the image is only set when a
        // bitmap comes back.
        Bitmap bitmap = AppUtils.createQrBitmap(reportUrl, 300, 300);
        if (bitmap != null) {
            qrImageView.setImageBitmap(bitmap);
        }
    }

}
