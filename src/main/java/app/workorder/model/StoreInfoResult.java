/*
 * Response wrapper whose data field carries the store details that queryStoreInfo parses.
 */
package app.workorder.model;

import app.net.BaseResponse;
import app.diagnose.checkinput.StoreInfo;

public class StoreInfoResult extends BaseResponse{

    public StoreInfo data;

    public StoreInfo getData() {
        return data;
    }

    public void setData(StoreInfo data) {
        this.data = data;
    }
}
