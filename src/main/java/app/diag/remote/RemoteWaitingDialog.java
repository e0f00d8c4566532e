/*
 * Shows a non-cancelable waiting dialog while a web remote-assistance request is pending. The
 * one-argument constructor inflates the layout. The two-argument constructor binds its views,
 * applies device-specific visibility and colours, and builds a countdown bound to the counter
 * text. showRemoteInfo fills in the car, serial and URL details, draws a QR code, starts the
 * countdown and shows the dialog. When the countdown runs out it closes the session connection
 * and, unless the refuse flag was cleared, calls the subclass's onWaitingTimeout before
 * dismissing. Both the timeout and dismiss() clear the pending-request flag in WebRemoteManager.
 */
package app.diag.remote;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.ui.dialog2.BaseDialog;
import app.util4.Logger;
import app.util5.AppUtils;
import app.report.socket.AppSession;
import app.remote.diag.WebRemoteManager;
import app.ui.timer.CountdownTimer;

/**
 * 发起WEB远程协助时的等待对话框 外部可用showRemoteInfo方法 设置显示内容然后显示在屏幕上
 */
public abstract class RemoteWaitingDialog extends BaseDialog {
    public Context context;
    public View contentView = null;

    public TextView messageTipText;
    public TextView timeCounterText;
    public TextView carNameText;
    public TextView carSnText;
    public TextView techUrlText;
    public TextView carSnTitle;
    public TextView carNameTitle;
    public TextView timeTips;
    public ImageView warningIcon;
    public CountdownTimer countdownTimer;
    public ProgressBar progressBar;
    public TextView techUrlTitle;
    public LinearLayout techUrlContainer;
    /**
     * When true, a timeout calls onWaitingTimeout. setRefuseMessageFlag(false) suppresses that
     * call for one timeout only, because onTimeout sets the flag back to true.
     */
    public boolean isNeedSendRefuseMessage = true;
    public ImageView urlImage;

