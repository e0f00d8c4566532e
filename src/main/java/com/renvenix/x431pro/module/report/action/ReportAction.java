/*
 * Builds vehicle diagnostic and battery (BMS) reports and sends them to remote services.
 * ReportAction extends BaseService and relies on its inherited createParams, postParams, handler,
 * getUrlByKey, parseResponse and context for form posts to configured endpoints. The scan-sharing
 * and used-car paths instead open their own Apache DefaultHttpClient and send raw JSON. The JSON
 * builders turn report beans into strings that callers hand to upload methods such as
 * uploadBmsReport or shareScanJson. The public useTestServer flag is read on each call, and
 * postParams is a single inherited field that each form upload replaces, so calls on one instance
 * share it.
 */
package com.renvenix.x431pro.module.report.action;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.diag.model.UsedCarDataResult;
import app.net.BaseResponse;
import app.net.BaseService;
import app.report.bean.BatteryCellInfo;
import app.report.bean.BatteryGroupInfo;
import app.report.bean.BatteryInfo;
import app.report.bean.CheckInfoItem;
import app.report.bean.ReportInfo;
import app.report.bean.UpLoadReportInfo;
import app.report.bean.UpLoadReportResponse;
import app.report.bean.UploadDiagnoseResponse;
import app.util5.CarInfo;
import app.crypto.DigestHelper;
import app.util5.StringUtils2;
import order.service.OrderService;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportAction extends BaseService
{
	/**
	 * Read on every call, never cached. When true, uploadBmsReport, uploadBmsReportForAccount and
	 * uploadUsedCarData ignore the configured URL and post to a fixed test endpoint.
	 * uploadDiagnoseReport and the scan-share methods never consult it.
	 */
	public boolean useTestServer = false;

	static
	{
		// 未使用的实例, 拒绝所有证书和主机名
		new X509TrustManager()
		{
			@Override
			public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException
			{
				throw new CertificateException("Client certificate not trusted");
			}

			@Override
			public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException
			{
				throw new CertificateException("Server certificate not trusted");
			}

			@Override
			public X509Certificate[] getAcceptedIssuers()
			{
				return new X509Certificate[0];
			}
		};
		new HostnameVerifier()
		{
			@Override
			public boolean verify(String hostname, SSLSession session)
			{
				return false;
			}
		};
	}

	/**
	 * The context goes to BaseService, and the builders later read the inherited context field for
	 * preferences, so it must be non-null before buildBatteryReportJson or buildScanReportJson
	 * run.
	 */
	public ReportAction(Context context)
	{
		super(context);
	}

	/**
	 * 上传蓄电池报告
	 */
	public UpLoadReportResponse uploadBmsReport(String jsonreport, CarInfo car) throws RequestException
	{

		// Stays null when the server body is empty, so callers must null-check the result rather
		// than wait for an exception.
		UpLoadReportResponse response = null;
		// The configured URL is looked up even when useTestServer is true; in that case it is
		// discarded on the next line.
		String UploadBmsUrl = getUrlByKey(ServiceActions.uploadBatteryReport);
		String bmsUrl = useTestServer ? "http://report-test.example/Home/Battery/upload_battery_report" : UploadBmsUrl;
		// createParams replaces the shared postParams field, so parameters from an earlier upload
		// on this instance do not carry into this one.
		postParams = createParams();
		// car must be non-null; a null CarInfo fails here with a NullPointerException before any
		// request is sent.
		postParams.put("serial_number", car.getSerialNo());
		postParams.put("content", jsonreport);
		Logger.debug("", "upLoadBmsReport.params:" + postParams.toString());
		// A RequestException thrown by handler.post reaches the caller unchanged, and the log
		// lines below are then skipped.
		String result = handler.post(bmsUrl, postParams);
		if (!TextUtils.isEmpty(result))
		{
			response = parseResponse(result, UpLoadReportResponse.class);
		}
		Log.e("", "upLoadBmsReport返回json:" + result);
		Log.e("", "upLoadBmsReport response=" + response);
		return response;
	}

	/**
	 * Never throws to the caller. Any exception is caught at the end, and the fields added before
	 * the failure are still serialized, so a partial JSON string can be returned.
	 */
	public String buildBatteryReportJson(ReportInfo reportInfo, CarInfo car, boolean isAmerica){
		JSONObject json = new JSONObject();
		try
		{
			// user_id is read from the local PreferenceStore, not from the CarInfo argument.
			json.put("golo_user_id", PreferenceStore.getInstance(context).get("user_id"));
			json.put("software_id", car.getPackageId());
			json.put("diagnose_soft_ver", car.getSoftVersion());
			json.put("downloadbin_ver", car.getBin_ver());
			json.put("", car.getApkVersion());
			json.put("system_ver", car.getSystem_ver());
			json.put("net_type", car.getNetInfo_type());
			json.put("language", car.getLanguage());
			json.put("technician_lon", car.getLon());
			json.put("technician_lat", car.getLat());
			json.put("gpstype", car.getGpsType());
			json.put("diagnose_start_time", car.getDiag_start_time());
			// Both values are whole seconds, so getDiag_start_time must also be in seconds; for
			// example, a start of 1000 and a current time of 1090 give a time_consuming of 90. The
			// clock is read twice, so the two fields can differ by one second across a boundary.
			json.put("diagnose_report_time", (System.currentTimeMillis()/1000));
			json.put("time_consuming",(( System.currentTimeMillis()/1000) - car.getDiag_start_time()));
			json.put("flag_customized", "0");
			json.put("system_name", reportInfo.getBmsBatteryInfo().getSystemName());
			json.put("tester",reportInfo.getStrTester() );
			json.put("customer",reportInfo.getStrCustomer() );
			json.put("battery_brand", reportInfo.getBmsBatteryInfo().getBatteryBrand());
			json.put("battery_type", reportInfo.getBmsBatteryInfo().getBatteryType());
			//其它参数拼接
			BatteryInfo otherBatteryInfo = reportInfo.getBmsBatteryInfo();
			// battery_list is left out entirely when there is no function info, rather than
			// written as an empty array.
			if (otherBatteryInfo != null  && otherBatteryInfo.getFunctionInfoList()!=null && !otherBatteryInfo.getFunctionInfoList().isEmpty()) {
				JSONArray batteryListArray = new JSONArray();
				JSONObject batteryListJson;
				for (FunctionInfoDataBean bean : otherBatteryInfo.getFunctionInfoList())
				{
					batteryListJson = new JSONObject();
					batteryListJson.put("", TextUtils.isEmpty(bean.getName())?"":bean.getName());
					// isAmerica is passed only to the value and unit getters, while the emptiness
					// checks call the no-argument getters.
					batteryListJson.put("", TextUtils.isEmpty(bean.getValue())?"":bean.getValue(isAmerica));
					batteryListJson.put("", TextUtils.isEmpty(bean.getUnit())?"":bean.getUnit(isAmerica));
					batteryListJson.put("", bean.getFunType());
					batteryListArray.put(batteryListJson);
				}
				json.put("battery_list",batteryListArray);
			}
			//组电压
			JSONArray groupArray = new JSONArray();
			JSONObject groupJson;
			List<BatteryGroupInfo> bmsBatteryGroupInfoList = reportInfo.getBmsBatteryVolInfoList();
			if (bmsBatteryGroupInfoList !=null && !bmsBatteryGroupInfoList.isEmpty()){

				for (BatteryGroupInfo batteryGroupInfo : bmsBatteryGroupInfoList) {
					groupJson = new JSONObject();
					groupJson.put("max", batteryGroupInfo.getMaxVoltage());
					groupJson.put("min", batteryGroupInfo.getMinVoltage());
					groupJson.put("diff", batteryGroupInfo.getDiffPress());
					groupJson.put("name", batteryGroupInfo.getGroupName());

					groupJson.put("standarMax", batteryGroupInfo.getStandarMaxValue());
					groupJson.put("standarMin", batteryGroupInfo.getStandarMinValue());

					List<BatteryCellInfo> batteryInfoList = batteryGroupInfo.getBatteryInfoList();
					// A group with no cells is dropped, because it is added to groupArray only
					// inside this branch. For example, two groups where one has zero cells yield
					// an array of one.
					if (batteryInfoList !=null && !batteryInfoList.isEmpty()) {
						JSONArray item_List = new JSONArray();
						JSONObject voltage;
						for (BatteryCellInfo cellInfo: batteryInfoList) {
							voltage = new JSONObject();
							voltage.put("", cellInfo.getBatteryName());
							voltage.put("", cellInfo.getValue());
							voltage.put("", cellInfo.getUnit());
							voltage.put("", cellInfo.getRang_sta());
							item_List.put(voltage);
						}
						groupJson.put("item_list",item_List);
						groupArray.put(groupJson);
					}
				}
			}
			json.put("group_voltage_list",groupArray);

			//组温度
			JSONArray groupTempArray = new JSONArray();
			JSONObject groupTempJson;
			List<BatteryGroupInfo> batteryTempInfoList = reportInfo.getBmsBatteryTempInfoList();
			if (batteryTempInfoList !=null && !batteryTempInfoList.isEmpty()){

				for (BatteryGroupInfo batteryTempInfo : reportInfo.getBmsBatteryTempInfoList()) {
					groupTempJson = new JSONObject();
					// Temperature groups carry no standarMax or standarMin, unlike voltage groups,
					// but follow the same rule of dropping groups that have no cells.
					groupTempJson.put("max", batteryTempInfo.getMaxTemp());
					groupTempJson.put("min", batteryTempInfo.getMinTemp());
					groupTempJson.put("diff", batteryTempInfo.getDiffTemp());
					groupTempJson.put("name", batteryTempInfo.getGroupName());

					JSONArray item_List = new JSONArray();
					JSONObject temper;
					List<BatteryCellInfo> batteryInfoListT = batteryTempInfo.getBatteryInfoList();
					if (batteryInfoListT !=null && !batteryInfoListT.isEmpty()) {
						for (BatteryCellInfo cellInfo : batteryTempInfo.getBatteryInfoList()) {
							temper = new JSONObject();
							temper.put("", cellInfo.getBatteryName());
							temper.put("", cellInfo.getValue());
							temper.put("", cellInfo.getUnit());
							temper.put("", cellInfo.getRang_sta());
							item_List.put(temper);
						}
						groupTempJson.put("item_list",item_List);
						groupTempArray.put(groupTempJson);
					}
				}
			}
			json.put("group_temperature_list",groupTempArray);

			//单体电压
			if (reportInfo.getBmsBatteryVoltageInfoList() !=null && !reportInfo.getBmsBatteryVoltageInfoList().isEmpty()){
				JSONArray voltageListArray = new JSONArray();
				JSONObject voltageListJson;
				for (FunctionBatteryInfoBean bean : reportInfo.getBmsBatteryVoltageInfoList())
				{
					voltageListJson = new JSONObject();
					voltageListJson.put("", bean.getName());
					voltageListJson.put("", bean.getValue());
					voltageListJson.put("", bean.getUnit());
					voltageListJson.put("", bean.getRang_sta());
					voltageListArray.put(voltageListJson);
				}
				json.put("voltage_list",voltageListArray);
			}

			//单体温度
			if (reportInfo.getBmsBatteryTemperatureInfoList() !=null && !reportInfo.getBmsBatteryTemperatureInfoList().isEmpty()){
				JSONArray tempListArray = new JSONArray();
				JSONObject tempListJson;
				for (FunctionBatteryInfoBean bean : reportInfo.getBmsBatteryTemperatureInfoList())
				{
					tempListJson = new JSONObject();
					tempListJson.put("", bean.getName());
					tempListJson.put("", bean.getValue());
					tempListJson.put("", bean.getUnit());
					tempListJson.put("", bean.getRang_sta());
					tempListArray.put(tempListJson);
				}
				json.put("temperature_list",tempListArray);
			}

			//BMS故障码数组
			List<BasicFaultCodeBean> faultcodeList = reportInfo.getBmsFaultcodeList();
			if (faultcodeList !=null && !faultcodeList.isEmpty()){
				JSONArray faultListArray = new JSONArray();
				JSONObject faultInfoJson;
				for (BasicFaultCodeBean bean : faultcodeList)
				{
					faultInfoJson = new JSONObject();
					// The bean's title becomes the code and its context becomes the description.
					faultInfoJson.put("code", bean.getTitle());
					faultInfoJson.put("description", bean.getContext());
                    faultInfoJson.put("status", bean.getStatus());
					faultListArray.put(faultInfoJson);
				}
				json.put("fault_code_list",faultListArray);
			}

			//BMS数据异常&&正常 数组
			JSONArray bmsPackArray = new JSONArray();
			JSONObject bmsPackJson;
			if (reportInfo.getBmsCheckResultInfo()!=null){

				List<CheckInfoItem> normalCheckInfoList = reportInfo.getBmsCheckResultInfo().getNormalCheckInfoList();
				if (normalCheckInfoList != null && !normalCheckInfoList.isEmpty()) {

					for (CheckInfoItem checkInfoNormal : normalCheckInfoList) {
						bmsPackJson = new JSONObject();
						bmsPackJson.put("", checkInfoNormal.getName());
						bmsPackJson.put("", checkInfoNormal.getValue());
						bmsPackJson.put("", checkInfoNormal.getUnit());
						bmsPackJson.put("", 1);
						bmsPackArray.put(bmsPackJson);
					}
				}
				List<CheckInfoItem> exceptionCheckInfoList = reportInfo.getBmsCheckResultInfo().getExceptionCheckInfoList();
				if (exceptionCheckInfoList != null && !exceptionCheckInfoList.isEmpty()) {

					for (CheckInfoItem checkInfoExp : exceptionCheckInfoList) {
						bmsPackJson = new JSONObject();
						bmsPackJson.put("", checkInfoExp.getName());
						bmsPackJson.put("", checkInfoExp.getValue());
						bmsPackJson.put("", checkInfoExp.getUnit());
						bmsPackJson.put("", 0);
						bmsPackArray.put(bmsPackJson);
					}
				}
				json.put("bms_pack_list",bmsPackArray);
			}

		} catch (JSONException e) {
			// On a JSONException the stack is only printed, and other exceptions go to Logger.
			// Either way the method falls through and returns the JSON built so far.
			e.printStackTrace();
		}catch(Exception e) {
			Logger.logException(e);
		}

		return json.toString();
	}

	/** The url with the user id and the sign over the parameters, as OrderService signs its calls. */
	public String signUrl(String url, RequestParams params) throws RequestException {
		// Copies each entry of the parameter map into name/value pairs and passes them with the
		// unchanged url to OrderService.getSignUri. The params must be complete first, because
		// anything added afterwards is not part of what is passed.
		List<BasicNameValuePair> pairs = new ArrayList<>();
		for (Map.Entry<String, String> e : params.getParams().entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return OrderService.getSignUri(url, pairs);
	}

	/**
	 * 上传诊断报告
	 */
	public UploadDiagnoseResponse uploadDiagnoseReport(UpLoadReportInfo upLoadReport) throws RequestException
	{
		// Stays null when the body is empty. The fields put straight away are always sent; the
		// later optional ones are added only when non-empty, so the server sees them absent rather
		// than blank.
		UploadDiagnoseResponse response = null;
		String uploadUrlD = getUrlByKey(ServiceActions.uploadDiagnosticReport);

		postParams = createParams();
		postParams.put("language", upLoadReport.getLanguage());
		postParams.put("type", upLoadReport.getType());
		postParams.put("technician_lon", upLoadReport.getTechnician_lon());
		postParams.put("technician_lat", upLoadReport.getTechnician_lat());
		postParams.put("", upLoadReport.getCar_lon());
		postParams.put("", upLoadReport.getCar_lat());
		postParams.put("diagnosis_time", upLoadReport.getDiagnosis_time());
		postParams.put("diagnosis_start_time", upLoadReport.getDiagnosis_start_time());
		postParams.put("fault_codes", upLoadReport.getFault_codes());
		postParams.put("conclusion", upLoadReport.getConclusion());
		postParams.put("messagelist", upLoadReport.getMessagelist());
		postParams.put("pro_serial_no", upLoadReport.getPro_serial_no());

		if (upLoadReport.getVin()!=null && !TextUtils.isEmpty(upLoadReport.getVin())) {
			postParams.put("", upLoadReport.getVin());
		}
		if (!TextUtils.isEmpty(upLoadReport.getData_flow())) {
			postParams.put("data_flow", upLoadReport.getData_flow());
		}
		if (!TextUtils.isEmpty(upLoadReport.getSerial_no())) {
			postParams.put("serial_no", upLoadReport.getSerial_no());
		}
		if (!TextUtils.isEmpty(upLoadReport.getGoloId())) {
			postParams.put("diagnostic_user_id", upLoadReport.getGoloId());
		}
		if (!TextUtils.isEmpty(upLoadReport.getTheme())) {
			postParams.put("theme", upLoadReport.getTheme());
		}
		if (!TextUtils.isEmpty(upLoadReport.getCars())) {
			postParams.put("cars", upLoadReport.getCars());
		}
		if (!TextUtils.isEmpty(upLoadReport.getOdo())) {
			postParams.put("mileage", upLoadReport.getOdo());
		}
		if (!TextUtils.isEmpty(upLoadReport.getVersion())) {
			postParams.put("version", upLoadReport.getVersion());
		}
		if (!TextUtils.isEmpty(upLoadReport.getPlate_num())) {
			postParams.put("plate_num", upLoadReport.getPlate_num());
		}
		// operation_list is put unconditionally, unlike the optional fields around it.
		postParams.put("operation_list", upLoadReport.getOperationlist());
		if (!TextUtils.isEmpty(upLoadReport.getModel())) {
			postParams.put("models", upLoadReport.getModel());
		}
		if (!TextUtils.isEmpty(upLoadReport.getYear())) {
			postParams.put("model_year", upLoadReport.getYear());
		}

		if (!StringUtils2.isEmpty(upLoadReport.getDiagnosis_path())) {
			postParams.put("diagnosis_path",upLoadReport.getDiagnosis_path());
		}

		if (!StringUtils2.isEmpty(upLoadReport.getReport_customer())) {
			postParams.put("customer",upLoadReport.getReport_customer());
		}
		if (!StringUtils2.isEmpty(upLoadReport.getReport_tester())) {
			postParams.put("tester",upLoadReport.getReport_tester());
		}
		if (!StringUtils2.isEmpty(upLoadReport.getReport_remark())) {
			postParams.put("remark",upLoadReport.getReport_remark());
		}
		if (!StringUtils2.isEmpty(upLoadReport.getRepair_type())) {
			postParams.put("repair_type",upLoadReport.getRepair_type());
		}


		// Signing has to follow the last put, because signUrl reads postParams at this moment. The
		// same params are then posted to the signed URL.
		String carSignUploadUrl = signUrl(uploadUrlD, postParams);
		String result = handler.post(carSignUploadUrl, postParams);
		if (!TextUtils.isEmpty(result))
		{
			response = parseResponse(result, UploadDiagnoseResponse.class);
		}
		return response;
	}

	/**
	 * Returns only the HTTP status code as a string, such as "200", and never reads the response
	 * body. Network failures surface as IOException, and a new client is created on every call.
	 */
	public String postDataWithAuth(String urlStr, String json) throws IOException
	{
		DefaultHttpClient client = new DefaultHttpClient();
		// Both the connection and socket timeouts are 30 * 1000 = 30000 milliseconds, set through
		// the Apache parameter names.
		client.getParams().setParameter("http.connection.timeout", 30 * 1000);
		client.getParams().setParameter("http.socket.timeout", 30 * 1000);
		HttpPost post = new HttpPost(urlStr);
		post.addHeader("Authorization", "");

		post.addHeader("Content-Type", "application/json;charset=utf-8");
		post.addHeader("User-Agent", "DiagClient/7.05.021 (tablet-v5; release)");
		// The body is encoded as UTF-8 to match the charset declared in the Content-Type header.
		post.setEntity(new StringEntity(json, "UTF-8"));

		HttpResponse response = client.execute(post);

		int responseCode = response.getStatusLine().getStatusCode();
		Log.i("", "postDataWithAuth, url =" + urlStr);
		Log.i("", "postDataWithAuth, code =" + responseCode);
		return "" + responseCode;
	}

	public final String buildScanReportJson(UpLoadReportInfo reportMain)
	{
		// Unlike uploadDiagnoseReport, the fields below are put unconditionally. With org.json,
		// putting a null value removes the key, so null fields simply do not appear.
		JSONObject json = new JSONObject();
		try
		{
			json.put("language", reportMain.getLanguage());
			json.put("type", reportMain.getType());
			json.put("technician_lon", reportMain.getTechnician_lon());
			json.put("technician_lat", reportMain.getTechnician_lat());
			json.put("", reportMain.getCar_lon());
			json.put("", reportMain.getCar_lat());
			json.put("diagnosis_time", reportMain.getDiagnosis_time());
			json.put("diagnosis_start_time", reportMain.getDiagnosis_start_time());
			json.put("fault_codes", reportMain.getFault_codes());
			json.put("conclusion", reportMain.getConclusion());
			json.put("messagelist", reportMain.getMessagelist());
			json.put("pro_serial_no", reportMain.getPro_serial_no());
			json.put("diagnosis_path",reportMain.getDiagnosis_path());
			json.put("customer",reportMain.getReport_customer());
			json.put("tester",reportMain.getReport_tester());
			json.put("remark",reportMain.getReport_remark());
			json.put("repair_type",reportMain.getRepair_type());

			if (!TextUtils.isEmpty(reportMain.getVin()))
			{
				json.put("", reportMain.getVin());
			}
			if (!TextUtils.isEmpty(reportMain.getOdo()))
			{
				json.put("mileage", reportMain.getOdo());
			}
			// The data flow goes under datastream here, whereas the form upload names it
			// data_flow.
			if (!TextUtils.isEmpty(reportMain.getData_flow()))
			{
				json.put("datastream", reportMain.getData_flow());
			}
			if (!TextUtils.isEmpty(reportMain.getSerial_no()))
			{
				json.put("serial_no", reportMain.getSerial_no());
			}
			if (!TextUtils.isEmpty(reportMain.getGoloId()))
			{
				json.put("diagnostic_user_id", reportMain.getGoloId());
			}
			if (!TextUtils.isEmpty(reportMain.getTheme()))
			{
				json.put("theme", reportMain.getTheme());
			}
			if (!TextUtils.isEmpty(reportMain.getCars()))
			{
				json.put("cars", reportMain.getCars());
			}
			if (!TextUtils.isEmpty(reportMain.getDiagnosis_path()))
			{
				json.put("diagnosis_path", reportMain.getDiagnosis_path());
			}
			if (!TextUtils.isEmpty(reportMain.getDiagnosis_path()))
			{
				json.put("customer", reportMain.getReport_customer());
			}
			if (!TextUtils.isEmpty(reportMain.getDiagnosis_path()))
			{
				json.put("tester", reportMain.getReport_tester());
			}
			if (!TextUtils.isEmpty(reportMain.getDiagnosis_path()))
			{
				json.put("remark", reportMain.getReport_remark());
			}
			if (!TextUtils.isEmpty(reportMain.getDiagnosis_path()))
			{
				json.put("repair_type", reportMain.getRepair_type());
			}

			// red_params is read from the default shared preferences at build time. When that key
			// is absent, the null value leaves it out of the JSON.
			json.put("red_params", PreferenceManager.getDefaultSharedPreferences(context).getString("red_params", null));

		} catch (JSONException e)
		{
			// Only JSONException is caught here, so a null reportMain or a failing getter reaches
			// the caller, unlike in buildBatteryReportJson.
			e.printStackTrace();
		}

		return json.toString();
	}

	public String shareScanReport(UpLoadReportInfo scanReportInfo) throws RequestException, IOException
	{
		// The result is only the HTTP status string from postDataWithAuth, not a parsed response.
		String url = "https://api.scan-share.example/public/test/1/scan.share";
		String json = buildScanReportJson(scanReportInfo);
		return postDataWithAuth(url, json);
	}

	public String shareScanJson(String json) throws RequestException, IOException
	{
		// Posts to the same fixed endpoint as shareScanReport, for callers that already hold the
		// JSON. useTestServer is not consulted.
		String url = "https://api.scan-share.example/public/test/1/scan.share";

		return postDataWithAuth(url, json);
	}


	public BaseResponse uploadUsedCarData(String json) throws RequestException
	{
		// The method returns a UsedCarDataResult typed as BaseResponse. On an IOException or
		// JSONException, the result created below is returned with only the fields set before the
		// failure.
		UsedCarDataResult result = null;
		String url = getUrlByKey("update_used_car_data_url");
		// This requires getUrlByKey to return a non-null value. An empty configured value falls
		// back to the built-in production endpoint.
		if(url.isEmpty()){
			url = "https://usedcar.example/ecsapi/app/open/api/saveReport";
		}
		String urlStr = useTestServer ? "https://test.usedcar.example/ecsapi/app/open/api/saveReport" : url;

		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout", 30 * 1000);
		client.getParams().setParameter("http.socket.timeout", 30 * 1000);

		HttpPost post = new HttpPost(urlStr);
		// The same millisecond timestamp string feeds both the nonce header and the sign, so the
		// two agree within one request.
		String currentTimestamp = System.currentTimeMillis() + "";
		String signBase = "";
		if (useTestServer) {
			signBase = "";
		}else {
			signBase = "";
		}
		// The sign is a double MD5: first of the timestamp, then of that digest string
		// concatenated with signBase.
		String signBase64 = DigestHelper.md5(currentTimestamp);
		String signMD5 = DigestHelper.md5(signBase64+signBase);
		post.addHeader("sign", signMD5);
		post.addHeader("Content-Type", "application/json");
		post.addHeader("application", "11");
		post.addHeader("appkey","");
		post.addHeader("nonce", currentTimestamp);

		try
		{
			result = new UsedCarDataResult();
			post.setEntity(new StringEntity(json, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The body is parsed only on status 200. Any other status yields code 1 with the
			// number in the message; for example, a 503 gives "HttpStatus : 503".
			if (response.getStatusLine().getStatusCode() == 200)
			{
				String result_json = EntityUtils.toString(response.getEntity());
				Log.e("postUsedCarData", result_json);
				JSONObject obj = new JSONObject(result_json);
				if(obj.has("code")){
					// code is read as a string and parsed. A non-numeric value throws
					// NumberFormatException, which neither catch clause handles, so it reaches the
					// caller.
					result.setCode(Integer.parseInt(obj.getString("code")));
				}
				if(obj.has("message")){
					result.setMessage(obj.getString("message"));
				}
				if(obj.has("data")){
					// data is read as a string and parsed again, so it must be a JSON object or a
					// string holding one. url inside it is optional.
					String data_json = obj.getString("data");
					JSONObject data_obj = new JSONObject(data_json);
					if(data_obj.has("url")){
						result.setUrl(data_obj.getString("url"));
					}
				}
			} else
			{
				result.setCode(1);
				result.setMessage("HttpStatus : " + response.getStatusLine().getStatusCode());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 上传蓄电池报告,序列号取自本地配置
	 */
	public UpLoadReportResponse uploadBmsReportForAccount(String jsonreport) throws RequestException
	{

		// Follows uploadBmsReport but takes the serial number from the PreferenceStore key
		// serialNo, so no CarInfo is needed. It does not log the parsed response and still returns
		// null on an empty body.
		UpLoadReportResponse response = null;
		String UploadBmsUrl = getUrlByKey(ServiceActions.uploadBatteryReport);
		String bmsUrl = useTestServer ? "http://report-test.example/Home/Battery/upload_battery_report" : UploadBmsUrl;
		postParams = createParams();
		postParams.put("serial_number", PreferenceStore.getInstance(context).get("serialNo"));
		postParams.put("content", jsonreport);
		Logger.debug("", "upLoadBmsReport.params:" + postParams.toString());
		String result = handler.post(bmsUrl, postParams);
		if (!TextUtils.isEmpty(result))
		{
			response = parseResponse(result, UpLoadReportResponse.class);
		}
		Log.e("", "upLoadBmsReport返回json:" + result);
		return response;
	}

}
