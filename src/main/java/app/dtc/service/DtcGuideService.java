/*
 * Client calls for trouble-code guide lookups, vehicle function and menu queries, share QR codes,
 * hot pictures and support email. Each call resolves its endpoint through getServiceUrl and falls
 * back to a fixed address when none is configured. The guide calls build a fresh OkHttpClient and
 * post a form synchronously. The SOAP calls go through the inherited createRequest,
 * createTransport, createEnvelope and parse helpers. The QR code and email calls use the inherited
 * handler with RequestParams. Every call blocks the calling thread, and most failures are only
 * printed, so callers get null rather than an exception; sendSoftwareSupportEmail throws
 * RequestException itself when no token is stored.
 */
package app.dtc.service;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.module.mine.model.QRCodeShareInfoResult;
import com.renvenix.x431pro.module.mine.model.RestBaseItemResult;

import app.common.ActivityUtils;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.diag.dto.DtcInfoResponse;
import app.diag.dto.HomeListResult;
import app.diag.dto.ItemListResponse;
import app.diag.dto.QueryCarMenuResult;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.NonEmptyPropertyBuilder;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.SignUtil;
import app.util4.StringUtil2;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 故障码指引、车型功能、二维码及软件支持等接口实现类
 */
public class DtcGuideService extends BaseService {

    
    /**
     * Initialises the ActivityUtils instance for this context right after BaseService setup, so
     * every construction repeats that init.
     */
    public DtcGuideService(Context context) {
        super(context);
        ActivityUtils.getInstance(context).init();
    } 
    
