/*
 * Response wrapper whose data field lists the inspection items and their sub-item contents that
 * getVehicleInspectionItems parses for one order type.
 */
package app.workorder.model;

import app.net.BaseResponse;
import app.diagnose.checkinput.InspectionItemInfo;

import java.util.List;

public class VehicleInspectionItems extends BaseResponse {
    public List<InspectionItemInfo> data;

    public List<InspectionItemInfo> getData() {
        return data;
    }

    public void setData(List<InspectionItemInfo> data) {
        this.data = data;
    }
}
