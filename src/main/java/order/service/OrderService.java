/*
 * Wraps the shop's order, billing and payment endpoints, reaching them in two ways. Most calls are
 * SOAP requests: each one resolves a service URL by key through getServiceUrl, falls back to a
 * path under getBaseUrl when that is empty, fills a NonEmptyPropertyBuilder, sends an envelope and
 * maps the reply onto a response DTO. Transport and XML failures are wrapped in RequestException.
 * The card, coupon and QR-code calls are signed HTTP GETs instead, and their query strings come
 * from getSignUri or getSignUriWithNames. Both read the stored user_id and token, so a logged-in
 * user is required before any of those calls runs. getBaseUrl picks the host for both kinds.
 */
package order.service;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;


import app.core.util.PreferenceStore;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.JsonResponse;
import app.net.NonEmptyPropertyBuilder;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util4.StringUtil2;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import payment.dto.AddressListResponse;
import app.main.pro.logic.pay.model.ConfigPriceResponse;
import payment.dto.CouponResponse;
import payment.dto.CreateOrderResult;
import payment.dto.SoftConfInfo;
import shared.lib.app.module.order.model.BillSubmitInfo;
import payment.dto.InvoiceList;
import payment.dto.InvoiceListResponse;
import payment.dto.OrderQrResponse;
import payment.dto.PayOrderResponse;
import app.main.pro.logic.pay.model.SoftInfoListResponse;
import payment.dto.UserOrderListResponse;
import payment.dto.UserOrderResponse;
import app.main.pro.logic.pay.model.ValueAddedTaxBillInfo;
import payment.dto.WsResult;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Inherits the SOAP plumbing (getServiceUrl, createPropertyBuilder, buildSoapObject,
 * createEnvelope, createTransport, callService, parseEnvelope, parseJson) from BaseService. It
 * declares no fields of its own, so calls share no state beyond the stored credentials and the
 * configuration they read.
 */
public class OrderService extends BaseService {

    /**
     * The context is only handed to BaseService. The static signing helpers read preferences
     * through GDApplication's context instead, so they work without an instance.
     */
    public OrderService(Context context) {
        super(context);
    }

    /**
     * 按name排序后拼接value计算sign，生成带sign的uri
     *
     * @return uri with sign
     * @throws RequestException
     */
    public static String getSignUri(String method, List<BasicNameValuePair> params) throws
            RequestException
    {
        StringBuilder sb = new StringBuilder(method);
        RequestParams reqParams = new RequestParams();
        // Both credentials come from the shared preference store. If either is missing, the method
        // throws RequestException before anything is built.
        String userId = PreferenceStore.getInstance(GDApplication.getContext())
                .getString("user_id");
        String token = PreferenceStore.getInstance(GDApplication.getContext())
                .getString("token");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            throw new RequestException("PayAction getSignUri method IllegalArgumentException.");
        }
        String sign = "";

        // Every parameter goes into the query unchanged. sortAndJoinValues then sorts the caller's
        // list in place and concatenates only the values. With null params the signed text is just
        // the token.
        if (params != null) {
            for (BasicNameValuePair param : params) {
                reqParams.put(param.getName(), param.getValue());
            }

            sign = sortAndJoinValues(params);
        }
        Logger.debug("paylog", "sign:" + sign);

        // cc carries the user id but is added after the signed text is formed, so neither cc nor
        // sign itself is covered by the signature. Example: params b=2 and a=1 with token T sign
        // the text 12T, and the query then carries a, b, cc and sign.
        reqParams.put("cc", userId);
        sign += token;
        reqParams.put("sign", SignUtil.sign(sign));