    /**
     * Posts title, pageNo and pageSize as a form and parses the JSON reply into
     * RestBaseItemResult; returns null on network failure, a non-2xx status or a missing body.
     */
    public RestBaseItemResult queryDtcGuideTitles(String title, int pageNo, int pageSize) throws RequestException {
    	
    	OkHttpClient okHttpClient = null;
    	String url = getServiceUrl("getDtcGuideTitleList");
    	
        // An empty or missing configured address falls back to the fixed guide endpoint below.
        if (StringUtil2.isEmpty(url)) {
        	url = "http://dtc-guide.example/client/dtcGuide/getDtcGuideTitleList.shtml";
        }
        
        // A new client with 20-second connect and read timeouts is built on every call, so nothing
        // is shared between requests.
        OkHttpClient.Builder builder = new OkHttpClient.Builder(); 
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClient = builder.build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // FormBody.Builder.add rejects a null value, so title must be non-null or the call fails
        // with NullPointerException before any request is sent.
        formBuilder.add("title", title);
        // Page numbers go out as decimal text; for example, pageNo 2 and pageSize 20 become "2"
        // and "20".
        formBuilder.add("pageNo", "" + pageNo);
        formBuilder.add("pageSize", "" + pageSize);

        Call call = null;
        FormBody formBody = formBuilder.build();

        Request.Builder request_builder = new Request.Builder();
        request_builder.url(url);
        request_builder.post(formBody);
        Request request = request_builder.build();
        call = okHttpClient.newCall(request);

        Response response = null;
        RestBaseItemResult restBaseResult = null;
        String json = null;
        try {
            // execute blocks until the reply arrives or a timeout fires; an IOException is only
            // printed, which leaves response null.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a successful status with a body gets parsed; anything else leaves the result null
        // for the return.
        if (response != null && response.isSuccessful() && response.body() != null) {
            try {
                // string() reads the whole body into memory and closes it; on a read error json
                // stays null and is still handed to parseJson.
                json = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug("dtcode", "getDtcGuideTitleList---json=" + json);
            restBaseResult = parseJson(json, RestBaseItemResult.class);
        }
    	return restBaseResult;
    }
    
    /**
     * Looks up guide content for one code, sending titleId under the form name systemId and code
     * under dtcCode, and parses the JSON into DtcInfoResponse.
     */
    public DtcInfoResponse queryDtcGuide(String titleId, String code) throws RequestException {
    	OkHttpClient okHttpClient = null;
    	String url = getServiceUrl("getDtcGuide");
    	if (StringUtil2.isEmpty(url)) {
    		url = "http://dtc-guide.example/client/dtcGuide/getDtcGuide.shtml";
    	}
    	
    	OkHttpClient.Builder builder = new OkHttpClient.Builder(); 
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClient = builder.build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("systemId", titleId);
        formBuilder.add("dtcCode", code);

        Call call = null;
        FormBody formBody = formBuilder.build();

        Request.Builder request_builder = new Request.Builder();
        request_builder.url(url);
        request_builder.post(formBody);
        Request request = request_builder.build();
        call = okHttpClient.newCall(request);

        Response response = null;
        DtcInfoResponse restBaseResult = null;
        String json = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Uses the same gate as queryDtcGuideTitles: anything but a 2xx reply with a body yields
        // null.
        if (response != null && response.isSuccessful() && response.body() != null) {
            try {
                json = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug("dtcode", "getDtcGuide---json=" + json);
            restBaseResult = parseJson(json, DtcInfoResponse.class);
        }
		return restBaseResult;
    }


	/**
	 * 获取匹配车型参考功能
	 */
	public HomeListResult queryHdResetFunc(String serial_no, String language, String defaultLanId) throws RequestException {
		// Stays null unless both the SOAP call and the parsing succeed.
		HomeListResult hotInfoList = null;
		// Shares the softRcuBrandService endpoint with queryCommercialCarMenu; only the operation
		// name differs.
		String url = getServiceUrl("softRcuBrandService");
		if (TextUtils.isEmpty(url)) {
			url = "https://car-service.example/services/softRcuBrandService?wsdl";
		}
		final String FUNCTION_NAME = "queryPdtConfSpecialFunction";
		NonEmptyPropertyBuilder request = createRequest(FUNCTION_NAME);
		request.addProperty("serialNo", serial_no);//设备序列号
		request.addProperty("lanId", language);//语言编号
		request.addProperty("defaultLanId", defaultLanId);//默认语种
		Logger.debug("dtcode", "getHDResetFunc -- " + " serialNo:" + serial_no);
		 
		try {
		org.ksoap2.transport.HttpTransportSE transport = createTransport(url);
		SoapSerializationEnvelope envelope = createEnvelope(wrapRequest(request), request);
		// The SOAP action is empty, and the transport fills the envelope with the reply in place,
		// which is why parsing reads from the same envelope afterwards.
		transport.call("", envelope);
			if (envelope != null) {
				final String LIST_NAME = "hotPictures";
				String[] listNames = new String[] { LIST_NAME };
				// Repeated hotPictures elements in the reply are gathered as a list inside
				// HomeListResult, the same list name that queryHotPictures uses.
				hotInfoList = parseEnvelopeWithLists(HomeListResult.class, envelope, listNames);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.verbose("qrd","getHDResetFunc:"+hotInfoList);
		return hotInfoList;
	}

	/**
	 * 查询商用车品牌车型年款
	 */
	public QueryCarMenuResult queryCommercialCarMenu(String serial_no, String lanId, Integer carType, String version, String defaultLanId) throws RequestException {
		QueryCarMenuResult carMenuResult = null;
		String url = getServiceUrl("softRcuBrandService");
		if (TextUtils.isEmpty(url)) {
			url = "https://car-service.example/services/softRcuBrandService?wsdl";
		}
		final String FUNCTION_NAME = "queryCommercialCarMenu";
		NonEmptyPropertyBuilder request = createRequest(FUNCTION_NAME);
		request.addProperty("serialNo", serial_no);//设备序列号
		request.addProperty("lanId", lanId);//语言编号
		request.addProperty("defaultLanId", defaultLanId);//默认语种
		request.addProperty("carType", carType);
		// interfaceVersion is always the fixed string "1", and appVersion carries the installed
		// app's version name read from the context.
		request.addProperty("interfaceVersion", "1");
		request.addProperty("appVersion", AppUtils.getVersionName(context));
		Logger.info("dtcode", "当前版本：" + AppUtils.getVersionName(context));
		try {
			org.ksoap2.transport.HttpTransportSE transport = createTransport(url);
			SoapSerializationEnvelope envelope = createEnvelope(wrapRequest(request), request);
			transport.call("", envelope);
			if (envelope != null) {
				// Parsed as a single object with no named lists, unlike the two hotPictures
				// queries.
				carMenuResult = parseEnvelope(QueryCarMenuResult.class, envelope);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.verbose("dtcode", "获取queryCommercialCarMenu接口:" + carMenuResult);
		return carMenuResult;
	}

	/**
	 * 获取公众号关注二维码和App分享二维码
	 * @throws RequestException
	 */
	public QRCodeShareInfoResult queryQRCodeShareInfo(String serial_number, String language_code, String languageAbbr) throws RequestException {
		QRCodeShareInfoResult shareInfo = null;
		String url = getServiceUrl("getQRCodeShareInfo");
		if (TextUtils.isEmpty(url)) {
			url = "https://share-api.example/Home/HttApi/getQRCodeShareInfo";
		}
		RequestParams request = new RequestParams();
		// user_id is read from stored preferences rather than passed in, so it reflects whichever
		// user is currently saved there.
		request.put("user_id", PreferenceStore.getInstance(context).get("user_id"));
		request.put("serial_number", serial_number);
		request.put("language_code", language_code);
		request.put("language_abbr", languageAbbr);
		// Sent as a GET through the inherited handler with the four parameters above.
		String jsonInfo = handler.get(url, request);
		Logger.debug(new Object[] { "微信二维码：" + jsonInfo });
		// An empty reply skips parsing, and the method returns null.
		if (!StringUtil2.isEmpty(jsonInfo)) {
			shareInfo = parseJson(jsonInfo, QRCodeShareInfoResult.class);
		}
		return shareInfo;
    }
	
	/**
	 * 获取热门图片
	 */
	public HomeListResult queryHotPictures(String picTitle, String picGroupId) throws RequestException {
		// Hot pictures come from sysAppMessagePushService, a different SOAP endpoint from the
		// vehicle queries.
		HomeListResult hotInfoList = null;
		String url = getServiceUrl("sysAppMessagePushService");
		if (TextUtils.isEmpty(url)) {
			url = "https://car-service.example/services/sysAppMessagePushService?wsdl";
		}
		final String FUNCTION_NAME = "queryHotPictures";
		NonEmptyPropertyBuilder request = createRequest(FUNCTION_NAME);
		request.addProperty("picTitle", picTitle);
		// The property is sent as picGroupid with a lowercase id, unlike the Java parameter name
		// picGroupId.
		request.addProperty("picGroupid", picGroupId);
		try {
			org.ksoap2.transport.HttpTransportSE transport = createTransport(url);
			SoapSerializationEnvelope envelope = createEnvelope(wrapRequest(request), request);
			transport.call("", envelope);
			if (envelope != null) {
				final String LIST_NAME = "hotPictures";
				String[] listNames = new String[] { LIST_NAME };
				// Errors are printed and swallowed, so a null result covers both a failed call and
				// a reply that could not be parsed.
				hotInfoList = parseEnvelopeWithLists(HomeListResult.class, envelope, listNames);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hotInfoList;
	}
	
	/**
     * 请求数据的排名
     * @throws RequestException
     */
    public ItemListResponse queryGuideHistoryRank() throws RequestException{
    	// Fetches the guide history ranking as ItemListResponse through the same OkHttp flow as
    	// the other guide queries; returns null on any failure.
    	OkHttpClient okHttpClient = null;
    	String url = getServiceUrl("getGuideHistoryRank");
    	
        if (StringUtil2.isEmpty(url)) {
        	url = "http://dtc-guide.example/client/dtcGuide/getGuideHistoryRank.shtml";
        }
        
        OkHttpClient.Builder builder = new OkHttpClient.Builder(); 
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClient = builder.build();
        // No fields are added, so an empty form body is posted.
        FormBody.Builder formBuilder = new FormBody.Builder();

        Call call = null;
        FormBody formBody = formBuilder.build();

        Request.Builder request_builder = new Request.Builder();
        request_builder.url(url);
        request_builder.post(formBody);
        Request request = request_builder.build();
        call = okHttpClient.newCall(request);

        Response response = null;
        ItemListResponse restBaseResult = null;
        String json = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.isSuccessful() && response.body() != null) {
            try {
                json = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug("dtcode", "getGuideHistoryRank---json=" + json);
            restBaseResult = parseJson(json, ItemListResponse.class);
        }
    	return restBaseResult;
    }
	
    /**
     * 保存每一次点击记录
     * @param dtcId
     * @throws RequestException
     */
    public String saveGuideHistory(String dtcId) throws RequestException{
    	// Records one guide view by posting dtcId; returns the raw reply text unparsed, or null
    	// when the request fails.
    	OkHttpClient okHttpClient = null;
    	String url = getServiceUrl("saveGuideHistory");
    	
        if (StringUtil2.isEmpty(url)) {
        	url = "http://dtc-guide.example/client/dtcGuide/saveGuideHistory.shtml";
        }
        
        OkHttpClient.Builder builder = new OkHttpClient.Builder(); 
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClient = builder.build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("dtcId", dtcId);

        Call call = null;
        FormBody formBody = formBuilder.build();

        Request.Builder request_builder = new Request.Builder();
        request_builder.url(url);
        request_builder.post(formBody);
        Request request = request_builder.build();
        call = okHttpClient.newCall(request);

        Response response = null;
        String restBaseResult = null;
        String json = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.isSuccessful() && response.body() != null) {
            try {
                json = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug("dtcode", "saveGuideHistory---json=" + json);
            // The body is returned as-is, so callers must interpret the service's reply format
            // themselves.
            restBaseResult = json;
        }
		return restBaseResult;
    }

	/**
	 * 软件支持邮箱
	 * @param content 反馈内容
	 * @throws RequestException
	 */
	public BaseResponse sendSoftwareSupportEmail(String content) throws RequestException {
		// Posts feedback content signed with the stored token and parses the reply into
		// BaseResponse.
		BaseResponse commonResult = null;
		String url = getServiceUrl("sendSoftwareSupportEmail");
		if (TextUtils.isEmpty(url)) {
			url = "https://support-api.example/Home/HttApi/sendSoftwareSupportEmail";
		}
		RequestParams request = new RequestParams();
		request.put("content", content);
		request.put("user_id", PreferenceStore.getInstance(context).get("user_id"));
		// app_id is the fixed AppConstants.APP_ID on every request.
		request.put("app_id", AppConstants.APP_ID);
		// The token is read separately because it keys the signature and is not itself added as a
		// parameter.
		String token = PreferenceStore.getInstance(context).get("token");
		// The signature is computed over content, user_id and app_id, which are already in the map
		// at this point, so any parameter added after this line would not be covered.
		request.put("sign", SignUtil.buildSignature(token, request.getParamMap()));
		String jsonInfo = handler.post(url, request);
		// With no stored token, the method throws RequestException and discards the reply.
		if (TextUtils.isEmpty(token)) {
			throw new RequestException();
		}
		// An empty reply returns null rather than an empty BaseResponse.
		if (!StringUtil2.isEmpty(jsonInfo)) {
			commonResult = parseJson(jsonInfo, BaseResponse.class);
		}
		return commonResult;
	}
}
