/*
 * Wraps the diagnosis account and payment endpoints: vehicle and software price lists, consumption
 * records, order creation for QR-code and PayPal payment, order status polling, and consumer-token
 * exchange. Each request method runs the same sequence: it resolves an address through getUrl,
 * falls back to a fixed address when that is empty, switches to testBaseUrl when useTestEnv is
 * set, builds a fresh RequestParams into the inherited params field, adds the stored user id,
 * signs, then calls the inherited handler and parses the JSON into the response type. Every call
 * replaces the shared params field, so calls on one instance must not overlap. sign must run after
 * all other values are put, because it hashes the map as it stands.
 */
package app.diag.account;

import android.content.Context;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.diag.model2.DiagCarPriceListResponse;
import app.diag.model2.ConsumerTokenResponse;
import app.diag.model2.ExpenseRecordListResponse;
import app.diag.model2.OrderRecordStateResponse;
import app.diag.model2.PaypalPayInfoResponse;
import app.diag.model2.QRCodeResponse;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.JsonResponse;
import app.util3.locale.LocaleUtils;
import app.util4.StringUtil2;
import app.util5.SignUtil;

import java.math.BigDecimal;
import java.util.Arrays;

public class ConsumerApi extends BaseService {

    /**
     * When true, every method here swaps its address for one under testBaseUrl. getDiagZenlaNo,
     * preparePay and toPay also replace the caller's serialNo with a fixed test serial.
     */
    public boolean useTestEnv = false; //测试用
    /**
     * Ends with a slash, and each method appends its endpoint path to it.
     */
    public String testBaseUrl = "http://diag-api-test.example/"; //测试用


    public ConsumerApi(Context context) {
        super(context);
    }

    /**
     * 接口名称：获取车款与软件价格列表
     */
    public BaseResponse getDiagZenlaNo(String serialNo) throws RequestException {

        // getUrl looks up a configured address by key. The hard-coded address is used only when
        // that lookup yields null or an empty string, and any RequestException it throws
        // propagates to the caller.
        String url = getUrl("getDiagZenlaNo");

        if (TextUtils.isEmpty(url)) {
            url = "http://diag-api.example/app/client/getDiagZenlaNo";
        }

        // The test override runs after the fallback, so it takes effect even when a configured
        // address exists.
        if (useTestEnv) {
            url = testBaseUrl + "app/client/getDiagZenlaNo";
            serialNo = "985691007800";
        }


        //参数:

        params = new RequestParams();
        params.put("serialNo", serialNo);
        // The user id is read from preferences under "useridblockchain" on every call, so a newly
        // stored id applies to the next request without rebuilding this object.
        params.put("userId", PreferenceStore.getInstance(this.mContext).getString("useridblockchain"));
        params.put("lanCode", LocaleUtils.getLanguageCode());

        // 生成签名
        sign(params);

        //返回:  DiagCarPriceListResponse
        String jsonString = handler.post(buildUrl(url, params), params);

        // A null body returns null rather than throwing. Callers must check for null as well as
        // the status carried in the parsed response.
        if (jsonString != null) {
            // The declared return type is BaseResponse, so callers need a cast to reach the
            // price-list data.
            return parseJson(jsonString, DiagCarPriceListResponse.class);
        }

        return null;
    }

    /**
     * 接口名称：车辆诊断结果提交接口
     *
     */
    public BaseResponse saveConsumerRecord(String diagStartTime, String diagEndTime, String orderNo, String softName, String vinCode, long diagSoftPriceId) throws RequestException {
        // Uses StringUtil2.isEmpty rather than TextUtils, but the rule is the same: the fixed
        // address applies when the lookup gives nothing.
        String url = getUrl("saveConsumerRecord");
        if (StringUtil2.isEmpty(url)) {
            url = "http://diag-api.example/app/account/saveConsumerRecord";
        }

        if (useTestEnv) {
            url = testBaseUrl + "app/account/saveConsumerRecord";
        }

        //参数:
        params = new RequestParams();

        // All values are sent as text. A long such as 42 is put as "42", and the signature is
        // computed over these same strings.
        params.put("diagSoftPriceId", String.valueOf(diagSoftPriceId));

        //诊断开始时间
        params.put("diagStartTime", diagStartTime);

        //诊断结束时间
        params.put("diagEndTime", diagEndTime);

        //订单编号
        params.put("orderNo", orderNo);

        //软件名称
        params.put("softName", softName);

        //VinCode
        params.put("vinCode", vinCode);

        // Insertion order does not affect the signature, because sign sorts the values by name.
        params.put("userId", PreferenceStore.getInstance(this.mContext).getString("useridblockchain"));

        // 生成签名
        sign(params);

        //返回:
        String jsonString = handler.post(buildUrl(url, params), params);

        if (jsonString != null) {
            return parseJson(jsonString, BaseResponse.class);
        }

        return null;
    }

