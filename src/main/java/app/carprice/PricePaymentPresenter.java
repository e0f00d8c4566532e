/*
 * Drives paying for a car price and reports each step to a QrCodePayDialog. submitOrder is the
 * entry point. When no price is given, it first loads the price list (10074), looks up the price
 * key and then calls startPayment, which picks Alipay for RMB prices and PayPal for all others and
 * runs 10071 or 10072. queryOrder runs 10073, and a confirmed result chains 1075 to fetch a
 * consumer token and then 10076 to send it back. Every request goes through runTask, and every
 * result comes back through onSuccess or onFailure, which close the loading dialog before
 * reporting to the callback.
 */
package app.carprice;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.renvenix.x431.diag.R;

import app.diag.account.ConsumerApi;
import app.diag.model2.ConsumerTokenResponse;
import app.diag.model2.DiagCarPriceListResponse;
import app.diag.model2.DiagCarPriceModel;
import app.diag.model2.OrderRecordStateResponse;
import app.diag.model2.PaypalPayInfoResponse;
import app.diag.model2.QRCodeResponse;
import app.net.BaseResponse;
import app.net.RequestBase;
import app.download.exception.RequestException;
import app.ui.dialog2.QrCodePayDialog;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.NetworkUtils;

import java.util.Map;

/**
 * Description:支付流程与逻辑核心类，对外提供支付开启启动方法
 */
public class PricePaymentPresenter extends RequestBase {
    /**
     * Receives every result. Each call site checks it for null, so results are dropped while no
     * dialog is set.
     */
    public QrCodePayDialog callback;
    /**
     * Set by a successful order request or by queryOrder, and reused by the later status, token
     * and notify requests.
     */
    public String orderNo;
    /**
     * Filled by request 1075 and sent by request 10076.
     */
    public String consumerToken;
    public DiagCarPriceModel selectedPrice;
    public ConsumerApi payService;
    public String serialNo;
    public String priceKey;

    /**
     * Stays NONE until startPayment chooses a type.
     */
    public PayType payType = PayType.NONE;

    public enum PayType {
        NONE, ALIPAY, WECHATPAY, UNIONPAY, PAYPAL
    }

    public PricePaymentPresenter(Context context) {
        super(context);
        payService = new ConsumerApi(context);
    }

    public void startPayment() {
        // The currency check ignores case, so rmb also selects Alipay. Any other currency,
        // including null, selects PayPal. selectedPrice itself must not be null.
        payType = "RMB".equalsIgnoreCase(selectedPrice.getCurrency()) ?
                PayType.ALIPAY : PayType.PAYPAL;
        // The loading dialog is shown before runTask, whose failure path (at once, without
        // network) dismisses it.
        LoadDialog.show(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        switch (payType) {
            case ALIPAY:
                runTask(10071);
                break;
            case PAYPAL:
                runTask(10072);
                break;
            default:
                break;
        }
    }

    /**
     * 提交车型价格信息，价格信息为空时先请求价格列表，否则直接开始支付流程
     *
     * @param price     车型与价格信息
     * @param serialNo  序列号
     * @param priceKey 用于在价格列表中查找车型的键
     */
    public void submitOrder(DiagCarPriceModel price, String serialNo, String priceKey) {
        // An empty serial number stops the order before any field changes or any request starts.
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(context, R.string.pay_error_serial_number_empty);
            return;
        }
        selectedPrice = price;
        this.serialNo = serialNo;
        this.priceKey = priceKey;
        // With no price yet, the price list is loaded first, and the 10074 success branch resolves
        // priceKey and calls startPayment itself.
        if (price == null) {
            LoadDialog.show(context, context.getString(R.string.pull_to_refresh_refreshing_label));
            runTask(10074);
        } else {
            startPayment();
        }
    }

    public void setCallback(QrCodePayDialog dialog) {
        this.callback = dialog;
    }

    /**
     * Overwrites orderNo, so the token step that follows a successful query uses this id.
     */
    public void queryOrder(String orderId) {
        orderNo = orderId;
        LoadDialog.show(context, context.getString(R.string.progress_loading));
        runTask(10073);
    }

