/*
 * Sends the order, user-identity, payment-QR and offline-purchase requests for a device serial,
 * and turns each JSON reply into a callback. Each request method stores the caller's listener in a
 * shared field and builds either a signed URL or a signed form. It then shows a loading dialog and
 * starts an async GET or POST tagged with a numeric type code. The base class later calls onResult
 * with that code, which dismisses the dialogs and routes the body to the matching parse method,
 * and that parser reports through the stored listener. Because every call overwrites the listener
 * field, a reply goes to whichever listener the most recent request registered.
 */
package app.main.client.module.cyorder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;
import com.google.gson.Gson;

import app.ui.dialog.PurchaseDialog;
import app.config.AppConstants.Endpoints;
import payment.dto.CyBaseResponse;
import payment.dto.CyOrderInfoResponse;
import payment.dto.CyOrderListResponse;
import payment.dto.CyOrderResponse;
import payment.dto.CyOrderTypeResponse;
import payment.dto.CyResult;
import payment.dto.CyUserInfo;
import payment.dto.CyUserInfoResponse;
import payment.dto.QrCodeResponse;
import payment.dto.WsResponse;
import payment.dto.WxPayResponse;
import order.service.OrderService;
import app.util5.NetworkUtils;
import app.ui.dialog2.LoadingDialogUtil;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util5.SignUtil;

import okhttp3.FormBody;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Request type codes link each call to its parser in onResult: 1 user info, 2 order list, 3
 * package types, 4 order detail, 5 create order, 6 cancel, 7 Alipay QR, 8 WeChat QR, 9 UnionPay
 * QR, 10 offline purchase request. Adding a request means choosing an unused code and adding a
 * matching case in onResult.
 */
public class CyOrderPresenter extends BaseOkHttpPresenter {

    /**
     * Callback for the latest request. Every request method sets it and every parser reads it, so
     * onResult reports nothing while it is still null.
     */
    public UpdateListener listener;
    /**
     * Serial last queried by getCyUserInfo. parseCyUser compares the server's valid serial against
     * it to decide whether to query again.
     */
    public String serialNo;
    /**
     * tp flag from the last getCyUserInfo call, kept so the repeated identity query in parseCyUser
     * sends the same tpType parameter.
     */
    public boolean tpFlag;

    public CyOrderPresenter(Context context) {
        super(context);
    }

    /**
     * 订单接口：获取订单套餐类型信息
     *
     * @param listener
     */
    public void getCyOrderType(boolean tpFlag, UpdateListener listener) {
        // Without tpFlag the parameter list stays null rather than empty, so getSignUri is handed
        // null. With tpFlag, tpType=1 is the only parameter.
        Logger.e("cyorder", "--------获取订购套餐类型信息-- getCyOrderType--------");
        this.listener = listener;
        baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.getCyOrderType);
        LinkedList<BasicNameValuePair> localList = null;
        if(tpFlag){
            localList = new LinkedList<BasicNameValuePair>();
            localList.add(new BasicNameValuePair("tpType", "1"));
        }
        // A signing failure is reported with code -10 and returns before the loading dialog is
        // shown, so no dialog is left open waiting for a reply that never comes.
        try {
            baseUrl =OrderService.getSignUri(baseUrl, localList);
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onFailure(-10, e.toString());
            return;
        }
        Logger.d("cyorder"," requeset url:"+baseUrl);
        LoadingDialogUtil.showMessage(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        getAsync(baseUrl, 3);
    }

    /**
     * 订购换购接口：获取用户身份接口
     *
     * @param listener
     */
    public void getCyUserInfo(String serialNo,boolean tpFlag, UpdateListener listener) {
        Logger.e("cyorder", "--------获取用户身份信息-- getCyUserInfo--------");
        // Serial and flag are saved before the request so parseCyUser can reuse them. parseCyUser
        // may call this method again with a corrected serial, which starts a second type-1 request
        // and shows a new loading dialog.
        this.listener = listener;
        this.serialNo = serialNo;
        this.tpFlag = tpFlag;
        baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.getCyUserInfo);
        LinkedList<BasicNameValuePair> localList = new LinkedList<BasicNameValuePair>();
        localList.add(new BasicNameValuePair("serialNo", serialNo));
        if(tpFlag){
            localList.add(new BasicNameValuePair("tpType", "1"));
        }
        try {
            baseUrl =OrderService.getSignUri(baseUrl, localList);
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onFailure(-10, e.toString());
            return;
        }
        Logger.d("cyorder"," requeset url:"+baseUrl);
        LoadingDialogUtil.showMessage(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        getAsync(baseUrl, 1);
    }