    /**
     * 接口名称：获取消费记录列表
     */
    public ExpenseRecordListResponse getConsumerRecords(int pageNum, int pageSize) throws RequestException {
        // This method does no getUrl lookup, so only useTestEnv can change the address.
        String url = "http://diag-api.example/app/account/getConsumerRecord";
        if (useTestEnv)
            url = testBaseUrl + "app/account/getConsumerRecord";

        //参数:
        params = new RequestParams();
        params.put("userId", PreferenceStore.getInstance(this.mContext).getString("useridblockchain"));

        // The page values are not checked, so zero or negative numbers reach the server unchanged.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        // 生成签名
        sign(params);

        //返回:  ExpenseRecordListResponse
        String jsonString = handler.post(buildUrl(url, params), params);
        // Unlike the other methods, an empty body also returns null, not only a null one.
        if (!TextUtils.isEmpty(jsonString)) {
            return parseJson(jsonString, ExpenseRecordListResponse.class);
        }

        return null;
    }

    /**
     * 接口名称:批量删除消费记录( /app/account/batchDeleteCsmRecord )
     */
    public JsonResponse batchDeleteConsumerRecords(long[] ids) throws RequestException {
        // This is another fixed address with no getUrl lookup.
        String url = "http://diag-api.example/app/account/batchDeleteCsmRecord";
        if (useTestEnv) url = testBaseUrl + "/app/account/batchDeleteCsmRecord";

        //参数:
        params = new RequestParams();
        params.put("userId", PreferenceStore.getInstance(this.mContext).getString("useridblockchain"));

        // The ids are joined as a comma list. For example, {3, 7, 12} becomes "[3, 7, 12]" through
        // Arrays.toString, and removing the brackets and spaces leaves "3,7,12". An empty array
        // sends "", and a null array sends "null".
        params.put("ids", Arrays.toString(ids).replace("[", "").replace("]", "").replace(" ", ""));

        // 生成签名
        sign(params);

        //返回:  JsonResponse
        String jsonString = handler.post(buildUrl(url, params), params);
        if (jsonString != null) {
            return parseJson(jsonString, JsonResponse.class);
        }

        return null;
    }


    /**
     * 接口名称：请求生成订单ID和支付二维码( /alipay/api/preparePay )
     */
    public QRCodeResponse preparePay(long diagSoftPriceId, String serialNo, BigDecimal price) throws RequestException {
        // Missing configuration falls back to the fixed preparePay address.
        String url = getUrl("preparePay");
        if (TextUtils.isEmpty(url)) {
            url = "http://diag-api.example/alipay/api/preparePay";
        }
        if (useTestEnv) {
            url = testBaseUrl + "alipay/api/preparePay";
            serialNo = "985691007800";
        }
        //参数:
        params = new RequestParams();

        params.put("diagSoftPriceId", String.valueOf(diagSoftPriceId));

        params.put("userId", PreferenceStore.getInstance(this.mContext).getString("useridblockchain"));

        // BigDecimal.toString keeps the scale, so 9.90 is sent as "9.90". A null price throws
        // NullPointerException before any request is made, and that exception is not a
        // RequestException.
        params.put("price", price.toString());

        params.put("serialNo", serialNo);

        // 生成签名
        sign(params);

        // The reply is parsed as a QRCodeResponse, and a null body returns null.
        String jsonString = handler.post(buildUrl(url, params), params);

        if (jsonString != null) {
            return parseJson(jsonString, QRCodeResponse.class);
        }

        return null;
    }


    /**
     * 接口名称：PayPal 下单( /paypalNVP/toPay )
     */
    public PaypalPayInfoResponse toPay(long diagSoftPriceId, String serialNo, BigDecimal price) throws RequestException {
        // Resolution and test override follow the same rules as preparePay, and the parameters are
        // the same as well.
        String url = getUrl("toPay");
        if (StringUtil2.isEmpty(url)) {
            url = "http://diag-api.example/paypalNVP/toPay";
        }
        if (useTestEnv) {
            url = testBaseUrl + "paypalNVP/toPay";
            serialNo = "985691007800";
        }

        //参数:
		params = new RequestParams();
		params = new RequestParams();

		params.put("diagSoftPriceId", String.valueOf(diagSoftPriceId));
				
		params.put("userId", PreferenceStore.getInstance(this.mContext).getString("useridblockchain"));

        // This follows the same text rule as preparePay: the price keeps its scale, and null
        // throws before sending.
        params.put("price", price.toString());

        params.put("serialNo", serialNo);
		
		// 生成签名
		sign(params);

		//返回:
		String jsonString = handler.get(buildUrl(url, params), params);

		// This request is sent with GET, unlike the POST used by the other methods. A null body
		// still returns null.
		if (jsonString != null) {
			return parseJson(jsonString, PaypalPayInfoResponse.class);
		}
		
		return null;
	}

