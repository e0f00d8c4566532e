/*
 * Calls three partner endpoints for a vehicle identified by its VIN: one posts a new service
 * record, one reads which operations are currently available, and one posts a request for the
 * service record history. Each method takes its URL from getConfigValue and falls back to a
 * built-in address when that value is empty. It adds a Bearer token from the MaintenancePresenter
 * singleton and runs the call synchronously on the inherited client, blocking the calling thread.
 * A result carries code 0 on an HTTP 2xx and the HTTP status otherwise. Null means an empty body
 * or an I/O failure, which is only logged.
 */
package partner.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.download.exception.RequestException;
import partner.model.ServiceRecordModel;
import partner.model.ServiceRecordResult;
import partner.model.VehicleOperationModel;
import app.net.BaseService;
import app.util5.MaintenancePresenter;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ServiceRecordApi extends BaseService {

    public ServiceRecordApi(Context context) {
        super(context);
    }

    /**
     * 创建保养记录
     */
    public ServiceRecordResult createServiceRecord(ServiceRecordModel model) throws RequestException {
        String serviceUrl = getConfigValue("create_service_record");
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "https://api.workshop-portal.example/systempartner/v1/create-service-record";
        }
        FormBody.Builder builder = new FormBody.Builder();
        // vin is sent on every request. The other fields are added only when non-empty, so blank
        // values are left out of the form rather than sent as empty strings.
        builder.add("vin", model.getVin());
        // date is normally filled in by the ServiceRecordModel constructor, so it is present
        // unless a caller cleared it.
        if (!TextUtils.isEmpty(model.getDate())) {
            builder.add("date", model.getDate());
        }
        if (!TextUtils.isEmpty(model.getLicencePlate())) {
            builder.add("licence_plate", model.getLicencePlate());
        }
        if (!TextUtils.isEmpty(model.getMileage())) {
            builder.add("mileage", model.getMileage());
        }
        if (!TextUtils.isEmpty(model.getNotes())) {
            builder.add("notes", model.getNotes());
        }
        if (!TextUtils.isEmpty(model.getForm())) {
            builder.add("form", model.getForm());
        }
        FormBody formBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(serviceUrl);
        requestBuilder.post(formBody);
        requestBuilder.header("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken());
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.header("Accept", "application/json");
        Request request = requestBuilder.build();
        ServiceRecordResult result = null;
        try {
            // execute blocks until the server answers. A connection or read failure lands in the
            // IOException handler, and the method returns null.
            Response response = client.newCall(request).execute();
            String json = response.body().string();
            // A non-2xx reply with a JSON body still yields an object, marked only by its status
            // code. An empty body leaves result null.
            if (!TextUtils.isEmpty(json)) {
                result = parseResponse(json, ServiceRecordResult.class);
                if (response.isSuccessful()) {
                    // Any code parsed from the body is overwritten here. 0 means success, so
                    // callers can test the code alone.
                    result.setCode(0);
                } else {
                    result.setCode(response.code());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取车机当前可用操作
     */
    public VehicleOperationModel getVehicleOperation(String vin) throws RequestException {
        String url = getConfigValue("get_vehicle_operation");
        if (TextUtils.isEmpty(url)) {
            url = "https://api.workshop-portal.example/systempartner/v1/vehicle-operations";
        }
        Map<String, String> params = new HashMap<>();
        params.put("vin", vin);
        // The configured value must be a well-formed http or https URL, because HttpUrl.parse
        // returns null for anything else.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            // addQueryParameter percent-encodes the value, so a VIN of ABC123 produces
            // ?vin=ABC123.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.get();
        builder.header("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken());
        builder.header("Content-Type", "application/json");
        builder.header("Accept", "application/json");
        Request request = builder.build();
        VehicleOperationModel result = null;
        try {
            Response response = client.newCall(request).execute();
            String json = response.body().string();
            if (!TextUtils.isEmpty(json)) {
                // Parsed with Gson directly, unlike the two POST methods, which use parseResponse.
                // The form value may arrive as either form_id or form.
                result = new Gson().fromJson(json, VehicleOperationModel.class);
                if (response.isSuccessful()) {
                    result.setCode(0);
                } else {
                    result.setCode(response.code());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 请求车机保养历史记录
     */
    public ServiceRecordResult createServiceRecordHistoryRequest(String vin) throws RequestException {
        String serviceUrl = getConfigValue("create_service_record_history_request");
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "https://api.workshop-portal.example/systempartner/v1/create-service-record-history-request";
        }
        FormBody.Builder builder = new FormBody.Builder();
        // Only the VIN is posted. The reply is read into the same ServiceRecordResult type that
        // createServiceRecord uses.
        builder.add("vin", vin);
        FormBody formBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(serviceUrl);
        requestBuilder.post(formBody);
        requestBuilder.header("Authorization", "Bearer " + MaintenancePresenter.getInstance().getAccessToken());
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.header("Accept", "application/json");
        Request request = requestBuilder.build();
        ServiceRecordResult result = null;
        try {
            Response response = client.newCall(request).execute();
            String json = response.body().string();
            if (!TextUtils.isEmpty(json)) {
                result = parseResponse(json, ServiceRecordResult.class);
                if (response.isSuccessful()) {
                    result.setCode(0);
                } else {
                    result.setCode(response.code());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
