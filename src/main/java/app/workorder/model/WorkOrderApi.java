/*
 * Wraps the work-order endpoints of a remote service. Each method picks its URL the same way: the
 * entry that getUrlConfig returns for a key, then a built-in address when that entry is empty,
 * then a test address when testMode is set. Most methods send form parameters through the
 * inherited handler and wait for the reply string. They either parse it into one of the model
 * response classes or read its code field. getOrderListByStoreID instead posts through the shared
 * HTTP client and reports its outcome to a callback. Request failures are logged and turned into
 * null, false or a callback code rather than thrown.
 */
package app.workorder.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util4.Logger;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.net.BaseService;
import app.inspection.WorkOrderManager;
import app.diagnose.checkinput.CommonCheckItem;
import app.diagnose.checkinput.ElectronicInfo;
import app.diagnose.checkinput.InventoryStatistics;
import app.core.main.module.inspection.workorder.list.F6OrderListResult;
import app.util5.AppUtils;
import app.result.ResultCallback2;
import app.common.ActivityUtils;
import app.core.common.net.RequestBuilder;
import app.http.HttpClient2;
import app.http.error.HttpError;
import app.http.core.HttpResponse2;
import app.http.core.callback.HttpCallback;
import app.http.core.method.HttpMethods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderApi extends BaseService {
    /**
     * HTTP client fetched once from ActivityUtils at construction and reused;
     * getOrderListByStoreID is the only method that sends through it.
     */
    public HttpClient2 requestQueue;
    /**
     * Log tag shared by the methods' log lines, except the first debug line of getF6OrderList,
     * which uses its own tag.
     */
    public String tag = "WorkOderAction";
    /**
     * When true, every method drops whatever URL it resolved and uses the test-api address
     * instead, overriding both the configured entry and the built-in default.
     */
    public boolean testMode = false;

    public WorkOrderApi(Context context) {
        super(context);
        requestQueue = ActivityUtils.getInstance(context).getHttpClient();
    }

    /**
     * 获取F6的工单列表数据
     */
    public F6OrderListResult getF6OrderList(String keyword, String plate_number, String vin, String start_date, String end_date, int page, int page_size) {
        // Stays null when the request throws RequestException or the reply is empty; otherwise it
        // holds whatever parseResult builds from the JSON.
        F6OrderListResult result = null;
        try {
            String url = getUrlConfig("getF6OrderListByStoreID");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/getF6OrderInfo?";
            }
            // Checked after the fallback, so the test address wins even over a configured URL.
            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/getF6OrderInfo?";
            }
            RequestParams params = new RequestParams();
            // The caller's keyword goes out under order_no and the vin under serial_number; page
            // and page_size are sent as decimal strings, so page 2 becomes "2".
            params.put("order_no", keyword);
            params.put("plate_number", plate_number);
            params.put("serial_number", vin);
            params.put("start_date", start_date);
            params.put("end_date", end_date);
            params.put("page", String.valueOf(page));
            params.put("page_size", String.valueOf(page_size));
            Logger.debug("jdoe", "getF6OrderList url:" + url + " params:" + params.toString());
            // The only request in this class sent with GET; the other handler calls use post.
            String json = handler.get(url, params);
            Logger.debug(tag, "getF6OrderList json:" + json);
            if (!TextUtils.isEmpty(json)) {
                result = parseResult(json, F6OrderListResult.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取车辆年检项目及子项项目内容
     */
    public VehicleInspectionItems getVehicleInspectionItems(int order_type) {
        // Null on RequestException or an empty reply, so callers must check before reading data.
        VehicleInspectionItems result = null;
        try {
            String url = getUrlConfig("getVehicleInspectionItems");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/getVehicleInspectionItems?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/getVehicleInspectionItems?";
            }

            RequestParams params = new RequestParams();
            // order_type is the only parameter and selects which inspection items come back; for
            // example, 3 is sent as "3".
            params.put("order_type", String.valueOf(order_type));

            String json = handler.post(url, params);
            Logger.info(tag, "getVehicleInspectionItems json:" + json);
            if (!TextUtils.isEmpty(json)) {
                result = parseResult(json, VehicleInspectionItems.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据品牌、车系和年份获取保养数据
     */
    public MaintenanceData getMaintenanceData(String brand, String car_series, String year) {
        // Null when the request fails or the reply is empty; otherwise the parsed list wrapper.
        MaintenanceData result = null;
        try {
            String url = getUrlConfig("getMaintenanceData");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/getMaintenanceData?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/getMaintenanceData?";
            }

            RequestParams params = new RequestParams();
            // brand, car_series and year are passed to RequestParams exactly as given, without any
            // defaulting.
            params.put("brand", brand);
            params.put("car_series", car_series);
            params.put("year", year);
            Logger.debug(tag, "-------getMaintenanceData parmas---------:" + params.toString());
            String json = handler.post(url, params);
            Logger.debug(tag, "---------getMaintenanceData json---------:" + json);
            if (!TextUtils.isEmpty(json)) {
                result = parseResult(json, MaintenanceData.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据年检项获取对应的子项信息（第三个参数未使用）
     */
    public SubItemsResult getSubItemsInfo(int order_type, String item, String sub_sub_inspect) {
        // Null on RequestException or an empty reply; otherwise the reply parsed into
        // SubItemsResult.
        SubItemsResult result = null;
        try {
            String url = getUrlConfig("getSubItemsInfo");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/getSubItemsInfo?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/getSubItemsInfo?";
            }

            RequestParams params = new RequestParams();
            params.put("order_type", String.valueOf(order_type));
            // The item argument travels under the key inspection_sub_item, beside the numeric
            // order_type.
            params.put("inspection_sub_item", item);
            Logger.debug(tag, "getVehicleInspectionSubItems url" + url + " order_type=:" + params.toString());
            String json = handler.post(url, params);
            Logger.info(tag, "getVehicleInspectionSubItems json:" + json);
            if (!TextUtils.isEmpty(json)) {
                result = parseResult(json, SubItemsResult.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按门店ID分页获取工单列表，结果通过回调返回
     *
     * @param store_id 门店id
     * @param status   工单状态
     * @param page     页码
     * @param page_size
     */
    public void getOrderListByStoreID(String store_id, int status, int page, int page_size, ResultCallback2<InventoryStatistics> callback) {
        // Nothing is returned here; every outcome, including setup errors, reaches the caller only
        // through callback.onResult.
        try {
            String url = getUrlConfig("getOrderListByStoreID");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/getOrderListByStoreID?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/getOrderListByStoreID?";
            }

            // A plain map is used here instead of RequestParams because RequestBuilder.buildBody
            // turns it into the body for requestQueue.
            Map<String, String> params = new HashMap<>();
            params.put("store_id", store_id);
            params.put("status", String.valueOf(status));
            params.put("page", String.valueOf(page));
            params.put("page_size", String.valueOf(page_size));

            // Posts through the shared client; the result arrives in onSuccess or onFailure below
            // rather than as a return value.
            requestQueue.request(HttpMethods.HttpMethod.POST, url, RequestBuilder.buildBody(params), new HttpCallback<String>() {
                @Override
                public void onSuccess(HttpResponse2<String> response) {
                    OrderListResult orderListResult = null;
                    // Defaults to 5 and rises to 4 only when a parsed result carries code 0; a
                    // non-zero code or any exception leaves it at 5.
                    int resultCode = 5;
                    try {
                        if (!TextUtils.isEmpty(response.body)) {
                            orderListResult = parseResult(response.body, OrderListResult.class);
                        }
                        // This line tolerates a missing result or data object; an empty body still
                        // lands in the catch below with resultCode 5.
                        Logger.info(tag, "getOrderListByStoreID Result:" + response.body + "-" + (orderListResult != null && orderListResult.getData() != null ? orderListResult.getData().getTotal() : ""));
                        if (orderListResult != null) {
                            if (orderListResult.getCode() == 0) {
                                resultCode = 4;
                            }
                        }
                        // The second argument is always 0, and the server's code, msg and data are
                        // passed through. For example, a reply with code 0 gives onResult(4, 0, 0,
                        // msg, data), and a reply with code 7 gives onResult(5, 0, 7, msg, data).
                        callback.onResult(resultCode, 0, orderListResult.getCode(), orderListResult.getMsg(), orderListResult.getData());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Reports the resultCode reached so far with server code -1 and no message
                        // or data; if callback.onResult above itself threw after code 0, this
                        // second call carries 4.
                        callback.onResult(resultCode, 0, -1, null, null);
                    }
                }

                @Override
                public void onFailure(HttpError error, String msg) {
                    // Transport failures map to 3 with server code -1, no message and no data,
                    // whatever the error.
                    callback.onResult(3, 0, -1, null, null);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Errors raised before the request is handed to the client, such as while building the
            // URL or body, are reported with the same 3 code as a transport failure.
            callback.onResult(3, 0, -1, null, null);
        }
    }

    /**
     * 保存工单检测项
     */
    public boolean saveCheckedItem(CommonCheckItem checkedItem) {
        // Returns true only when the reply parses as JSON with an integer code of 0; a different
        // code, malformed JSON or a RequestException all give false.
        try {
            String url = getUrlConfig("saveCheckedItem");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/saveCheckedItem?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/saveCheckedItem?";
            }
            RequestParams params = new RequestParams();
            // The order id is read from the WorkOrderManager singleton, not from the item, so the
            // current order must be set there before calling.
            params.put("order_id", WorkOrderManager.getInstance().getOrderId());
            params.put("category", checkedItem.getCategory());
            params.put("inspection_item", checkedItem.getInspection_item());
            params.put("inspection_sub_item", checkedItem.getInspection_sub_item());
            params.put("result_option", checkedItem.getResult_option());
            params.put("importance", checkedItem.getImportance());
            // Null or empty remark, photo_url and deal_method are sent as the literal text "NULL";
            // the other string fields are passed as they are.
            params.put("remark", TextUtils.isEmpty(checkedItem.getRemark()) ? "NULL" : checkedItem.getRemark());
            params.put("photo_url", TextUtils.isEmpty(checkedItem.getPhoto_url()) ? "NULL" : checkedItem.getPhoto_url());
            params.put("deal_method", TextUtils.isEmpty(checkedItem.getDeal_method()) ? "NULL" : checkedItem.getDeal_method());
            params.put("instructions", checkedItem.getInstructions());
            // is_custom and item_id are converted with String.valueOf, so a custom flag of 1 is
            // sent as "1".
            params.put("is_custom", String.valueOf(checkedItem.getIsCustom()));
            params.put("repair_plan", checkedItem.getRepair_plan());
            params.put("standard_range", checkedItem.getStandard_range());
            params.put("item_id", String.valueOf(checkedItem.getItem_id()));
            Logger.debug(tag, "uploadCheckedItem params:" + params.toString());
            String json = handler.post(url, params);
            Logger.info(tag, "uploadCheckedItem json:" + json);

            try {
                JSONObject root = new JSONObject(json);
                // getInt throws JSONException when code is missing or not numeric, which lands in
                // the catch below and leads to false.
                int status = root.getInt("code");
                if (status == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (RequestException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    上传电子数据
     */
    public boolean uploadDiagnosticResult(ElectronicInfo info) {
        // Returns true only for a JSON reply with code 0; encoding errors, request errors,
        // malformed replies and non-zero codes all fall through to false.
        try {
            String url = getUrlConfig("uploadDiagnosticResult");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/uploadDiagnosticResult?";
            }
            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/uploadDiagnosticResult?";
            }
            RequestParams params = new RequestParams();
            params.put("order_id", info.getOrder_id());
            // As in saveCheckedItem, a null or empty description, fitting or solution is replaced
            // by the literal text "NULL"; order_id and report_url are sent as given.
            params.put("report_description", TextUtils.isEmpty(info.getmDescription()) ? "NULL" : info.getmDescription());
            params.put("report_fitting", TextUtils.isEmpty(info.getmFillting()) ? "NULL" : info.getmFillting());
            params.put("report_solution", TextUtils.isEmpty(info.getmSolution()) ? "NULL" : info.getmSolution());
            params.put("report_url", info.getReport_url());
            // The type field is added with value "2" only when AppUtils.isSmallSProject holds for
            // the context; otherwise no type key is sent at all.
            if (AppUtils.isSmallSProject(mContext)) {
                params.put("type", "2");
            }
            // Logged before diagnose_data is added, so the diagnostic payload itself never appears
            // in this log line.
            Logger.debug(tag, "uploadElectronicData params:" + params.toString());

            // The content is URL-encoded as UTF-8 before it is put into the params; the
            // UnsupportedEncodingException caught below is the checked exception that
            // URLEncoder.encode declares.
            String attach = URLEncoder.encode(info.getmContent(), "utf-8");
            params.put("diagnose_data", attach);

            String json = handler.post(url, params);
            Logger.info(tag, "uploadElectronicData json:" + json);

            try {
                JSONObject root = new JSONObject(json);
                int status = root.getInt("code");
                if (status == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            // Both catch blocks log through android.util.Log at error level as well as printing
            // the stack, then fall through to return false.
            Log.e(tag, "--->电控上传失败UnsupportedEncodingException :" + e.toString());
            e.printStackTrace();
        } catch (RequestException e) {
            Log.e(tag, "--->电控上传失败:" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 上传n个检测项，成功时返回true
     * @param order_id 工单id
     * @param data
     */
    public boolean uploadCheckedItemsList(String order_id, String data) {
        // Sends many check items at once: data is passed through in one field unchanged, so its
        // format is whatever the caller built.
        try {
            String url = getUrlConfig("uploadCheckedItemsList");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/uploadCheckedItemsList?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/uploadCheckedItemsList?";
            }

            RequestParams params = new RequestParams();
            params.put("order_id", order_id);
            params.put("data", data);
            Logger.debug(tag, "uploadCheckedItemsList data:" + data);
            // The response code is parsed; only a code of 0 returns true.
            String json = handler.post(url, params);
            Logger.info(tag, "uploadCheckedItemsList json:" + json);
            try {
                JSONObject root = new JSONObject(json);
                int status = root.getInt("code");
                if (status == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // Reached on a nonzero code, a parse error or a request failure.
        return false;
    }

    /**
     * 根据工单ID获取检测项
     * @param order_id 工单id
     */
    public CheckedItemsResult getCheckedItems(String order_id) {
        // Null when the request throws or the reply is empty; otherwise a CheckedItemsResult whose
        // data splits items into custom and standard lists.
        CheckedItemsResult result = null;
        try {
            String url = getUrlConfig("getCheckedItems");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/getCheckedItems?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/getCheckedItems?";
            }

            RequestParams params = new RequestParams();
            params.put("order_id", order_id);
            // Posts only the order id; the reply is logged at debug level before parsing.
            String json = handler.post(url, params);
            Logger.debug(tag, "getCheckedItem json:" + json);
            if (!TextUtils.isEmpty(json)) {
                result = parseResult(json, CheckedItemsResult.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据工单ID请求工单信息，响应不做解析，始终返回true
     *
     * @param orderId 工单id
     */
    public boolean getOrderInfo(String orderId) {
        // The order id is the only parameter; the reply is logged and then dropped, so callers
        // learn nothing about the order from this method.
        try {
            String url = getUrlConfig("getOrderInfo");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/getOrderInfo?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/getOrderInfo?";
            }

            RequestParams params = new RequestParams();
            params.put("order_id", orderId);
            Logger.debug(tag, "getOrderInfo url" + url + " order_id=:" + params.toString());
            // A RequestException here is printed and swallowed, and control still reaches the
            // return below.
            String json = handler.post(url, params);
            Logger.info(tag, "getOrderInfo json:" + json);
            if (!TextUtils.isEmpty(json)) {
            } else {

            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 根据工单ID获取接车检测项
     *
     * @param order_id 工单id
     */
    public PickupCheckedItems getPickupCheckedItem(String order_id) {
        // Null on RequestException or an empty reply; otherwise the pickup check items parsed from
        // the JSON.
        PickupCheckedItems result = null;
        try {
            String url = getUrlConfig("getPickupCheckedItem");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.example/SmallSaas/Order/getPickupCheckedItem?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Order/getPickupCheckedItem?";
            }
            RequestParams params = new RequestParams();
            params.put("order_id", order_id);
            // Unlike its siblings, this method does not log the reply before parsing it.
            String json = handler.post(url, params);
            if (!TextUtils.isEmpty(json)) {
                result = parseResult(json, PickupCheckedItems.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 门店信息查询
     */
    public StoreInfoResult queryStoreInfo(String creater) {
        // Null when the request fails or the reply is empty; otherwise the parsed store details.
        StoreInfoResult result = null;
        try {
            String url = getUrlConfig("queryStoreInfo");
            // Logged before the fallback, so an empty value in the log shows that no URL was
            // configured for queryStoreInfo.
            Logger.debug(tag, "门店查询配置下发:url:" + url);

            if (TextUtils.isEmpty(url)) {
                // The built-in address sits under the Store path rather than Order, unlike the
                // other endpoints here.
                url = "https://api.example/SmallSaas/Store/queryStoreInfo?";
            }

            if (testMode) {
                url = "http://test-api.example/SmallSaas/Store/queryStoreInfo?";
            }

            RequestParams params = new RequestParams();
            // The caller's value is sent under the key creater, spelled as the server field name.
            params.put("creater", creater);
            Logger.debug(tag, "getStoreInfo" + "in url" + url + " creater=:" + params.toString());
            String json = handler.post(url, params);
            Logger.info(tag, "getStoreInfo" + "in json:" + json);
            if (!TextUtils.isEmpty(json)) {
                result = parseResult(json, StoreInfoResult.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }
}
