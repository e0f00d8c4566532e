/*
 * Loads inspection data for a check type in two chained requests. Request 6401 fetches the
 * inspection items. When that list is not empty, the first item's id and sub-item are stored and
 * request 6402 fetches the result options for that pair. Results are kept in public fields and
 * logged, so subclasses can read them or change checkType before requesting.
 */
package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.util4.Logger;
import app.core.pro.activity.ecology.workorder.api.ResultOptionsResponse;
import app.workorder.model.VehicleInspectionItems;
import app.workorder.model.WorkOrderApi;
import app.diagnose.checkinput.InspectionItemInfo;
import app.core.pro.activity.ecology.workorder.checkinput.ResultOption;

import java.util.List;

public abstract class BaseCommonCheckFragment extends BaseFragment {

    /**
     * Passed to both API calls; defaults to 2.
     */
    public int checkType = 2;

    public List<InspectionItemInfo> items;
    public List<ResultOption> resultOptions;
    /**
     * Set from the first item in the 6401 result and read when request 6402 is built, so 6402
     * depends on 6401 having filled these first.
     */
    public String itemId;
    public String inspectionSubItem;

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Each request builds a fresh WorkOrderApi from mContext. Any other request code goes to
        // the parent class.
        switch (requestCode) {
            case 6401://获取检查项
                WorkOrderApi workOrderApi = new WorkOrderApi(mContext);
                return workOrderApi.getVehicleInspectionItems(checkType);
            case 6402://获取子项选项
                workOrderApi = new WorkOrderApi(mContext);
                return workOrderApi.getSubItemsInfo(checkType, inspectionSubItem, itemId);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        switch (requestCode) {
            case 6401://获取检查项
                VehicleInspectionItems vehicleInspectionItems = (VehicleInspectionItems) result;
                if (vehicleInspectionItems != null) {
                    // A null response or an empty list leaves every field unchanged and ends the
                    // chain: 6402 is not requested.
                    if (vehicleInspectionItems.getData() != null && vehicleInspectionItems.getData().size() > 0) {
                        items = vehicleInspectionItems.getData();
                        for (int i = 0; i < items.size(); i++) {
                            InspectionItemInfo temp_item = items.get(i);
                            Logger.logInfo("checklog", "item_id:" + temp_item.getItem_id() + " Category:" + temp_item.getCategory() + " Inspection_item:" + temp_item.getInspection_item() + " sub_item:" + temp_item.getInspection_sub_item());
                        }
                        // Only the first item serves as the default. For example, with three
                        // items, only items.get(0) decides which options are loaded.
                        InspectionItemInfo default_item = items.get(0);
                        itemId = default_item.getItem_id();
                        inspectionSubItem = default_item.getInspection_sub_item();
                        request(6402);
                    }
                }
                break;
            case 6402://获取子项选项
                ResultOptionsResponse resultOptionsResponse = (ResultOptionsResponse) result;
                if (resultOptionsResponse != null) {
                    // As with the items, a null or empty response leaves resultOptions at its
                    // previous value.
                    if (resultOptionsResponse.getData() != null && resultOptionsResponse.getData().size() > 0) {
                        resultOptions = resultOptionsResponse.getData();
                        for (int i = 0; i < resultOptions.size(); i++) {
                            ResultOption resultOption = resultOptions.get(i);
                            Logger.logDebug("checklog", "result_option:" + resultOption.getResult_option() + " Importance:" + resultOption.getImportance());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        // Failures get only the parent's handling, so the fields keep their earlier values.
        super.onFailure(requestCode, errorCode, result);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
