/*
 * Response wrapper for getPickupCheckedItem; its data field holds the list of extra-info entries
 * parsed from the reply.
 */
package app.workorder.model;

import app.net.BaseResponse;
import app.diagnose.checkinput.ExtraInfo;

import java.util.List;

public class PickupCheckedItems extends BaseResponse {

    public List<ExtraInfo> data;

    public List<ExtraInfo> getData() {
        return data;
    }

    public void setData(List<ExtraInfo> data) {
        this.data = data;
    }
}
