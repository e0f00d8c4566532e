/*
 * Response wrapper whose data field carries the custom and standard check-item groups that
 * getCheckedItems parses.
 */
package app.workorder.model;

import app.net.BaseResponse;

public class CheckedItemsResult extends BaseResponse {

    public CheckedItemGroups data;

    public CheckedItemGroups getData() {
        return data;
    }

    public void setData(CheckedItemGroups data) {
        this.data = data;
    }
}