        sb.append("?");
        sb.append(reqParams.toQueryString());
        Logger.debug("paylog", "getUri:" + sb.toString());
        return sb.toString();
    }

    /**
     * Returns the values of params concatenated in ascending name order and, as a side effect,
     * leaves the list itself sorted. The callers shown build a fresh list for each request. Both
     * null and an empty list give an empty string.
     */
    public static String sortAndJoinValues(List<BasicNameValuePair> params) {
        if (params == null) {
            return "";
        }

        // 按name排序，后续拼接计算sign用
        for (int i = 0; i < params.size(); i++) {
            // Exchange sort: after pass i, slot i holds the smallest remaining name. This works
            // because temp tracks whatever was just swapped into slot i, and later entries are
            // compared against it. Names compare with String.compareTo, so uppercase letters sort
            // before lowercase, and equal names are never swapped.
            BasicNameValuePair temp = params.get(i);
            for (int j = i + 1; j < params.size(); j++) {
                BasicNameValuePair temp2 = params.get(j);
                if (compareByName(temp,
                        temp2)
                        > 0)
                {
                    // 交换值
                    params.set(i,
                            temp2);
                    params.set(j,
                            temp);
                    // Without this reassignment, later comparisons would use the element just
                    // moved out to slot j, and slot i could end up holding a larger name.
                    temp = temp2;
                }
            }
        }
        // 排好序的value拼接起来
        String signVal = "";
        // signName is built only for the debug log, so the signed order can be checked there; it
        // is not returned.
        String signName = "";
        for (int i = 0; i < params.size(); i++) {
            signVal += params.get(i)
                    .getValue();
            signName += params.get(i)
                    .getName();
        }
        Logger.debug("paylog", "signNames:" + signName);
        return signVal;
    }

    /**
     * Orders pairs by name alone using String.compareTo; values play no part in the ordering.
     */
    public static int compareByName(BasicNameValuePair object1, BasicNameValuePair object2) {
        return object1.getName()
                .compareTo(object2.getName());
    }

    /**
     * 按name排序后以name=value&拼接计算sign，生成带sign的uri
     *
     * @return uri with sign
     * @throws RequestException
     */
    public static String getSignUriWithNames(String method, List<BasicNameValuePair> params)
            throws RequestException {
        StringBuilder sb = new StringBuilder(method);
        RequestParams reqParams = new RequestParams();
        String userId = PreferenceStore.getInstance(GDApplication.getContext())
                .getString("user_id");
        String token = PreferenceStore.getInstance(GDApplication.getContext())
                .getString("token");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            throw new RequestException("PayAction getSignUri method IllegalArgumentException.");
        }
        String sign = "";
        int i;
        // All pairs reach the query unchanged. The sort below reorders the caller's list in place
        // and affects only the signed text.
        if (params != null) {
            for (BasicNameValuePair param : params) {
                reqParams.put(param.getName(), param.getValue());
            }

            // 按name排序，后续拼接计算sign用
            for (i = 0; i < params.size(); i++) {
                BasicNameValuePair temp = params.get(i);
                for (int j = i + 1; j < params.size(); j++) {
                    BasicNameValuePair temp2 = params.get(j);
                    if (compareByName(temp, temp2) > 0) {
                        // 交换值
                        params.set(i, temp2);
                        params.set(j, temp);
                        temp = temp2;
                    }
                }
            }

            // Unlike getSignUri, the signed text keeps the names: pairs are joined as name=value
            // with & between them, and the token is appended with no separator. Example: a=1 and
            // b=2 with token T sign a=1&b=2T. With null or empty params only T is signed.
            for (i = 0; i < params.size(); i++) {
                sign += params.get(i)
                        .getName();
                sign += "=";
                sign += params.get(i)
                        .getValue(); // 排好序的value拼接起来
                // The last pair gets no trailing &, so the token follows its value directly.
                if (i != params.size() - 1) {
                    sign += "&";
                }
            }
        }

        // As in getSignUri, cc and sign are added after signing and are not part of the signed
        // text.
        reqParams.put("cc", userId);
        sign += token;
        reqParams.put("sign", SignUtil.sign(sign));

        sb.append("?");
        sb.append(reqParams.toQueryString());
        // 参数中可能含有卡号等敏感信息，只记录接口地址
        Logger.debug("orderlog", "getUri:" + method);
        return sb.toString();
    }

    /**
     * 测试环境与正式环境的服务地址; the "storeBaseUrl" setting points the shop elsewhere (e.g. at
     * this machine), read as the other service keys are.
     */
    public static String getBaseUrl() {
        // A non-empty storeBaseUrl from ConfigStore takes precedence over both built-in hosts. A
        // RequestException from the lookup is only logged and is not propagated. The method then
        // falls back to the test or production host according to GDApplication.isTestServer().
        // Both built-in hosts end with a slash, so callers append relative paths directly.
        try {
            String configured = app.config.ConfigStore.getInstance(GDApplication.getAppContext()).getValue("storeBaseUrl");
            if (!TextUtils.isEmpty(configured)) {
                return configured;
            }
        } catch (RequestException e) {
            Logger.info("orderlog", "no storeBaseUrl: " + e.getMessage());
        }
        if (GDApplication.isTestServer()) {
            return "http://test.store.example:8000/";
        } else {
            return "https://store.example/";
        }
    }

    /**
     * 信用卡付款接口
     *
     * @param cardNum        卡号
     * @param expirationDate 过期日期
     * @param cardCode       安全码
     * @param orderSn        订单号
     * @throws RequestException
     */
    public BaseResponse payByCreditCard(String cardNum, String expirationDate, String cardCode, String orderSn) throws
            RequestException {
        // Signed with getSignUriWithNames, so the four names sort to cardCode, cardNum,
        // expirationDate, orderSn before their name=value pairs are joined ('C' sorts before 'N').
        // A missing user_id or token throws RequestException before any network work starts.
        String method = getBaseUrl() + "rest/visa/pay";
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cardNum", cardNum));
        params.add(new BasicNameValuePair("expirationDate", expirationDate));
        params.add(new BasicNameValuePair("cardCode", cardCode));
        params.add(new BasicNameValuePair("orderSn", orderSn));
        URLEncodedUtils.format(params, "UTF-8");

        String getUri = getSignUriWithNames(method, params);
        Logger.info("orderlog", "payByCreditCard getUir=" + method);
        // A fresh OkHttpClient with 20-second connect and read timeouts is built for each call.
        // execute() is synchronous, so this method blocks its thread until the reply or a timeout
        // arrives.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient okClient= builder.build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(getUri);
        reqBuilder.get();
        Call okRequest = okClient.newCall(reqBuilder.build());
        BaseResponse baseResponse = null;
        // Returns null both when the status is not successful and when an IOException occurs,
        // because the exception is only printed. Callers must treat null as failure without
        // knowing the reason.
        try {
            Response okResponse= okRequest.execute();
            if(okResponse!=null && okResponse.isSuccessful()
                    && okResponse.body() != null){
                String string =okResponse.body().string();
                Logger.info("orderlog", "payByCreditCard json=" + string);
                baseResponse = parseJson(string, BaseResponse.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baseResponse;
    }

    /**
     * 取消订单
     */
    public JsonResponse cancelOrder(int orderId) throws RequestException {
        // The createDiagSoftOrder key locates the user order service for every order operation in
        // this class. When it resolves empty, the order service WSDL path under getBaseUrl is used
        // instead. callService sends the envelope and returns the service's JsonResponse.
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("cancelOrder");
        builder.addProperty("orderId", orderId);
        return callService(url, builder, buildSoapObject(builder));
    }

    /**
     * 修改普通发票，WS接口地址与设置增值税发票一致
     *
     * @param serialNo   序列号
     * @param billType   发票类型
     * @param title      发票抬头
     * @param content    发票内容
     * @param orderSn    订单编号，不必须
     * @param taxCode    税号，不必须
     */
    public JsonResponse setNormalBillInfo(String serialNo, int billType, String title,
            String content, String orderSn, String taxCode) throws RequestException
    {
        // Every bill operation resolves through the setValueAddedTaxBillInfo key and falls back to
        // the bill service WSDL path under getBaseUrl.
        String url = getServiceUrl("setValueAddedTaxBillInfo");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/billService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("setNormalBillInfo");
        // Bill operations send the serial number under the property name serailNo, while order
        // operations use serialNo. Keep each spelling as it stands, since it is the property name
        // placed in the request.
        builder.addProperty("serailNo", serialNo);
        builder.addProperty("billType", billType);
        builder.addProperty("invoiceTitle", title);
        builder.addProperty("billContent", content);
        // orderSn and taxCode are optional. Empty or null values are left out of the request
        // rather than sent blank.
        if (!StringUtil2.isEmpty(orderSn)) {
            builder.addProperty("orderSn", orderSn);
        }
        if (!StringUtil2.isEmpty(taxCode)) {
            builder.addProperty("taxCode", taxCode);
        }
        return callService(url, builder, buildSoapObject(builder));
    }

    /**
     * 修改增值税发票信息，WS接口：设置增值税发票信息
     *
     * @param serialNo 序列号
     * @param info     增值税发票信息
     * @param orderSn  不必须
     */
    public JsonResponse setValueAddedTaxBillInfo(String serialNo, ValueAddedTaxBillInfo info,
            String orderSn) throws RequestException
    {
        String url = getServiceUrl("setValueAddedTaxBillInfo");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/billService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("setValueAddedTaxBillInfo");
        builder.addProperty("serailNo", serialNo);
        // The whole info object goes in as a single billInfo property rather than field by field.
        builder.addProperty("billInfo", info);
        if (!StringUtil2.isEmpty(orderSn)) {
            builder.addProperty("orderSn", orderSn);
        }
        return callService(url, builder, buildSoapObject(builder));
    }

    /**
     * 修改邮寄地址信息
     *
     * @param orderSn 不必须
     */
    public JsonResponse setBillPostInfo(String serialNo, String postAddress, String receiver,
            String zipCode, String telephone, String orderSn) throws RequestException
    {
        String url = getServiceUrl("setValueAddedTaxBillInfo");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/billService?wsdl";
        }
        // All five address fields are always added; only orderSn is skipped when it is empty.
        NonEmptyPropertyBuilder builder = createPropertyBuilder("setBillPostInfo");
        builder.addProperty("serailNo", serialNo);
        builder.addProperty("postAddress", postAddress);
        builder.addProperty("receiver", receiver);
        builder.addProperty("zipCode", zipCode);
        builder.addProperty("telephone", telephone);
        if (!StringUtil2.isEmpty(orderSn)) {
            builder.addProperty("orderSn", orderSn);
        }
        return callService(url, builder, buildSoapObject(builder));
    }

    /**
     * 创建订单
     *
     * @param serialNo    序列号
     * @param language    语言
     * @throws RequestException
     */
    public CreateOrderResult createOrderByConfig(String serialNo, String language)
            throws RequestException
    {
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("createOrderByConfig");
        builder.addProperty("serialNo", serialNo);
        // lanCode carries the caller's language exactly as given; unlike getCouponInfo, no locale
        // mapping is applied here.
        builder.addProperty("lanCode", language);
        try {
            // Sent with an empty SOAPAction. The reply is parsed with orderInfoList passed as the
            // field to read as a list. IOException and XmlPullParserException both surface as
            // RequestException.
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelopeWithLists(CreateOrderResult.class, envelope,
                        new String[] { "orderInfoList", });
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    /**
     * 查询普通发票
     */
    public InvoiceList getNormalBillInfoList(String serialNo, String orderSn)
            throws RequestException
    {
        String url = getServiceUrl("setValueAddedTaxBillInfo");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/billService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getNormalBillInfoList");
        builder.addProperty("serailNo", serialNo);
        // orderSn is added as given, with no local emptiness check, unlike the bill setters above.
        builder.addProperty("orderSn", orderSn);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelopeWithLists(InvoiceList.class, envelope,
                        new String[] { "list", });
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    /**
     * 查询邮寄地址信息
     */
    public AddressListResponse getPostAddressInfoList(String serialNo, String orderSn)
            throws RequestException
    {
        String url = getServiceUrl("setValueAddedTaxBillInfo");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/billService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getPostAddressInfoList");
        builder.addProperty("serailNo", serialNo);
        // Same bill service and list field name as getNormalBillInfoList, but the reply maps onto
        // AddressListResponse.
        builder.addProperty("orderSn", orderSn);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelopeWithLists(AddressListResponse.class, envelope,
                        new String[] { "list", });
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    public UserOrderListResponse getUserOrderList(String cc, String serialNo)
            throws RequestException
    {
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getUserOrderList");
        // The user identifier goes in as CC in uppercase, whereas the signed REST calls use cc.
        // Both values are sent exactly as the caller passes them.
        builder.addProperty("CC", cc);
        builder.addProperty("serialNo", serialNo);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelopeWithLists(UserOrderListResponse.class, envelope,
                        new String[] { "orderList", });
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    /**
     * 查询增值税发票
     *
     * @param orderSn  不必须
     */
    public InvoiceListResponse getValueAddedTaxBillInfoList(String serialNo, String orderSn)
            throws RequestException
    {
        String url = getServiceUrl("setValueAddedTaxBillInfo");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/billService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getValueAddedTaxBillInfoList");
        builder.addProperty("serailNo", serialNo);
        // orderSn is passed to the builder as given, with no local emptiness check; the reply's
        // list field is named list, as in the other bill queries.
        builder.addProperty("orderSn", orderSn);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelopeWithLists(InvoiceListResponse.class, envelope,
                        new String[] { "list", });
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    /**
     * 根据序列号创建订单
     *
     * @param serialNo    序列号
     * @throws RequestException
     */
    public CreateOrderResult createProConfigOrder(String serialNo)
            throws RequestException
    {
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("createProConfigOrder");
        // Same service and reply shape as createOrderByConfig, but keyed only by serial number and
        // sent without a language.
        builder.addProperty("serialNo", serialNo);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelopeWithLists(CreateOrderResult.class, envelope, new String[] { "orderInfoList", });
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    /**
     * 删除诊断软件未支付的升级订单
     *
     * @param serialNo 序列号
     */
    public SoftInfoListResponse deleteUnPayProConfOrder(String serialNo)
            throws RequestException
    {
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("deleteUnPayProConfOrder");
        // This call deletes the unpaid upgrade order, yet the reply is read as a
        // SoftInfoListResponse, with softInfoList treated as a list.
        builder.addProperty("serialNo", serialNo);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelopeWithLists(SoftInfoListResponse.class, envelope,
                        new String[] { "softInfoList", });
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    /**
     * 根据序列号获取软件的配置更新价格
     */
    public ConfigPriceResponse getConfigPriceBySn(String sn) throws RequestException {
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getConfigPriceBySn");
        builder.addProperty("serialNo", sn);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                // The price reply is parsed with the plain parseEnvelope, since no list field is
                // named for it.
                return parseEnvelope(ConfigPriceResponse.class, envelope);
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    public CouponResponse getCouponInfo(String serialNo) throws RequestException {
        // 中文需要细分为简、繁、港、澳
        String lanId = LocaleUtils.getLanguage();
        // Only Chinese is split by country. TW maps to ZH_TW, HK or MO maps to ZH_HK, and any
        // other country maps to ZH_CN. Example: language zh with country MO becomes ZH_HK before
        // toLanId. Other languages reach toLanId unchanged.
        if (lanId.equalsIgnoreCase("zh")) {
            lanId = LocaleUtils.getCountry();
            if (lanId.equalsIgnoreCase("TW")) {
                lanId = LocaleConstants.ZH_TW;
            } else if (lanId.equalsIgnoreCase("HK")
                    || lanId.equalsIgnoreCase("MO")) {
                lanId = LocaleConstants.ZH_HK;
            } else {
                lanId = LocaleConstants.ZH_CN;
            }
        }
        lanId = LocaleUtils.toLanId(lanId);

        String method = getBaseUrl() + "rest/coupon/remind";
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("serialNo", serialNo));
        params.add(new BasicNameValuePair("lanId", lanId));
        URLEncodedUtils.format(params, "UTF-8");

        // Signed with names, so lanId sorts before serialNo and the signed text is
        // lanId=<id>&serialNo=<sn> followed by the token.
        String getUri = getSignUriWithNames(method, params);
        Logger.info("orderlog", "getCoupounInfo getUir=" + getUri);
        CouponResponse couponResponse = null;
        // Uses the Apache client with no explicit timeouts, unlike the OkHttp calls. Only status
        // 200 is parsed. Protocol and I/O errors are printed, and the method returns null.
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(getUri);
        try {
            HttpResponse response = client.execute(httpGet);
            if (response.getStatusLine()
                    .getStatusCode() == 200) {
                String string = EntityUtils.toString(response.getEntity());
                Logger.info("orderlog", "getCoupounInfo json=" + string);
                couponResponse = parseJson(string, CouponResponse.class);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return couponResponse;
    }

    public String getPaypalUrl(String orderId) throws RequestException {
        // Builds the PayPal entry URL locally, without any request. An empty or null orderId
        // returns an empty string, and any other orderId is appended as given.
        if(TextUtils.isEmpty(orderId)) return "";

        String url = getBaseUrl() + "pad/paypal/enterPaypalForLaunch.action?landingpage=Login&orderId=";
        return url + orderId;
    }

    public SoftInfoListResponse getProConfigBySerialNo(String serialNo) throws RequestException {
        // Reads the configuration offered for a serial number, with the same softInfoList reply
        // shape as deleteUnPayProConfOrder.
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getProConfigBySerialNo");
        builder.addProperty("serialNo", serialNo);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelopeWithLists(SoftInfoListResponse.class, envelope, new String[]{"softInfoList"});
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    /**
     * 获取订单二维码等信息
     */
    public OrderQrResponse getAlipayQrCode(String orderSn) throws IOException, RequestException {
        String url = getBaseUrl() + "alipay/qrCode/qrPaypre.action";
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderSn", orderSn));
        URLEncodedUtils.format(params, "UTF-8");

        // Signed with getSignUri, so only the orderSn value plus the token is signed. Unlike
        // payByCreditCard, an IOException from execute propagates to the caller, while a
        // non-successful or bodyless reply returns null.
        String getUri = getSignUri(url, params);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient okClient= builder.build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(getUri);
        reqBuilder.get();
        Call okRequest = okClient.newCall(reqBuilder.build());

        Response okResponse= okRequest.execute();
        if(okResponse!=null && okResponse.isSuccessful()
                && okResponse.body() != null){
            String result=okResponse.body().string();
            return parseJson(result, OrderQrResponse.class);
        }else{
            return null;
        }
    }

    /**
     * 获取微信二维码和参数
     */
    public PayOrderResponse getWxpayQrCode(String orderSn) throws IOException, RequestException {
        String url = getBaseUrl() + "wxpay/wxUnifiedOrderForQRcode.action";
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderSn", orderSn));
        URLEncodedUtils.format(params, "UTF-8");

        // Same value-only signing and error behaviour as getAlipayQrCode; only the endpoint and
        // the reply type differ.
        String getUri = getSignUri(url, params);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient okClient= builder.build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(getUri);
        reqBuilder.get();
        Call okRequest = okClient.newCall(reqBuilder.build());

        Response okResponse= okRequest.execute();
        if(okResponse!=null && okResponse.isSuccessful()
                && okResponse.body() != null){
            String result=okResponse.body().string();
            return parseJson(result, PayOrderResponse.class);
        }else{
            return null;
        }
    }

    public WsResult unionPayTrade(String orderSn) throws RequestException {
        // Resolves the getUnionPayTradeNo key with no fallback to getBaseUrl, so it depends on
        // that key being configured.
        String url = getServiceUrl("getUnionPayTradeNo");
        NonEmptyPropertyBuilder builder = createPropertyBuilder("unionPayTrade");
        builder.addProperty("orderSn", orderSn);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelope(WsResult.class, envelope);
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    public UserOrderResponse getUserOrder(String orderSn) throws RequestException {
        // Looks up a single order by order number. No list field is named, so the plain
        // parseEnvelope is used.
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getUserOrder");
        builder.addProperty("orderSn", orderSn);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            if (envelope != null) {
                return parseEnvelope(UserOrderResponse.class, envelope);
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }


    /**
     * 获取配置软件信息: the software configured for a serial number, with its price and currency
     */
    public SoftConfInfo getSoftConfInfo(String serialNo) throws RequestException {
        String url = getServiceUrl("createDiagSoftOrder");
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl() + "services/userOrderService?wsdl";
        }
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getSoftConfInfo");
        builder.addProperty("serialNo", serialNo);
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            // Parses the reply directly, without the envelope null check the other SOAP calls
            // make.
            return parseEnvelope(SoftConfInfo.class, envelope);
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
    }

    /** 设置增值税发票信息, from the bill screen */
    public JsonResponse addValueAddedBill(String serialNo, BillSubmitInfo info, String orderSn)
            throws RequestException {
        // Delegates straight to setValueAddedTaxBillInfo, so the same bill service URL, serailNo
        // property and optional orderSn rule apply.
        return setValueAddedTaxBillInfo(serialNo, info, orderSn);
    }

    /** 设置普通发票信息, from the bill screen */
    public JsonResponse submitNormalBill(String serialNo, int billType, String title, String content,
            String orderSn, String taxCode) throws RequestException {
        // Delegates to setNormalBillInfo, so an empty orderSn or taxCode is omitted from the
        // request.
        return setNormalBillInfo(serialNo, billType, title, content, orderSn, taxCode);
    }

    /** 修改邮寄地址信息, from the bill screen */
    public JsonResponse submitPostAddress(String serialNo, String postAddress, String receiver,
            String zipCode, String telephone, String orderSn) throws RequestException {
        // Delegates to setBillPostInfo; all address fields are sent and only an empty orderSn is
        // dropped.
        return setBillPostInfo(serialNo, postAddress, receiver, zipCode, telephone, orderSn);
    }
}
