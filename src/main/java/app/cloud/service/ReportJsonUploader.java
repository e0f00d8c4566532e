/*
 * Uploads a diagnostic report, given as a JSON string, to a cloud endpoint and reports whether the
 * server accepted it. uploadReport flattens three required sections of the JSON (base info,
 * vehicle info and report data) into one set of form parameters and posts them with the inherited
 * handler. The server's JSON reply is then read for a zero code and a report URL. Every failure is
 * caught and logged, so the caller always gets a result object instead of an exception.
 */
package app.cloud.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.car.model.ReportUploadResult;
import app.core.http.RequestParams;
import app.net.BaseService;
import app.util4.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonUploader extends BaseService {

	public ReportJsonUploader(Context context) {
        super(context);
	}
	
	/**
	 * Returns a result whose success flag is true only when the post completes and the reply has
	 * code 0; in that case the reply's "data" string becomes the result URL.
	 */
	public ReportUploadResult uploadReport(String reportType,String data){
		ReportUploadResult result=new ReportUploadResult();
		result.setSuccess(false);
		try {
			// The configured URL wins; the built-in address is used only when the config lookup
			// returns null or an empty string.
			String url = getUrlConfig("x431_upload_report");
			if(TextUtils.isEmpty(url)){
				url = "https://reports.example/Home/Cloud//uploadReport?";
			}
			Logger.verbose("XEE", "--->开始上传--:"+data);
			
			// Malformed data throws JSONException here, which the outer catch turns into a failed
			// result.
			JSONObject json = new JSONObject(data);
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.put("report_type", reportType); //文件类型
			// getJSONObject throws when the key is absent, so all three sections must be present
			// or nothing is posted.
			JSONObject reportBaseInfo = json.getJSONObject("reportBaseInfo");
			if(reportBaseInfo!=null){
				// optInt yields 0 for a missing or non-numeric user_id, so the server then
				// receives "0".
				mRequestParams.put("user_id", String.valueOf(reportBaseInfo.optInt("user_id")));
				// Parameter names do not always match the JSON keys; here pro_serial_no is sent as
				// serial_number.
				mRequestParams.put("serial_number", reportBaseInfo.opt("pro_serial_no"));
				mRequestParams.put("softpackageid", reportBaseInfo.opt("softpackageid"));	
				mRequestParams.put("diagnose_soft_ver", reportBaseInfo.opt("diagnose_soft_ver"));	
				mRequestParams.put("app_ver", reportBaseInfo.opt("app_ver"));	
				mRequestParams.put("downloadbin_ver", reportBaseInfo.opt("downloadbin_ver"));	
				mRequestParams.put("system_ver", reportBaseInfo.opt("system_ver"));	
				mRequestParams.put("language", reportBaseInfo.opt("language"));	
				mRequestParams.put("metric", reportBaseInfo.opt("metric"));	
				mRequestParams.put("product_url", reportBaseInfo.opt("product_url"));	
				mRequestParams.put("net_type", reportBaseInfo.opt("net_type"));	
				mRequestParams.put("gpstype", reportBaseInfo.opt("gpstype"));	
				mRequestParams.put("technician_lon", reportBaseInfo.opt("technician_lon"));
				mRequestParams.put("technician_lat", reportBaseInfo.opt("technician_lat"));
				mRequestParams.put("user_lon", reportBaseInfo.opt("user_lon"));
				mRequestParams.put("user_lat", reportBaseInfo.opt("user_lat"));
				mRequestParams.put("remote_tech_id", reportBaseInfo.opt("remote_tech_id"));
				mRequestParams.put("remote_tech_advise", reportBaseInfo.opt("remote_tech_advise"));
				mRequestParams.put("flag_customized", reportBaseInfo.opt("flag_customized"));
				mRequestParams.put("repair_type", reportBaseInfo.opt("repair_type"));	
				mRequestParams.put("tester", reportBaseInfo.opt("tester"));	
				mRequestParams.put("customer", reportBaseInfo.opt("customer"));	
				mRequestParams.put("repair_order_no", reportBaseInfo.opt("repair_order_no"));	
				mRequestParams.put("remark", reportBaseInfo.opt("remark"));
				mRequestParams.put("picture_list", reportBaseInfo.opt("picture_list"));
			}
			JSONObject reportVehiclesInfo = json.getJSONObject("reportVehiclesInfo");
			if(reportVehiclesInfo!=null){
				mRequestParams.put("vin", reportVehiclesInfo.opt("vin"));
				mRequestParams.put("cv", reportVehiclesInfo.opt("cv"));
				mRequestParams.put("plate_num", reportVehiclesInfo.opt("plate_num"));	
				mRequestParams.put("plate_num_url", reportVehiclesInfo.opt("plate_num_url"));	
				mRequestParams.put("car_model", reportVehiclesInfo.opt("car_model"));	
				mRequestParams.put("diag_car_mode", reportVehiclesInfo.opt("diag_car_mode"));	
				mRequestParams.put("car_sub_type", reportVehiclesInfo.opt("car_sub_type"));	
				mRequestParams.put("diagnose_time", reportVehiclesInfo.opt("diagnose_time"));
				mRequestParams.put("car_producing_year", reportVehiclesInfo.opt("car_producing_year"));	
				mRequestParams.put("car_engine_num", reportVehiclesInfo.opt("car_engine_num"));	
				mRequestParams.put("displacement", reportVehiclesInfo.opt("displacement"));	
				mRequestParams.put("transmission", reportVehiclesInfo.opt("transmission"));	
				mRequestParams.put("sys_num", reportVehiclesInfo.opt("sys_num"));	
				mRequestParams.put("mileage", reportVehiclesInfo.opt("mileage"));
				mRequestParams.put("obd_mileage", reportVehiclesInfo.opt("obd_mileage"));
				mRequestParams.put("manual_mileage", reportVehiclesInfo.opt("manual_mileage"));	
				mRequestParams.put("mileage_unit", reportVehiclesInfo.opt("mileage_unit"));	
				mRequestParams.put("end_flag", reportVehiclesInfo.opt("end_flag"));	
			}
			
			// The report data section is required even though only the four wheel aligner type
			// reads anything from it.
			JSONObject reportdataInfo = json.getJSONObject("reportdataInfo");
			if(reportdataInfo!=null){
				//当上传文件类型定位四轮定位时
                if("FourWheelAligner".equalsIgnoreCase(reportType)){
                    String detail_content = reportdataInfo.optString("fourWheelAligner");
                    mRequestParams.put("detail_content", detail_content);
                }else{
                	mRequestParams.put("detail_content", "");
                }
			}
			Logger.verbose("XEE", "params:"+mRequestParams.toString());
			// Blocks until the server replies, so this method must not run on a thread that cannot
			// wait.
			String json_retur=handler.post(url,mRequestParams);
			Logger.info("XEE", "--->上传返回json:"+json_retur);
			try {
				// A reply that is not JSON, or lacks "code" or "data", throws here and leaves the
				// result marked failed.
				JSONObject obj = new JSONObject(json_retur);
				int code = obj.getInt("code");
				if(code==0){
					// The URL is set before the success flag, so a missing "data" field leaves
					// success false.
					result.setUrl(obj.getString("data"));
					result.setSuccess(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("XEE", "--->上传失败:"+e.toString());
			e.printStackTrace();
		}
		return result;
	}
	
	
}
