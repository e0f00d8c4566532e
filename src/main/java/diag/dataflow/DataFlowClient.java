/*
 * Wraps the server calls that exchange sample data-stream information: one uploads a recorded
 * sample file's metadata, two fetch paged sample lists, and two newer calls upload or fetch
 * per-item ranges (id, name, unit, max, min) for a software package and diagnostic system. Each
 * method resolves its endpoint with getUrl and falls back to a fixed address when that returns
 * empty. It then builds RequestParams, sends them through the inherited httpManager and turns the
 * JSON reply into a response object. The first three methods return the parsed object, or null on
 * an empty reply, and let RequestException escape; the last two report through a SampleCallback
 * instead of returning.
 */
package diag.dataflow;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;

import app.net.BaseResponse;
import app.net.BaseService;
import app.diag.sampleds.SampleDsInfo;
import app.diag.sampleds.SampleDsResponse;
import app.util5.SampleDataStore;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util5.SignUtil;
import app.crypto.DigestHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataFlowClient extends BaseService {

    public DataFlowClient(Context context) {
        super(context);
    }


    /**
     * Sends the five required fields unconditionally and adds pro_serial_no, vehicle_softname,
     * model, year and vin only when non-empty, so the server sees those keys absent rather than
     * blank. The stored user_id is mandatory: when it is missing, no request is sent and a
     * RequestException is thrown. Returns null when the server replies with an empty body.
     */
    public BaseResponse uploadDataFlow(SampleDsInfo sampleDsInfo) throws RequestException {
        String url = getUrl("uploadDataFlow");
        if (TextUtils.isEmpty(url)) {
            url = "http://overseas.example/Home/OverseaApi/uploadDataFlow";
        }

        RequestParams params = new RequestParams();
        params.put("serial_no", sampleDsInfo.getSerial_no());
        params.put("system_name", sampleDsInfo.getSystem_name());
        params.put("softpackage_id", sampleDsInfo.getSoftpackage_id());
        params.put("system_name_id", sampleDsInfo.getSystem_name_id());
        params.put("simple_ds_file", sampleDsInfo.getSimple_ds_file());
        if (!TextUtils.isEmpty(sampleDsInfo.getPro_serial_no()))
            params.put("pro_serial_no", sampleDsInfo.getPro_serial_no());
        if (!TextUtils.isEmpty(sampleDsInfo.getVehicle_softname()))
            params.put("vehicle_softname", sampleDsInfo.getVehicle_softname());
        if (!TextUtils.isEmpty(sampleDsInfo.getModel()))
            params.put("model", sampleDsInfo.getModel());
        if (!TextUtils.isEmpty(sampleDsInfo.getYear()))
            params.put("year", sampleDsInfo.getYear());
        if (!TextUtils.isEmpty(sampleDsInfo.getVin()))
            params.put("vin", sampleDsInfo.getVin());
        String user_id = PreferenceStore.getInstance(context).getValue("user_id");
        if (!TextUtils.isEmpty(user_id)) {
            params.put("user_id", user_id);
        }else {
            throw new RequestException("BaseManager getSignUrl method IllegalArgumentException.");
        }
        String response = httpManager.post(url, params);
        if (!TextUtils.isEmpty(response)) {
            return JsonParser.getInstance().fromJson(response,  BaseResponse.class);
        }


        return null;
    }

    /**
     * Page and pagesize are sent as decimal strings, and no signature is added, unlike
     * fetchExpertDataFlow.
     */
    public SampleDsResponse fetchMmDataFlow(String serialNo, int page, int pagesize) throws RequestException {
        String url = getUrl("getMmDataflow");
        if (TextUtils.isEmpty(url)) {
            url = "http://overseas.example/Home/OverseaApi/getMmDataflow";
        }

        RequestParams params = new RequestParams();
        params.put("serial_no", serialNo);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));

        String response = httpManager.post(url, params);
        if (!TextUtils.isEmpty(response)) {
            return JsonParser.getInstance().fromJson(response, SampleDsResponse.class);
        }

        return null;
    }

    public SampleDsResponse fetchExpertDataFlow(String softPackageId, String systemNameId, int page, int pagesize) throws RequestException {
        String url = getUrl("getExpertDataFlow");
        if (TextUtils.isEmpty(url)) {
            url = "http://overseas.example/Home/OverseaApi/getExpertDataFlow";
        }
        // The signature input is page, pagesize, softPackageId and systemNameId concatenated with
        // no separators. For page 1, pagesize 20 and ids "7" and "9" it is "12079". Changing the
        // order here changes the digest the server receives.
        String str = new StringBuilder().append(page).append(pagesize).append(softPackageId).append(systemNameId).toString();
        String sign = DigestHelper.digest(str + "");

        RequestParams params = new RequestParams();
        params.put("softpackage_id", softPackageId);
        params.put("system_name_id", systemNameId);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        params.put("sign", sign);

        String response = httpManager.post(url, params);
        if (!TextUtils.isEmpty(response)) {
            return JsonParser.getInstance().fromJson(response, SampleDsResponse.class);
        }

        return null;
    }

    /**
     * Serializes the sample file as one JSON string under the content form field, next to
     * serial_number taken from getSrcSerial_no. The result code and file name reach the callback
     * only when a non-empty reply arrives. A RequestException or an empty reply ends the call
     * without invoking the callback.
     */
    public void uploadSampleFlow(SampleDataStore.SampleFile sampleFile, SampleDataStore.SampleCallback callback) {
        try {
            String apiUrl = getUrl("uploadSampleFlow_new");
            if (TextUtils.isEmpty(apiUrl)) {
                apiUrl = "http://service-test.example/Home/IntelligentDiagnose/uploadSampleFlow";
            }

            Map<String, String> params = new HashMap<>();
            String vin = sampleFile.getSrcSerial_no();
            params.put("serial_number", vin);
            JSONObject jsonObject = new JSONObject();
            try {
                // 车辆软件包ID
                jsonObject.put("soft_id", sampleFile.getSoftPackageid());
                jsonObject.put("language", sampleFile.getLanguage());
                jsonObject.put("system_uid", sampleFile.getSystemUUID());
                // 诊断系统ID
                jsonObject.put("system_text_id", sampleFile.getSysNameID());

                jsonObject.put("status_type", sampleFile.getStatus_type());

                JSONArray jsonArray = new JSONArray();
                // Each BasicSampleDataStreamBean becomes one flow_list entry carrying its id,
                // title, source unit and max/min values.
                for (BasicSampleDataStreamBean streamBean : sampleFile.getArSampleDataStream()) {
                    JSONObject flowItem = new JSONObject();
                    // 数据流项ID
                    flowItem.put("flow_text_id", streamBean.getId());
                    // 数据流项名称
                    flowItem.put("flow_name", streamBean.getTitle());
                    // 数据流项单位
                    flowItem.put("flow_unit", streamBean.getSrcUnit());
                    // 数据流项最大值
                    flowItem.put("max", streamBean.getMaximal_value());
                    // 数据流项最小值
                    flowItem.put("min", streamBean.getLeast_value());

                    jsonArray.put(flowItem);
                }
                jsonObject.put("flow_list", jsonArray);

                // content is set only after the whole object is built, so if any put above throws,
                // the request is still sent but without a content field.
                params.put("content", jsonObject.toString());
            } catch (Exception e) {

            }

            String response = httpManager.post(apiUrl, new RequestParams(params));
            if (!TextUtils.isEmpty(response)) {
                BaseResponse data = JsonParser.getInstance().fromJson(response, BaseResponse.class);
                if (callback != null) {
                    callback.onResult(data.getCode(), sampleFile.getFilename());
                }
            }
        } catch (RequestException e) {

        }
    }

    /**
     * Builds the query from the app id, soft id, status type, the current diagnose language, the
     * system UID and system name id from DiagnoseInfo, and the stored user_id, then signs it and
     * sends it as a GET. The callback receives a code: the server's non-zero code with a null
     * list, 0 with the parsed list, -1 when the reply cannot be parsed, and -2 when the request
     * throws RequestException.
     */
    public void fetchSampleFlow(String softId, int statusType, SampleDataStore.SampleCallback callback) {
        try {
            String url = getUrl("getExpertDataFlow_new");
            if (TextUtils.isEmpty(url)) {
                url = "http://service-test.example/Home/IntelligentDiagnose/getSampleFlow";
            }
            String userId = PreferenceStore.getInstance(context).getValue("user_id");
            String token = PreferenceStore.getInstance(context).getValue("token");
            Map<String, String> params = new HashMap<>();
            params.put("app_id", AppConstants.APP_ID);
            params.put("soft_id", softId);
            params.put("status_type", statusType + "");
            params.put("language", DiagnoseConstants.DIAGNOSE_LANGUAGE);
            params.put("system_uid", DiagnoseInfo.getInstance().getSystemUID());
            params.put("system_text_id", DiagnoseInfo.getInstance().getSysNameId());
            params.put("user_id", userId);

            // 按键名排序拼接参数，末尾追加token后生成签名
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : keys) {
                String value = params.get(key);
                stringBuilder.append(key).append("=").append(value).append("&");
            }
            // Drops the trailing '&' before the token is appended directly. With keys a=1 and b=2
            // and token T, the signed string is "a=1&b=2T".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

            String sign = SignUtil.sign(stringBuilder.append(token).toString());
            // sign is added after the string is built, so it is not part of its own input.
            params.put("sign", sign);

            String response = httpManager.get(url, new RequestParams(params));
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply without a code field is treated like success and falls through to
                    // the data check.
                    if(json.has("code")){
                        int code = json.getInt("code");
                        if(code != 0){
                            if(callback != null){
                                callback.onSamples(code, null);
                            }
                            return;
                        }
                    }
                    // When the reply has no data array, or the body is empty, the method returns
                    // without calling the callback.
                    if (json.has("data")) {
                        JSONArray dataj = json.getJSONArray("data");
                        ArrayList<BasicSampleDataStreamBean> streamBeans = new ArrayList<BasicSampleDataStreamBean>();
                        for(int i = 0; i < dataj.length(); i++){
                            JSONObject sample = dataj.getJSONObject(i);
                            BasicSampleDataStreamBean streamBean = new BasicSampleDataStreamBean();
                            streamBean.setId(sample.getString("flow_text_id"));
                            streamBean.setTitle(sample.getString("flow_name"));
                            streamBean.setUnit(sample.getString("flow_unit"));
                            // max and min arrive as strings and are parsed as doubles. A
                            // non-numeric value throws NumberFormatException, which the catch
                            // below turns into code -1.
                            streamBean.setMaximal_value(Double.parseDouble(sample.getString("max")));
                            streamBean.setLeast_value(Double.parseDouble(sample.getString("min")));
                            streamBeans.add(streamBean);
                        }
                        if(callback != null){
                            callback.onSamples(0, streamBeans);
                        }
                        return;
                    }
                } catch (Exception e) {
                    if(callback != null){
                        callback.onSamples(-1, null);
                    }
                }
            }
        } catch (RequestException e) {
            if(callback != null){
                callback.onSamples(-2, null);
            }
        }
    }
}
