/*
 * Fetches store info, saved check results, pickup check items and maintenance cycle data from
 * WorkOrderApi, and writes the results into the WorkOrderManager and CheckItemManager singletons.
 * Each public entry point stores its inputs in fields and issues a request type. doInBackground
 * reads those fields, and onSuccess checks the result, updates shared state and reports through
 * the DataCallback. Offline calls get onCode(1), while exhausted retries and some request failures
 * get onCode(2). The maintenance cycle update has two steps: the first fetches cycle data into
 * maintenanceItems, and the second turns it into result maps and hint text on matching check items
 * through addResultsByType.
 */
package app.diagnose.checkinput;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.util.PreferenceStore;
import app.inspection.WorkOrderManager;
import app.net.DataCallback;
import app.net.RequestBase;
import app.download.exception.RequestException;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;
import app.workorder.model.CheckedItemGroups;
import app.workorder.model.CheckedItemsResult;
import app.workorder.model.MaintenanceData;
import app.workorder.model.PickupCheckedItems;
import app.workorder.model.StoreInfoResult;
import app.workorder.model.VehicleInspectionItems;
import app.workorder.model.WorkOrderApi;

import com.renvenix.x431.diag.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查项初始化任务
 */

public class MaintenanceQueryTask extends RequestBase {

    private static final int QUERY_INSPECTION_ITEMS2 = 6401;
    private static final int UPDATE_MAINTENANCE_CYCLE_DATA = 6402;
    private static final int UPDATE_MAINTENANCE_CYCLE_DATA2 = 6403;
    private static final int QUERY_MAINTENANCE_ITEMS = 6404;
    private static final int QUERY_MAINTENANCE_ITEMS2 = 6405;
    private static final int QUERY_STORE = 8721;
    private static final int QUERY_INSPECTION_ITEMS = 8722;

    /**
     * Read by several requests. updateMaintenanceCycle does not set it, yet its second step reads
     * it, so in that flow vin holds whatever an earlier query stored.
     */
    public String vin;

    /**
     * brand, carSeries and year are passed unchanged to getMaintenanceData; only
     * updateMaintenanceCycle sets them.
     */
    public String brand;

    public String carSeries;

    public String year;

    /**
     * Read by the QUERY_INSPECTION_ITEMS2 request; it is public and is not assigned anywhere in
     * this class.
     */
    public int itemId;

    public MaintenanceQueryTask(Context context) {
        super(context);
        // This class declares its own context field, which hides the inherited one. This
        // assignment is what makes context non-null for every method here; without it only the
        // superclass copy would be set.
        this.context = context;
    }

    public Context context;

    /**
     * Read from the preference key user_id each time queryStore runs, so a changed stored value is
     * picked up on the next query.
     */
    public String userId;

    /**
     * Filled by a successful cycle data fetch and consumed by the second cycle step; each
     * successful fetch replaces it.
     */
    public List<MaintenanceInfo> maintenanceItems;

    /**
     * Never reset in this class, so its one retry is shared by all requests made through one
     * instance; once it is spent, any later retry reports onCode(2) at once.
     */
    public int retryCount = 2;

    public void queryStore(DataCallback callback) {
        errorListener = callback;
        userId = PreferenceStore.getInstance(context).getString("user_id");
        Logger.info("haizhi", "开始获取门店信息 userID:" + userId);
        if (NetworkUtils.isNetworkAvailable(context)) {
            request(QUERY_STORE, true);
        } else {
            callback.onCode(1);
        }
    }

