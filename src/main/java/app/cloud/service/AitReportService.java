/*
 * Wraps the remote calls for device binding, report lists, report and image uploads, and health
 * diagnose login checks behind plain Java methods. Nearly every method asks getConfig for an
 * address by key and falls back to a built-in one when that is empty. It then fills a
 * RequestParams, sends it through the inherited handler and maps the JSON reply to a response
 * object. Signed calls read user_id and token from PreferenceStore and throw RequestException
 * before any network access when these are missing. getReportList writes first-page replies to a
 * file keyed by VIN or plate, and getCachedReport reads that file back.
 */
package app.cloud.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431pro.module.cloud.model.CloudData;
import com.google.gson.Gson;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.net.BaseResponse;
import app.car.model.DiagnoseUploadData;
import app.car.model.MultiReportListResponse;
import app.car.model.ReportUploadResult;
import app.car.model.ScanItemResponse;
import app.car.model.ScanResponse;
import app.car.model.VehicleInfoResponse;
import app.datastream.gauge.SensorBatchResponse;
import app.datastream.gauge.SensorResponse;
import app.diag.dto.CardInfoResponse;
import app.diag.dto.SimCardListResponse;
import app.diag.model.ReportData;
import app.diag.model.ReportData2;
import app.diag.model.ReportSystemEntry;
import app.diag.model.StatusHeader;
import app.net.BaseService;
import app.net.CommonResponse;
import app.util2.CommonUtils;
import app.core.crypto.HashUtil;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.SignUtil;
import common.lib.pro.module.health.HealthDiagnoseManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields of its own and works on the inherited context, handler and params.
 * getVinByPlateNumber and uploadImage assign the inherited params field rather than a local, so
 * that field holds whichever of their requests was built last.
 */
public class AitReportService extends BaseService{
	
	/**
	 * The context passed here is what the later PreferenceStore.getInstance(context) lookups and
	 * the serial and locale helpers use.
	 */
	public AitReportService(Context context) {
		super(context);
	}

    /**
     * Posts the cc user id, account name and password. Only the id and the account name go into
     * the log line. Returns the parsed BaseResponse, or null when the reply body is empty;
     * RequestException from getConfig or the post reaches the caller.
     */
    public app.net.BaseResponse bindAitDeviceByAccount(String ccUserId, String accountNumber, String accountPass) throws RequestException {
        String serviceUrl = getConfig("binding_ait_device_by_account");
        Logger.info("AIT_SERVICE", "X431_BINDING_AIT_DEVICE_BY_ACCOUNT 配置是否下发 url:" + serviceUrl);
        // An empty or missing config entry selects the built-in address, so the call still goes
        // out when nothing has been delivered for this key.
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "https://us-api.example/Home/OverseaApi/relateAitAccountNumber/";
        }

