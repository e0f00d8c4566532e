/*
 * Shows a payment QR code for one order and checks the order's state on the server when the user
 * says they paid, cancels, or presses back. A caller opens it through startQrCodePay, which passes
 * the order number, QR content and price as extras. onCreate copies these extras into fields
 * before initView draws the code and price. Subclasses supply getPayType, which picks the WeChat
 * or Alipay label. Each button or back press sets paid and calls queryPaymentResult, which asks
 * PayQuery about the order after a delay. It then finishes with RESULT_OK, shows a toast, or
 * offers a dialog to leave.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import payment.dto.CyOrderInfoResult;
import app.cy.order.presenter.CyFlowHelper;
import app.core.client.business.order.presenter.PayQuery;
import app.config.DeviceModelUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import e.h.x.h.qrcode.QrCodeUtils;
import app.util3.ToastUtils;

import com.renvenix.x431.diag.R;

public abstract class PayQrCodeActivity extends BaseActivity implements View.OnClickListener {

    public String orderNo;
    public String qrCodeUrl;
    public String price;

    public static void startQrCodePay(Activity activity, int requestCode, String orderNo, String qrCodeUrl, String price, Class<? extends PayQrCodeActivity> cls) {
        // If any argument is null or empty, the call does nothing: no screen opens and the caller
        // never gets a result.
        if (activity == null || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(qrCodeUrl) || TextUtils.isEmpty(price) || cls == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("qrCodeUrl", qrCodeUrl);
        intent.putExtra("price", price);
        // The screen is started for a result so the caller's onActivityResult gets RESULT_OK with
        // this requestCode once the query reports order state 1.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * initView shows the WeChat label when this returns 0 and the Alipay label for any other
     * value.
     */
    public abstract int getPayType();

    /**
     * Created when the activity is constructed, so it is bound to the main looper and runs the
     * delayed query there.
     */
    public Handler handler = new Handler();
    /**
     * Set to true only by the paid button. When the server says the order is unpaid, true gives a
     * toast and false gives the leave dialog.
     */
    public boolean paid;
    /**
     * Created on the first query and reused by later ones.
     */
    public PayQuery payQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before initView calls setContentView.
        if (GDApplication.isAdas1()) {
            setTheme(R.style.LaunchTheme_DarkGray);
            setTitleHeadBackground(R.drawable.simulation_title_bg);
        }
        // Must run before initView, because initView reads qrCodeUrl and price.
        readIntentExtras();
        initView();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // Only the stored intent changes here. orderNo, qrCodeUrl and price keep their old values
        // until readIntentExtras runs again.
        super.onNewIntent(newIntent);
        // 刷新Intent
        setIntent(newIntent);
    }
    public void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, the three fields stay null.
        if (intent != null) {
            orderNo = intent.getStringExtra("orderNo");
            qrCodeUrl = intent.getStringExtra("qrCodeUrl");
            price = intent.getStringExtra("price");
        }
    }

    public void initView() {
        setContentView(R.layout.activity_base_qr_code);
        setTitleViewVisibility(View.GONE);
        findViewById(R.id.btnCancelPay).setOnClickListener(this);
        findViewById(R.id.btnPayed).setOnClickListener(this);
        // BZT models get a 400x400 bitmap plus fixed 400x400 layout params. Other models get a
        // 350x350 bitmap at the size the layout gives it.
        if (DeviceModelUtils.isBztModel()) {
            ((ImageView) findViewById(R.id.img_qr_code)).setImageBitmap(QrCodeUtils.createQrCode(400, 400, qrCodeUrl));
            ((ImageView) findViewById(R.id.img_qr_code)).setLayoutParams(new LinearLayout.LayoutParams(400, 400));
        } else {
            ((ImageView) findViewById(R.id.img_qr_code)).setImageBitmap(QrCodeUtils.createQrCode(350, 350, qrCodeUrl));
        }
        ((TextView) findViewById(R.id.tv_payment_price)).setText("\uffe5" + price);
        ((TextView) findViewById(R.id.tv_type)).setText(getPayType() == 0 ? R.string.start_wechat_pay : R.string.start_alipay);

    }

    /***
     * 查询支付结果
     */
    public final void queryPaymentResult() {
        // Each call posts a new runnable, so repeated taps queue several queries, each run three
        // seconds after its tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payQuery == null) {
                    payQuery = new PayQuery(context);
                }
                // Passes the order number with an empty second argument. The callback decides
                // whether to close the screen.
                payQuery.query(orderNo,"", new PayQuery.QueryCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data == null) {
                            ToastUtils.showErrorToast(context,R.string.query_order_record_state_failure);
                            return;
                        }
                        CyOrderInfoResult result = (CyOrderInfoResult) data;
                        if (result == null) {
                            ToastUtils.showErrorToast(context,R.string.query_order_record_state_failure);
                            return;
                        }
                        // A code of 0 means the query succeeded. Order state 1 closes the screen
                        // as paid, state 0 is treated as unpaid, and any other state does nothing
                        // here.
                        if (result.getCode() == 0) {
                            int orderState = result.getCyOrderInfo().getOrderState();
                            if (orderState == 1) {
                                ToastUtils.showToast(context,R.string.pay_success);
                                // The result is set before finish so the caller sees RESULT_OK.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else if (orderState == 0) {
                                // paid is true when the user claimed payment but the server
                                // disagrees, so only a toast appears and the QR code stays up.
                                // After cancel or back, the user is asked whether to leave.
                                if (paid) {
                                    ToastUtils.showToast(context,R.string.order_nonpayment_title);
                                } else {
                                    showPayTipsDialog();
                                }
                            }
                        } else {
                            // A non-zero code goes to CyFlowHelper, with the generic query-failure
                            // text as the message.
                            CyFlowHelper.getInstance(PayQrCodeActivity.this).showError(result.getCode(),context.getString(R.string.query_order_record_state_failure));

                        }
                    }

                    @Override
                    public void onError(int retCode, String msg) {
                        CyFlowHelper.getInstance(PayQrCodeActivity.this).showError(retCode, msg);
                    }
                });
            }
        }, 3000);// 停留3秒钟再查询支付结果
        // The loading dialog appears right away, while the query itself runs three seconds later.
        LoadingDialog2.showWithCancelable(context, context.getString(R.string.request_payment_result), true);
    }

    public void showPayTipsDialog() {
        // Yes finishes without calling setResult, so the caller gets the default cancelled result.
        // No only closes the dialog.
        BaseDialog messageDialog = new MessageDialog(context, R.string.common_title_tips, R.string.order_pay_tips, false);
        messageDialog.setButtonStyle(2);
        messageDialog.showButton1(R.string.yes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageDialog.showButton2(R.string.no, true, null);
        messageDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPayed:
                paid = true;
                queryPaymentResult();
                break;
            case R.id.btnCancelPay:
                paid = false;
                queryPaymentResult();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen directly. It only starts an unpaid-path query, so leaving
        // depends on the query result or the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            paid = false;
            queryPaymentResult();
        }
        // Returning true for every key consumes all key presses sent to this activity.
        return true;
    }
}