    public void queryInspectionItems(String vin, DataCallback callback) {
        this.vin = vin;
        errorListener = callback;
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Issues QUERY_MAINTENANCE_ITEMS2, the request that loads saved check results for vin
            // and hands them to CheckItemManager.
            request(QUERY_MAINTENANCE_ITEMS2, true);
        } else {
            callback.onCode(1);
        }
    }


    public void queryMaintenanceItems(String vin, DataCallback callback) {
        this.vin = vin;
        errorListener = callback;
        if (NetworkUtils.isNetworkAvailable(context)) {
            request(QUERY_MAINTENANCE_ITEMS, true);
        } else {
            callback.onCode(1);
        }
    }

    public void updateMaintenanceCycle(String brand, String carSeries, String year, DataCallback callback) {
        this.brand = brand;
        this.carSeries = carSeries;
        this.year = year;
        errorListener = callback;
        Logger.info("haizhi", "开始更新保养周期数据 brand:" + brand + " car_series:" + carSeries + " year:" + year);
        if (NetworkUtils.isNetworkAvailable(context)) {
            request(UPDATE_MAINTENANCE_CYCLE_DATA, true);
        } else {
            callback.onCode(1);
        }
    }

    @Override
    public Object doInBackground(int requestType) throws RequestException {
        // Defaults to true, so an unknown request type yields a true result.
        Object result = true;
        switch (requestType) {
            case QUERY_STORE:
                result = new WorkOrderApi(context).queryStoreInfo(userId);
                break;
            case QUERY_INSPECTION_ITEMS:
                result = new WorkOrderApi(context).getOrderInfo(vin);
                break;
            case QUERY_MAINTENANCE_ITEMS://查询保养项
                result = new WorkOrderApi(context).getPickupCheckedItem(vin);
                break;
            case QUERY_INSPECTION_ITEMS2://查询常规检查项
                result = new WorkOrderApi(context).getVehicleInspectionItems(itemId);
                break;
            case UPDATE_MAINTENANCE_CYCLE_DATA://更新保养周期数据
                result = new WorkOrderApi(context).getMaintenanceData(brand, carSeries, year);
                break;
            case UPDATE_MAINTENANCE_CYCLE_DATA2://更新保养周期数据
                // Rewrites result maps and hints on check items before the pickup items are
                // fetched again; onSuccess ignores this step's result, so the caller gets no
                // callback from it.
                addResultsByType(maintenanceItems);
                result = new WorkOrderApi(context).getPickupCheckedItem(vin);
                break;
            case QUERY_MAINTENANCE_ITEMS2://查询已保存的检测项结果，回显到新加载的保养项列表中
                result = new WorkOrderApi(context).getCheckedItems(vin);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestType, Object result) {
        switch (requestType) {
            case QUERY_STORE:
                StoreInfoResult storeInfoResult = (StoreInfoResult) result;
                if (storeInfoResult != null && storeInfoResult.getData() != null) {
                    Logger.info("haizhi", "*********门店查询成功********");
                    WorkOrderManager.getInstance().setOrderInfo(storeInfoResult.getData());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("store_info", storeInfoResult.getData());
                    errorListener.onBundle(bundle);
                } else {
                    Logger.error("haizhi", "*********门店查询失败********");
                    retry(QUERY_STORE);
                }
                break;
            case QUERY_INSPECTION_ITEMS:
                // The result is unboxed as a boolean, so only a true result reaches the callback,
                // and false goes to retry.
                if ((boolean) result) {
                    errorListener.onBundle(null);
                } else {
                    retry(QUERY_INSPECTION_ITEMS);
                }
                break;
            case QUERY_INSPECTION_ITEMS2://常规检查项查询
                VehicleInspectionItems inspectionItems = (VehicleInspectionItems) result;
                // Success here only logs and the callback gets nothing; only an empty or missing
                // list retries.
                if (inspectionItems != null && inspectionItems.getData() != null && inspectionItems.getData().size() > 0) {
                    Logger.info("haizhi", "*********常规检查项查询成功********");
                } else {
                    retry(QUERY_INSPECTION_ITEMS2);
                }
                break;
            case QUERY_MAINTENANCE_ITEMS://接车检查工具查询
                PickupCheckedItems items = (PickupCheckedItems) result;
                if (items != null && items.getData() != null && items.getData().size() > 0) {
                    Logger.info("haizhi", "*********接车检查工具查询成功********");
                    CheckItemManager.getInstance().setExtras(items.getData());
                    errorListener.onBundle(null);
                } else {
                    Logger.info("haizhi", "*********接车检查工具查询失败********");
                    // Extras are cleared before retrying, so CheckItemManager holds no items while
                    // the retry is pending or after it fails.
                    CheckItemManager.getInstance().setExtras((List) null);
                    retry(QUERY_MAINTENANCE_ITEMS);
                }
                break;
            case QUERY_MAINTENANCE_ITEMS2://查询已保存的检测项结果，回显到新加载的保养项列表中
                CheckedItemsResult itemResult = (CheckedItemsResult) result;
                // Only a null response retries; a response whose data is null ends silently with
                // no callback.
                if (itemResult == null) {
                    retry(QUERY_MAINTENANCE_ITEMS2);
                    break;
                }
                CheckedItemGroups info = itemResult.getData();
                if (info == null) {
                    break;
                }
                Logger.info("haizhi", "********检查过的item查询成功**********");
                // The callback fires only when the standard or the custom list was non-empty and
                // handed to CheckItemManager; with both lists empty the caller hears nothing.
                boolean isDataRef = false;
                if (info.getStandard() != null && info.getStandard().size() > 0) {
                    CheckItemManager.getInstance().applyUploadedResults(info.getStandard());
                    isDataRef = true;
                }
                if (info.getCustom() != null && info.getCustom().size() > 0) {

                    CheckItemManager.getInstance().setCustomItems(info.getCustom());
                    isDataRef = true;
                }
                if (isDataRef) {
                    errorListener.onBundle(null);
                }
                break;
            case UPDATE_MAINTENANCE_CYCLE_DATA://获取保养周期
                MaintenanceData data = (MaintenanceData) result;
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    Logger.info("haizhi", "*********查询保养周期成功********");
                    maintenanceItems = data.getData();
                    // Chains the second step, which needs maintenanceItems set first; it is the
                    // only request here issued with false as its second argument.
                    request(UPDATE_MAINTENANCE_CYCLE_DATA2, false);
                } else {
                    // A response that has data but an empty list stops here without retry or
                    // callback; only a null response is retried.
                    if(data!=null){
                        break;
                    }
                    Logger.info("haizhi", "*********查询保养周期失败********");
                    retry(UPDATE_MAINTENANCE_CYCLE_DATA);
                }
                break;
            case UPDATE_MAINTENANCE_CYCLE_DATA2://更新保养周期数据
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestType, int errorCode, Object bundleArgs) {
        // Only these four types report a failure; failures of QUERY_INSPECTION_ITEMS,
        // QUERY_INSPECTION_ITEMS2 and UPDATE_MAINTENANCE_CYCLE_DATA2 produce no callback.
        switch (requestType) {
            case QUERY_MAINTENANCE_ITEMS:
            case QUERY_MAINTENANCE_ITEMS2:
            case UPDATE_MAINTENANCE_CYCLE_DATA:
            case QUERY_STORE://获取门店信息
                if (errorListener != null) {
                    errorListener.onCode(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重试
     */
    public final void retry(int requestType) {
        // Uses <= 0, so once retryCount is spent every further call reports onCode(2) without
        // waiting; otherwise it sleeps 5 seconds on the calling thread and re-issues the request.
        retryCount--;
        if (retryCount <= 0) {
            errorListener.onCode(2);
        } else {
            try {
                Thread.sleep(5 * 1000);
                request(requestType, true);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将保养周期数据转换成列表数据
     */
    public final void addResultsByType(List<MaintenanceInfo> maintenanceItems) {
        // Each maintenance type maps to fixed check-item ids and a status for the overdue side;
        // types 7 and 8 share one mapping, and types outside 1 to 11 are skipped.
        for (int i = 0; i < maintenanceItems.size(); i++) {
            MaintenanceInfo info = maintenanceItems.get(i);
            switch (info.getType()) {
                case 1:
                    addMileageResult(info, 122, R.string.status_deal);
                    break;
                case 2://空滤
                    addMileageResult(info, 103, R.string.status_suggest_deal);
                    addDateResult(info, 139, R.string.status_suggest_deal);
                    break;
                case 3://燃油滤芯
                    addMileageResult(info, 203, R.string.status_suggest_deal);
                    addDateResult(info, 204, R.string.status_suggest_deal);
                    break;
                case 4:
                    addMileageResult(info, 105, R.string.status_suggest_deal);
                    break;
                case 5:
                    addMileageResult(info, 131, R.string.status_deal);
                    addDateResult(info, 132, R.string.status_deal);
                    break;
                case 6: //制动液
                    addDateResult(info, 119, R.string.status_suggest_deal);
                    break;
                case 7:
                case 8://变速箱油
                    addMileageResult(info, 126, R.string.status_deal);
                    addDateResult(info, 127, R.string.status_deal);
                    break;
                case 9:  //皮带
                    addMileageResult(info, 110, R.string.status_deal);
                    break;
                case 10://空调滤芯
                    addMileageResult(info, 12, R.string.status_suggest_deal);
                    break;
                case 11://防冻液
                    addMileageResult(info, 115, R.string.status_suggest_deal);
                    addDateResult(info, 114, R.string.status_suggest_deal);
                    break;
                default:
                    break;
            }
        }
    }

    public final void addMileageResult(MaintenanceInfo info, int itemId, int code) {
        String mileage = info.getMileage();
        // A null or empty mileage leaves the item untouched.
        if (CommonUtils.isNullOrEmpty(mileage)) {
            return;
        }
        // A value with any non-digit character is reformatted by StringUtil2.formatNumber before
        // the unit is appended.
        if (!TextUtils.isDigitsOnly(mileage)) {
            mileage = StringUtil2.formatNumber(info.getMileage());
        }
        // For mileage "5000" the keys become "<5000KM", mapped to normal, and ">5000KM", mapped to
        // code.
        mileage = mileage + "KM";
        Map<String, Integer> map = new HashMap<>();
        map.put("<" + mileage, R.string.status_normal);
        map.put(">" + mileage, code);

        // Item 122 gets a third choice, the result_feed string, which is also mapped to normal.
        if (itemId == 122) {
            map.put(context.getString(R.string.result_feed), R.string.status_normal);
        }
        // The map replaces the item's result choices before the hint is chosen, so ids with no
        // hint below still get the new map.
        CommonCheckItem item = CheckItemManager.getInstance().findItemById((long) itemId);
        item.setResult_map(map);
        String hint = "";
        if (itemId == 12) {
            hint = context.getString(R.string.result_air_conditioning_filter_hit, mileage);
        } else if (itemId == 103) {
            hint = context.getString(R.string.result_air_filter_hit, mileage);
        } else if (itemId == 203) {
            hint = context.getString(R.string.result_fuel_filter_odo_hit, mileage);
        } else if (itemId == 126) {
            hint = context.getString(R.string.result_gearbox_oil_odo_hit, mileage);
        } else if (itemId == 110) {
            hint = context.getString(R.string.result_belt_odo_hit, mileage);
        } else if (itemId == 115) {
            hint = context.getString(R.string.result_antifreeze_odo_hit, mileage);
        } else {
            // Ids 122, 105 and 131 end here and keep their existing instructions.
            return;
        }
        item.setInstructions(hint);
    }

    public final void addDateResult(MaintenanceInfo info, int itemId, int code) {
        String date = info.getMonth();
        if (CommonUtils.isNullOrEmpty(date)) {
            return;
        }
        if (!TextUtils.isDigitsOnly(date)) {
            date = StringUtil2.formatNumber(info.getMonth());
        }
        // For month "6" the keys become "<6个月" and ">6个月"; the first maps to normal and the second
        // to code.
        date = date + "个月";
        Map<String, Integer> map = new HashMap<>();
        map.put("<" + date, R.string.status_normal);
        map.put(">" + date, code);
        CommonCheckItem item = CheckItemManager.getInstance().findItemById((long) itemId);
        item.setResult_map(map);
        String hint = "";
        if (itemId == 204) {
            hint = context.getString(R.string.result_fuel_filter_date_hit, date);
        } else if (itemId == 119) {
            // Item 119's hint joins two strings: the date hint followed by a fixed brake fluid
            // note.
            hint = context.getString(R.string.result_brake_fluid_date_hit, date) + context.getString(R.string.result_brake_fluid_hit);
        } else if (itemId == 127) {
            hint = context.getString(R.string.result_gearbox_oil_date_hit, date);
        } else if (itemId == 114) {
            hint = context.getString(R.string.result_antifreeze_date_hit, date);
        } else {
            // Ids 139 and 132 end here with only the new result map.
            return;
        }
        item.setInstructions(hint);
    }
}