    public RemoteWaitingDialog(Context context) {
        super(context);
        this.context = context;
        // Inflated with no parent so that createCustomView can return it as the dialog body. Every
        // findViewById in the two-argument constructor depends on this having run first through
        // this(context).
        contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_diaglog_web_remote_waiting, null);

    }

    public abstract void onWaitingTimeout();

    @Override
    public void onConfigChanged(Configuration newConfig) {
        // Passes true only for landscape, so portrait and undefined orientations both get the
        // non-landscape size.
        applyDefaultSize(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public RemoteWaitingDialog(Context context, String titleText) {
        this(context);
        this.context = context;
        messageTipText = (TextView) contentView.findViewById(R.id.tv_web_remote_message_tip);
        messageTipText.setLineSpacing(12, 1);
        timeCounterText = (TextView) contentView.findViewById(R.id.tv_time_counter);
        carNameText = (TextView) contentView.findViewById(R.id.tv_car_name_web);
        techUrlContainer = (LinearLayout) contentView.findViewById(R.id.tech_url_container);
        // The same isTechUrlHidden check hides the URL container here and the QR image further
        // down, so both disappear together.
        if (AppUtils.isTechUrlHidden(this.context)) {
            techUrlContainer.setVisibility(View.GONE);
        }
        techUrlText = (TextView) contentView.findViewById(R.id.tv_tech_url);
        carSnText = (TextView) contentView.findViewById(R.id.tv_car_sn);
        techUrlTitle = (TextView) contentView.findViewById(R.id.tv_title_tech_url);
        carSnTitle = (TextView) contentView.findViewById(R.id.tv_title_car_sn);
        carNameTitle = (TextView) contentView.findViewById(R.id.tv_title_car_name);
        timeTips = (TextView) contentView.findViewById(R.id.time_tips);
        warningIcon = (ImageView) contentView.findViewById(R.id.img_warning);
        if (GDApplication.isHttM()) {
            warningIcon.setVisibility(View.GONE);
        }
        urlImage = (ImageView) contentView.findViewById(R.id.image_url);
        if (AppUtils.isTechUrlHidden(this.context)) {
            urlImage.setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar_web_remote_waiting);
        countdownTimer = new CountdownTimer(timeCounterText) {

            @Override
            public void onTimeout() {
                Logger.debug("devtag", "--waiting WEB Remote time out --");
                WebRemoteManager.getInstance().setPendingRequest(false);
                // The connection is closed and the timeout callback runs only when no remote
                // diagnosis has started and the dialog is still showing. Otherwise the timer just
                // clears the pending flag and dismisses.
                if (!MainActivity.isRemoteDiagnosing() && RemoteWaitingDialog.this.isShowing()) {
                    AppSession.getInstance().closeConnection();
                    Logger.debug("devtag", "关闭连接---------isNeedSendRefuseMessage:" + isNeedSendRefuseMessage);
                    if (isNeedSendRefuseMessage) {
                        onWaitingTimeout();
                    }
                    // Reset so that a later wait calls onWaitingTimeout again, unless the flag is
                    // cleared anew.
                    isNeedSendRefuseMessage = true;
                }
                // Runs on every timeout. Through the overridden dismiss() it also cancels the
                // timer and clears the pending flag a second time.
                RemoteWaitingDialog.this.dismiss();

            }
        };

        // Pad-style devices get grey labels and white values, plus a progress drawable looked up
        // through the vin_scan_progress theme attribute.
        if (GDApplication.isPadxPro()) {
            int countColor = this.context.getResources().getColor(R.color.color_999999);
            int titleColor = this.context.getResources().getColor(com.calleza.cybersdk.R.color.white);
            timeCounterText.setTextColor(titleColor);
            messageTipText.setTextColor(countColor);
            timeTips.setTextColor(countColor);
            techUrlTitle.setTextColor(countColor);
            techUrlText.setTextColor(titleColor);

            carSnTitle.setTextColor(countColor);
            carSnText.setTextColor(titleColor);
            carNameTitle.setTextColor(countColor);
            carNameText.setTextColor(titleColor);
            progressBar.setIndeterminateDrawable(this.context.getResources().getDrawable(AppUtils.getAttrResId(this.context, R.attr.vin_scan_progress)));
        }

        setTitleText(titleText);
    }

    /**
     * 显示远程信息
     *
     * @param carName 车辆名称
     * @param deviceSerialNo 设备序列号
     * @param techUrl 技术URL
     */
    public void showRemoteInfo(String carName, String deviceSerialNo, String techUrl) {
        // The countdown starts at 15 × 60 = 900 on each call, before the texts are filled in.
        countdownTimer.start(
                15 * 60);
        messageTipText.setText(
                context.getString(R.string.web_remote_message_tip_new, context.getString(R.string.help_for_remote)));
        carNameText.setText(carName);
        carSnText.setText(deviceSerialNo);
        techUrlText.setText(techUrl);
        try {
            // For a URL u and serial s, the QR code encodes "u/?seriesId=s" at 120 × 120. Any
            // failure is printed and leaves the image without a background, and the dialog is
            // still shown.
            Bitmap urlMap = AppUtils.createQrBitmap(techUrl + "/?seriesId=" + deviceSerialNo, 120, 120);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), urlMap);
            urlImage.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();

        }

        showButton1(R.string.btn_exit, false, new View.OnClickListener() {

            @Override
            public void onClick(View message) {
                countdownTimer.stop();
            }

        });
        // Cancel is turned off so the back key does not close the dialog. It leaves through the
        // timeout or an explicit dismiss().
        this.setCancelable(false);
        show();
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs only for an Activity context that is not finishing. A dialog built
        // from a finishing Activity or from a non-Activity context is not closed by this call.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
        // The timer is cancelled and the pending flag cleared whether or not the window was closed
        // above.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            WebRemoteManager.getInstance().setPendingRequest(false);
        }

    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    public void setRefuseMessageFlag(boolean flag) {
        isNeedSendRefuseMessage = flag;
    }

    public void pauseCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

}
