/*
 * Shows a non-cancelable payment dialog that submits a price order through PricePaymentPresenter
 * and shows the result. showPayDialog must run first: it stores the order and ids, creates the
 * presenter with this dialog as its callback, and submits. handlePayTypeResult then keeps the
 * order number and either draws an Alipay QR code or opens a PayPal web page. The paid button and
 * a registered "paySuccess" event both query that order number, and handleQueryResult resets and
 * closes the dialog on success.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.login.WebActivity;
import com.renvenix.x431pro.activity.shareMaintenance.fragment.PaypalWebFragment;

import app.carprice.CarPriceManager;
import app.carprice.PricePaymentPresenter;
import app.config.DeviceModelUtils;
import app.diag.model2.DiagCarPriceModel;
import app.util3.ToastUtils;
import e.h.x.h.qrcode.QrCodeUtils;
import share.callback.DeviceStateListener;
import app.base.event.bus.CallbackResult;
import app.base.event.bus.TaskRequest;
import app.base.event.bus.TaskManager;
import app.base.event.bus.ResultCallback;

/**
 * 支付宝扫码支付的二维码弹框，PayPal支付跳转webview
 */

public class QrCodePayDialog extends Dialog implements View.OnClickListener, DeviceStateListener {
    public Context context;
    public ScrollView scrollView;
    public View baseView;
    public ImageView qrCodeImage;
    public TextView tipText, titleText, payedButton, cancelPayButton, refreshButton, priceText;
    public LinearLayout progressArea;
    /**
     * Created lazily by showPayDialog and kept for later calls; while it is null the paid button
     * does nothing.
     */
    public PricePaymentPresenter payManager;
    /**
     * Order number from the last successful submission; null before that and after a failed
     * submission or resetAndDismiss, and the paid button only queries while it is set.
     */
    public String orderNo;
    /**
     * Order last given to showPayDialog or setPriceInfo; the refresh button submits it again.
     */
    public DiagCarPriceModel payOrder;
    public boolean needExitBroadcast;
    public String serialNumber, softwareId;
    public DeviceStateListener resultListener;
    public QrCodePayDialog(Context context) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_qr_code);
        // Back key and outside touches cannot close the dialog, so the buttons and the result
        // handlers decide when it closes.
        setCancelable(false);
        this.context = context;

        scrollView = findViewById(R.id.sv_qr_code);
        // Inflated without a parent and placed inside the scroll view, so the payment content
        // scrolls when it is taller than the window.
        baseView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_qrcode_pay, null,false);
        scrollView.addView(baseView);

        qrCodeImage = baseView.findViewById(R.id.iv_qr_code);
        titleText = baseView.findViewById(R.id.tv_title);
        titleText.setText(R.string.mine_order_pay);
        tipText = baseView.findViewById(R.id.tv_qrcode_pay_tip);
        payedButton = baseView.findViewById(R.id.btnPayed);
        payedButton.setOnClickListener(this);
        cancelPayButton = baseView.findViewById(R.id.btnCancelPay);
        cancelPayButton.setOnClickListener(this);
        refreshButton = baseView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        progressArea = baseView.findViewById(R.id.progress_area);
        priceText = baseView.findViewById(R.id.tv_price_tip);

        // A "paySuccess" event acts like a tap on the "paid" button, so the order is queried again
        // instead of being trusted as paid. The registration is never removed here, so the callback
        // holds the dialog weakly and only reacts while it is showing.
        TaskRequest paySuccess = new TaskRequest("paySuccess", 800);
        TaskManager.getInstance().register(paySuccess, createPaySuccessCallback(this));
    }

    /**
     * Static, so the anonymous callback holds no implicit reference to the dialog; only the weak
     * reference below reaches it.
     */
    private static ResultCallback createPaySuccessCallback(QrCodePayDialog dialog) {
        final WeakReference<QrCodePayDialog> dialogRef = new WeakReference<>(dialog);
        return new ResultCallback() {
            @Override
            public void onResult(CallbackResult<?> result) {
                QrCodePayDialog d = dialogRef.get();
                if (d != null && d.isShowing()) {
                    d.onClick(d.payedButton);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancelPay:
                exitDiagnose();
                break;
            case R.id.btnPayed:
                // Needs both a presenter and an order number; before a successful submission the
                // tap is silently ignored.
                if (payManager != null && !TextUtils.isEmpty(orderNo)) {
                    if (DeviceModelUtils.isNetworkConnected(context)){
                        payManager.queryOrder(orderNo);
                    }else  ToastUtils.show(context, R.string.common_network_unavailable);
                }
                break;
            case R.id.btn_refresh:
                if (!DeviceModelUtils.isNetworkConnected(context)){
                    ToastUtils.show(context, R.string.common_network_unavailable);
                    return;
                }
                // In this class the refresh button is made visible only by the offline branch of
                // showPayDialog and by a failed submission, and both run after the presenter
                // exists.
                payManager.submitOrder(payOrder, serialNumber, softwareId);
                break;
        }
    }

    /**
     * Uses plain dismiss rather than resetAndDismiss, so the QR image, texts and orderNo are kept;
     * the broadcast, with isNeedPlaySound false, goes out only when needExitBroadcast was set.
     */
    public final void exitDiagnose() {
        dismiss();
        if (needExitBroadcast) {
            Intent exitIntent = new Intent("com.renvenix.diagnose.exit");
            exitIntent.putExtra("isNeedPlaySound", false);
            context.sendBroadcast(exitIntent);
        }
    }

    /**
     * Shows the dialog only if it is hidden, so a second call while visible just replaces the
     * stored values and submits again. The price tip joins price, a space and currency; for
     * example, 9.99 and USD give "9.99 USD".
     */
    public void showPayDialog(boolean needExitBroadcast, DiagCarPriceModel payOrder, String serialNumber, String softwareId) {
        if (!isShowing()) {
            super.show();
        }
        this.needExitBroadcast = needExitBroadcast;
        this.payOrder = payOrder;
        this.serialNumber = serialNumber;
        this.softwareId = softwareId;
        if (payOrder != null) {
            priceText.setText(context.getString(R.string.diagnose_pay_tip, payOrder.getPrice() + " " + payOrder.getCurrency()));
        }
        if (payManager == null) {
            payManager = new PricePaymentPresenter(context);
            payManager.setCallback(this);
        }
        if(DeviceModelUtils.isNetworkConnected(context)){
            payManager.submitOrder(payOrder, serialNumber, softwareId);
        }else{
            ToastUtils.show(context, R.string.common_network_unavailable);
            tipText.setText(R.string.network_connection_not_established);
            progressArea.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }
        if (payOrder != null) {
            CarPriceManager.getInstance().setSelectedPrice(payOrder);
        }
    }

    public void setResultListener(DeviceStateListener l) {
        this.resultListener = l;
    }

    /**
     * A null model clears the price, shows a failure tip and hides progress, but keeps the
     * previous payOrder; a non-null model replaces payOrder, so a later refresh submits it.
     */
    public void setPriceInfo(DiagCarPriceModel model) {
        if (model == null) {
            priceText.setText("");
            tipText.setText(R.string.get_car_price_failure);
            progressArea.setVisibility(View.GONE);
        } else {
            this.payOrder = model;
            priceText.setText(context.getString(R.string.diagnose_pay_tip, model.getPrice() + " " + model.getCurrency()));
            tipText.setText("");
            CarPriceManager.getInstance().setSelectedPrice(model);
        }
    }

    /**
     * 展示支付宝支付二维码
     */
    public void showQrCode(PricePaymentPresenter.PayType payType, String orderInfo, String orderNo) {
            // Encodes orderInfo as the QR content; if no bitmap comes back the previous image
            // stays, but the scan tip is still shown.
            Bitmap image = QrCodeUtils.createQrCode(400, 400, orderInfo);
            if (image != null) {
                qrCodeImage.setImageBitmap(image);
            }
            tipText.setText(R.string.scan_pay_alipay);
    }

    @Override
    public void onResult(int msgCode, String msg) {

        // Code 0 closes with plain dismiss and -1 toasts a server error; every code, including
        // other codes, is then passed to resultListener if one is set.
        if (msgCode == 0) {
            dismiss();
        } else if (msgCode == -1) {
            ToastUtils.show(context, R.string.server_error);
        }
        if (this.resultListener != null) {
            resultListener.onResult(msgCode, msg);
        }
    }

    /**
     * 支付查询成功时重置并关闭弹框，不成功时显示相关提示
     */
    public void handleQueryResult(int msgCode, String msg, DiagCarPriceModel pricePaymentModel) {
        // Here 1, not 0, means paid; any other code keeps the dialog open and shows a toast. For
        // example, 100050 shows the order-not-exist text, and unknown codes show the generic
        // query-failure text.
        if (msgCode == 1) {
            resetAndDismiss();
        } else {
            int tipResId;
            switch (msgCode) {
                case 1023:
                    tipResId = R.string.request_missing_parameters;
                    break;
                case 100050:
                    tipResId = R.string.order_not_exist;
                    break;
                case -1:
                    tipResId = R.string.server_error;
                    break;
                default:
                    tipResId = R.string.query_order_record_state_failure;
                    break;
            }
            ToastUtils.show(context, tipResId);
        }
    }

    /**
     * 1、获取支付订单成功，保存订单号，显示二维码或者跳转webview
     * 2、获取支付订单失败，显示刷新按钮和错误提示
     */
    public void handlePayTypeResult(int msgResult, PricePaymentPresenter.PayType payType, String orderInfo,String orderNo) {
        int tipResId;
        // On 0 the order number is kept for later queries and handed to CarPriceManager, and
        // refresh and progress are both hidden before the pay type chooses the view.
        if (msgResult == 0) {
            this.orderNo = orderNo;
            CarPriceManager.getInstance().setCarId(orderNo);
            refreshButton.setVisibility(View.GONE);
            progressArea.setVisibility(View.GONE);
            if (payType.equals(PricePaymentPresenter.PayType.ALIPAY)) {
                showQrCode(payType, orderInfo, orderNo);
            } else if(payType.equals(PricePaymentPresenter.PayType.PAYPAL)){
                // PayPal has no QR code: the image is hidden and orderInfo is passed as the page
                // key to WebActivity, which hosts PaypalWebFragment.
                qrCodeImage.setVisibility(View.GONE);
                Bundle fragmentParam = new Bundle();
                fragmentParam.putString("fragmentName", PaypalWebFragment.class.getName());
                fragmentParam.putString("title", context.getString(R.string.paypal_pay_title));
                fragmentParam.putString("urlkey", orderInfo);
                Intent intent1 = new Intent(context, WebActivity.class);
                // NEW_TASK lets the launch work when context is not an Activity; SINGLE_TOP reuses
                // the page if it is already on top.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent1.putExtras(fragmentParam);
                context.startActivity(intent1);
            }
            return;
        }else {
            tipText.setText(R.string.pay_error_get_order_failure);
            progressArea.setVisibility(View.GONE);
            this.orderNo = null;
            refreshButton.setVisibility(View.VISIBLE);
            switch (msgResult) {
                case 100060:
                    tipResId = R.string.currency_not_support_alipay;
                    break;
                case 100061:
                    tipResId = R.string.currency_not_support_paypal;
                    break;
                case 100020:
                    tipResId = R.string.serial_number_not_support;
                    break;
                case 1023:
                    tipResId = R.string.request_missing_parameters;
                    break;
                case 205:
                    tipResId = R.string.pay_error_price_error;
                    break;
                case -1:
                    tipResId = R.string.server_error;
                    break;
                // Unknown failure codes return without a toast; the failure tip and the refresh
                // button set above remain.
                default:
                    return;
            }
            ToastUtils.show(context, tipResId);
        }
    }

    /**
     * 关闭弹框时，重置支付界面
     */
    public void resetAndDismiss() {
        // Resource id 0 clears the image, and progress is made visible again so the next
        // showPayDialog starts out loading until a result arrives.
        qrCodeImage.setImageResource(0);
        tipText.setText("");
        priceText.setText("");
        progressArea.setVisibility(View.VISIBLE);
        orderNo = null;
        super.dismiss();
    }
}
