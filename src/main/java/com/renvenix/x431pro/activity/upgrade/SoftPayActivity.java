/*
 * Shows a payment QR code for the order passed in the launching intent and confirms whether the
 * order was paid. onCreate reads the price, order number and serial number extras, binds the views
 * and loads a WeChat Pay code. Tapping a payment area loads that method's code through myCarAction
 * and marks the matching check icon. The confirm button looks up the order on an io thread and
 * shows a success or failure overlay, which the handler hides two seconds later. After a
 * successful payment, if no car model record exists yet for the serial number and the EOBD soft
 * id, an upgrade flow starts that closes the page once installation reports status 0.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.util.PreferenceStore;
import app.config.PermissionChecker;
import app.diag.readiness.SoftPayManager;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.mycar.action.MyCarAction;
import payment.dto.QrCodeResponse;
import app.upgrade.model.UserOrderResponse;
import app.user.model.UserInfo;
import app.ui.dialog2.LoadingDialogUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.car.CarModel;
import app.db.session.DatabaseManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.qrcode.QrCodeUtils;
import app.util4.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SoftPayActivity extends BaseActivity {
    public ImageView qrCodeView;
    public ImageView alipayCheck;
    public ImageView wechatCheck;
    public TextView carSystemText;
    public LinearLayout checkArea;
    public LinearLayout wechatCheckArea;
    public LinearLayout alipayCheckArea;
    public Button confirmOrderButton;
    public RelativeLayout statusArea;
    public RelativeLayout qrArea;
    public ImageView orderStatusIcon;
    public TextView orderStatusText;
    // 1: purchase succeeded, 2: purchase failed; both hide the status area
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    statusArea.setVisibility(View.GONE);
                    // Looks up the record again when the delay ends, because the upgrade started
                    // by queryOrderStatus may have installed the software in the meantime.
                    CarModel carModel = DatabaseManager.getInstance(context).getDaoSession().getCarModelDao().find(sn, SoftPayManager.eobdSoftId, null);
                    // The page closes only when the record exists and is marked installed;
                    // otherwise it stays open with the overlay hidden.
                    if (carModel != null && carModel.isInstalled()) {
                        finish();
                    }
                    break;
                case 2:
                    statusArea.setVisibility(View.GONE);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    public TextView wechatPayText;
    public TextView alipayText;
    public TextView priceText;
    public MyCarAction myCarAction;
    public String price;
    public String orderSn;
    public String sn;
    public TextView snText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myCarAction = new MyCarAction(context);
        // Each of these extras may be null if the caller did not supply it; only price gets a
        // guard below.
        price = getIntent().getStringExtra("price");
        orderSn = getIntent().getStringExtra("orderSn");
        sn = getIntent().getStringExtra("sn");
        showPage(Integer.valueOf(R.string.soft_buy), 0, R.layout.layout_soft_buy);
        qrCodeView = (ImageView) findViewById(R.id.qr_code);
        alipayCheck = (ImageView) findViewById(R.id.alipay_check);
        wechatCheck = (ImageView) findViewById(R.id.wechat_check);
        carSystemText = (TextView) findViewById(R.id.car_system);
        wechatPayText = (TextView) findViewById(R.id.payment_type_wechatpay_text);
        alipayText = (TextView) findViewById(R.id.payment_type_alipay_text);
        priceText = (TextView) findViewById(R.id.price);
        // Prefixed with the yuan sign; no price (a missing extra, or "null" for a missing price
        // value) shows no amount.
        priceText.setText(price == null || "null".equals(price) ? "" : "\u00a5" + price);
        snText = (TextView) findViewById(R.id.sn);
        snText.setText(sn);

        wechatCheckArea = (LinearLayout) findViewById(R.id.wechat_check_area);
        // The activity is the listener, so these taps reach onClick and are routed there by view
        // id.
        wechatCheckArea.setOnClickListener(this);
        alipayCheckArea = (LinearLayout) findViewById(R.id.alipay_check_area);
        alipayCheckArea.setOnClickListener(this);

        confirmOrderButton = (Button) findViewById(R.id.confirm_order);
        // Tapping confirm does not pay; it only asks the server for the current state of orderSn.
        confirmOrderButton.setOnClickListener(this);
        statusArea = (RelativeLayout) findViewById(R.id.status_area);
        qrArea = (RelativeLayout) findViewById(R.id.qr_area);
        checkArea = (LinearLayout) findViewById(R.id.check_area);
        orderStatusIcon = (ImageView) findViewById(R.id.order_status);
        orderStatusText = (TextView) findViewById(R.id.order_status_text);
        // When no UserInfo is stored, loadWechatQrCode returns early, so the page shows no QR
        // code.
        loadWechatQrCode();//default is Wechatpay
    }

    /**
     * Does not make statusArea visible itself; queryOrderStatus shows it just before calling this.
     */
    public final void showBuySuccess() {
        orderStatusIcon.setBackgroundResource(R.drawable.buy_success);
        orderStatusText.setText(R.string.buy_success);
        // Message 1 hides the overlay after two seconds and may close the page if the software is
        // installed by then.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    public final void showBuyFailure() {
        // Sets visibility here because the error path in queryOrderStatus reaches this without
        // first showing the area.
        statusArea.setVisibility(View.VISIBLE);
        orderStatusIcon.setBackgroundResource(R.drawable.buy_failure);
        orderStatusText.setText(R.string.buy_failure);
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    public final void updateLayoutParams() {
        // The scaled bottom-menu height is the top margin of the QR area and the bottom margin of
        // the check area. In landscape it is reduced by 30, so a scaled size of 100 becomes 70.
        int margin = DensityUtil.scaleSize(NetworkUtils.getDimension(context, R.dimen.home_page_bottom_menu_height_item));
        if (getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE) {
            margin -= 30;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, margin, 0, 0);
        qrArea.setLayoutParams(params);

        // The check area gets its own top margin but shares the QR area's margin as its bottom
        // margin, which keeps the spacing above and below it consistent.
        int carNamemargin = DensityUtil.scaleSize(NetworkUtils.getDimension(context, R.dimen.caricon_carname_margin_bottom));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        params1.setMargins(0, carNamemargin, 0, margin);
        checkArea.setLayoutParams(params1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and configuration change so the margins match the current
        // orientation.
        updateLayoutParams();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two payment areas and the confirm button are registered here; other ids fall
        // through with no action.
        int id = v.getId();
        if (id == R.id.alipay_check_area) {
            loadAlipayQrCode();
        } else if (id == R.id.confirm_order) {
            queryOrderStatus();
        } else if (id == R.id.wechat_check_area) {
            loadWechatQrCode();
        }
    }

    /**
     * Called only after a paid order with no car model record; it downloads and installs the EOBD
     * software for sn.
     */
    public void openDiagnoseAfterPayment() {
        // Without a network it shows a toast and returns, so nothing is downloaded and the page
        // stays open.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }

        // Of the callbacks, only onInstallFinished acts: status 0 closes the page and any other
        // status leaves it open.
        DiagnoseFlow.getInstance().startUpgrade(context, sn, SoftPayManager.eobdSoftId, new AbstractUpgradeCallback() {
            @Override
            public void onUpgradeSelected() {

            }

            @Override
            public void onDownloadProgress(String serialNo, int itemType) {
                super.onDownloadProgress(serialNo, itemType);

            }

            @Override
            public void onDownloadStart(String kind) {
                super.onDownloadStart(kind);

            }

            @Override
            public void onInstallFinished(String serialNo, int statusType) {
                switch (statusType) {
                    case 0:
                        finish();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onDownloadFinished(String serialNo, int upgradeAction) {
                super.onDownloadFinished(serialNo, upgradeAction);

            }
        }, true);
    }


    /**
     * load alipay QR code
     */
    public final void loadAlipayQrCode() {
        // The loading dialog opens before the user check, so every exit (no user, a response, an
        // error) must dismiss it.
        LoadingDialogUtil.showSecondary(context, this.context.getString(R.string.string_loading));
        String userName = "";
        UserInfo userInfo = PreferenceStore.getInstance(context).get(UserInfo.class);
        if (userInfo != null) {
            // The stored user's id is sent together with orderSn to request a code for this order.
            userName = userInfo.getUser_id();
        } else {
            LoadingDialogUtil.dismissAll(context);
            return;
        }
        myCarAction.getAlipayQrCode(orderSn, userName, "NATIVE").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QrCodeResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(QrCodeResponse response) {
                LoadingDialogUtil.dismissAll(context);
                // Code 0 means the request succeeded; the returned URL is drawn as a 500 by 500
                // bitmap, Alipay is marked checked and its label turns blue.
                if (response != null && response.getCode() == 0) {
                    Bitmap bitmap = QrCodeUtils.createQrCode(500, 500, response.getUrl());
                    qrCodeView.setImageBitmap(bitmap);
                    wechatCheck.setBackgroundResource(R.drawable.checkbox_gray_normal);
                    alipayCheck.setBackgroundResource(R.drawable.checkbox_gray_checked);
                    wechatPayText.setTextColor(AppUtils.getAttrColor(context, R.attr.input_vin_et_color));
                    alipayText.setTextColor(getResources().getColor(R.color.classic_blue));
                } else if (response != null && response.getMessage() != null){
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On an error the dialog closes and whatever QR code was shown before stays in
                // place.
                LoadingDialogUtil.dismissAll(context);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void queryOrderStatus() {
        LoadingDialogUtil.showSecondary(context, this.context.getString(R.string.string_loading));
        // getUserOrder is called synchronously inside the emitter, so the network call runs on the
        // io scheduler, not the UI thread.
        Observable.create(new ObservableOnSubscribe<UserOrderResponse>() {
            @Override
            public void subscribe(ObservableEmitter<UserOrderResponse> e) {
                UserOrderResponse userOrderResponse = myCarAction.getUserOrder(orderSn);
                // Emits exactly one value and never completes; the observer reacts only in onNext.
                e.onNext(userOrderResponse);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserOrderResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(UserOrderResponse response) {
                LoadingDialogUtil.dismissAll(context);
                // Success needs code 0, a non-null order DTO and status 1; any other result,
                // including code 0 with another status, falls through to showBuyFailure.
                if (response != null && response.getCode() == 0
                        && response.getUserOrderDTO() != null) {
                    statusArea.setVisibility(View.VISIBLE);
                    if (response.getUserOrderDTO().getStatus() == 1) {
                        showBuySuccess();
                        // No record means the software was never added for this serial number, so
                        // the install flow starts; with a record, handler message 1 decides
                        // whether to close the page.
                        CarModel carModel = DatabaseManager.getInstance(context).getDaoSession().getCarModelDao().find(sn, SoftPayManager.eobdSoftId, null);
                        if (carModel == null) {
                            openDiagnoseAfterPayment();
                        }
                        return;
                    }
                }
                showBuyFailure();
            }

            @Override
            public void onError(Throwable throwable) {
                // Dismisses the dialog and shows the failure overlay on the UI thread, so a failed
                // lookup looks the same as an unpaid order.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismissAll(context);
                        showBuyFailure();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }



    /**
     * load wechatpay QR code
     */
    public final void loadWechatQrCode() {
        // Same flow as loadAlipayQrCode with the marking reversed: on success WeChat Pay is
        // checked and blue and Alipay goes back to normal.
        LoadingDialogUtil.showSecondary(context, this.context.getString(R.string.string_loading));
        String userName = "";
        UserInfo userInfo = PreferenceStore.getInstance(context).get(UserInfo.class);
        if (userInfo != null) {
            userName = userInfo.getUser_id();
        } else {
            LoadingDialogUtil.dismissAll(context);
            return;
        }
        myCarAction.getWechatQrCode(orderSn, userName, "NATIVE").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QrCodeResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(QrCodeResponse response) {
                LoadingDialogUtil.dismissAll(context);
                // Code 0 means success; the URL becomes a 500 by 500 QR bitmap that replaces any
                // code shown before.
                if (response != null && response.getCode() == 0) {
                    Bitmap bitmap = QrCodeUtils.createQrCode(500, 500, response.getUrl());
                    qrCodeView.setImageBitmap(bitmap);
                    wechatCheck.setBackgroundResource(R.drawable.checkbox_gray_checked);
                    alipayCheck.setBackgroundResource(R.drawable.checkbox_gray_normal);
                    wechatPayText.setTextColor(getResources().getColor(R.color.classic_blue));
                    alipayText.setTextColor(AppUtils.getAttrColor(context, R.attr.input_vin_et_color));

                } else if (response != null && response.getMessage() != null){
                    // A failed response with a message shows it as a toast; a null response or one
                    // with no message only closes the dialog.
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On an error only the dialog closes; the check marks and QR image keep their
                // previous state.
                LoadingDialogUtil.dismissAll(context);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