    public final void runTask(int requestCode) {
        // Without a network, the failure handler runs at once on the calling thread with error
        // code 1, so callers see the same callback path as for a server failure.
        if (NetworkUtils.isNetworkAvailable(context)) {
            request(requestCode, false);
        } else {
            onFailure(requestCode, 1, null);
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 10071: // 支付宝下单
                // Both order calls send the selected price's id and amount together with the
                // serial number, so selectedPrice must be set.
                return payService.preparePay(selectedPrice.getId(), serialNo, selectedPrice.getPrice());
            case 10073: // 查询订单支付状态
                return payService.getRechargeStatus(orderNo);
            case 10072: // PayPal下单
                return payService.toPay(selectedPrice.getId(), serialNo, selectedPrice.getPrice());
            case 1075: // 获取PayPal确认令牌
                return payService.getConsumerToken(orderNo);
            case 10076: // 通知PayPal确认令牌
                return payService.notifyConsumerToken(consumerToken, orderNo);
            case 10074: // 获取车型价格列表
                return payService.getDiagZenlaNo(serialNo);
            default:
                break;
        }
        // Unknown codes are handed on to RequestBase.
        return super.doInBackground(id);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object message) {
        if (context == null) {
            return;
        }
        // Every failure closes the loading dialog before reporting, including the immediate
        // no-network failure.
        LoadDialog.dismiss(context);
        switch (requestCode) {
            case 10071:
                if (callback != null)
                    callback.handlePayTypeResult(errorCode, PayType.ALIPAY, "", "");
                break;
            case 10073:
                // The error code is passed in the slot where a successful query passes the paid
                // flag.
                if (callback != null)
                    callback.handleQueryResult(errorCode, orderNo, selectedPrice);
                break;
            case 10072:
                if (callback != null)
                    callback.handlePayTypeResult(errorCode, PayType.PAYPAL, "", "");
                break;
            case 10074:
                // A failed price-list load reports a null price.
                if (callback != null)
                    callback.setPriceInfo(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (context == null) {
            return;
        }
        LoadDialog.dismiss(context);
        // Results are normalised first: a null result becomes error 502, and an unsuccessful
        // response becomes a failure with its own code. The switch below therefore sees only
        // successful responses.
        if (result == null) {
            onFailure(requestCode, 502, null);
        } else {
            BaseResponse response = (BaseResponse) result;
            if (!response.isSuccess()) {
                onFailure(requestCode, response.getCode(), null);
            } else {
                switch (requestCode) {
                    case 10071:
                        // The QR code text and the new order number go to the callback with result
                        // 0.
                        QRCodeResponse qrResponse = (QRCodeResponse) result;
                        String qrCode = qrResponse.getData().getQrCode();
                        orderNo = qrResponse.getData().getOrderNo();
                        if (callback != null) {
                            callback.handlePayTypeResult(0, PayType.ALIPAY, qrCode, orderNo);
                        }
                        break;
                    case 10072:
                        PaypalPayInfoResponse paypalPayInfoResponse = (PaypalPayInfoResponse) result;
                        orderNo = paypalPayInfoResponse.getData().getOrderNo();
                        // The PayPal page address is built locally from the returned order number,
                        // and no further request is made here.
                        String payUrl = payService.goPaypal(orderNo);
                        if (callback != null) {
                            callback.handlePayTypeResult(0, PayType.PAYPAL, payUrl, orderNo);
                        }
                        break;
                    // The token is stored and sent back only when the response carries data. The
                    // callback still gets the response code, together with whatever token is held
                    // at that point.
                    case 1075:
                        ConsumerTokenResponse consumerTokenResponse = (ConsumerTokenResponse) result;
                        if (consumerTokenResponse.isSuccess() && consumerTokenResponse.getData() != null) {
                            consumerToken = consumerTokenResponse.getData().getConsumerToken();
                            runTask(10076);
                        }
                        if (callback != null) {
                            callback.onResult(consumerTokenResponse.getCode(), consumerToken);
                        }
                        break;
                    case 10076:
                        // The notify response is not used any further.
                        response.isSuccess();
                        break;
                    case 10074:
                        DiagCarPriceListResponse diagCarPriceListResponse = (DiagCarPriceListResponse) result;
                        if (diagCarPriceListResponse.isSuccess()) {
                            Map<String, DiagCarPriceModel> priceMap = diagCarPriceListResponse.getDiagCarPriceMap();
                            if (priceMap != null && !priceMap.isEmpty()) {
                                // The fetched map is also cached in CarPriceManager under the
                                // serial number.
                                CarPriceManager.getInstance().updatePrices(serialNo, priceMap);
                                // If priceKey normalises to a key that is not in the map, no
                                // payment starts. selectedPrice then stays as submitOrder set it,
                                // which is null on this path, so setPriceInfo(null) is reported.
                                DiagCarPriceModel price = priceMap.get(CommonUtils.normalizeBrand(priceKey));
                                if (price != null) {
                                    selectedPrice = price;
                                    // startPayment reopens the loading dialog that onSuccess
                                    // closed above.
                                    startPayment();
                                }
                            }
                        }
                        if (callback != null)
                            callback.setPriceInfo(selectedPrice);
                        break;
                    case 10073:
                        if (callback != null) {
                            OrderRecordStateResponse stateResponse = (OrderRecordStateResponse) result;
                            // A query counts only when data is present and isSuccessCode accepts
                            // the code. The paid flag is then reported and the token step 1075
                            // starts whatever that flag says. Otherwise -1 is reported.
                            if (stateResponse.getData() != null && isSuccessCode(stateResponse.getCode())) {
                                callback.handleQueryResult(stateResponse.getData().getIsPay(), orderNo, selectedPrice);
                                runTask(1075);
                            } else
                                callback.handleQueryResult(-1, orderNo, selectedPrice);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
