/*
 * Reusable dialog that shows a QR code built from a string, up to two text lines, a configurable
 * first button, a cancel button and an optional auto-dismiss countdown. The chained setters only
 * store values; onStart applies them, sets the title, draws a 300 by 300 bitmap, shows or hides
 * each line and starts the countdown. Handled clicks route through onClick, which calls
 * stopCountDown after the first button with a listener, the cancel button and the countdown text.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.home.item.countdown.CountDownHelper;
import app.util5.AppUtils;

/**
 * 公共的二维码dialog,带两个按钮和可选的倒计时
 **/
public class QrCodeDialog extends BaseDialog {

    public View contentView;

    public ImageView qrImageView;

    public TextView firstTextView;

    public TextView secondTextView;

    public TextView countDownView;

    public View.OnClickListener buttonListener;

    public String buttonText;

    public String firstLine;

    public String secondLine;

    public String titleText;

    public String qrContent;

    public Context context;

    public CountDownHelper countDownHelper;

    public int countDownSeconds;

    public int firstTextColor;

    public QrCodeDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_qr_code_common, null, false);
        getButton1().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.cancel);
        setButtonStyle(2);
        setAutoDismiss2(false);
        qrImageView = (ImageView) contentView.findViewById(R.id.iv_generated_qr_code);
        firstTextView = contentView.findViewById(R.id.tv1);
        secondTextView = contentView.findViewById(R.id.tv2);
        firstTextView.setVisibility(View.GONE);
        secondTextView.setVisibility(View.GONE);
        countDownView = contentView.findViewById(R.id.tv_count_down);
        countDownView.setVisibility(View.GONE);
        // Sends taps on the countdown text to onClick, where the only effect is cancelling the
        // countdown.
        countDownView.setOnClickListener(this);
    }

    public QrCodeDialog setButtonListener(View.OnClickListener listener) {
        buttonListener = listener;
        return this;
    }

    public QrCodeDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public QrCodeDialog setFirstLine(String firstLine) {
        this.firstLine = firstLine;
        return this;
    }

    public QrCodeDialog setSecondLine(String secondLine) {
        this.secondLine = secondLine;
        return this;
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    public QrCodeDialog setTitleText2(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public QrCodeDialog setQrContent(String qrContent) {
        this.qrContent = qrContent;
        return this;
    }

    /**
     * Stores one more than requested. For example, 10 is stored as 11 and later passed to
     * CountDownHelper.start. An argument of 0 becomes 1 and still starts a countdown in onStart,
     * while -1 or less leaves it off.
     */
    public QrCodeDialog setCountDownSeconds(int seconds) {
        seconds++;
        countDownSeconds = seconds;
        return this;
    }

    public QrCodeDialog setFirstTextColor(int firstTextColor) {
        this.firstTextColor = firstTextColor;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the first button returns early and the countdown keeps running. The
        // cancel button dismisses, and the countdown text only falls through to stopCountDown.
        // Unknown ids return without stopping anything.
        switch (v.getId()) {
            case R.id.button1:
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                } else {
                    return;
                }
                break;
            case R.id.button2:
                dismiss();
                break;
            case R.id.tv_count_down:
                break;
            default:
                return;
        }
        stopCountDown();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        }
        if (!TextUtils.isEmpty(qrContent)) {
            // Values set after onStart has run are not shown until onStart runs again.
            Bitmap bitmap = AppUtils.createQrBitmap(qrContent, 300, 300);
            if (bitmap != null) {
                qrImageView.setImageBitmap(bitmap);
            }
        }
        if (!TextUtils.isEmpty(firstLine)) {
            firstTextView.setText(firstLine);
            firstTextView.setVisibility(View.VISIBLE);
        } else {
            firstTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(secondLine)) {
            secondTextView.setText(secondLine);
            secondTextView.setVisibility(View.VISIBLE);
        } else {
            secondTextView.setVisibility(View.GONE);
        }
        // The first button's text is replaced only when buttonText is non-empty; otherwise its
        // existing text stays.
        if (!TextUtils.isEmpty(buttonText)) {
            getButton1().setVisibility(View.VISIBLE);
            getButton1().setText(buttonText);
        }
        try {
            // Zero means no colour was given, so a colour value of exactly 0 is never applied.
            if (firstTextColor != 0) {
                firstTextView.setTextColor(firstTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownSeconds > 0) {
            countDownView.setVisibility(View.VISIBLE);
            countDownHelper = new CountDownHelper(countDownView) {
                @Override
                public String onTick(int i) {
                    // When the tick value reaches 0 or below, the dialog dismisses itself. Text is
                    // produced only while the dialog is still showing.
                    if (i <= 0) {
                        QrCodeDialog.this.dismiss();
                        return "";
                    }
                    if (QrCodeDialog.this.isShowing()) {
                        return QrCodeDialog.this.context.getString(R.string.dismiss_count_down, i);
                    }
                    return "";
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            };
            countDownHelper.start(countDownSeconds);
        }
    }

    public void stopCountDown() {
        // Does nothing if no countdown was configured or started; otherwise it hides the countdown
        // text and cancels the helper.
        if (countDownSeconds > 0 && countDownHelper != null) {
            countDownView.setVisibility(View.GONE);
            countDownHelper.cancel();
        }
    }
}
