/*
 * Shows the order summary for a software package purchase, loads a payment QR code for the
 * selected channel and, when the user confirms, checks the order status on the server. The order
 * number, pay type and serial number are read once in onCreate and reused by every request. A paid
 * order reports the payment and starts a software list download in a lazily created progress
 * dialog that is reused later. messageHandler receives that download's results (case 1) and hides
 * the result banner two seconds after a success or failure (case 2).
 */
package com.renvenix.x431pro.activity.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.core.main.config.SoftwareListHelper;
import app.mycar.action.MyCarAction;
import payment.dto.QrCodeResponse;
import app.upgrade.model.UserOrderResponse;
import app.user.model.UserInfo;
import app.util5.NetworkUtils;
import e.h.x.h.qrcode.QrCodeUtils;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.ProgressDialog2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PackagePayActivity extends BaseActivity {
    public int payType;
    public ImageView orderStatusImage;
    public String orderSn;
    public TextView carSystemText, priceText, snText, orderNoText, orderStatusText, wechatPayText, alipayText;
    public Button confirmOrderButton;
    public ImageView qrCodeImage, wechatCheck, alipayCheck;
    public LinearLayout wechatCheckArea, alipayCheckArea;
    public RelativeLayout statusArea;
    public String price, carName, carSerialNo;
    public ProgressDialog2 progressDialog;
    /**
     * Created while the activity is constructed, so it runs on the main thread. In case 1 msg.obj
     * must be a Map: a non-empty map turns the progress dialog into a retry prompt, and a null or
     * empty map closes this screen and the detail screen.
     */
    public final Handler messageHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    final Map map = (Map) msg.obj;
                    if (map != null && map.size() > 0) {
                        progressDialog.setProgressAreaVisibility(View.GONE);
                        progressDialog.setRetryAreaVisibility(View.VISIBLE);
                        progressDialog.getRetryButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.setRetryAreaVisibility(View.GONE);
                                progressDialog.setProgressAreaVisibility(View.VISIBLE);
                                progressDialog.setProgress(0);
                                progressDialog.setProgressText("0%");
                                // A retry resets the dialog to 0% and hands the same map back,
                                // whereas the first load in checkOrderStatus passes null.
                                SoftwareListHelper.loadSoftwareList(false, payType, carSerialNo, context, progressDialog, messageHandler, 1, map);
                            }
                        });
                    } else {
                        ActivityStack.getInstance().finishActivities(PackagePayActivity.class);
                        ActivityStack.getInstance().finishActivities(UpgradeSoftPackageDetailActivity.class);
                    }
                    break;
                // Posted 2000 ms after showBuySuccess or showBuyFailure to hide the status banner
                // again.
                case 2:
                    statusArea.setVisibility(View.GONE);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    /**
     * Created in onCreate before any request can be triggered, and used by every network call in
     * this class.
     */
    public MyCarAction orderApi;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.confirm_order) {
            checkOrderStatus();
        } else if (id == R.id.wechat_check_area) {
            loadWechatQrCode();
        } else if (id == R.id.alipay_check_area) {
            loadAlipayQrCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderApi = new MyCarAction(context);
        price = getIntent().getStringExtra("price");
        carName = getIntent().getStringExtra("name");
        orderSn = getIntent().getStringExtra("orderSn");
        payType = getIntent().getIntExtra("type", -1);
        // The serial number comes from preferences rather than the intent, and it is shown,
        // reported and used for the download.
        carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");


        // The views looked up below belong to this layout, so every findViewById call has to come
        // after showPage.
        showPage(Integer.valueOf(R.string.order_info), 0, R.layout.layout_soft_order_information, new int[0]);
        qrCodeImage = findViewById(R.id.qr_code);
        alipayCheck = findViewById(R.id.alipay_check);
        wechatCheck = findViewById(R.id.wechat_check);
        carSystemText = findViewById(R.id.car_system);
        carSystemText.setText(carName);
        wechatPayText = findViewById(R.id.payment_type_wechatpay_text);
        alipayText = findViewById(R.id.payment_type_alipay_text);
        priceText = findViewById(R.id.price);
        priceText.setText("¥"+price);
        snText = findViewById(R.id.sn);
        snText.setText(carSerialNo);
        orderNoText = findViewById(R.id.order_no);
        orderNoText.setText(orderSn);
        wechatCheckArea = findViewById(R.id.wechat_check_area);
        wechatCheckArea.setOnClickListener(this);
        alipayCheckArea = findViewById(R.id.alipay_check_area);
        alipayCheckArea.setOnClickListener(this);

        confirmOrderButton = findViewById(R.id.confirm_order);
        confirmOrderButton.setOnClickListener(this);
        statusArea = findViewById(R.id.status_area);
        orderStatusImage = findViewById(R.id.order_status);
        orderStatusText = findViewById(R.id.order_status_text);
        // The first channel's QR code is requested as soon as the screen opens, so it is the
        // default selection.
        loadWechatQrCode();
    }

    /**
     * Shows a loading dialog, fetches the order on an io thread and handles the result on the main
     * thread. Only a response with code 0, a non-null order DTO and status 1 counts as paid, and
     * every other outcome shows the failure banner.
     */
    public final void checkOrderStatus() {
        LoadingDialog2.showSecondary(context, context.getString(R.string.string_loading));
        Observable.create(new ObservableOnSubscribe<UserOrderResponse>() {
            @Override
            public void subscribe(ObservableEmitter<UserOrderResponse> e) {
                // Only onNext is emitted. In RxJava 2, a null return from getUserOrder is
                // delivered to onError instead, which also ends in showBuyFailure.
                e.onNext(orderApi.getUserOrder(orderSn));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserOrderResponse response) {
                        LoadingDialog2.dismissAll(context);
                        if (response != null && response.getCode() == 0 && response.getUserOrderDTO() != null) {
                            // The banner is made visible here because showBuySuccess does not do
                            // it itself.
                            statusArea.setVisibility(View.VISIBLE);
                            if (response.getUserOrderDTO().getStatus() == 1) {
                                showBuySuccess();
                                NetworkUtils.reportPayment(payType, 2, carSerialNo);
                                // The dialog is built on the first paid confirmation and reused
                                // afterwards, so a repeated confirmation only resets its progress
                                // to 0 before showing it again.
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog2((Activity) context);
                                    progressDialog.setTitleText(context.getString(R.string.downloading_wait));
                                } else {
                                    progressDialog.setProgress(0);
                                }
                                progressDialog.show();
                                SoftwareListHelper.loadSoftwareList(false, payType, carSerialNo, context, progressDialog, messageHandler, 1, null);
                            } else {
                                showBuyFailure();
                            }
                        } else {
                            showBuyFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // observeOn already delivers errors on the main thread, so this runnable
                        // runs immediately. It dismisses the loading dialog and shows the failure
                        // banner.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog2.dismissAll(context);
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
     * Needs a stored UserInfo, and without one it only dismisses the loading dialog. With response
     * code 0, it draws a 500×500 QR bitmap from the returned URL and marks the first channel as
     * selected. Otherwise it shows the server message as a toast if there is one. On a network
     * error the previous QR image and selection stay as they were.
     */
    public final void loadWechatQrCode() {
        LoadingDialog2.showSecondary(context, context.getString(R.string.string_loading));
        UserInfo user = PreferenceStore.getInstance(context).getObject(UserInfo.class);
        if (user == null) {
            LoadingDialog2.dismissAll(context);
            return;
        }
        orderApi.getWechatQrCode(orderSn, user.getUser_id(), "NATIVE").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QrCodeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QrCodeResponse qrCodeResponse) {
                        LoadingDialog2.dismissAll(context);
                        if (qrCodeResponse != null && qrCodeResponse.getCode() == 0) {
                            qrCodeImage.setImageBitmap(QrCodeUtils.createQrCode(500, 500, qrCodeResponse.getUrl()));
                            wechatCheck.setBackgroundResource(R.drawable.adas1_checked);
                            alipayCheck.setBackgroundResource(R.drawable.adas1_nocheck);
                            wechatPayText.setTextColor(getResources().getColor(R.color.classic_blue));
                            alipayText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
                        } else {
                            if (qrCodeResponse != null && qrCodeResponse.getMessage() != null) {
                                Toast.makeText(context, qrCodeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog2.dismissAll(context);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Works like loadWechatQrCode but calls getAlipayQrCode, and it swaps the check marks and text
     * colours so the second channel appears selected.
     */
    public final void loadAlipayQrCode() {
        LoadingDialog2.showSecondary(context, context.getString(R.string.string_loading));
        UserInfo user = PreferenceStore.getInstance(context).getObject(UserInfo.class);
        if (user == null) {
            LoadingDialog2.dismissAll(context);
            return;
        }
        orderApi.getAlipayQrCode(orderSn, user.getUser_id(), "NATIVE").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QrCodeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QrCodeResponse qrCodeResponse) {
                        LoadingDialog2.dismissAll(context);
                        if (qrCodeResponse != null && qrCodeResponse.getCode() == 0) {
                            qrCodeImage.setImageBitmap(QrCodeUtils.createQrCode(500, 500, qrCodeResponse.getUrl()));
                            wechatCheck.setBackgroundResource(R.drawable.adas1_nocheck);
                            alipayCheck.setBackgroundResource(R.drawable.adas1_checked);
                            wechatPayText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
                            alipayText.setTextColor(getResources().getColor(R.color.classic_blue));
                        } else {
                            if (qrCodeResponse != null && qrCodeResponse.getMessage() != null) {
                                Toast.makeText(context, qrCodeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog2.dismissAll(context);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does not make statusArea visible itself, so it relies on the caller having done so before it
     * runs.
     */
    public final void showBuySuccess() {
        orderStatusImage.setBackgroundResource(R.drawable.buy_success);
        orderStatusText.setText(R.string.buy_success);
        messageHandler.sendEmptyMessageDelayed(2, 2000);
    }

    /**
     * Sets the banner visible itself because it is also reached when the response is missing or
     * invalid, where nothing else has shown the banner.
     */
    public final void showBuyFailure() {
        statusArea.setVisibility(View.VISIBLE);
        orderStatusImage.setBackgroundResource(R.drawable.buy_failure);
        orderStatusText.setText(R.string.buy_failure);
        messageHandler.sendEmptyMessageDelayed(2, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog may never have been created when no order was confirmed as paid, hence the
        // null check.
        if (progressDialog != null) progressDialog.dismiss();
        // Closing this screen by any route also closes the package detail screen that opened it.
        ActivityStack.getInstance().finishActivities(UpgradeSoftPackageDetailActivity.class);
    }
}
