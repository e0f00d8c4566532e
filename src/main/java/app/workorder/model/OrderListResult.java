/*
 * Response wrapper whose data field holds the inventory statistics that getOrderListByStoreID
 * parses and hands to its callback.
 */
package app.workorder.model;

import app.net.BaseResponse;
import app.diagnose.checkinput.InventoryStatistics;

public class OrderListResult extends BaseResponse {
    public InventoryStatistics data;

    public InventoryStatistics getData() {
        return data;
    }

    public void setData(InventoryStatistics data) {
        this.data = data;
    }
}