    /**
     * 订单接口：获取订单详细信息
     *
     * @param launchOrderNo
     * @param listener
     */
    public void getCyOrderInfo(String launchOrderNo, String message,
                               UpdateListener listener) {
        Logger.e("cyorder", "-------获取订单详细信息---getCyOrderInfo----------");
        this.listener = listener;
        baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.getCyOrderInfo);
        // This list is only the input to the signature and is never sent itself. The posted form
        // carries launchOrderNo, cc (the stored user_id) and sign, and cc is not part of the
        // signed values.
        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("launchOrderNo", launchOrderNo));
        String cc = PreferenceStore.getInstance(context).getString("user_id");
        String token = PreferenceStore.getInstance(context).getString("token");
        Logger.d("cyorder", " requeset url:" + baseUrl);
        // The loading dialog is optional here: a null or empty message skips it, while
        // getCyOrderInfoWithLoading passes the default refreshing text.
        if(!TextUtils.isEmpty(message)) {
            LoadingDialogUtil.showMessage(context, message);
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("launchOrderNo",launchOrderNo);
        formBuilder.add("cc",cc);
        // The signature input is the output of sortAndJoinValues for the single launchOrderNo
        // pair, with the stored token appended directly and no separator.
        String sort = OrderService.sortAndJoinValues(params) + token;
        formBuilder.add("sign", SignUtil.sign(sort));
        FormBody formBody = formBuilder.build();
        postForm(baseUrl, formBody, 4);
    }

    /**
     * 订单接口：获取订单详细信息，显示默认的加载提示
     *
     * @param launchOrderNo
     * @param listener
     */
    public void getCyOrderInfoWithLoading(String launchOrderNo, UpdateListener listener) {
        // Same POST as getCyOrderInfo, with the default refreshing text supplied so the loading
        // dialog is always shown.
        getCyOrderInfo(launchOrderNo, context.getString(R.string.pull_to_refresh_refreshing_label), listener);
    }

    /**
     * 订单接口：下购买订单接口
     *
     * @param launchOrderNo
     * @param listener
     */
    public void createCyUserOrder(boolean tpFlag, String launchOrderNo,
                                  int orderTypeId, double orderTypePrice, UpdateListener listener) {
        this.listener = listener;
        Logger.e("cyorder", "--------下购买订单接口-- createCyUserOrder--------");
        baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.getCreateCyUserOrder);
        LinkedList<BasicNameValuePair> localList = new LinkedList<BasicNameValuePair>();
        // The launchOrderNo argument travels under the serialNo key, not under launchOrderNo.
        localList.add(new BasicNameValuePair("serialNo", launchOrderNo));
        localList.add(new BasicNameValuePair("orderTypeId", String.valueOf(orderTypeId)));
        // The price is formatted with String.valueOf(double), so 99 becomes "99.0" and 12345678.0
        // becomes "1.2345678E7". That exact text is what gets signed and sent.
        localList.add(new BasicNameValuePair("orderTypePrice", String.valueOf(orderTypePrice)));
        if(tpFlag){
            localList.add(new BasicNameValuePair("tpType", "1"));
        }
        try {
            baseUrl =OrderService.getSignUri(baseUrl, localList);
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onFailure(-10, e.toString());
            return;
        }
        Logger.d("cyorder"," requeset url:"+baseUrl);
        LoadingDialogUtil.showMessage(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        getAsync(baseUrl, 5);
    }

    /**
     * 订单接口：取消订单
     *
     * @param listener
     */
    public void cancelCyOrder(boolean tpFlag,String launchOrderNo, UpdateListener listener) {
        Logger.e("cyorder", "--------取消订单-- cancleCyOrder--------");
        this.listener = listener;
        baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.cancelCyOrder);
        LinkedList<BasicNameValuePair> localList = new LinkedList<BasicNameValuePair>();
        // Cancelling identifies the order by launchOrderNo. The reply (code 6) is parsed into a
        // CyBaseResponse and passed on whole.
        localList.add(new BasicNameValuePair("launchOrderNo", launchOrderNo));
        if(tpFlag){
            localList.add(new BasicNameValuePair("tpType", "1"));
        }
        try {
            baseUrl =OrderService.getSignUri(baseUrl, localList);
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onFailure(-10, e.toString());
            return;
        }
        Logger.d("cyorder"," requeset url:"+baseUrl);
        LoadingDialogUtil.showMessage(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        getAsync(baseUrl, 6);
    }

    /**
     * 获取银联二维码
     *
     * @param listener
     */
    public void getCyOrderUnionPay(String launchNo, UpdateListener listener) {
        Logger.e("cyorder", "--------获取银联支付二维码-- getUnionPayCyOrder--------");
        this.listener = listener;
        // A local baseUrl shadows the inherited field, so this call leaves the field holding the
        // URL of the previous request. The WeChat and Alipay methods below do the same.
        String baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.getCyOrderUnionPay);
        List<BasicNameValuePair> localList = new LinkedList<>();
        localList.add(new BasicNameValuePair("launchOrderNo", launchNo));
        try {
            baseUrl = OrderService.getSignUri(baseUrl, localList);
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onFailure(-10, e.toString());
            return;
        }
        Logger.d("cyorder", " requeset url:" + baseUrl);
        LoadingDialogUtil.showMessage(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        getAsync(baseUrl, 9);
    }

    /**
     * 获取微信二维码
     *
     * @param launchNo
     * @param listener
     */
    public void getCyOrderWXPay(String launchNo, UpdateListener listener) {
        Logger.e("cyorder", "--------获取微信支付二维码-- cyOrderWXPay--------");
        this.listener = listener;
        String baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.getCyOrderWXPay);
        List<BasicNameValuePair> localList = new LinkedList<>();
        localList.add(new BasicNameValuePair("launchOrderNo", launchNo));
        try {
            baseUrl = OrderService.getSignUri(baseUrl, localList);
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onFailure(-10, e.toString());
            return;
        }
        Logger.d("cyorder", " requeset url:" + baseUrl);
        LoadingDialogUtil.showMessage(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        // Code 8 routes the reply to parseWxPay, which hands the whole WxPayResponse to the
        // listener rather than an inner result object.
        getAsync(baseUrl, 8);
    }

    /**
     * 获取支付宝二维码
     *
     * @param launchNo
     * @param listener
     */
    public void getAlipayQrCode(String launchNo, UpdateListener listener) {
        Logger.e("cyorder", "--------获取支付宝支付二维码-- alipayQrCodeCy--------");
        this.listener = listener;
        String baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.alipayQrCodeCy);
        List<BasicNameValuePair> localList = new LinkedList<>();
        // This endpoint takes the order number under the orderNo key, not the launchOrderNo key
        // used by the UnionPay and WeChat requests.
        localList.add(new BasicNameValuePair("orderNo", launchNo));
        try {
            baseUrl =OrderService.getSignUri(baseUrl, localList);
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onFailure(-10, e.toString());
            return;
        }
        Logger.d("cyorder"," requeset url:"+baseUrl);
        LoadingDialogUtil.showMessage(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        getAsync(baseUrl, 7);
    }

    /**
     * 订单接口：获取订单列表信息
     *
     * @param serialNo
     * @param listener
     */
    public void getCyOrderInfoList(String serialNo,boolean tpFlag, UpdateListener listener) {
        Logger.e("cyorder", "--------获取订单列表信息-- getOrderInfoList--------");
        this.listener = listener;
        baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.getCyOrderInfoList);
        LinkedList<BasicNameValuePair> localList = new LinkedList<BasicNameValuePair>();
        localList.add(new BasicNameValuePair("serialNo", serialNo));
        if(tpFlag){
            localList.add(new BasicNameValuePair("tpType", "1"));
        }
        try {
            baseUrl =OrderService.getSignUri(baseUrl, localList);
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onFailure(-10, e.toString());
            return;
        }
        Logger.d("cyorder"," requeset url:"+baseUrl);
        LoadingDialogUtil.showMessage(context, context.getString(R.string.pull_to_refresh_refreshing_label));
        // Code 2 routes the reply to parseOrderInfoList, which passes on only the inner order-list
        // result, not the wrapper.
        getAsync(baseUrl, 2);
    }

    /**
     * 8848购买回调：提交购买需求（线下）
     * @param serialNo
     * @param message
     * @param listener
     */
    public void sendEmail4Buy8848(String serialNo,String message,UpdateListener listener) {
        Logger.e("cyorder", "-------提交购买需求（线下）---sendEmail4Buy8848----------");
        this.listener = listener;
        // Uses the same signed-form scheme as getCyOrderInfo, with serialNo as the only signed
        // value. The reply (code 10) goes to handlePurchaseResult, which reports success only
        // after the user confirms a dialog.
        baseUrl = NetworkUtils.UrlBuilder.build(Endpoints.sendEmail8848Order);
        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("serialNo", serialNo));
        String cc = PreferenceStore.getInstance(context).getString("user_id");
        String token = PreferenceStore.getInstance(context).getString("token");
        Logger.d("cyorder", " requeset url:" + baseUrl);
        if(!TextUtils.isEmpty(message)) {
            LoadingDialogUtil.showMessage(context, message);
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("serialNo",serialNo);
        formBuilder.add("cc",cc);
        String sort = OrderService.sortAndJoinValues(params) + token;
        formBuilder.add("sign", SignUtil.sign(sort));
        FormBody formBody = formBuilder.build();
        postForm(baseUrl, formBody, 10);
    }
	/**
	 * onSuccess receives a different object per request. Identity gives a CyUserInfo; list, type,
	 * detail and create give the inner result of their response; cancel, the three QR requests and
	 * the purchase request give the whole response object. Callers must cast to match.
	 */
	public interface UpdateListener {
        public void onSuccess(Object result);
        public void onFailure(int errorCode, String msg);
    }

    /**
     * Called by the base class with the code given to getAsync or postForm. All loading dialogs
     * are dismissed first, before the listener check, so the dialog a request showed closes
     * whatever the outcome. A type code with no case is ignored without any callback.
     */
    @Override
    public void onResult(boolean success, String result, final int type) {
        Logger.d("cyorder", "onResponse type:" + type+ " json:" + result);
        LoadingDialogUtil.dismissAll(context);
        if (listener != null) {
            if (success) {
                switch (type) {
                    case 1:
                        parseCyUser(result);
                        break;
                    case 2:
                        parseOrderInfoList(result);
                        break;
                    case 3:
                        parseOrderType(result);
                        break;
                    case 4:
                        parseOrderInfo(result);
                        break;
                    case 5:
                        parseOrderResult(result);
                        break;
                    case 6:
                        parseBaseResponse(result);
                        break;
                    case 7:
                        parseQrCode(result);
                        break;
                    case 8:
                        parseWxPay(result);
                        break;
                    case 9:
                        parseWsResponse(result);
                        break;
                    case 10:
                        handlePurchaseResult(result);
                        break;
                }
            } else {
                // On a failed request the result text supplied by the base class is passed on
                // unchanged as the message, with code -10.
                listener.onFailure(-10, result);
            }
        }
    }

    /**
     * 获取用户身份信息结果解析
     * @param json
     */
    public final void parseCyUser(String json) {
        try {
            CyUserInfoResponse response = new Gson().fromJson(json, CyUserInfoResponse.class);
            CyResult cyResult = response.getCyResult();
            CyUserInfo info = response.getGetCyUserResult();
            // Failure with code -1 is reported when the identity object is absent or the server
            // result code is -1. A present identity with any other code falls through to the
            // serial check.
            if(info == null || (cyResult != null && cyResult.getCode() == -1)){
                listener.onFailure(-1,cyResult.getMessage());
                return;
            }
            String v = info.getValidSerialNo();
            // 返回的有效序列号与当前不同时，用有效序列号重新查询
            if(!TextUtils.isEmpty(v) && !v.equals(serialNo)){
                // Updating serialNo before the re-query means the next reply is compared against
                // the corrected serial. The chain stops once the server returns the same or an
                // empty valid serial. Example: querying "A" returns valid "B", so a second query
                // is sent with "B"; if that reply also says "B", onSuccess receives its info.
                serialNo = v;
                getCyUserInfo(v,tpFlag,listener);
            }else {
                listener.onSuccess(info);
            }
        } catch (Exception e) {
            // Any Gson parse error or null access in this method lands here and is reported as -10
            // with the exception message, which may be null.
            Logger.e("cyorder", "err:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }

    // 获取订购套餐类型信息结果解析
    public final void parseOrderType(String json) {
        try {
            CyOrderTypeResponse response = new Gson().fromJson(
                    json, CyOrderTypeResponse.class);
            // Only the inner package-type result is handed to the listener, not the response
            // wrapper.
            listener.onSuccess(response.getCyOrderTypeResult());
        } catch (Exception e) {
            Logger.e("cyorder", "err1:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }

    // 获取订单列表信息结果解析
    public final void parseOrderInfoList(String json) {
        try {
            CyOrderListResponse response = new Gson().fromJson(json, CyOrderListResponse.class);
            // The listener receives only the inner order-list object; the caller must cast it to
            // the matching type.
            listener.onSuccess(response.getCyOrderInfoListResult());
        } catch (Exception e) {
            Logger.e("cyorder", "err:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }

    // 获取订单详细信息结果解析
    public final void parseOrderInfo(String json) {
        try {
            CyOrderInfoResponse response = new Gson().fromJson(json, CyOrderInfoResponse.class);
            // Reached through code 4 from either getCyOrderInfo variant; only the inner
            // order-detail result is passed on.
            listener.onSuccess(response.getCyOrderInfoResult());
        } catch (Exception e) {
            Logger.e("cyorder", "err:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }

    /**
     * 创建订单结果解析
     * @param json
     */
    public final void parseOrderResult(String json) {
        try {
            CyOrderResponse response = new Gson().fromJson(json, CyOrderResponse.class);
            // The create-order reply (code 5) is unwrapped to its inner order result before being
            // passed on.
            listener.onSuccess(response.getCyOrderResult());
        } catch (Exception e) {
            Logger.e("cyorder", "err:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }

    // 获取银联二维码结果解析
    public final void parseWsResponse(String json) {
        try {
            WsResponse response = new Gson().fromJson(json, WsResponse.class);
            // The whole WsResponse is passed on, so the listener reads any status it needs from it
            // directly.
            listener.onSuccess(response);
        } catch (Exception e) {
            Logger.e("cyorder", "err:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }

    // 获取微信二维码结果解析
    public final void parseWxPay(String json) {
        try {
            WxPayResponse wxPayResponse = new Gson().fromJson(json,
                    WxPayResponse.class);
            listener.onSuccess(wxPayResponse);
        } catch (Exception e) {
            Logger.e("cyorder", "err:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }

    // 获取支付宝二维码结果解析
    public final void parseQrCode(String json) {
        try {
            QrCodeResponse qrCodeResponse = new Gson().fromJson(json, QrCodeResponse.class);
            // The Alipay reply is passed on as the whole QrCodeResponse, like the other two QR
            // parsers.
            listener.onSuccess(qrCodeResponse);
        } catch (Exception e) {
            Logger.e("cyorder", "err:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }

    // 取消订单结果回调
    public final void parseBaseResponse(String json) {
        try {
            CyBaseResponse baseResponse = new Gson().fromJson(json, CyBaseResponse.class);
            // Cancel results are passed on whole, so the listener inspects any status in the
            // CyBaseResponse itself.
            listener.onSuccess(baseResponse);
        } catch (Exception e) {
            Logger.e("cyorder", "err:" + e.toString());
            e.printStackTrace();
            listener.onFailure(-10, e.getMessage());
        }
    }
    // 8848提交购买需求（线下）
    public final void handlePurchaseResult(final String json) {
        try {
            //使用CyUserInfoResponse的CyResult，所以仅仅取CyResult使用即可
            CyUserInfoResponse response = new Gson().fromJson(json, CyUserInfoResponse.class);
            CyResult cyResult = response.getCyResult();
            // Code 0 means the request was accepted. The listener is not called now but only when
            // the user taps OK in the dialog; the trial and buy buttons call nothing.
            if (cyResult.getCode() == 0) {
                // 弹出提交成功提示框
                PurchaseDialog purchaseDialog = new PurchaseDialog(context, context.getString(R.string.dialog_title_default)) {
                    @Override
                    public void onTrialClicked() {

                    }

                    @Override
                    public void onOkClicked() {
                        // The JSON string is parsed again at click time and passed on as a fresh
                        // CyUserInfoResponse. json is final so the anonymous dialog can capture
                        // it.
                        listener.onSuccess(new Gson().fromJson(json, CyUserInfoResponse.class));
                    }

                    @Override
                    public void onBuyClicked() {

                    }
                };
                // The dialog shows the fixed offline-demand success text; the server message is
                // not displayed on this path.
                purchaseDialog.showOkMessage(context.getString(R.string.offlineDemand_8848_success));
            } else {
                // Any non-zero server code is passed through as the failure code together with the
                // server message, unlike the -10 used for local errors.
                listener.onFailure(cyResult.getCode(), cyResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors and null accesses in this method end here with code -10 and the
            // exception message.
            listener.onFailure(-10, e.getMessage());

        }
    }




}