    /**
     * 接口名称：获取 PayPal 支付地址( /paypalNVP/goPaypal )
     */
    public String goPaypal(String orderNo) {
        // url starts as null, so a failed lookup is only logged and the fixed address below takes
        // over. The method therefore never throws RequestException.
        String url = null;
        try {
            url = getUrl("goPaypal");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (StringUtil2.isEmpty(url)) {
            url = "http://diag-api.example/paypalNVP/goPaypal";
        }
        if (useTestEnv) {
            url = testBaseUrl + "paypalNVP/goPaypal";
        }
        //参数:
        params = new RequestParams();
        //订单编号
        params.put("orderNo", orderNo);

        // Both orderNo and userId are covered by the signature added next.
        params.put("userId", PreferenceStore.getInstance(mContext).getString("useridblockchain"));

        //参数+token
        sign(params);

        // Nothing is sent here. The caller receives whatever buildUrl produces from the address
        // and the signed params, instead of a parsed response.
        String proxy = buildUrl(url, params);

        return proxy;
    }

    /**
     * 接口名称:轮询查询消费订单状态
     * @param orderNo 订单id
     */
    public OrderRecordStateResponse getRechargeStatus(String orderNo) throws RequestException {
        // Every poll rebuilds and re-signs the params, so a token changed between polls is used on
        // the next one.
        String url = getUrl("getRechargeStatus");
        if (TextUtils.isEmpty(url)) {
            url = "http://diag-api.example/alipay/api/getRechargeStatus";
        }
        if (useTestEnv) {
            url = testBaseUrl + "alipay/api/getRechargeStatus";
        }

        //参数:
        params = new RequestParams();

        params.put("orderNo", orderNo);

        params.put("userId", PreferenceStore.getInstance(this.mContext).getString("useridblockchain"));

        //参数+token
        sign(params);

        //返回jsonString
        String jsonString = handler.post(buildUrl(url, params), params);

        // A null body returns null. Callers that poll must treat that case as well as a non-final
        // order state.
        if (jsonString != null) {
            return parseJson(jsonString, OrderRecordStateResponse.class);
        }

        return null;
    }

    /**
     * 接口名称：消费者车辆诊断token回传接口
     *
     */
    public BaseResponse notifyConsumerToken(String consumerToken, String orderNo) throws RequestException {

        // The lookup key is "consumerTokenNotify", which differs from the method name, so
        // configuration must use that key.
        String url = getUrl("consumerTokenNotify");
        if (TextUtils.isEmpty(url)) {
            url = "http://diag-api.example/app/account/consumerTokenNotify";
        }

        if (useTestEnv) {
            url = testBaseUrl + "app/account/consumerTokenNotify";
        }

        //参数:
        params = new RequestParams();
        // consumerToken
        params.put("consumerToken", consumerToken);

        params.put("orderNo", orderNo);

        params.put("userId", PreferenceStore.getInstance(mContext).getString("useridblockchain"));

        // 生成签名
        sign(params);

        //返回
        String jsonString = handler.post(buildUrl(url, params), params);

        if (jsonString != null) {
            return parseJson(jsonString, BaseResponse.class);
        }
        return null;
    }

    /**
     * 接口名称：获取消费者诊断token
     *
     */
    public ConsumerTokenResponse getConsumerToken(String orderNo) throws RequestException {
        // Uses the same fallback and test override rules as notifyConsumerToken.
        String url = getUrl("getConsumerToken");
        if (StringUtil2.isEmpty(url)) {
            url = "http://diag-api.example/app/account/getConsumerToken";
        }
        if (useTestEnv) {
            url = testBaseUrl + "app/account/getConsumerToken";
        }

        //参数:
        params = new RequestParams();
        params.put("orderNo", orderNo);
        params.put("userId", PreferenceStore.getInstance(mContext).getString("useridblockchain"));
        // 生成签名
        sign(params);
        //返回值
        String jsonString = handler.post(buildUrl(url, params), params);
        // A null body returns null, so callers must not assume a token exists.
        if (jsonString != null) {
            return parseJson(jsonString, ConsumerTokenResponse.class);
        }
        return null;
    }

    /** 生成签名: the parameter values sorted by name, then the user's token, hashed into "sign". */
    public void sign(RequestParams params) {
        // The token is read fresh on every call. Each caller builds a new RequestParams, so no
        // earlier "sign" entry is present when SignUtil reads the values.
        String token = PreferenceStore.getInstance(mContext).getString("token");
        params.put("sign", SignUtil.sign(token, params.getParams()));
    }
}
