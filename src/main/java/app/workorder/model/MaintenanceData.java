/*
 * Response wrapper whose data field holds the list of maintenance entries that getMaintenanceData
 * parses from the reply.
 */
package app.workorder.model;

import app.net.BaseResponse;
import app.diagnose.checkinput.MaintenanceInfo;

import java.util.List;

public class MaintenanceData extends BaseResponse {
    public List<MaintenanceInfo> data;

    public List<MaintenanceInfo> getData() {
        return data;
    }

    public void setData(List<MaintenanceInfo> data) {
        this.data = data;
    }
}