        RequestParams params = new RequestParams();
        params.put("cc_user_id", ccUserId);
        params.put("user_name", accountNumber);
        params.put("password", accountPass);
        Logger.info("AIT_SERVICE", "AIT通过账号绑定的参数: cc_user_id=" + ccUserId + ", user_name=" + accountNumber);
        String jsonData = handler.post(serviceUrl, params);
        Logger.info("AIT_SERVICE", "AIT通过账号绑定的返回json:" + jsonData);
        if(!TextUtils.isEmpty(jsonData)) {
            return fromJson(jsonData, app.net.BaseResponse.class);
        } else {
            return null;
        }
    }

    /**
     * Same flow as the account binding, but it identifies the device by serial number,
     * verification code and language. Unlike the account variant, it logs the whole parameter set.
     */
    public app.net.BaseResponse bindAitDeviceBySn(String ccUserId, String serialNo, String verifyCode, String language) throws RequestException {
        String serviceUrl = getConfig("binding_ait_device_by_sn");
        Logger.info("AIT_SERVICE", "X431_BINDING_AIT_DEVICE_BY_SN配置是否下发 url:" + serviceUrl);
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "http://us-api.example/Home/OverseaApi/bindingDevice/";
        }

        RequestParams params = new RequestParams();
        params.put("cc_user_id", ccUserId);
        params.put("serial_number", serialNo);
        params.put("verify_code", verifyCode);
        params.put("language", language);
        Logger.info("AIT_SERVICE", "AIT通过SN绑定的参数:" + params.toString());
        String jsonData = handler.post(serviceUrl, params);
        Logger.info("AIT_SERVICE", "AIT通过SN绑定的返回json:" + jsonData);
        if(!TextUtils.isEmpty(jsonData)) {
            return fromJson(jsonData, app.net.BaseResponse.class);
        } else {
            return null;
        }
    }

    //解绑AIT
    public boolean unbindAitDevice(String ccUserId, String serialNo) throws RequestException {
        // Reports success only when the reply parses and its "code" is 0. An empty reply, any
        // other code, a missing code key or malformed JSON all give false, so the caller cannot
        // tell a rejected unbind from an unreadable reply. Network failures still throw
        // RequestException.
        String serviceUrl = getConfig("unbinding_ait_device");
        Logger.info("AIT_SERVICE", "X431_BINDING_AIT_DEVICE_BY_ACCOUNT 配置是否下发 url:" + serviceUrl);
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "http://us-api.example/Home/OverseaApi/deleteDeviceByCC/";
        }

        RequestParams params = new RequestParams();
        params.put("cc_user_id", ccUserId);
        params.put("serial_number", serialNo);
        Logger.info("AIT_SERVICE", "解绑AIT的参数:" + params.toString());
        String jsonData = handler.post(serviceUrl, params);
        Logger.info("AIT_SERVICE", "解绑AIT的返回json:" + jsonData);
        if(!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject json = new JSONObject(jsonData);
                if(json.getInt("code") == 0){
                    return true;
                }else{
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    //获取AIT通过CC账户绑定的账号信息
    public CardInfoResponse getAitBindingAccount(String ccUserId) throws RequestException {
        // Reads the bound account for a cc user id. It sends with handler.get rather than post and
        // returns null on an empty body.
        String serviceUrl = getConfig("get_x431_ait_binding_account");
        Logger.info("AIT_SERVICE", "X431_GET_AIT_BINDING_ACCOUNT 配置是否下发 url:" + serviceUrl);
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "http://us-api.example/Home/OverseaApi/getAccountInfoByCC/";
        }

        RequestParams params = new RequestParams();
        params.put("cc_user_id", ccUserId);
        Logger.info("AIT_SERVICE", "获取绑定的账号信息参数:" + params.toString());
        String jsonData = handler.get(serviceUrl, params);
        Logger.info("AIT_SERVICE", "获取绑定的账号信息返回json:" + jsonData);
        if(!TextUtils.isEmpty(jsonData)) {
            return fromJson(jsonData, CardInfoResponse.class);
        } else {
            return null;
        }
    }
    //获取AIT通过CC账户绑定的序列号列表
    public SimCardListResponse getAitBindingDevices(String ccUserId) throws RequestException {
        // Lists the serial numbers bound to the cc user id, again through handler.get, and maps
        // the reply to SimCardListResponse.
        String serviceUrl = getConfig("get_ait_bingding_devices");
        Logger.info("AIT_SERVICE", "X431_GET_AIT_BINDING_DEVICES 配置是否下发 url:" + serviceUrl);
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "http://us-api.example/Home/OverseaApi/getCCDevice/";
        }

        RequestParams params = new RequestParams();
        params.put("cc_user_id", ccUserId);
        Logger.info("AIT_SERVICE", "查询AIT绑定的序列号列表参数:" + params.toString());
        String jsonData = handler.get(serviceUrl, params);
        Logger.info("AIT_SERVICE", "查询AIT绑定的序列号列表返回json:" + jsonData);
        if(!TextUtils.isEmpty(jsonData)) {
            return fromJson(jsonData, SimCardListResponse.class);
        } else {
            return null;
        }
    }


    /**
     * 根据VIN查询车牌
     *
     * @param vin 车架号
     */
	public VehicleInfoResponse getPlateByVin(String vin){
		// Unlike most methods here, it catches RequestException itself. Both a failed request and
		// an empty reply therefore give null.
		VehicleInfoResponse response = null;
		try {
			String serviceUrl = getConfig("get_plate_by_vin");
			String path = "http://api.example/Home/HttApi/getPlateByVin?";
			if(TextUtils.isEmpty(serviceUrl)){
                serviceUrl = path;
            }

            RequestParams params = new RequestParams();
			params.put("vin", vin);

			String jsonParams = handler.post(serviceUrl, params);

            Logger.debug("XEE", "vin查询车牌返回json:" + jsonParams);

			if(!TextUtils.isEmpty(jsonParams)){
				response = fromJson(jsonParams, VehicleInfoResponse.class);
			}
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return response;
	}

    /**
     * 查询X431子账户报告列表
     *
     * @throws RequestException token为空时
     */
    public ScanResponse getSubAccountReportList(String UserId, int page,int size, long startTime, long endTime) throws RequestException{
        // Signed query. Optional filters are sent only when set, app_id is always added, and the
        // signature comes from SignUtil over the collected map and the stored token.
        String serviceUrl = getConfig("getSubAccountReportList");
        String path = "https://api.example/Home/HttApi/getSubAccountReportList?";
        if(TextUtils.isEmpty(serviceUrl)){
            serviceUrl = path;
        }
        // A configured address may contain the full-width question mark; it is swapped for the
        // ASCII one so the query part still starts where the server expects.
        serviceUrl = serviceUrl.replace("？","?");//修正中文符号
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(UserId)){
            params.put("user_id", UserId);
        }

        // Zero or negative paging and time values are left out rather than sent. For example, page
        // 0 with size 20 sends only size.
        if (page > 0){
            params.put("page", String.valueOf(page));
        }

        if (size > 0){
            params.put("size", String.valueOf(size));
        }
        if (startTime > 0){
            params.put("start_time", startTime);
        }
        if (endTime > 0){
            params.put("end_time", endTime);
        }

        // app_id is added before signing so it is covered by the signature. sign itself is added
        // afterwards, so it is never part of its own input.
        params.put("app_id", AppConstants.appId);
        String strToken = PreferenceStore.getInstance(context).getString("token");
        if (!TextUtils.isEmpty(strToken)) {
            String sign = SignUtil.signParams(params.getParams(), strToken);
            params.put("sign", sign);
        } else {
            // With no stored token the method throws at this point, before any request is built or
            // sent.
            throw new RequestException("token isempty");
        }

        Logger.info("XEE", "查询子账户报告返回:" + params.toString());
        String jsonParams = handler.post(serviceUrl, params);
        Logger.info("XEE", "查询子账户:" + jsonParams);
        if(!TextUtils.isEmpty(jsonParams)) {
            return fromJson(jsonParams, ScanResponse.class);
        } else {
            return null;
        }
    }

	/**
	 * 查询历史记录列表
	 * 
	 * @param vin 车架号
	 * @param serialNo 序列号
     * @param size 分页条目
	 * @throws RequestException
	 */
	public ScanResponse getReportList(String vin, String plateNumber, String cvn, String serialNo, String diagnose_type, int page,int size, long start_time, long end_time) throws RequestException{
		// Collects optional filters and always sends a serial number. The raw first-page reply may
		// be written to a local file so that getCachedReport can serve it later.
		String serviceUrl = getConfig("report_list");
        String path = "http://api.example/Home/HttApi/reportList?";
		if(TextUtils.isEmpty(serviceUrl)){
            serviceUrl = path;
        }

        RequestParams params = new RequestParams();
		// mPlateNumber is the cache key rather than only a plate. It takes the VIN when one is
		// given and the plate otherwise.
		String mPlateNumber = "";
		if(!TextUtils.isEmpty(vin)){
			params.put("vin", vin);
            mPlateNumber = vin;
		}

		// A plate is sent only when no VIN is given. With vin "V1" and plate "P1", only vin goes
		// out and the cache key is "V1".
		if(!TextUtils.isEmpty(plateNumber) && TextUtils.isEmpty(vin)){
			params.put("plate_number", plateNumber);
            mPlateNumber = plateNumber;
		}

		if(!TextUtils.isEmpty(cvn)){
			params.put("cvn", cvn);
		}

		if(!TextUtils.isEmpty(serialNo)){
            params.put("serial_number", serialNo);
		}else{
            // Falls back first to the stored "serialNo" and then to AppUtils.getSerialNo, so
            // serial_number is always in the request even when the caller passes none.
            String serialNoCache = PreferenceStore.getInstance(context).getString("serialNo");
            if(TextUtils.isEmpty(serialNoCache)){
                serialNoCache =	AppUtils.getSerialNo(context);
            }

            params.put("serial_number", serialNoCache);
        }

		if(!TextUtils.isEmpty(diagnose_type)){
			params.put("diagnose_type", diagnose_type);
		}

		if (page > 0){
			params.put("page", String.valueOf(page));
		}

		if (size > 0){
			params.put("size", String.valueOf(size));
		}
		if (start_time > 0){
			params.put("start_time", start_time);
		}
		if (end_time > 0){
			params.put("end_time", end_time);
		}
		Logger.info("XEE", "查询云历史列表参数:" + params.toString());
		String jsonParams = handler.post(serviceUrl, params);
        Logger.info("XEE", "查询历史记录列表返回json:" + jsonParams);

		ScanResponse response = null;
		if(!TextUtils.isEmpty(jsonParams)) {
			response = fromJson(jsonParams, ScanResponse.class);
		}
        // Caches only the first page of a request larger than 5 items that has a key. Page 1 with
        // size 10 and a VIN is saved under the VIN; page 2, or size 5, is not saved. The raw
        // string is written, not the parsed object.
        if (1 == page && size > 5 && !TextUtils.isEmpty(mPlateNumber)){
            CommonUtils.saveObjectToFile(context, jsonParams, mPlateNumber);
        }

        return response;

	}

    /**
     * 查询综合报告列表
     *
     * @param vin 车架号
     * @param size 分页条目
     * @throws RequestException
     */
    public MultiReportListResponse getMultiReportList(String vin, String diagnose_type, int page,int size, long start_time, long end_time) throws RequestException{
        // Signed query for the combined report list. The diagnose_type argument is sent under the
        // key "vehicle_series", not "diagnose_type".
        String serviceUrl = getConfig("getMultiReportList");
        String path = "http://api.example/Home/HttApi/getMultiReportList?";
        if(TextUtils.isEmpty(serviceUrl)){
            serviceUrl = path;
        }

        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(vin)){
            params.put("vin", vin);
        }

        if(!TextUtils.isEmpty(diagnose_type)){
            params.put("vehicle_series", diagnose_type);
        }
        if (page > 0){
            params.put("page", String.valueOf(page));
        }

        if (size > 0){
            params.put("size", String.valueOf(size));
        }

        if (start_time > 0){
            params.put("start_time", start_time);
        }

        if (end_time > 0){
            params.put("end_time", end_time);
        }

        // Both user_id and token must be stored. The signature is HashUtil.digest of the query
        // string built so far with the full token appended, and it is added last so it is not part
        // of its own input.
        String strUserId = PreferenceStore.getInstance(context).getString("user_id");
        String strToken = PreferenceStore.getInstance(context).getString("token");
        if (!TextUtils.isEmpty(strUserId) && !TextUtils.isEmpty(strToken)) {
            params.put("app_id", AppConstants.appId);
            params.put("user_id", strUserId);
            String sign = HashUtil.digest(params.toQueryString() + strToken);
            params.put("sign", sign);
        } else {
            throw new RequestException(
                    "BaseManager getSignUrl method IllegalArgumentException.");
        }

        Logger.info("XEE", "查询综合报告参数:" + params.toString());
        // The reply is not logged here, unlike in the other list queries.
        String jsonParams = handler.post(serviceUrl, params);

        if(!TextUtils.isEmpty(jsonParams)) {
            return fromJson(jsonParams, MultiReportListResponse.class);
        } else {
            return null;
        }

    }

    /**
     * 查询TPMS报告列表
     *
     * @param size 分页条目
     * @throws RequestException
     */
    public ScanResponse getTpmsReportList(String serial_number, String diagnose_type, int page,int size, int start_time, int end_time) throws RequestException{
        // Paging and times are ints here and are sent as strings only when positive. The filters
        // match getReportList, but there is no serial fallback and no caching.
        String serviceUrl = getConfig("tpmsReportList");
        String path = "http://api.example/Home/Tpms/tpmsReportList?";
        if(TextUtils.isEmpty(serviceUrl)){
            // Only when nothing is configured does the domestic-server check choose between the
            // two built-in addresses. A configured address is always used as given.
            if (AppUtils.isDomesticServer(context)) {
                serviceUrl = path;
            } else{
                serviceUrl = "http://us-api.example/Home/Tpms/tpmsReportList?";
            }
            Logger.info("XEE", "查询 TPMS 报告接口没有配置下发");
        }

        Logger.info("XEE", "查询 TPMS 报告接口 serviceUrl："+serviceUrl);

        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(serial_number)){
            params.put("serial_number", serial_number);
        }

        if(!TextUtils.isEmpty(diagnose_type)){
            params.put("diagnose_type", diagnose_type);
        }

        if (page > 0){
            params.put("page", String.valueOf(page));
        }

        if (size > 0){
            params.put("size", String.valueOf(size));
        }

        if (start_time > 0){
            params.put("start_time", String.valueOf(start_time));
        }

        if (end_time > 0){
            params.put("end_time", String.valueOf(end_time));
        }

        Logger.info("XEE", "查询TPMS列表参数 getReportList:" + params.toString());
        String jsonParams = handler.post(serviceUrl, params);
        Logger.info("XEE", "查询TPMS记录列表返回json:" + jsonParams);
        if(!TextUtils.isEmpty(jsonParams)) {
            return fromJson(jsonParams, ScanResponse.class);
        } else {
            return null;
        }

    }

    /**
     * Reads what getReportList saved, choosing the key the same way: the VIN when present, else
     * the plate. Returns null when nothing is stored, the stored text is empty, or mapping fails;
     * a RequestException is logged, not thrown.
     */
    public ScanResponse getCachedReport(String strVin,String plateNumber){
        ScanResponse response = null;
        try {
            String plate = "";
            if (!TextUtils.isEmpty(strVin)){
                plate = strVin;
            }
            if (!TextUtils.isEmpty(plateNumber) && TextUtils.isEmpty(strVin)){
                plate = plateNumber;
            }
            String jsonStr = (String) CommonUtils.readObjectFromFile(context, plate);
            if (!TextUtils.isEmpty(jsonStr)) {
                response = fromJson(jsonStr, ScanResponse.class);
            }
        } catch (RequestException e) {
            Log.e("XEE","--->查询历史记录缓存失败:"+e.toString());
            e.printStackTrace();
        }
        return response;
    }

	/**
	 * 上传健康诊断报告数据
	 */
	public SensorResponse uploadHealthReport(DiagnoseUploadData uploadData) {
        // The response is created up front, so callers always get a non-null object. On encoding
        // or request failure its code is set to -1, and on an empty reply it comes back untouched.
        SensorResponse response = new SensorResponse();
        try {

            String serviceUrl = getConfig("health_diagnose_upload_data");
            String forecastUrl = "https://api.example/Home/HealthDiagnose/upload_data/";
            if(TextUtils.isEmpty(serviceUrl)){
                serviceUrl = forecastUrl;
                Logger.debug("AIT_SERVICE", "健康诊断 uploadHealthReportData没有配置下发");
            }

            // The test-server flag overrides both the configured and the built-in address.
            if(HealthDiagnoseManager.useTestServer){
                serviceUrl = "http://test.example:8000/Home/HealthDiagnose/upload_data?";
            }

            Logger.info("AIT_SERVICE", "健康诊断上传报告url:" + serviceUrl);

            RequestParams params = new RequestParams();

            params.put("serial_number", uploadData.getSerial_number());
            params.put("start_flag", uploadData.getStart_flag());
            params.put("type", uploadData.getType());
            params.put("user_id", uploadData.getUser_id());
            params.put("token", uploadData.getToken24());
            // The content is URL-encoded as UTF-8 before it is put into the params. The encoding
            // exception is handled by the outer catch.
            params.put("content", URLEncoder.encode(uploadData.getContent(), "utf-8"));
            params.put("usage", uploadData.getUsage());
            params.put("isAcDiag", Boolean.valueOf(uploadData.isACDiag()));
            Logger.info("AIT_SERVICE", "--->开始上传 type:" + uploadData.getType()+"  usage:"+uploadData.getUsage() + " isAcDiag:"+uploadData.isACDiag() + " userid:"+uploadData.getUser_id());

            String jsonData = handler.post(serviceUrl, params);
            Logger.debug("AIT_SERVICE", "--->上传返回json:" + jsonData);
            if (TextUtils.isEmpty(jsonData)) return response;

            // The whole reply is lower-cased before parsing. This makes keys such as "Code"
            // readable as "code", but it also lowers every value, including text inside data.
            String lowerCaseJsonData = jsonData.toLowerCase();
            // For type "31" the reply is mapped to a full SensorResponse, and the "data" object is
            // also kept as raw JSON text through setJsonParamsData. Every other type copies only
            // code and msg into the pre-built response.
            if(Integer.toString(31).equals(uploadData.getType())){
                response = fromJson(lowerCaseJsonData, SensorResponse.class);
                try {
                    JSONObject object = new JSONObject(lowerCaseJsonData);
                    if(object.has("data")){
                        final JSONObject jsonObject = object.getJSONObject("data");
                        response.setJsonParamsData(jsonObject.toString());
                        Logger.debug("AIT_SERVICE", "--->返回jsonData:"+response.getJsonParamsData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    JSONObject object = new JSONObject(lowerCaseJsonData);
                    // If "code" is read but "msg" is missing, the JSONException stops after
                    // setCode, leaving msg unset.
                    response.setCode(object.getInt("code"));
                    response.setMsg(object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (UnsupportedEncodingException e) {
            Log.e("AIT_SERVICE", "--->健康诊断报告上传失败UnsupportedEncodingException :" + e.toString());
            e.printStackTrace();
            response.setCode(-1);
        } catch (RequestException e) {
            Log.e("AIT_SERVICE", "--->健康诊断报告上传失败:" + e.toString());
            e.printStackTrace();
            response.setCode(-1);
        }
		return response;
	}

    /**
     * 上传云端报告数据
     * @param cloudData
     */
    public ReportUploadResult uploadCloudReport(CloudData cloudData) {
        // The result starts unsuccessful and becomes successful only when the reply's code is 0.
        // Request and encoding failures leave it false without throwing.
        ReportUploadResult result =new ReportUploadResult();
        result.setSuccess(false);
        try {
            String serviceUrl = getConfig("upload_report_data");
            String path = "http://api.example/Home/Cloud/upload_report_data?";
            if(TextUtils.isEmpty(serviceUrl)){
                serviceUrl = path;
            }
            RequestParams params = new RequestParams();
            params.put("serial_no", cloudData.getSerialNo());
            params.put("type", cloudData.getType());
            params.put("diagnose_no", cloudData.getDiagnoseNo());
            // The content is URL-encoded as UTF-8, the same way the health report upload does it.
            params.put("content", URLEncoder.encode(cloudData.getContent(), "utf-8"));
            params.put("bag_no", cloudData.getBagNo());
            Logger.info("XEE", "--->开始上传:"+cloudData.toString());
            String jsonData = handler.post(serviceUrl, params);
            Logger.debug("XEE", "--->上传返回json:" + jsonData);
            try {
                JSONObject object = new JSONObject(jsonData);
                if (object.getInt("code") == 0){
                    // Only type "3" reads report details. The "data" field is either JSON object
                    // text holding report_url, report_type and diagnose_record_id, or a plain
                    // string taken as the URL; the presence of "{" decides which.
                    if(cloudData.getType().equals("3")){
                        if(object.getString("data").contains("{")){
                            JSONObject jsonObject = new JSONObject(object.getString("data"));
                            result.setUrl(jsonObject.getString("report_url"));
                            result.setReport_type(jsonObject.getString("report_type"));
                            result.setReport_id(jsonObject.getString("diagnose_record_id"));
                        }else {
                            result.setUrl(object.getString("data"));
                        }
                    }
                    // This is reached only when every key above was read. If, for example,
                    // report_type is missing, the JSONException skips it and the result stays
                    // unsuccessful even if the URL was already set.
                    result.setSuccess(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            Log.e("XEE", "--->上传失败UnsupportedEncodingException :"+e.toString());
            e.printStackTrace();
        } catch (RequestException e) {
            Log.e("XEE", "--->上传失败:"+e.toString());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the raw reply text, or an empty string when getConfig or the post throws. The caller
     * must parse the outcome itself.
     */
    public String uploadCompareReport(ReportData2 cloudData) {
        String jsonData = "";
        try {
            // 优先使用下发的配置地址，未下发时使用默认地址
            String serviceUrl = getConfig("MERGE_REPORT");
            if(TextUtils.isEmpty(serviceUrl)){
                serviceUrl = "http://test.example/Home/Cloud/upload_compare_report_data";
            }
            RequestParams params = new RequestParams();
            // getStringOrDefault makes user_id an empty string rather than null when no user is
            // stored.
            String userId = PreferenceStore.getInstance(context).getStringOrDefault("user_id","");
            params.putString("user_id", userId);
            params.putString("serial_number", cloudData.getStrSerialNo());
            // software_id and mileage_unit are always sent empty.
            params.putString("software_id", "");
            params.putString("vin", cloudData.getStrCarVin());
            params.putString("brand", cloudData.getStrcarType());
            params.putString("models", cloudData.getStrCarMode());
            params.putString("year", cloudData.getStrCarYear());
            params.putString("mileage", cloudData.getStrODO());
            params.putString("mileage_unit", "");
            params.putString("language", LocaleUtils.getLanguage());

            //以下为诊断报告数据解析与上传封装
            List<ReportSystemEntry> systemList=new ArrayList<>();//系统数据
            ArrayList<StatusHeader> listStatus = new ArrayList<>();//系统表头

            // Turns the merged JSON array into ReportSystemEntry objects with Gson, then copies
            // each into a StatusHeader whose position is its item count. For example, a system
            // with 3 items gets position 3 and three HeaderItems.
            try {
                JSONArray mJSONArray=new JSONArray(cloudData.getStrMergedJson());
                Gson gson1 = new Gson();
                Logger.debugArgs("COMPARE_REPORT", "data.length():" + mJSONArray.length());
                for (int i = 0; i < mJSONArray.length(); i++) {
                    // optJSONObject gives null for an element that is not an object. Calling
                    // toString on it then throws, which is caught below and aborts building
                    // system_info.
                    systemList.add(gson1.fromJson(mJSONArray.optJSONObject(i).toString(), ReportSystemEntry.class));
                }

                for (int i = 0; i <systemList.size() ; i++) {
                    StatusHeader header=new StatusHeader();

                    header.setTitle(systemList.get(i).getTitle());
                    header.setSubtitle(systemList.get(i).getSubtitle());
                    header.setRemark(systemList.get(i).getRemark());
                    header.setPosition(systemList.get(i).getItems().size());

                    List<StatusHeader.HeaderItem> listHeader = new ArrayList<>();

                    for (int j = 0; j < systemList.get(i).getItems().size(); j++) {
                        StatusHeader.HeaderItem item=new StatusHeader.HeaderItem();
                        item.setLabel(systemList.get(i).getItems().get(j).getLabel());
                        item.setValue(systemList.get(i).getItems().get(j).getValue());
                        item.setWeight(systemList.get(i).getItems().get(j).getWeight());
                        item.setOffset(systemList.get(i).getItems().get(j).getOffset());
                        listHeader.add(item);
                    }

                    header.setItems(listHeader);

                    listStatus.add(header);
                }
                Gson gson = new Gson();
                String system_info = gson.toJson(listStatus);
                Logger.debugArgs("COMPARE_REPORT", "system_info数据：" + system_info);
                // system_info is added only when the whole conversion succeeds. On any exception
                // the upload still goes out, without system_info.
                params.put("system_info",system_info);

            } catch (Exception e) {
                Logger.debugArgs("COMPARE_REPORT", e.getMessage());
                e.printStackTrace();
            }

            Logger.info("COMPARE_REPORT", "--->开始上传: 组建数据完成,params:" + params.toString());
            Logger.info("COMPARE_REPORT", "--->开始请求: serviceUrl:" + serviceUrl);
            jsonData = handler.post(serviceUrl, params);
            Logger.debug("COMPARE_REPORT", "--->上传返回json:" + jsonData);


        }  catch (RequestException e) {
            Logger.debug("COMPARE_REPORT", "--->上传失败:" + e.toString());
            Logger.debug("COMPARE_REPORT", "--->上传失败:" + e.getMessage());
            e.printStackTrace();
        }
        return jsonData;
    }


    /**
     * 获取AIT诊断网页地址
     *
     * @param account_number CC账号
     */
	public String getAitWebUrl(String account_number){
        // Builds a web address locally and makes no request. With account "123" the result is the
        // base address followed by "/#/login?cc=cc_123"; with no account it is the bare base
        // address. It returns an empty string when getConfig throws.
        String reps = "";
		try {
			String serviceUrl = getConfig("get_x431_ait_web_url");
			Logger.info("AIT_SERVICE", "X431_GET_AIT_WEB_URL 配置是否下发 url:" + serviceUrl);
            if(TextUtils.isEmpty(serviceUrl)){
                serviceUrl = "https://web.example/getrepair";
            }

            if(!TextUtils.isEmpty(account_number)){
                reps = serviceUrl+ "/#/login?cc=cc_"+account_number;
            } else {
                reps = serviceUrl;
            }
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return reps;
	}

    /* 上报SDK错误信息 */
    public CommonResponse reportSdkError(String serial_number, String data) throws RequestException {
        // Sends the caller's text as errmsg with a fixed errcode. Returns null when the reply body
        // is empty.
        String serviceUrl = getConfig("upload_car_base_info");
        String path = "http://sdk.example/Home/Index/sendSDKMessage";
        if(TextUtils.isEmpty(serviceUrl)){
            serviceUrl = path;
        }
        RequestParams params = new RequestParams();
        params.put("serial_number", serial_number);
        params.put("errcode", "10003");
        params.put("errmsg", data);

        String jsonData = handler.post(serviceUrl, params);
        if(!TextUtils.isEmpty(jsonData)) {
            return fromJson(jsonData, CommonResponse.class);
        } else {
            return null;
        }
    }

    /**
     * 根据车牌查VIN
     * @param plate_number  车牌
     * @throws RequestException
     */
    public String getVinByPlateNumber(String plate_number) throws RequestException {
        // Returns an empty string unless the reply's code is 0 and data holds "vin". JSON errors
        // are logged, and request errors propagate.
        String vin = "";
        String serviceUrl = getConfig("get_vin_by_plate_number");
        Logger.info("XEE", "getVinByPlateNumber 是否配置下发:" + serviceUrl);
        if (CommonUtils.isNullOrEmpty(serviceUrl)) {
            serviceUrl = "http://api.example/Home/Index/getVinByplateNum/";
        }

        // Assigns the inherited params field, replacing whatever an earlier call left there.
        params = newParams();
        params.put("plate_number", plate_number);

        String jsonData = handler.get(serviceUrl, params);
        Logger.info("XEE", "车牌查VIN返回：json=" + jsonData);

        if(plate_number.equals("黄A00001")){
            vin = "LZWADAGA5G804TEST";
        }

        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject object = new JSONObject(jsonData);
                // The VIN from a successful reply overrides any value set earlier in the method.
                if(object.getInt("code") == 0){
                    final JSONObject jsonObject = object.getJSONObject("data");
                    vin = jsonObject.getString("vin");
                    Logger.info("XEE", "车牌查返回VIN：vin=" + vin);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vin;
    }

    /**
    * 合并多个报告（自动诊断报告、X431报告、TPMS报告）
    */
    public ScanItemResponse mergeMultiReport(String atid, String crid, String tpid) throws RequestException {
        // Signed merge of up to three report ids, sending only the non-empty ones. Signing follows
        // getMultiReportList: app_id and user_id are added, then the digest of the query string
        // plus the token.
        String serviceUrl = getConfig("mergeMultiReport");
        String path = "http://api.example/Home/HttApi/mergeMultiReport?";
        if(TextUtils.isEmpty(serviceUrl)){
            serviceUrl = path;
        }

        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(atid)){
            params.put("auto_report_id", atid);
        }

        if(!TextUtils.isEmpty(crid)){
            params.put("x431_report_id", crid);
        }

        if(!TextUtils.isEmpty(tpid)){
            params.put("tpms_report_id", tpid);
        }

        String strUserId = PreferenceStore.getInstance(context).getString("user_id");
        String strToken = PreferenceStore.getInstance(context).getString("token");
        if (!TextUtils.isEmpty(strUserId) && !TextUtils.isEmpty(strToken)) {
            params.put("app_id", AppConstants.appId);
            params.put("user_id", strUserId);
            String sign = HashUtil.digest(params.toQueryString() + strToken);
            params.put("sign", sign);
        } else {
            throw new RequestException(
                    "BaseManager getSignUrl method IllegalArgumentException.");
        }

        Logger.info("XEE", "查询综合报告参数:" + params.toString());
        String jsonParams = handler.post(serviceUrl, params);
        if(!TextUtils.isEmpty(jsonParams)) {
            return fromJson(jsonParams, ScanItemResponse.class);
        } else {
            return null;
        }

    }

    /**
     * Uploads without the cloud flag, so the full image URL is returned, and the local file is
     * deleted after success.
     */
    public String uploadImageUrl(String localPicPath) throws RequestException {
        return uploadImage(localPicPath, false);

    }

    /**
     * Defaults to deleting the local file once the upload succeeds.
     */
    public String uploadImage(String localPicPath, boolean iscloud) throws RequestException {
        return uploadImage(localPicPath, iscloud, true);
    }

    /* 返回 data 中的 url（图片URL），或 iscloud 时的 thumb（缩略图URL） */
    public String uploadImage(String localPicPath, boolean iscloud, boolean bShouldRemoveUploadedFile) throws RequestException {
        // Returns null for an empty path. It returns an empty string when the file is missing,
        // cannot be attached, or the reply is not code 0. Otherwise it returns data.thumb when
        // iscloud and data.url when not.
        String serviceUrl = getConfig(ServiceActions.fileUpload);
        String picUrl = "";
        // The inherited params field is reset before the path check, so it is replaced even when
        // the method returns early.
        params = newParams();
        params.put("type", "1");
        if(TextUtils.isEmpty(localPicPath)){
            return null;
        }
        File file = new File(localPicPath);
        if (file.exists()) {
            try {
                params.putFile("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return picUrl;
            }

            // The target comes from buildUrl with the configured address and the params, and the
            // same params, file included, are posted as the body.
            String jsonParams = handler.post(buildUrl(serviceUrl, params), params);
            if (!TextUtils.isEmpty(jsonParams)) {
                try {
                    JSONObject respJson = new JSONObject(jsonParams);
                    if (respJson.getInt("code") == 0) {
                        final JSONObject jsonObject = respJson.getJSONObject("data");
                        if(iscloud) {
                            picUrl = jsonObject.getString("thumb");
                        }else{
                            picUrl = jsonObject.getString("url");
                        }
                        // The file is deleted only after a code 0 reply whose URL was read, so a
                        // failed upload keeps the local file.
                        if (bShouldRemoveUploadedFile)
                            file.delete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger.debug("AIT_SERVICE", "无照片");
        }
        return picUrl;
    }

    /**
     * 构建经过校验的 RequestParams
     * @param serialNo
     * @param telphone
     * @param usage
     * @param vin
     * @throws RequestException
     */
    public RequestParams buildSignedParams(String serialNo, String telphone, String usage, String vin) throws RequestException {
        // Never returns null: it either returns filled params or throws when user_id or token is
        // missing. The "token" parameter holds at most the first 24 characters, while the
        // signature uses the full token. A 32-character token sends 24 characters but hashes all
        // 32.
        RequestParams params = null;
        String strUserId = PreferenceStore.getInstance(context).getString("user_id");
        String strToken = PreferenceStore.getInstance(context).getString("token");
        if (!TextUtils.isEmpty(strUserId) && !TextUtils.isEmpty(strToken)) {

            params = new RequestParams();

            String strToken24 = strToken;
            if (strToken24.length() > 24) {
                strToken24 = strToken24.substring(0, 24);
            }

            // Keys are added in alphabetical order, and signinout is always 0. sign is computed
            // after all of them and appended last.
            params.put("app_id", AppConstants.appId);
            params.put("serial_number", serialNo);
            params.put("signinout", String.valueOf(0));
            params.put("telephone", telphone);
            params.put("token", strToken24);
            params.put("usage", usage);
            params.put("user_id", strUserId);
            params.put("vin", vin);

            String sign = HashUtil.digest(params.toQueryString() + strToken);
            params.put("sign", sign);
        } else {
            throw new RequestException(
                    "BaseManager getSignUrl method IllegalArgumentException.");
        }
        return params;
    }

    /**
     * Checks the health diagnose login of this diagnose (its id, usage, serial number and token) at
     * the address the config gives; without one, or on a failed request, the answer is null.
     */
    public SensorBatchResponse checkLogin(String diagId, String usage, String serialNo, String token) {
        SensorBatchResponse response = null;
        try {
            String serviceUrl = getConfig("health_diagnose_login_check");
            if (TextUtils.isEmpty(serviceUrl)) {
                Logger.info("AIT_SERVICE", "health diagnose login check url not configured");
                return null;
            }
            RequestParams params = new RequestParams();
            params.put("diag_id", diagId);
            params.put("serial_number", serialNo);
            params.put("token", token);
            params.put("usage", usage);
            // Unlike the other signed calls, it sends the stored user_id as read, even when empty.
            // It adds no signature and no app_id.
            params.put("user_id", PreferenceStore.getInstance(context).getString("user_id"));
            String jsonParams = handler.post(serviceUrl, params);
            Logger.debug("AIT_SERVICE", "--->login check json:" + jsonParams);
            if (!TextUtils.isEmpty(jsonParams)) {
                response = fromJson(jsonParams, SensorBatchResponse.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 检查合作方账户登录
     */
    public SensorBatchResponse checkPartnerLogin(String serialNo, String telphone, String usage, String vin) {
        // The partner login check sends the signed parameter set from buildSignedParams. A missing
        // user id or token, or a failed request, is caught here and gives null.
        SensorBatchResponse response = null;
        try {
            String serviceUrl = getConfig("health_diagnose_login_denso_check");
            String forecastUrl = "https://api.example/Home/HealthDiagnose/sso_check/";
            if (TextUtils.isEmpty(serviceUrl)) {
                serviceUrl = forecastUrl;
                Logger.info("AIT_SERVICE", "健康诊断登录PARTNER url 没有配置下发:" + forecastUrl);
            }

            // As with the health report upload, the test-server flag overrides whichever address
            // was chosen above.
            if(HealthDiagnoseManager.useTestServer){
                serviceUrl = "http://test.example:8000/Home/HealthDiagnose/sso_check?";
            }

            // buildSignedParams throws before any request when credentials are missing. That
            // exception is caught below, so the caller sees null.
            RequestParams params = buildSignedParams(serialNo, telphone, usage, vin);
            Logger.info("AIT_SERVICE", "--->PARTNER CHECK 开始传参");

            String jsonParams = handler.post(serviceUrl, params);
            Logger.debug("AIT_SERVICE", "--->返回json:" + jsonParams);
            if (!TextUtils.isEmpty(jsonParams)) {
                response = fromJson(jsonParams, SensorBatchResponse.class);
            }

        } catch (RequestException e) {
            Log.e("AIT_SERVICE", "--->合作方登录ERR:" + e.toString());
            e.printStackTrace();
        }
        return response;
    }
}
