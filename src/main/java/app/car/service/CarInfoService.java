/*
 * Wraps a few server requests made through the inherited handler. Each one builds RequestParams,
 * resolves an endpoint with getServiceUrl, sends the request, and parses a non-empty JSON reply
 * into a response model; a null or empty reply gives null. queryCarByVision sends to the url
 * returned by buildRequestUrl, which turns the parameters into name-value pairs for
 * OrderService.getSignUri. getRemindStatus signs its own parameters with an MD5 over the serial
 * number and the stored token, and catches every exception, so its callers get null instead of an
 * error.
 */
package app.car.service;

import android.content.Context;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.core.util.json.JsonParser;
import app.net.BaseService;
import app.shop.model.LatestVersionResponse;
import app.shop.model.ShopListResponse;
import app.shop.model.ShopStatisticResponse;
import app.util4.Logger;
import app.util5.SignUtil;
import order.service.OrderService;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车型 服务
 */
public class CarInfoService extends BaseService {
	
	/**
	 * Constructor
	 * @param context
	 */
	public CarInfoService(Context context) {
		super(context);
	}

	/**
	 * Sends the language id or name and the abroad flag as given. An empty or null reply yields
	 * null without a parse attempt, and a RequestException from the handler reaches the caller.
	 */
	public ShopListResponse queryCarSeries(String lanId, String isAbroad) throws RequestException {
		String url = getServiceUrl("mine_car.query_x431_car_series_world");
		RequestParams requestParams = new RequestParams();

		requestParams.put("lan_id_or_name", lanId);
		requestParams.put("is_abroad", isAbroad);

		String response = handler.request(url, requestParams);

		return (TextUtils.isEmpty(response))? null : parseJson(response, ShopListResponse.class);
	}

	/**
	 * 根据visionNo查询
	 *
	 * @param visionNo
	 * @return
	 * @throws RequestException
	 */
	public LatestVersionResponse queryCarByVision(String visionNo) throws RequestException {
		String url = getServiceUrl(ServiceActions.versionLatest);
		RequestParams requestParams = new RequestParams();
		requestParams.put("vision_no", visionNo);
		// All parameters must be put before this call, because the signed url is computed from
		// them; the same params are still sent along with it.
		String sign = buildRequestUrl(url, requestParams);
		String response = handler.request(sign, requestParams);
        return (TextUtils.isEmpty(response))? null : JsonParser.getInstance().parse(response, LatestVersionResponse.class);
	}

	/** The url with the user id and the sign over the parameters, as OrderService signs its calls. */
	public String buildRequestUrl(String url, RequestParams params) throws RequestException {
		// Every entry becomes one pair, in whatever order params.getParams() iterates.
		List<BasicNameValuePair> pairs = new ArrayList<>();
		for (Map.Entry<String, String> e : params.getParams().entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return OrderService.getSignUri(url, pairs);
	}

	//获取商城提醒状态
	public ShopStatisticResponse getRemindStatus(String serialNo){
		Logger.log("remind", "getRemindBuy enter.serialNo="+serialNo);
		ShopStatisticResponse response = null;
		try{
			String url =  getServiceUrl("getShopRemindStatus");
			Logger.log("remind", "getRemindBuy enter.url="+url);
			RequestParams requestParams = new RequestParams();

			requestParams.put("serialNo", serialNo);
			// cc carries the user id as read from preferences at call time.
			requestParams.put("cc", PreferenceStore.getInstance(mContext).getString("user_id"));
			String token = PreferenceStore.getInstance(mContext).getString("token");
			// The signed text is the literal prefix, then the serial number, then the token, with
			// no separator; for example, serial 123 and token t give serialNo=123t.
			String forMd5 = "serialNo=" + serialNo + token;
			Logger.log("remind", "cc="+PreferenceStore.getInstance(mContext).getString("user_id"));
			requestParams.put("sign", SignUtil.md5(forMd5));
			Logger.log("remind", "md5="+SignUtil.md5(forMd5));
			String json = handler.request(url, requestParams);
			Logger.log("remind", "getRemindBuy.json="+json);
			if (!TextUtils.isEmpty(json)){
				response = JsonParser.getInstance().parse(json, ShopStatisticResponse.class);
				Logger.log("remind", "getRemindBuy.response="+response);
			}
		}catch (Exception e){
			Logger.logException(e);
		}
		return response;
	}
}
